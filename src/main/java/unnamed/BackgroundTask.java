/*
 * Meant to be started once, since a Thread cannot be restarted, so each leave needs a new
 * instance; all three steps run in order on this one thread.
 */
package unnamed;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.ui.TransHostPage;

/**
 * Leaves the room off the main thread: logs out of the engine, turns this phone's hotspot off,
 * then has the host close the service.
 */
public final class BackgroundTask extends Thread {

	@Override
	public void run() {
		IpMsgEngine.GetHandle().logout();
		ConnectionEngine engine = ConnectionEngine.getInstance();
		if (engine.isHotspotEnabled())
			engine.startHotspot(false, null);
		TransHostPage.getInstance().closeService();
	}
}
