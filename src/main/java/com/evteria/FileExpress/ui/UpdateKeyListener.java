package com.evteria.FileExpress.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UpdateKeyListener
    implements android.content.DialogInterface.OnKeyListener
{

    public final boolean onKey(DialogInterface dialoginterface, int i1, KeyEvent keyevent)
    {
        // Key 4 is KEYCODE_BACK. It closes both the dialog and the update screen, and returning
        // false leaves the key unconsumed.
        if(i1 == 4){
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
