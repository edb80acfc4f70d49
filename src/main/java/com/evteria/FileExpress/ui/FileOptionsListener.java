/*
 * Handles a choice from the file options dialog in FileTransferActivity. Item 0 opens
 * selectedFile. Item 1 shows a delete confirmation whose FileTransferCallback performs the delete.
 * Other items do nothing.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

import unnamed.ConfirmDialog;
import unnamed.FileOpener;

final class FileOptionsListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        switch (which)
        {
        case 0:
            FileOpener.open(activity, activity.selectedFile);
            break;
        case 1:
            // Nothing is deleted here; deletion happens only in FileTransferCallback.onConfirm.
            new ConfirmDialog(activity, "\u6587\u4EF6\u5220\u9664", "\u786E\u8BA4\u662F\u5426\u5220\u9664\u6587\u4EF6", null, "\u5220\u9664", "\u53D6\u6D88", new FileTransferCallback(this));
            break;
        default:
            break;
        }
    }
    
    final FileTransferActivity activity;

    FileOptionsListener(FileTransferActivity filetransferactivity)
    {
    	activity = filetransferactivity;
    }
}
