/*
 * Handles clicks on the popup menu that LoginRightClickListener opens on FileTransLoginPage. It
 * reaches the page through that listener's page field.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;

import unnamed.MenuDialog;
import unnamed.MenuDialogType;

final class LoginMenuClickListener implements android.view.View.OnClickListener
{

    /**
     * Ids 1 to 4 are the popup entries. 1 shows the help, 2 opens feedback, 3 opens
     * about, and 4 shows a MenuDialog.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case 1:
 		   	// Passing false clears the page's help-finished flag; HelpTouchListener sets it back
 		   	// to true when the help overlay is released.
 		   	listener.page.setHelpFinished(false);
 	        FlurryAgent.logEvent("Fast_right_help");
        	break;

        case 2:
        {
        	Intent intent = new Intent(listener.page, FileTransFeedBack.class);
            listener.page.startActivity(intent);
        	break;
        }
        case 3:
		    Intent intent = new Intent(listener.page, FileTransAbout.class);
		    listener.page.startActivity(intent);
 	        break;
        case 4:
        	// The page is passed twice: as the dialog's context and as its third argument.
        	new MenuDialog(listener.page, MenuDialogType.HandType, listener.page);
        	break;
 
        default:
        	break;
        }
        // The popup is dismissed after every click, including unknown ids.
        listener.page.menuPopup.dismiss();
    }
    
    private LoginRightClickListener listener;

    LoginMenuClickListener(LoginRightClickListener loginrightclicklistener)
    {
    	listener = loginrightclicklistener;
    }
}
