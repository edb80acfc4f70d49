/*
 * Finishes the ZActNewUpdate screen when the dialog button it is attached to is pressed, whatever
 * the button index.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class UpdateCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    public final void onClick(DialogInterface dialoginterface, int which)
    {
        update.finish();
    }
    
    private ZActNewUpdate update;

    UpdateCancelListener(ZActNewUpdate zactnewupdate)
    {
    	update = zactnewupdate;
    }
}
