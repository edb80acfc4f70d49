/*
 * Handles a back-button click for FileTransferActivity: in mode 1 it calls the activity's goBack,
 * and in any other mode it finishes the activity.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class BackButtonListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        if(activity.mode == 1)
            activity.goBack();
        else
            activity.finish();
    }

    private FileTransferActivity activity;
    BackButtonListener(FileTransferActivity filetransferactivity)
    {
    	activity = filetransferactivity;
    }
}
