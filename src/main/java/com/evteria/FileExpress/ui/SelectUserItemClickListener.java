/*
 * Toggles a user in the SelectTransUser activity's selection when a list row is clicked. The row
 * is read into UserData and stored in selectedUsers, keyed by IP address with the IMEI as the
 * value.
 */
package com.evteria.FileExpress.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.UserDao;

final class SelectUserItemClickListener implements AdapterView.OnItemClickListener {
    private SelectTransUser activity;

    SelectUserItemClickListener(SelectTransUser activity) {
        this.activity = activity;
    }

    /**
     * 切换所点用户的选中状态
     */
    @Override
    public final void onItemClick(AdapterView parent, View view,
            int position, long id) {
        // getItem is cast to Cursor, so the adapter must return its cursor positioned at the
        // clicked row.
        Cursor userCursor = (Cursor) activity.userAdapter.getItem(position);
        UserData user = UserDao.fromCursor(userCursor);
        // Because the key is the IP address, two rows with the same address count as one
        // selection, and a second click removes the entry.
        if (!activity.selectedUsers.containsKey(user.ip_address)) {
            activity.selectedUsers.put(user.ip_address,
                    user.imei);
        } else {
            activity.selectedUsers.remove(user.ip_address);
        }
        // Redraws the rows so that their selected look follows the map.
        activity.userAdapter.notifyDataSetChanged();
    }
}
