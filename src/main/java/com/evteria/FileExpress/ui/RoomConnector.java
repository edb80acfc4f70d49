/*
 * Turns Wi-Fi on, adds the room's network configuration, shows the page's connecting dialog, and
 * then enables that network.
 */
package com.evteria.FileExpress.ui;

import android.content.Context;
import android.net.wifi.WifiManager;

import unnamed.WifiRoom;

/**
 * Joins a room: adds its network and enables it. The network's CONNECTED state then reaches
 * TransHostPage, which opens the service.
 */
final class RoomConnector {
	private RoomListPage page;

	RoomConnector(RoomListPage page) {
		this.page = page;
	}

	void connect(WifiRoom room) {
		WifiManager wifi = (WifiManager) page.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		int id = wifi.addNetwork(room.toConfig());
		page.showConnecting(room);
		// Passing true disables the other configured networks, so the device attempts this one.
		wifi.enableNetwork(id, true);
	}
}
