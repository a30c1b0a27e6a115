/*
 * Builds the main window over the list of RS485 connections that main gets from the channel, one
 * table row per supply, refreshed every second from the values the channel's polling stores.
 * Selecting a row makes that supply current: the factory-mode menu item, the calibration item and
 * the preset table all follow connCurr. The frame listens to the mode events of every supply and
 * keeps only those from the current one. main must read each supply and add it to the channel
 * before the frame is built, because the table rows come from the channel's list.
 */
package pscs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;

import pscs.calibration.DialogClearAuxNTP8;
import pscs.connect.ConnInfo;
import pscs.connect.Connect;
import pscs.enums.EnmBeanConnectType;
import pscs.powerSupply.PowerSupply;
import pscs.publics.CommRs485Channel;

/**
 * The main window: a row per supply on the RS485 port, the current supply's preset memories and
 * the menu for factory mode and the AUX clear-0 calibration.
 */
public class _FrmPSCS extends JFrame implements ModeEventListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Set in the constructor, so getIt returns null until a frame has been built; StandIn.frame
	 * relies on that to start the program only once.
	 */
	private static _FrmPSCS it = null;
	
	public ResourceBundle lang = ResourceBundle.getBundle("pscs.Lang");
	
	private ArrayList<Connect> listConn;
	/**
	 * The supply of the selected tabConn row; the constructor's selection of row 0 sets it before
	 * the window is shown.
	 */
	private Connect connCurr = null;
	
	JCheckBoxMenuItem itemFactory = new JCheckBoxMenuItem("Factory mode");
	JMenuItem itemClearAux = new JMenuItem("AUX.1 and AUX.2 Ammeter clear 0.");
	JTable tabConn = new JTable(new ModelConn());
	JTable tabIPM = new JTable(new ModelIPM());
	
	public _FrmPSCS(ArrayList<Connect> listConn){
		super("PSCS");
		it = this;
		this.listConn = listConn;
		
		JMenu menu = new JMenu("Settings");
		menu.add(this.itemFactory);
		menu.add(this.itemClearAux);
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		this.setJMenuBar(bar);
		// Switches the current supply's mode; the supply's ModeEvent then reaches handleEvent,
		// which syncs both menu items.
		this.itemFactory.addActionListener(e -> this.connCurr.ps.setFactoryMode(this.itemFactory.isSelected()));
		// The calibration dialog always works on the supply that is current when the item is
		// clicked.
		this.itemClearAux.addActionListener(e -> new DialogClearAuxNTP8(true, this.connCurr).setVisible(true));
		
		JScrollPane scrIPM = new JScrollPane(this.tabIPM);
		scrIPM.setPreferredSize(new Dimension(800, 120));
		// Added to the frame's centre, with the preset table below it at a fixed 120 pixels high.
		this.add(new JScrollPane(this.tabConn));
		this.add(scrIPM, BorderLayout.SOUTH);
		
		// Every supply gets this frame as listener, which is why handleEvent has to filter events
		// by their source.
		for(Connect conn : listConn){
			conn.ps.addMyEventListener(this);
		}
		this.tabConn.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// getSelectedRow is -1 while the selection is being cleared, hence the check before
		// indexing the list.
		this.tabConn.getSelectionModel().addListSelectionListener(e -> {
			if(this.tabConn.getSelectedRow() >= 0) this.setConnCurr(listConn.get(this.tabConn.getSelectedRow()));
		});
		// Firing the listener here sets connCurr and the menu state before anything else reads
		// them.
		this.tabConn.setRowSelectionInterval(0, 0);
		
		//The readings are refreshed about once a second
		new Timer(1000, e -> ((AbstractTableModel) this.tabConn.getModel()).fireTableRowsUpdated(0, listConn.size() - 1)).start();
		
		// Closing the window ends the JVM, including the channel's polling.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setSize(800, 400);
	}
	
	public static _FrmPSCS getIt() {
		return it;
	}
	
	public Connect getConnCurr() {
		return connCurr;
	}
	/**
	 * Besides storing the supply, syncs both menu items with its mode and reloads the preset
	 * table, whose row count depends on connCurr.
	 */
	private void setConnCurr(Connect conn) {
		this.connCurr = conn;
		this.itemFactory.setSelected(conn.ps.isFactoryMode());
		this.itemClearAux.setEnabled(conn.ps.isFactoryMode());
		((AbstractTableModel) this.tabIPM.getModel()).fireTableDataChanged();
	}
	
	/**
	 * A change on a supply that is not current leaves the menu as it is, so switching rows is what
	 * shows that supply's mode.
	 */
	@Override
	public void handleEvent(ModeEvent me) {
		//The calibration item is for factory mode only
		if(me.getSource() == this.connCurr.ps){
			this.itemFactory.setSelected(me.isFactoryMode());
			this.itemClearAux.setEnabled(me.isFactoryMode());
		}
	}
	
	/**
	 * Marks the current supply's preset row equal to its setting; no match clears every row.
	 */
	public void refreshIPM_selectValue() {
		// Finds the first preset whose volt and current equal the setting exactly, compared as
		// Float objects.
		PowerSupply ps = this.connCurr.ps;
		Object[][] data = ps.getDataIPM();
		// A 1-based row number, with 0 meaning no match; for presets 2.5/0.5, 5/1 and 30/5 and a
		// setting of 5 V 1 A the loop stops with idx 2.
		int idx = 0;
		for(int r = 0; data != null && r < data.length && idx == 0; r++){
			if(data[r][1].equals(ps.getSetting().getVolt()) && data[r][2].equals(ps.getSetting().getCurr())) idx = r + 1;
		}
		// setMemoryIdx turns that row's flag on and the others off, or clears all of them for 0.
		ps.setMemoryIdx(idx);
		// Only cell values change and the row count stays the same, so a repaint is enough.
		this.tabIPM.repaint();
	}
	
	/**
	 * Reads the supply's latest values on each call, so the timer's fireTableRowsUpdated is all it
	 * takes to show new poll results.
	 */
	private class ModelConn extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final String[] cols = {"Address", "Model", "Series", "Volt", "Current", "CV/CC", "Set volt", "Set current", "Connected"};
		
		public int getRowCount() {
			return listConn.size();
		}
		public int getColumnCount() {
			return cols.length;
		}
		public String getColumnName(int c) {
			return cols[c];
		}
		public Object getValueAt(int r, int c) {
			Connect conn = listConn.get(r);
			PowerSupply ps = conn.ps;
			PairVCS d = ps.getDisplay();
			switch(c){
			case 0: return conn.getConnInfo().getAddress();
			case 1: return ps.getModel();
			case 2: return ps.getSerial();
			// d stays null until the first successful poll, leaving the reading cells empty; the
			// display format factor sets the decimals, 100 giving two.
			case 3: return d == null ? "" : func.getDecimalFormat(ps.getVoltFormatDisplay()).format(d.getVolt());
			case 4: return d == null ? "" : func.getDecimalFormat(ps.getCurrFormatDisplay()).format(d.getCurr());
			case 5: return d == null ? "" : d.getStatus();
			// The volt setting is formatted by the supply itself, while the current setting uses
			// the same factor rule as the readings.
			case 6: return ps.getVoltFormatSetting(ps.getSetting().getVolt());
			case 7: return func.getDecimalFormat(ps.getCurrFormatSetting()).format(ps.getSetting().getCurr());
			// Column 8, Connected, is the result of the last poll as a Boolean.
			default: return conn.isConnectOK();
			}
		}
	}
	
	//The current supply's presets: selected, volt, current
	private class ModelIPM extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final String[] cols = {"Selected", "Volt", "Current"};
		
		public int getRowCount() {
			// With no current supply or no preset data the table is empty instead of failing.
			return connCurr == null || connCurr.ps.getDataIPM() == null ? 0 : connCurr.ps.getDataIPM().length;
		}
		public int getColumnCount() {
			return cols.length;
		}
		public String getColumnName(int c) {
			return cols[c];
		}
		/**
		 * A Boolean column makes the first column render as a check box.
		 */
		public Class<?> getColumnClass(int c) {
			return c == 0 ? Boolean.class : Object.class;
		}
		public Object getValueAt(int r, int c) {
			// Rows are {selected, volt, current} as connect built them, so column c maps directly
			// to the array.
			return connCurr.ps.getDataIPM()[r][c];
		}
	}
	
	/**
	 * Arguments are the serial port followed by one bus address per supply.
	 */
	public static void main(String[] args) {
		if(args.length < 2){
			System.err.println("Usage: java -jar pscs.jar PORT ADDRESS...");
			System.exit(1);
		}
		
		//Each supply's info is read while the channel is stopped
		CommRs485Channel channel = new CommRs485Channel(args[0]);
		// Polling starts again only once every supply has been read and added.
		channel.setStop(true);
		for(int i = 1; i < args.length; i++){
			// A non-numeric address makes Integer.parseInt throw, which ends main before any
			// window exists.
			Connect conn = new Connect(new ConnInfo(EnmBeanConnectType.RS485, args[0], Integer.parseInt(args[i])));
			// The result is not checked: a supply that did not answer is still added and shows
			// Connected false.
			conn.connect();
			channel.refreshConnAddOrRemove(conn);
		}
		channel.setStop(false);
		
		// main returns right away; the frame is built later on the event thread.
		SwingUtilities.invokeLater(() -> new _FrmPSCS(channel.getListRs485Conn()).setVisible(true));
	}
}
