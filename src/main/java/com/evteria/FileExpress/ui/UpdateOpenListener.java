/*
 * Opens the update's downloadUrl in a browser and finishes ZActNewUpdate on every path.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpdateOpenListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(update.downloadUrl));
        try{
	        // The stock browser is tried first. If starting it throws, the catch starts a plain
	        // VIEW intent with the same URL, letting the system pick an app.
	        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
	        update.startActivity(intent);
	        update.finish();
        }catch(Exception e){
	        // stock browser missing: let the system choose
	        intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(update.downloadUrl));
	        update.startActivity(intent);
	        update.finish();        	
        }
        update.finish();
    }
    
    private ZActNewUpdate update;

    UpdateOpenListener(ZActNewUpdate zactnewupdate)
    {
    	update = zactnewupdate;
    }
}
