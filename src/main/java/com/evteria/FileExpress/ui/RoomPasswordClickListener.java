package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class RoomPasswordClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // The typed text becomes the PSK password or WEP key 0, matched
        // ignoring case. Any other security type connects with no password set.
        if(DialogInterface.BUTTON_POSITIVE == which){
        	String password = page.passwordEdit.getText().toString();
        	if(page.selectedRoom.security.equalsIgnoreCase("PSK"))
	        	page.selectedRoom.setPskPassword(password);
	        else
	        	if(page.selectedRoom.security.equalsIgnoreCase("WEP"))
		        	page.selectedRoom.setWepKey(password, 0);
        	page.wifiConnector.connect(page.selectedRoom);
        } else {
        	// Any other button clears the pending room instead of connecting.
        	page.setSelectedRoom(null);
        }
        dialoginterface.dismiss();
    }
    
    private RoomListPage page;

    RoomPasswordClickListener(RoomListPage roomlistpage)
    {
    	page = roomlistpage;
    }
}
