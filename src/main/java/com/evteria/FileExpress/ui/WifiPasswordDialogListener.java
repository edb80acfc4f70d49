/*
 * Handles the hotspot password dialog: the positive button checks the typed password and starts
 * the hotspot, and the negative button only logs a Flurry event.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;
import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.control.ConnectionEngine;

import java.util.HashMap;

final class WifiPasswordDialogListener implements android.content.DialogInterface.OnClickListener {

	private SelectOrCreateWifiPage page;

	WifiPasswordDialogListener(SelectOrCreateWifiPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		if (DialogInterface.BUTTON_POSITIVE == id) {
			String password = page.passwordField.getText().toString();
			// Accepts an empty password or one of 8 to 63 characters, the WPA passphrase range;
			// for example 7 characters shows the password error.
			if (password.length() == 0
					|| (password.length() >= 8 && password.length() <= 63)) {
				// A negative return means the start failed and an alert is shown; otherwise the
				// host page shows the enabling status.
				if (ConnectionEngine.getInstance().startHotspot(true, password) < 0) {
					new AlertDialog.Builder(page)
							.setMessage(R.string.ft_enable_wifi_ap_fail)
							.setPositiveButton(R.string.ft_txt_confirm, null)
							.show();
				} else {
					TransHostPage.getInstance().showStatus(
							R.string.ft_wifi_ap_status_enabling);
				}
				// Any pending timeout is removed first so only one 4130 message is queued, whether
				// or not the start succeeded.
				if (page.timeoutHandler.hasMessages(4130)) {
					page.timeoutHandler.removeMessages(4130);
				}
				page.timeoutHandler.sendEmptyMessageDelayed(4130, 30000000L);
			} else {
				new AlertDialog.Builder(page).setMessage(R.string.ft_txt_pass_error)
						.setPositiveButton(R.string.ft_txt_confirm, null)
						.show();
			}
		} else if (DialogInterface.BUTTON_NEGATIVE == id) {

			// log the cancel button to Flurry
			HashMap<String, String> flurryParams = new HashMap<String, String>();
			flurryParams.put("Fast_start_bluid", "0");
			FlurryAgent.logEvent("Fast_start_bluid", flurryParams);
		}
	}
}
