/*
 * Receives state changes: item 0 Wi-Fi, 1 hotspot, 2 network.
 */
package com.evteria.FileExpress.control;

public abstract interface StateListener {
	public abstract void onStateChanged(int item, int state);
}
