/*
 * Opens the AUX clear-0 dialog through the frame's menu in factory mode and fills its six fields,
 * running their focus listeners the way a lost focus would. It checks how entries are clamped,
 * when OK is enabled, and which commands reach the supply, read from the lines the PowerSupplies
 * program logs for commands it does not know.
 */
package pscs.calibration;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pscs.StandIn;
import pscs._FrmPSCS;

public class DialogClearAuxNTP8Test {
	private _FrmPSCS frm;
	private DialogClearAuxNTP8 dialog = null;
	
	//Opened from the window's menu, in factory mode
	@Before
	public void open() throws Exception {
		this.frm = StandIn.frame();
		// Factory mode comes first, since handleEvent enables the calibration item only then.
		SwingUtilities.invokeAndWait(() -> this.frm.getConnCurr().ps.setFactoryMode(true));
		// The click runs later on the event thread, while the test thread looks through all
		// windows for the shown dialog for up to 5 s.
		SwingUtilities.invokeLater(() -> this.frm.getJMenuBar().getMenu(0).getItem(1).doClick());
		StandIn.waitFor(() -> {
			for(Window w : Window.getWindows())
				if(w instanceof DialogClearAuxNTP8 && w.isShowing()) this.dialog = (DialogClearAuxNTP8) w;
			return this.dialog != null;
		});
		assertNotNull(this.dialog);
	}
	
	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> this.dialog.dispose());
	}
	
	private void fill(String... texts) throws Exception {
		// Three fields for AUX.1 and then three for AUX.2, matched to texts by position; fewer
		// texts fill only the first fields.
		JTextField[] fields = {this.dialog.txtAux11, this.dialog.txtAux12, this.dialog.txtAux13,
				this.dialog.txtAux21, this.dialog.txtAux22, this.dialog.txtAux23};
		SwingUtilities.invokeAndWait(() -> {
			for(int i = 0; i < texts.length; i++){
				fields[i].setText(texts[i]);
				// setText fires no focus events, so each focus listener is called by hand.
				for(FocusListener l : fields[i].getFocusListeners())
					l.focusLost(new FocusEvent(fields[i], FocusEvent.FOCUS_LOST));
			}
		});
	}
	
	@Test
	public void focusLostClampsIntoTheBand() throws Exception {
		// Each field has its own band: 1.5 in the first comes back as 0.99, 0.5 in the second as
		// 1.00, and 2.5 in the third stays, all shown with two decimals.
		this.fill("1.5", "0.5", "2.5");
		assertEquals("0.99", this.dialog.txtAux11.getText());
		assertEquals("1.00", this.dialog.txtAux12.getText());
		assertEquals("2.50", this.dialog.txtAux13.getText());
	}
	
	@Test
	public void okDisabledWhileAFieldIsUnderItsBand() throws Exception {
		this.fill("0.25", "1.5", "2.75", "0", "1", "2.5");
		assertTrue(this.dialog.butOk.isEnabled());
		// No focus event is sent here, so OK follows the text change itself.
		SwingUtilities.invokeAndWait(() -> this.dialog.txtAux22.setText(""));
		assertFalse(this.dialog.butOk.isEnabled());
	}
	
	@Test
	public void okSendsBothChannelsAndCancelNothing() throws Exception {
		// Same prefix that the PowerSupplies program prints in front of a command it logs.
		String a = this.frm.getConnCurr().getConnInfo().getAddress() + ": ";
		int before = StandIn.log.size();
		this.fill("0.25", "1.5", "2.75", "0", "1", "2.5");
		// Cancel sends nothing: the expected list below starts at before and holds only the eight
		// lines from OK.
		SwingUtilities.invokeAndWait(() -> this.dialog.butCancel.doClick());
		assertFalse(this.dialog.isShowing());
		
		// Clearing the field makes open wait for the new dialog instead of stopping at once on the
		// disposed one.
		this.dialog = null;
		this.open();
		this.fill("0.25", "1.5", "2.75", "0.53", "1", "2.5");
		SwingUtilities.invokeAndWait(() -> this.dialog.butOk.doClick());
		StandIn.waitFor(() -> StandIn.log.size() >= before + 8);
		// Each value arrives with two decimals and no point, padded to three digits (0.25 as 025,
		// 1 as 100, 0.53 as 053), and each channel's three values are followed by its OVER_
		// command.
		assertEquals(Arrays.asList(a + "S1OC025", a + "S1OC150", a + "S1OC275", a + "OVER_S1OC",
				a + "S2OC053", a + "S2OC100", a + "S2OC250", a + "OVER_S2OC"),
				new ArrayList<String>(StandIn.log.subList(before, StandIn.log.size())));
	}
}
