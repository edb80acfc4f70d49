/*
 * Handles FileTransferActivity's selection toolbar by view id. Id 1 cancels the selection if the
 * selection bar is shown. Id 2 sends selectedPaths to SelectTransUser.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.view.View;

final class ToolbarClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        switch (view.getId())
        {
        case 1:
            if(activity.selectionBar.isShown())
                activity.cancelSelection();
            break;
        case 2:
            Intent intent = new Intent(activity, SelectTransUser.class);
            intent.putStringArrayListExtra("files", activity.selectedPaths);
            intent.putExtra("readonly", 0);
            // Request code 1 lets the activity's result callback recognise this reply; readonly is
            // passed as 0.
            activity.startActivityForResult(intent, 1);
            break;
        default:
            break;
        }
    }

    private FileTransferActivity activity;
    ToolbarClickListener(FileTransferActivity filetransferactivity)
    {
    	activity = filetransferactivity;
    }
}
