/*
 * Handles a choice from a file's action dialog in FileTransferActivity. Item 0 enters the file if
 * it is a directory and otherwise opens selectedFile. Item 1 asks for confirmation through a
 * ConfirmDialog whose FileDeleteCallback receives this listener. Other items do nothing.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

import java.io.File;

import unnamed.ConfirmDialog;
import unnamed.FileOpener;

final class FileActionListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        switch (which)
        {
        case 0:
            if(file.isDirectory()){
    	        activity.currentDir = file;
    	        // Pushes the current first visible row and then 0 onto positionStack, before
    	        // message 4101 asks the activity to reload.
    	        activity.positionStack.push(activity.fileListView.getFirstVisiblePosition());
    	        activity.positionStack.push(0);
    	        activity.handler.sendEmptyMessage(4101);
    	        activity.enteredDirectory = true;
            } else {
    	        // A non-directory opens activity.selectedFile rather than this listener's own file
    	        // field.
    	        FileOpener.open(activity, activity.selectedFile);        	
            }
            break;
        case 1:
            new ConfirmDialog(activity, "\u6587\u4EF6\u5220\u9664", "\u786E\u8BA4\u662F\u5426\u5220\u9664\u6587\u4EF6", null, "\u5220\u9664", "\u53D6\u6D88", new FileDeleteCallback(this));
            break;
        default:
            break;
        }
    }
    
    private File file;
    final FileTransferActivity activity;

    FileActionListener(FileTransferActivity filetransferactivity, File file1)
    {
        activity = filetransferactivity;
        file = file1;
    }
}
