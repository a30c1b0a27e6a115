/*
 * Holds the state of one connected power supply. setModel derives its series and minimum voltage
 * and current from the model text. setSetting clamps the requested setting to the upper-limit pair
 * and, for SDP2 models that are the current connection's supply, asks the main frame to refresh.
 * Factory-mode changes are broadcast to registered listeners, and the waveform index and value
 * setters keep the value equal to the index plus two. The remaining members hold formats, table
 * data and mode flags for other screens.
 */
package pscs.powerSupply;

import java.util.Iterator;
import java.util.Vector;

import pscs.ModeEvent;
import pscs.ModeEventListener;
import pscs.PairVC;
import pscs.PairVCS;
import pscs._FrmPSCS;
import pscs.enums.EnmSerial;
import pscs.func;

public class PowerSupply {
	/**
	 * Assigned only by setModel; it stays null until then, and a model matching no prefix leaves
	 * the earlier value in place.
	 */
	private EnmSerial serial;
	
	private String model = "";

	private PairVC min = new PairVC();
	private PairVC max = new PairVC();
	/**
	 * Upper limit pair that setSetting clamps the setting against.
	 */
	private PairVC uwl = new PairVC();
	
	private PairVC setting = new PairVC();//This is option Set Setting to Controller or not.
										  //If set, this is value send to controller. 
										  //Else this is value received from controller.
	
	private PairVCS display = null;

	private float maxPower = 10000;
	private int VoltFormatDisplay = 10;	//x.x
	private int CurrFormatDisplay = 100;//x.xx
	private int VoltFormatSetting = 10;	//x.x
	private int CurrFormatSetting = 10;	//x.x
	
	private int RunCycle = 0;
	private int RunWfgSelectedIndex = 0;
	private int RunWfgSelectedValue = 0;
	
	private int ABCSelected = 0;
	
	private int MemoryIndex = 0;
	private int Channel = 0;
	
	private boolean output = true;
	
	private boolean isSetOutput = false; 

	private int machines = 1;	//Support operation machines
	
	private boolean isCalibration = false;
	private boolean factoryMode = false;
	private boolean isUpdateFirmwareMode = false;
	
	/**
	 * Receives ModeEvents from notifyMyEvent in the order the listeners were added.
	 */
	private Vector<ModeEventListener> list = new Vector<ModeEventListener>();
	
	private Object[][] dataIPM;
	private Object[][] dataITP;
	private Object[][] dataETP;
	
	private Object[][] dataWfgSetting;
	
	public PowerSupply(){}

	public void addMyEventListener(ModeEventListener me){
		list.add(me);
	}
	public void deleteMyEventListener(ModeEventListener me){
		list.remove(me);
	}

	/**
	 * Takes a one-based index and marks column 0 of row idx-1 true and every other row false; for
	 * example, idx 3 sets row 2. An idx of 0 or one past the row count leaves all rows false, and
	 * a null dataIPM throws inside the try, which is swallowed.
	 */
	public void setMemoryIdx(int idx) {
		try{
			for(int r = 0; r < this.dataIPM.length; r++) {
				this.dataIPM[r][0] = (r == (idx - 1));
			}
		}catch(Exception exc){}
	}
	public boolean isFactoryMode() {
		return factoryMode;
	}
	public void setFactoryMode(boolean bl) {
		// XOR is true only when the flag actually changes, so setting true when it is already true
		// sends no event.
		boolean change = bl ^ this.factoryMode;
		this.factoryMode = bl;
		
		if(change)
			this.notifyMyEvent(new ModeEvent(this, this.factoryMode));
	}
	/**
	 * Calls each listener synchronously on the caller's thread.
	 */
	public void notifyMyEvent(ModeEvent me){
		for(Iterator<ModeEventListener> it = list.iterator(); it.hasNext();){
			ModeEventListener mel = it.next();
			
			mel.handleEvent(me);
		}
	}
	public boolean isUpdateFirmwareMode() {
		return isUpdateFirmwareMode;
	}

	public void setUpdateFirmwareMode(boolean isUpdateFirmwareMode) {
		this.isUpdateFirmwareMode = isUpdateFirmwareMode;
	}

	public int getABCSelected() {
		return ABCSelected;
	}

	public void setABCSelected(int aBCSelected) {
		ABCSelected = aBCSelected;
	}
	
	//-----get/set methods-----
	
	public EnmSerial getSerial() {
		return this.serial;
	}

	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		// A null model is stored as an empty string, so later startsWith calls never see null.
		if(model == null) model = "";
		
		this.model = model;
		
		// Series detection ignores hyphens and case, so "sdp-2210o" is matched as SDP2210O. The
		// more specific prefixes (SDP2210O, SDP2405O, SDP2603O before SDP2, and SSP80 before SSP8)
		// must be tested first or they would fall into the broader series.
		String m = model.replace("-", "").toUpperCase();
		//HCS
		if(m.startsWith("HCS2")) 			this.serial = EnmSerial.HCS2;
		else if(m.startsWith("HCS3")) 		this.serial = EnmSerial.HCS3;
		//KPS
		else if(m.startsWith("KPS")) 		this.serial = EnmSerial.KPS;
		//NEP
		else if(m.startsWith("NEP")) 		this.serial = EnmSerial.NEP;
		//NTP
		else if(m.startsWith("NTP")) 		this.serial = EnmSerial.NTP;
		//SDP
		else if(m.startsWith("SDP2210O") || m.startsWith("SDP2405O") || m.startsWith("SDP2603O"))
										this.serial = EnmSerial.SDP2old;
		else if(m.startsWith("SDP2")) 	this.serial = EnmSerial.SDP2new;
		else if(m.startsWith("SDP3")) 	this.serial = EnmSerial.SDP3;
		//SSP
		else if(m.startsWith("SSP80")) 	this.serial = EnmSerial.SSP8080;
		else if(m.startsWith("SSP8")) 	this.serial = EnmSerial.SSP8XXX;
		//SSP9
		else if (m.startsWith("SSP9"))   this.serial = EnmSerial.SSP9;
		
		float minVolt = 0;
		float minCurr = 0;
		// Unlike series detection, these tests use the raw model, with hyphens kept and
		// case-sensitive; SSP9 is recognised through serial instead. Any other model gets 0/0. For
		// example, "NEP-xxxx" yields minVolt 0.1 and minCurr 0.01.
		if(model.startsWith("HCS")){
			minVolt = 1;
		}else if(model.startsWith("KPS")){
			minVolt = 0.8f;
		}else if(model.startsWith("NEP")){
			minVolt = 0.1f;
			minCurr = 0.01f;
		}else if(model.startsWith("SDP")){
			minVolt = 1;
			minCurr = 0.01f;
		}else if(this.serial == EnmSerial.SSP9) {
			minVolt = 1;
			minCurr = 0.25f;
		}
		
		min = new PairVC(minVolt, minCurr);
	}
	
	public PairVC getMax() {
		return max;
	}
	public void setMax(PairVC max) {
		this.max = max;
	}
	
	public PairVC getSetting() {
		return setting;
	}
	public void setSetting(PairVC vc) {
		if(vc == null) return;
		
		// Stores the caller's object itself, so the clamping below also changes the caller's
		// PairVC; for example, with uwl volt 20, a requested 25 becomes 20.
		this.setting = vc;
		
		//Compare to Max uwl
		if(this.setting.getVolt() > this.uwl.getVolt()) 
			this.setting.setVolt(this.uwl.getVolt());
		if(this.setting.getCurr() > this.uwl.getCurr()) 
			this.setting.setCurr(this.uwl.getCurr());
		
		// The refresh happens only when this supply belongs to the main frame's current
		// connection; any exception, such as having no current connection, is ignored.
		if(this.model != null && this.model.replace("-", "").toUpperCase().startsWith("SDP2")){
			_FrmPSCS pscs = _FrmPSCS.getIt();
			try{
				if(pscs.getConnCurr().ps == this){
					pscs.refreshIPM_selectValue();
				}
			}catch(Exception exc){
			}
		}
	}
	

	public PairVC getUwl() {
		return uwl;
	}
	public void setUwl(PairVC uwl) {
		this.uwl = uwl;
	}
	
	public float getMaxPower() {
		return maxPower;
	}
	public void setMaxPower(float maxPower) {
		this.maxPower = maxPower;
	}

	public boolean getOutput() {
		return output;
	}

	public void setOutput(boolean output) {
		this.output = output;
	}
	
	public int getCurrFormatDisplay(){
		return CurrFormatDisplay;
	}
	public void setCurrFormatDisplay(int currFormatDisplay){
		CurrFormatDisplay = currFormatDisplay;
	}
	
	public int getVoltFormatDisplay(){
		return VoltFormatDisplay;
	}
	public void setVoltFormatDisplay(int voltFormatDisplay){
		VoltFormatDisplay = voltFormatDisplay;
	}
	
	public int getVoltFormatSetting(){
		return VoltFormatSetting;
	}
	/**
	 * Despite its name, this returns the volt formatted as text through getStrFormat rather than
	 * the format code.
	 */
	public String getVoltFormatSetting(float volt){
		return this.getStrFormat(volt);
	}
	public void setVoltFormatSetting(int voltFormatSetting){
		VoltFormatSetting = voltFormatSetting;
	}
	
	public int getCurrFormatSetting(){
		return CurrFormatSetting;
	}
	public void setCurrFormatSetting(int currFormatSetting){
		CurrFormatSetting = currFormatSetting;
	}
	
	public int getChannel() {
		return Channel;
	}
	public void setChannel(int channel) {
		Channel = channel;
	}
	
	public PairVC getMin() {
		return min;
	}
	public void setMin(PairVC min) {
		this.min = min;
	}
	
	/**
	 * Always uses the voltage setting format, even when formatting a current.
	 */
	public String getStrFormat(float f){
		return func.getDecimalFormat(getVoltFormatSetting()).format(f);
	}
	
	public int getMachines() {
		return machines;
	}
	public void setMachines(int machines) {
		this.machines = machines;
	}

	public boolean isCalibration() {
		return this.isCalibration;
	}

	public void setCalibration(boolean isCalibration) {
		this.isCalibration = isCalibration;
	}

	public boolean isSetOutput() {
		return isSetOutput;
	}
	public void setSetOutput(boolean isSetOutput) {
		this.isSetOutput = isSetOutput;
	}
	
	public Object[][] getDataIPM() {
		return dataIPM;
	}

	public void setDataIPM(Object[][] arr) {
		this.dataIPM = arr;
	}
	
	public Object[][] getDataITP() {
		return dataITP;
	}
	public void setDataITP(Object[][] dataITP) {
		this.dataITP = dataITP;
	}

	public Object[][] getDataETP() {
		return dataETP;
	}
	public void setDataETP(Object[][] dataETP) {
		this.dataETP = dataETP;
	}

	public PairVCS getDisplay() {
		return display;
	}
	public void setDisplay(PairVCS display) {
		this.display = display;
	}

	public Object[][] getDataWfgSetting() {
		return dataWfgSetting;
	}

	public void setDataWfgSetting(Object[][] dataWfgSetting) {
		this.dataWfgSetting = dataWfgSetting;
	}

	public int getMemoryIndex() {
		return MemoryIndex;
	}

	public void setMemoryIndex(int memoryIndex) {
		MemoryIndex = memoryIndex;
	}

	public int getRunCycle() {
		return RunCycle;
	}

	public void setRunCycle(int runCycle) {
		RunCycle = runCycle;
	}

	public int getRunWfgSelectedIndex() {
		return RunWfgSelectedIndex;
	}

	public void setRunWfgSelectedIndex(int runWfgSelectedIndex) {
		// Negative indexes are ignored. Otherwise the value follows as index plus two; for
		// example, index 0 gives value 2.
		if(runWfgSelectedIndex < 0){
			return;
		}
		RunWfgSelectedIndex = runWfgSelectedIndex;
		if(this.RunWfgSelectedValue != (this.RunWfgSelectedIndex + 2))
			this.RunWfgSelectedValue = (this.RunWfgSelectedIndex + 2);
	}
	
	public int getRunWfgSelectedValue() {
		return RunWfgSelectedValue;
	}

	/**
	 * The inverse of setRunWfgSelectedIndex: a value of 5 gives index 3. No range check is made
	 * here, so a value below 2 yields a negative index.
	 */
	public void setRunWfgSelectedValue(int runWfgSelectedValue) {
		RunWfgSelectedValue = runWfgSelectedValue;
		
		if(this.RunWfgSelectedIndex != (this.RunWfgSelectedValue - 2))
			this.RunWfgSelectedIndex = (this.RunWfgSelectedValue - 2);
	}
}
