/*
 * Opens the hotspot password dialog with the stripped device name as the hotspot name. It stores
 * the returned field on the page for page.passwordListener, then logs a Flurry analytics event.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.ui.act.ActBase;

import unnamed.DialogFactory;
import unnamed.MiscUtils;

final class WifiApStartClickListener implements View.OnClickListener {
    private RoomListPage page;

    WifiApStartClickListener(RoomListPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        ConnectionEngine.getInstance();
        // A null device name is replaced by a fixed label so that stripSuffix always receives a
        // string.
        String str = ConnectionEngine.getDeviceName();
        if (str == null) {
            str = "未知";
        }
        page.passwordEdit = DialogFactory.createHotspotDialog(page, ActBase.density,
                R.string.ft_build_trans_title, R.string.ft_build_trans_set_password_title, MiscUtils.stripSuffix(str),
                page.passwordListener);
        // The event is logged as soon as the dialog is created, whatever the user does in it.
        FlurryAgent.logEvent("Fast_start_xuanwifi_bluid");
    }
}
