package com.evteria.FileExpress.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.flurry.android.FlurryAgent;

final class NameFocusListener
    implements android.view.View.OnFocusChangeListener
{

    public final void onFocusChange(View view, boolean hasFocus)
    {
        // When the name field loses focus, the name is saved and the soft keyboard is hidden using
        // the field's window token. Gaining focus leaves the keyboard alone.
        if(!hasFocus)
        {
            page.saveName();
            ((InputMethodManager)page.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(page.nameField.getEditView().getWindowToken(), 0);
        } else {
	        FlurryAgent.logEvent("Fast_name");
        }
    }
    
    private FileTransLoginPage page;

    NameFocusListener(FileTransLoginPage filetransloginpage)
    {
    	page = filetransloginpage;
    }
}
