/*
 * Closes the room list page by calling finish() on the RoomListPage passed in at construction.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class RoomListCloseListener implements View.OnClickListener {
    private RoomListPage page;

    RoomListCloseListener(RoomListPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.finish();
    }
}
