package pscs;

import java.util.EventObject;

/**
 * Tells a supply's listeners that its factory mode changed.
 */
public class ModeEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private boolean factoryMode = false;
	
	public ModeEvent(Object source, boolean factoryMode){
		super(source);
		this.factoryMode = factoryMode;
	}
	
	public boolean isFactoryMode() {
		return factoryMode;
	}
}
