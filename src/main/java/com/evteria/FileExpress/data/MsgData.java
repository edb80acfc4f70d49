/*
 * A plain public-field holder with no logic; every field starts as null.
 */
package com.evteria.FileExpress.data;

/**
 * An engine message: the peer's address, the transfer or message id, and its extra text.
 */
public class MsgData {
	public String id;
	public String ip_address;
	public String additional;

	public MsgData() {
	}
}
