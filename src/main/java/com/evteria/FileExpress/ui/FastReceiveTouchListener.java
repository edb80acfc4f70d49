package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.flurry.android.FlurryAgent;

final class FastReceiveTouchListener
    implements android.view.View.OnTouchListener
{

	public boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 1 is ACTION_UP, so the screen opens once per tap, on release.
        if(motionevent.getAction() == 1){
        	Intent intent;
        	intent = new Intent(page, FileTransferActivity.class);
        	intent.putExtra("fromWifi", 0);
        	page.startActivity(intent);
        	FlurryAgent.logEvent("Fast_receive");
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
	
	private FileTransLoginPage page;
	
    FastReceiveTouchListener(FileTransLoginPage filetransloginpage)
    {
    	page = filetransloginpage;
    }
}
