package com.evteria.FileExpress.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class HelpTouchListener
    implements android.view.View.OnTouchListener
{

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // On release the overlay is hidden and first_incom_helppage is committed as "false" before
        // the help is marked finished.
        if(motionevent.getAction() == MotionEvent.ACTION_UP){
	        layout.setVisibility(View.GONE);
	        page.prefs.put("first_incom_helppage", "false");
	        page.prefs.commit();
	        page.setHelpFinished(true);
	        return true;
        }
        // True consumes only the up event. Every other action is passed on.
        return false;
    }
    
    private FileTransLoginPage page;
    private RelativeLayout layout;

    HelpTouchListener(FileTransLoginPage filetransloginpage, RelativeLayout relativelayout)
    {
    	page = filetransloginpage;
    	layout = relativelayout;
    }
}
