/*
 * Applies a pending tab change on FileTransferActivity. When appliedIndex differs from
 * requestedIndex, it shows that tab, rebuilds fileList and pushes the list into fileAdapter.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler
{

    public void handleMessage(Message message)
    {
        // Equal indexes mean the request has already been applied, so repeated messages do
        // nothing.
        if(activity.appliedIndex != activity.requestedIndex)
        {
            // appliedIndex is updated before the work runs, so a message arriving later for the
            // same request is skipped.
            activity.appliedIndex = activity.requestedIndex;
            activity.showTab(activity.requestedIndex);
            activity.updateList(activity.fileList);
            activity.fileAdapter.setData(activity.fileList);
            activity.fileAdapter.notifyDataSetChanged();
        }
    }
    
    private FileTransferActivity activity;
    RefreshHandler(FileTransferActivity filetransferactivity)
    {
    	activity = filetransferactivity;
    }
}
