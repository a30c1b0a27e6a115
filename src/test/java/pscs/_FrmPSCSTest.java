/*
 * Exercises the main window over the supplies that StandIn starts, through one frame shared by
 * every test. Each test therefore selects its own row first, because an earlier test may have left
 * another supply current.
 */
package pscs;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.SwingUtilities;

import org.junit.Test;

import pscs.powerSupply.PowerSupply;

public class _FrmPSCSTest {
	@Test
	public void noArgumentsPrintUsageAndExitOne() throws Exception {
		// Runs in a separate JVM because main calls System.exit; no arguments are passed.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes", "pscs._FrmPSCS").start();
		assertEquals(1, p.waitFor());
		assertTrue(new BufferedReader(new InputStreamReader(p.getErrorStream())).readLine().startsWith("Usage"));
	}
	
	@Test
	public void startReadsEachSupplyAndShowsItsReadings() throws Exception {
		_FrmPSCS frm = StandIn.frame();
		SwingUtilities.invokeAndWait(() -> frm.tabConn.setRowSelectionInterval(0, 0));
		PowerSupply ps = frm.getConnCurr().ps;
		assertEquals("SDP-2210", ps.getModel());
		// 30 is the GUWL volt limit that the PowerSupplies program answers for every supply.
		assertEquals(30, ps.getUwl().getVolt(), 0);
		// GIPM answers three volt and current pairs, so there are three preset rows.
		assertEquals(3, frm.tabIPM.getRowCount());
		// Supply 2 set to 12.5 V on the 10 ohm load would draw 1.25 A, not below its 1.2 A, so it
		// runs in CC at 1.2 A, shown as "1.20" once a poll has arrived.
		StandIn.waitFor(() -> "1.20".equals(frm.tabConn.getValueAt(1, 4)));
		assertEquals("1.20", frm.tabConn.getValueAt(1, 4));
		assertEquals("CC", frm.tabConn.getValueAt(1, 5));
	}
	
	@Test
	public void calibrationItemFollowsTheCurrentSupplysFactoryMode() throws Exception {
		_FrmPSCS frm = StandIn.frame();
		SwingUtilities.invokeAndWait(() -> {
			frm.tabConn.setRowSelectionInterval(0, 0);
			// Starting from false means the click turns the mode on, whatever an earlier test
			// left.
			frm.getConnCurr().ps.setFactoryMode(false);
			frm.itemFactory.doClick();
		});
		assertTrue(frm.getConnCurr().ps.isFactoryMode());
		assertTrue(frm.itemClearAux.isEnabled());
		// Supply 2 was never put in factory mode, so selecting it must uncheck and disable both
		// items.
		SwingUtilities.invokeAndWait(() -> frm.tabConn.setRowSelectionInterval(1, 1));
		assertFalse(frm.itemFactory.isSelected());
		assertFalse(frm.itemClearAux.isEnabled());
	}
	
	@Test
	public void sdp2SettingMarksItsPreset() throws Exception {
		_FrmPSCS frm = StandIn.frame();
		SwingUtilities.invokeAndWait(() -> frm.tabConn.setRowSelectionInterval(0, 0));
		//The polled setting 5 V 1 A is the second preset
		StandIn.waitFor(() -> Boolean.TRUE.equals(frm.tabIPM.getValueAt(1, 0)));
		assertEquals(true, frm.tabIPM.getValueAt(1, 0));
		assertEquals(false, frm.tabIPM.getValueAt(0, 0));
		// No refresh is called in between, so the next assertion expects setSetting itself to
		// clear the mark.
		frm.getConnCurr().ps.setSetting(new PairVC(7, 1));
		assertEquals(false, frm.tabIPM.getValueAt(1, 0));
	}
}
