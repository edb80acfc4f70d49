package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

final class TransFileRefreshHandler extends Handler
{
    TransFileRefreshHandler(TransFileListPage transfilelistpage)
    {
        page = transfilelistpage;
    }

    /**
     * Both 4128 and 4129 go to the page's startQuery with their own code, so the page can tell them apart.
     * 4129 is TransFileObserver's delayed refresh.
     */
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what){
        default:
        	break;
        case 4128:
        case 4129: 
            page.startQuery(message.what);
            return;
        }
    }
    
    private TransFileListPage page;
}
