/*
 * Opens a ContextMenuPopup anchored to title-bar item 2 of FileTransferActivity, with
 * TransferMenuClickListener handling its entries. Clicks are ignored while the activity is in mode
 * 0.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import com.evteria.FileExpress.component.ContextMenuPopup;
import com.evteria.FileExpress.ui.act.ActBase;

final class MenuButtonListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        if(activity.mode != 0)
        {
            // Each click builds a new popup and replaces the activity's menuPopup field.
            activity.menuPopup = new ContextMenuPopup(activity, new TransferMenuClickListener(this));
            // The width is 167 scaled by density, as in the login menu.
            activity.menuPopup.show(activity.titleBar.getItem(2), (int)(167F * ActBase.density), 2);
        }
    }
    
    final FileTransferActivity activity;

    MenuButtonListener(FileTransferActivity filetransferactivity)
    {
    	activity = filetransferactivity;
    }
}
