/*
 * Hides the room-list tip view and records "tip_roomlist_page" as "false" in the page's settings,
 * then commits the change right away.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class TipDismissClickListener implements View.OnClickListener {
    private RoomListPage page;
    private View tipView;

    TipDismissClickListener(RoomListPage page, View view) {
        this.page = page;
        this.tipView = view;
    }

    @Override
    public final void onClick(View view) {
        tipView.setVisibility(View.GONE);
        page.settings.put("tip_roomlist_page",
                "false");
        page.settings.commit();
    }
}
