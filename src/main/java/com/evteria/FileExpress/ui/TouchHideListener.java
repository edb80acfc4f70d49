/*
 * Clears FileTransLoginPage's input focus on every touch event and returns false so the view still
 * handles the touch, as LoginTouchListener does.
 */
package com.evteria.FileExpress.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideListener
    implements android.view.View.OnTouchListener
{

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        page.clearInputFocus();
        return false;
    }
    
    private FileTransLoginPage page;

    TouchHideListener(FileTransLoginPage filetransloginpage)
    {
    	page = filetransloginpage;
    }
}
