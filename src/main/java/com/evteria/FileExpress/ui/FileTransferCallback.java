/*
 * On confirmation, deletes FileTransferActivity's selectedFile and then sends message 10000 to the
 * activity's handler. It reaches the activity through the FileOptionsListener that created it.
 */
package com.evteria.FileExpress.ui;

import unnamed.ConfirmCallback;

final class FileTransferCallback implements ConfirmCallback {

    @Override
    public final void onConfirm()
    {
        unnamed.MiscUtils.deleteFile(listener.activity.selectedFile);
        listener.activity.handler.sendEmptyMessage(10000);
    }

    FileTransferCallback(FileOptionsListener fileoptionslistener)
    {
    	listener = fileoptionslistener;
    }

    private FileOptionsListener listener;
}
