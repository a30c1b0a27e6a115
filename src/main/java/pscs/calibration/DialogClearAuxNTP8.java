/*
 * A dialog owned by the main frame that collects three calibration points for each of two
 * auxiliary ammeters and sends them to the device over a connection. Every edit to the six fields
 * triggers checkValid, which enables OK only when every field meets its lower bound. Leaving a
 * field clamps it into its range and rewrites its text. On OK, each channel's three points go out
 * in order, followed by that channel's OVER command, and every button path ends by disposing the
 * dialog.
 */
package pscs.calibration;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import pscs._FrmPSCS;
import pscs.connect.Connect;
import pscs.func;
import pscs.publics.PanField;

public class DialogClearAuxNTP8 extends Dialog implements ActionListener, FocusListener, DocumentListener{
	private static final long serialVersionUID = 1L;
	/**
	 * Fields named txtAux1n feed the S1OC commands and txtAux2n feed the S2OC commands; the
	 * trailing digit 1, 2 or 3 selects the 0A, 1A or 2A point and its clamp range.
	 */
	JTextField txtAux11 = new JTextField(5);
	JTextField txtAux12 = new JTextField(5);
	JTextField txtAux13 = new JTextField(5);
	JTextField txtAux21 = new JTextField(5);
	JTextField txtAux22 = new JTextField(5);
	JTextField txtAux23 = new JTextField(5);
	JButton butOk = new JButton(_FrmPSCS.getIt().lang.getString("Lang_OK"));
	JButton butCancel = new JButton(_FrmPSCS.getIt().lang.getString("Lang_Cancel"));
	/**
	 * May be null; OK then sends nothing but still closes the dialog.
	 */
	private Connect conn = null;
	
	public DialogClearAuxNTP8(boolean modal, Connect conn){
		super(_FrmPSCS.getIt(), modal);
		this.setTitle("AUX.1 and AUX.2 Ammeter clear 0.");
		this.conn = conn;
		
		JPanel panRoot = new JPanel(new BorderLayout());
		// Cells fill row by row, so each pair of adds puts AUX. 1 on the left and AUX. 2 on the
		// right; reordering the adds would swap channels on screen.
		JPanel panContent = new JPanel(new GridLayout(4, 2));
		
		panRoot.setBorder(new EmptyBorder(15, 0, 10, 0));

		panContent.add(new JLabel("  AUX. 1:"));
		panContent.add(new JLabel("  AUX. 2:"));
		
		panContent.add(new PanField("First point 0A:", this.txtAux11, "A (>=0 and <=0.99)", 110, 90, 120));
		panContent.add(new PanField("First point 0A:", this.txtAux21, "A (>=0 and <=0.99)", 110, 90, 120));
		
		panContent.add(new PanField("Second point 1A:", this.txtAux12, "A (>=1 and <=1.99)", 110, 90, 120));
		panContent.add(new PanField("Second point 1A:", this.txtAux22, "A (>=1 and <=1.99)", 110, 90, 120));
		
		panContent.add(new PanField("Third point 2A:", this.txtAux13, "A (>=2 and <=2.99)", 110, 90, 120));
		panContent.add(new PanField("Third point 2A:", this.txtAux23, "A (>=2 and <=2.99)", 110, 90, 120));
		
		
		// The later setLocationRelativeTo(null) re-centres the dialog, so only the 700x260 size
		// survives from these bounds.
		this.setBounds(200, 200, 700, 260);
		this.add(panRoot);

		JPanel panButs = new JPanel();
		panButs.add(this.butCancel);
		panButs.add(this.butOk);
		// OK starts disabled because the fields start empty; checkValid is the only code that
		// enables it.
		this.butOk.setEnabled(false);
		
		panRoot.add(panContent);
		panRoot.add(panButs, BorderLayout.SOUTH);
		
		this.setLocationRelativeTo(null);

		this.txtAux11.addFocusListener(this);
		this.txtAux12.addFocusListener(this);
		this.txtAux13.addFocusListener(this);
		this.txtAux21.addFocusListener(this);
		this.txtAux22.addFocusListener(this);
		this.txtAux23.addFocusListener(this);
		
		this.txtAux11.getDocument().addDocumentListener(this);
		this.txtAux12.getDocument().addDocumentListener(this);
		this.txtAux13.getDocument().addDocumentListener(this);
		this.txtAux21.getDocument().addDocumentListener(this);
		this.txtAux22.getDocument().addDocumentListener(this);
		this.txtAux23.getDocument().addDocumentListener(this);
		
		this.butOk.addActionListener(this);
		this.butCancel.addActionListener(this);
		
		this.addWindowListener(new WindowListener(){@Override
			public void windowOpened(WindowEvent e) {}
			@Override
			public void windowIconified(WindowEvent e) {}
			@Override
			public void windowDeiconified(WindowEvent e) {}
			@Override
			public void windowDeactivated(WindowEvent e) {}
			@Override
			public void windowClosing(WindowEvent e) {
				DialogClearAuxNTP8.this.dispose();
			}@Override
			public void windowClosed(WindowEvent e) {}
			@Override
			public void windowActivated(WindowEvent e) {	
		}});
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any source other than OK, meaning Cancel, skips the sends but still reaches dispose.
		if(e.getSource()  == this.butOk){
			if(this.conn != null) {
				// Each amp value is multiplied by 100 and rounded to an int before formatting,
				// e.g. 1.25 becomes 125.
				this.conn.send( "S1OC" + func.getFormatStr(Math.round(func.getFloat(this.txtAux11.getText()) * 100), 3));
				// Per channel, the order is first, second, then third point, then the OVER
				// terminator; for example, 1.2 becomes 120 before formatting with width argument
				// 3.
				this.conn.send( "S1OC" + func.getFormatStr(Math.round(func.getFloat(this.txtAux12.getText()) * 100), 3));
				this.conn.send( "S1OC" + func.getFormatStr(Math.round(func.getFloat(this.txtAux13.getText()) * 100), 3));
				this.conn.send( "OVER_S1OC" );
				
				this.conn.send( "S2OC" + func.getFormatStr(Math.round(func.getFloat(this.txtAux21.getText()) * 100), 3));
				this.conn.send( "S2OC" + func.getFormatStr(Math.round(func.getFloat(this.txtAux22.getText()) * 100), 3));
				this.conn.send( "S2OC" + func.getFormatStr(Math.round(func.getFloat(this.txtAux23.getText()) * 100), 3));
				this.conn.send( "OVER_S2OC" );
			}
		}
		
		this.dispose();
	}
	@Override
	public void focusGained(FocusEvent e) {}
	@Override
	public void focusLost(FocusEvent e) {
		JTextField tf = (JTextField) e.getSource();
		
		float f = func.getFloat(tf.getText());
		if(tf == this.txtAux11 || tf == this.txtAux21){				//0 - 0.99
			if(f < 0) f = 0;
			// The bound is written as 0.99f so the stored float is the float nearest 0.99, while
			// the comparison itself is against the double 0.99.
			if(f > 0.99) f = 0.99f;
		}else if(tf == this.txtAux12 || tf == this.txtAux22){		//1 - 1.99
			if(f < 1) f = 1;
			if(f > 1.99) f = 1.99f;
		}else if(tf == this.txtAux13 || tf == this.txtAux23){		//2 - 2.99
			if(f < 2) f = 2;
			if(f > 2.99) f = 2.99f;
		}
		
		tf.setText(func.getFormat(f, 2));
	}
	@Override
	public void changedUpdate(DocumentEvent e) {
		this.checkValid();
	}
	@Override
	public void insertUpdate(DocumentEvent e) {
		this.checkValid();
	}
	@Override
	public void removeUpdate(DocumentEvent e) {
		this.checkValid();
	}
	/**
	 * Checks lower bounds only; the upper bounds are enforced solely by the focusLost clamp. For
	 * example, 0.5/1.2/2.0 on both channels enables OK, but 0.5 in any second-point field disables
	 * it.
	 */
	private void checkValid(){
		float f11 = func.getFloat(this.txtAux11.getText());
		float f12 = func.getFloat(this.txtAux12.getText());
		float f13 = func.getFloat(this.txtAux13.getText());
		float f21 = func.getFloat(this.txtAux21.getText());
		float f22 = func.getFloat(this.txtAux22.getText());
		float f23 = func.getFloat(this.txtAux23.getText());
		
		this.butOk.setEnabled(f11 >= 0 && f21 >= 0 && 
							  f12 >= 1 && f22 >= 1 &&
							  f13 >= 2 && f23 >= 2);
	}
}
