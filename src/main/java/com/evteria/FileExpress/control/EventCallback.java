/*
 * Receives events that IpMsgEngine forwards from native code.
 */
package com.evteria.FileExpress.control;

public abstract interface EventCallback {
	public abstract int onEvent(int type, Object object);

}
