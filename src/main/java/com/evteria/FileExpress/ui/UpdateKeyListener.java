package com.evteria.FileExpress.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    public final boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent)
    {
        // The back key closes both the dialog and the update screen, and returning
        // false leaves the key unconsumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	dialoginterface.dismiss();
        	update.finish();
        }
        return false;
    }
    
    private ZActNewUpdate update;

    UpdateKeyListener(ZActNewUpdate zactnewupdate)
    {
    	update = zactnewupdate;
    }
}
