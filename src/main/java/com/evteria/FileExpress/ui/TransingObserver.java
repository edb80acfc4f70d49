package com.evteria.FileExpress.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class TransingObserver extends ContentObserver
{

    public TransingObserver(TransingPage transingpage, Handler ahandler)
    {
        super(ahandler);
        page = transingpage;
        handler = ahandler;
    }

    public final void onChange(boolean flag)
    {
    	super.onChange(flag);
        // With immediateRefresh set, access$600 runs on every change. Otherwise at most one 4104
        // message is pending, 500 ms out, so a burst of changes yields one refresh.
        if(page.immediateRefresh)
        	TransingPage.access$600(page, true);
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
