/*
 * Toggles select-all on the transfer page, where the page's selectAll flag decides what the next
 * click does. When the flag is true, every item except those with status 7 or 2 is selected. When
 * it is false, the selection is only cleared. The list and action bar are redrawn before the flag
 * flips.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import unnamed.TransItem;

final class SelectAllClickListener implements View.OnClickListener {
    private TransingClickListener page;

    SelectAllClickListener(TransingClickListener page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // Clearing first means a true flag rebuilds the selection from scratch, so no item is
        // added twice.
        page.page.selectedItems.clear();
        if (page.page.selectAll) {
            for (TransItem transitem : page.page.items) {
                // select every item that is not currently receiving or sending
                if ((7 != transitem.status)
                        && (2 != transitem.status)) {
                    page.page.selectedItems.add(transitem);
                }
            }
        }

        page.page.adapter.notifyDataSetChanged();
        page.page.actionBar.refresh(); // refresh the select bar
        // Flipped last so that the following click does the opposite, for example select, then
        // clear, then select.
        page.page.selectAll = !page.page.selectAll;
    }
}
