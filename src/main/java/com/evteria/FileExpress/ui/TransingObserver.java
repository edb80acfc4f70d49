package com.evteria.FileExpress.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class TransingObserver extends ContentObserver
{

    public TransingObserver(TransingPage transingpage, Handler handler)
    {
        super(handler);
        page = transingpage;
        this.handler = handler;
    }

    public final void onChange(boolean selfChange)
    {
    	super.onChange(selfChange);
        // With immediateRefresh set, every change refreshes at once. Otherwise at most one 4104
        // message is pending, 500 ms out, so a burst of changes yields one refresh.
        if(page.immediateRefresh)
        	page.refresh();
        else
        if(!handler.hasMessages(4104))
        {
            handler.sendEmptyMessageDelayed(4104, 500L);
            return;
        }
    }
    
    private TransingPage page;
    private Handler handler;
}
