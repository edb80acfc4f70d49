/*
 * When message 4131 arrives, tells TransFileListPage's adapter that its data changed so the list
 * redraws; other messages are ignored.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

final class TransFileAdapterHandler extends Handler
{
    TransFileAdapterHandler(TransFileListPage transfilelistpage)
    {
        page = transfilelistpage;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what){
        default:
        	break;
        case 4131:
        	// page.adapter must already be set by the time 4131 arrives.
        	page.adapter.notifyDataSetChanged();
        	break;
        }
    }
    
    private TransFileListPage page;
}
