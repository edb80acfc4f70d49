/*
 * Reaches the file and the handler through the FileActionListener it is given, so selectedFile
 * must still point at the chosen file when the user confirms.
 */
package com.evteria.FileExpress.ui;

import unnamed.ConfirmCallback;

/**
 * Deletes the browsed file once the user confirms, then lists the folder again.
 */
final class FileDeleteCallback implements ConfirmCallback {

    @Override
    public final void onConfirm()
    {
        unnamed.MiscUtils.deleteFile(listener.activity.selectedFile);
        listener.activity.handler.sendEmptyMessage(4101);
    }

    FileDeleteCallback(FileActionListener fileactionlistener)
    {
    	listener = fileactionlistener;
    }

    private FileActionListener listener;
}
