/*
 * Clears input focus on FileTransLoginPage whenever its view is touched, and returns false so the
 * touch still reaches the view.
 */
package com.evteria.FileExpress.ui;

import android.view.MotionEvent;
import android.view.View;

final class LoginTouchListener
    implements android.view.View.OnTouchListener
{

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        page.clearInputFocus();
        return false;
    }
    
    private FileTransLoginPage page;

    LoginTouchListener(FileTransLoginPage filetransloginpage)
    {
    	page = filetransloginpage;
    }
}
