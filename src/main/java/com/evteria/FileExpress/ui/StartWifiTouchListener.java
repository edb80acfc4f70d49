/*
 * When a touch is released, opens SelectOrCreateWifiPage from FileTransLoginPage and logs the
 * Fast_start event.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.flurry.android.FlurryAgent;

final class StartWifiTouchListener
    implements android.view.View.OnTouchListener
{

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
    	if(motionevent.getAction() == MotionEvent.ACTION_UP){
	    	page.startActivity(new Intent(page, SelectOrCreateWifiPage.class));
	    	FlurryAgent.logEvent("Fast_start");
    	}
    	// Returning false leaves every event unconsumed, so the view's own handling still runs.
    	return false;
    }
    
    private FileTransLoginPage page;

    StartWifiTouchListener(FileTransLoginPage filetransloginpage)
    {
    	page = filetransloginpage;
    }
}
