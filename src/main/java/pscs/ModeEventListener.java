/*
 * Callback through which a supply reports each change of its factory mode.
 */
package pscs;

import java.util.EventListener;

public interface ModeEventListener extends EventListener {
	public void handleEvent(ModeEvent me);
}
