package com.evteria.FileExpress.ui;

import unnamed.ConfirmListener;

final class FileTransferCallback implements ConfirmListener {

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
