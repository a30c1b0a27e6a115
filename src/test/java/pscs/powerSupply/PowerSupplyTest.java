/*
 * Tests PowerSupply on its own, without a port: series and minimum values derived from the model
 * name, settings clamped to the upper limits, one event per mode change, the 1-based marking of
 * preset rows, the waveform index and value, and number formatting.
 */
package pscs.powerSupply;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import pscs.PairVC;
import pscs.enums.EnmSerial;

public class PowerSupplyTest {
	/**
	 * JUnit builds a new test object for each test, so every test starts with a fresh supply.
	 */
	private PowerSupply ps = new PowerSupply();
	
	@Test
	public void modelGivesSeriesAndMinimum() {
		// Exactly "SSP-8080" gets its own series, while another SSP-8 model such as SSP-8160 falls
		// into SSP8XXX.
		this.ps.setModel("SSP-8080");
		assertEquals(EnmSerial.SSP8080, this.ps.getSerial());
		this.ps.setModel("SSP-8160");
		assertEquals(EnmSerial.SSP8XXX, this.ps.getSerial());
		this.ps.setModel("NEP-6303");
		assertEquals(EnmSerial.NEP, this.ps.getSerial());
		assertEquals(0.1f, this.ps.getMin().getVolt(), 0);
		assertEquals(0.01f, this.ps.getMin().getCurr(), 0);
		this.ps.setModel("SDP-2210");
		assertEquals(EnmSerial.SDP2new, this.ps.getSerial());
		this.ps.setModel("SSP-9081");
		assertEquals(EnmSerial.SSP9, this.ps.getSerial());
		assertEquals(1, this.ps.getMin().getVolt(), 0);
		assertEquals(0.25f, this.ps.getMin().getCurr(), 0);
		//An unknown model keeps the series
		this.ps.setModel("XYZ-1");
		assertEquals(EnmSerial.SSP9, this.ps.getSerial());
	}
	
	@Test
	public void settingIsClampedToUpperLimits() {
		this.ps.setSetting(new PairVC(5, 1));
		// With no upper limits set yet, the 5 V setting reads back as 0.
		assertEquals(0, this.ps.getSetting().getVolt(), 0);
		this.ps.setUwl(new PairVC(30, 5));
		// 31 V is over the 30 V limit and becomes 30, while 1 A is within 5 A and stays.
		this.ps.setSetting(new PairVC(31, 1));
		assertEquals(30, this.ps.getSetting().getVolt(), 0);
		assertEquals(1, this.ps.getSetting().getCurr(), 0);
	}
	
	@Test
	public void factoryModeTellsListenersOncePerChange() {
		ArrayList<Boolean> heard = new ArrayList<Boolean>();
		this.ps.addMyEventListener(me -> heard.add(me.isFactoryMode()));
		this.ps.setFactoryMode(true);
		// A repeated true fires no event, so only true and then false are heard.
		this.ps.setFactoryMode(true);
		this.ps.setFactoryMode(false);
		assertEquals(Arrays.asList(true, false), heard);
	}
	
	@Test
	public void memoryIdxMarksOneRow() {
		// Row 0 starts marked; setMemoryIdx(3) must clear it and mark the third row, and 0 clears
		// them all.
		this.ps.setDataIPM(new Object[][]{{true, 1f, 1f}, {false, 2f, 2f}, {false, 3f, 3f}});
		this.ps.setMemoryIdx(3);
		assertEquals(Arrays.asList(false, false, true), this.selected());
		this.ps.setMemoryIdx(0);
		assertEquals(Arrays.asList(false, false, false), this.selected());
	}
	private ArrayList<Object> selected() {
		ArrayList<Object> col = new ArrayList<Object>();
		for(Object[] row : this.ps.getDataIPM()) col.add(row[0]);
		return col;
	}
	
	@Test
	public void waveformValueIsIndexPlusTwo() {
		// The value is the index plus two: index 3 gives 5, value 4 gives index 2, and the index
		// -1 is ignored, leaving 2 and 4.
		this.ps.setRunWfgSelectedIndex(3);
		assertEquals(5, this.ps.getRunWfgSelectedValue());
		this.ps.setRunWfgSelectedValue(4);
		assertEquals(2, this.ps.getRunWfgSelectedIndex());
		this.ps.setRunWfgSelectedIndex(-1);
		assertEquals(2, this.ps.getRunWfgSelectedIndex());
		assertEquals(4, this.ps.getRunWfgSelectedValue());
	}
	
	@Test
	public void formatFollowsTheVoltSettingFormat() {
		// getStrFormat follows the volt setting format, one decimal by default (1.46 gives "1.5"),
		// none at factor 1 (2.2 gives "2").
		assertEquals("1.5", this.ps.getStrFormat(1.46f));
		this.ps.setVoltFormatSetting(100);
		assertEquals("1.46", this.ps.getVoltFormatSetting(1.456f));
		this.ps.setVoltFormatSetting(1);
		assertEquals("2", this.ps.getStrFormat(2.2f));
	}
}
