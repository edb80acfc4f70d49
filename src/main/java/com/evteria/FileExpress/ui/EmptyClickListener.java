/*
 * A click listener for FileTransLoginPage whose onClick does nothing, so a click on its view has
 * no effect.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class EmptyClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
    }
    
    private FileTransLoginPage page;

    EmptyClickListener(FileTransLoginPage filetransloginpage)
    {
    	page = filetransloginpage;
    }
}
