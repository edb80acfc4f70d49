/*
 * Starts the messaging engine on message 4115 and stops it on 4116, reporting the result to the
 * host page.
 */
package com.evteria.FileExpress.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.provider.UserDao;

final class WifiApHandler extends Handler {

	private TransHostPage owner;

	WifiApHandler(TransHostPage transHostPage) {
		super();
		owner = transHostPage;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4115:
			int ret = IpMsgEngine.GetHandle().open_ipmsg();
			// A return of -1000 triggers one close-then-open retry; any nonzero result after that
			// is shown with its code.
			if(-1000 == ret){
				// reopen the service once after closing it
				IpMsgEngine.GetHandle().close_ipmsg();
				ret = IpMsgEngine.GetHandle().open_ipmsg();
			}
			if (ret == 0) {
				// On success the status sent depends on the host's hotspot flag: 1 when enabled, 2
				// when not.
				if (owner.hotspotEnabled) {
					owner.handleStatus(-1, 1,
							null);
				} else {
					owner.handleStatus(-1,
							2, null);
				}
			} else {
				owner.showMessage("开启服务失败 error:"+ret);
			}
			break;
		case 4116:
			IpMsgEngine.GetHandle().close_ipmsg();
			// After closing, the user table is reset with the context that releaseContext returns.
			Context context = owner.releaseContext();
			UserDao.reset(context);
			break;
		default:
			break;
		}
	}
}
