/*
 * When the login page's right title-bar button is clicked, logs Fast_right and shows a new
 * LoginMenuPopup anchored to title-bar item 1, with LoginMenuClickListener handling its entries.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import com.evteria.FileExpress.component.LoginMenuPopup;
import com.evteria.FileExpress.ui.act.ActBase;
import com.evteria.FileExpress.ui.control.item.TitleBar;
import com.flurry.android.FlurryAgent;

final class LoginRightClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        FlurryAgent.logEvent("Fast_right");
        page.menuPopup = new LoginMenuPopup(page, new LoginMenuClickListener(this));
        // The width 167 is scaled by screen density, for example 167 px at density 1.0 and 250 px
        // at 1.5 after truncation.
        page.menuPopup.show(titleBar.getItem(1), (int)(167F * ActBase.density), 2);
    }
    
    final FileTransLoginPage page;
    private TitleBar titleBar;

    LoginRightClickListener(FileTransLoginPage filetransloginpage, TitleBar titlebar)
    {
    	page = filetransloginpage;
    	titleBar = titlebar;
    }
}
