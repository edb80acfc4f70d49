/*
 * When the clicked view's id is 0, it deletes every selected transfer-history row by id through
 * TransHistoryDao and then leaves select mode. It reaches the page through the wrapped
 * TransingClickListener's page field.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import com.evteria.FileExpress.provider.TransHistoryDao;

import unnamed.TransItem;

final class DeleteTransClickListener implements
        View.OnClickListener {
    private TransingClickListener page;

    DeleteTransClickListener(TransingClickListener page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case 0:
                // delete selected items
                for (TransItem item : page.page.selectedItems) {
                    TransHistoryDao.delete(page.page,
                            item.id);
                }
                page.page
                        .setSelectMode(false);
                break;
            default:
                break;
        }
        // The action bar is refreshed for every view id, not only for the delete case.
        page.page.actionBar.refresh();
    }
}
