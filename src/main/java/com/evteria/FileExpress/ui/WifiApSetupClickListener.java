/*
 * Opens the hotspot password dialog on a click, naming the hotspot after the device name with its
 * suffix stripped. The returned field is stored on the page so that page.passwordListener can read
 * it when the dialog is confirmed.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.ui.act.ActBase;

import unnamed.DialogFactory;
import unnamed.MiscUtils;

final class WifiApSetupClickListener implements View.OnClickListener {
  private RoomListPage page;

  WifiApSetupClickListener(RoomListPage page) {
    this.page = page;
  }

  @Override
  public final void onClick(View view) {
    // Its result is discarded, and the device name comes from the static getDeviceName.
    ConnectionEngine.getInstance();
    String str = ConnectionEngine.getDeviceName();
    // A null device name falls back to a fixed label before stripSuffix runs.
    if (str == null) {
      str = "未知";
    }
    page.passwordEdit = DialogFactory.createHotspotDialog(page, ActBase.density,
        R.string.ft_build_trans_title, R.string.ft_build_trans_set_password_title, MiscUtils.stripSuffix(str),
        page.passwordListener);
  }
}
