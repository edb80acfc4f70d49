/*
 * Confirms exit from FileTransferActivity. Both branches start MiscUtils' background task; the
 * first then shows the hotspot-disabling status on TransHostPage, and the second finishes the
 * activity.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.control.ConnectionEngine;

final class ExitConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // While the hotspot is on, the activity stays open and only the status text changes.
        if(ConnectionEngine.getInstance().isHotspotEnabled()){
            unnamed.MiscUtils.startBackgroundTask();
            TransHostPage.getInstance().showStatus(R.string.ft_wifi_ap_status_disabling);
        } else {
	        unnamed.MiscUtils.startBackgroundTask();
	        activity.finish();
        }
    }
    
    private FileTransferActivity activity;

    ExitConfirmListener(FileTransferActivity filetransferactivity)
    {
    	activity = filetransferactivity;
    }
}
