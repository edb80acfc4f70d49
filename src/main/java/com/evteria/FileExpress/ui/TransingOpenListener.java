/*
 * Opens TransingPage from FileTransferActivity when clicked. In mode 0 the click does nothing.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.view.View;

final class TransingOpenListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        if(activity.mode != 0)
        {
            Intent intent = new Intent(activity, TransingPage.class);
            activity.startActivity(intent);
        }
    }

    private FileTransferActivity activity;
    TransingOpenListener(FileTransferActivity filetransferactivity)
    {
    	activity = filetransferactivity;
    }
}
