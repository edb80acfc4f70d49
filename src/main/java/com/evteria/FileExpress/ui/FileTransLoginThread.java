/*
 * Fetches a user id on a background thread when the shared session holds nothing under "UID". A
 * UidRequest runs through an HTTP executor with a JSON converter, and the parsed reply is accepted
 * only if it exists, its return code is not 1 and it carries a uid.
 */
package com.evteria.FileExpress.ui;

import unnamed.AppSession;
import unnamed.HttpRequestExecutor;
import unnamed.JsonConverter;
import unnamed.UidRequest;
import unnamed.UserInfoParser;
import unnamed.ValueHolder;

final class FileTransLoginThread extends Thread {

	private FileTransLoading loading;

	FileTransLoginThread(FileTransLoading fileTransLoading) {
		loading = fileTransLoading;
	}

	@Override
	public final void run() {
		ValueHolder result;
		UserInfoParser userInfoParser;
		AppSession session;
		String uid = null;
		session = AppSession.getInstance();
		result = new ValueHolder(0);
		if (session.get("UID") == null) {
			UidRequest request = new UidRequest(loading, session);
			HttpRequestExecutor executor = new HttpRequestExecutor(loading,
					null, new JsonConverter());
			userInfoParser = (UserInfoParser) executor.execute(request,
					UserInfoParser.class);
			// A missing reply or return code 1 sets the holder to -1, which blocks the save below.
			if (userInfoParser == null
					|| userInfoParser.getReturnCode() == 1) {
				result.set(Integer.valueOf(-1));
			} else {
				if (userInfoParser.getUid() != null) {
					uid = userInfoParser.getUid();
				}
			}
			int status = ((Integer) result.get()).intValue();
			// Both checks are needed: a reply can pass the return-code test yet have no uid, which
			// leaves uid null and nothing is saved.
			if (status != -1 && uid != null) {
				session.put("UID", uid);
				session.commit();
			}
		}
	}
}
