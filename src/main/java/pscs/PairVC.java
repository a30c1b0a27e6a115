/*
 * Mutable pair of one volt and one current value; both stay zero when built with no arguments.
 */
package pscs;

/**
 * A volt and a current.
 */
public class PairVC {
	private float volt = 0;
	private float curr = 0;
	
	public PairVC(){}
	public PairVC(float volt, float curr){
		this.volt = volt;
		this.curr = curr;
	}
	
	public float getVolt() {
		return volt;
	}
	public void setVolt(float volt) {
		this.volt = volt;
	}
	
	public float getCurr() {
		return curr;
	}
	public void setCurr(float curr) {
		this.curr = curr;
	}
}
