/*
 * Carries the same columns as the user table except _id and online; UserDao copies it into rows
 * and works out online separately.
 */
package com.evteria.FileExpress.data;

/**
 * One peer as the ipmsg engine reports it and the user table stores it. The native engine fills
 * these fields by name, so they stay public and keep their spelling.
 */
public class UserData {
	public String imei;
	public String mac;
	public String device;
	public String head_icon;
	public String nickname;
	public long head_timestap;
	public String email_address;
	public String phone_number;
	public String ip_address;
	public int connect_count;

	public UserData() {
	}
}
