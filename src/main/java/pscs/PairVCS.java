package pscs;

/**
 * A supply's display reading: volt, current and its CV/CC status.
 */
public class PairVCS extends PairVC {
	private String status = "";	//CV or CC
	
	public PairVCS(float volt, float curr, String status){
		super(volt, curr);
		this.status = status;
	}
	
	public String getStatus() {
		return status;
	}
}
