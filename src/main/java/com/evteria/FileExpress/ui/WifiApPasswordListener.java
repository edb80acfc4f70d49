/*
 * Checks the hotspot password typed into the RoomListPage dialog and starts the hotspot through
 * ConnectionEngine. A bad length shows an error dialog and starts nothing. A start result below
 * zero shows a failure dialog, and zero or more puts TransHostPage into the enabling status.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.control.ConnectionEngine;

/**
 * Handles the hotspot password dialog. Only BUTTON_POSITIVE acts; every other button does nothing here.
 */
final class WifiApPasswordListener implements DialogInterface.OnClickListener {
    private RoomListPage page;

    WifiApPasswordListener(RoomListPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            String str = page.passwordEdit.getText().toString();
            // an empty password is allowed, otherwise it must be 8 to 63 characters
            if ((str.length() != 0) && ((str.length() < 8)
                    || (str.length() > 63))) {
                new AlertDialog.Builder(page)
                        .setMessage(R.string.ft_txt_pass_error)
                        .setPositiveButton(R.string.ft_txt_confirm, null)
                        .show();
            } else {
                // The sign of the result alone decides between the status message and the failure
                // dialog.
                int result = ConnectionEngine.getInstance().startHotspot(true, str);
                if (result >= 0) {
                    TransHostPage.getInstance().showStatus(R.string.ft_wifi_ap_status_enabling);
                } else {
                    new AlertDialog.Builder(page.parentContext).setMessage(R.string.ft_enable_wifi_ap_fail)
                            .setPositiveButton(R.string.ft_txt_confirm, null)
                            .show();
                }
            }
        }
    }
}
