/*
 * Holds only the user table's URI, which UserDao uses for every query and write.
 */
package com.evteria.FileExpress.provider;

import android.net.Uri;

/**
 * The user table (peers seen in rooms; online 0 = online, 1 = offline).
 */
public final class UserTable {
	public static final Uri CONTENT_URI = Uri.parse("content://" + TransProvider.AUTHORITY + "/user");

	private UserTable() {
	}
}
