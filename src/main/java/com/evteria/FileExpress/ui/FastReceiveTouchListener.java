/*
 * When a touch is released, opens FileTransferActivity from FileTransLoginPage with the extra
 * fromWifi set to 0, and logs the Fast_receive event.
 */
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
        // The screen opens once per tap, on release.
        if(motionevent.getAction() == MotionEvent.ACTION_UP){
        	Intent intent;
        	intent = new Intent(page, FileTransferActivity.class);
        	intent.putExtra("fromWifi", 0);
        	page.startActivity(intent);
        	FlurryAgent.logEvent("Fast_receive");
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // for every action.
        return false;
    }
	
	private FileTransLoginPage page;
	
    FastReceiveTouchListener(FileTransLoginPage filetransloginpage)
    {
    	page = filetransloginpage;
    }
}
