/*
 * Handles each message while locked on the session's listener list: it reads the "key" and "value"
 * entries of the HashMap in msg.obj and copies the listeners into an array. Because
 * dispatchMessage is overridden without calling super, message callbacks and handleMessage are not
 * reached.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * 监听器转换Handler
 */
final class ListenerDispatchHandler extends Handler {

	private AppSession owner;

	ListenerDispatchHandler(AppSession session) {
		owner = session;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		synchronized (owner.listeners) {

			// key和value
			HashMap kv = (HashMap) msg.obj;
			kv.get("key");
			kv.get("value");

			HubListener listeners[] = owner.listeners
					.toArray(new HubListener[0]);
			for (HubListener listener : listeners) {
			}
		}
	}
}
