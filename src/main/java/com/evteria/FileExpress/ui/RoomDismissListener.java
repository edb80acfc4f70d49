/*
 * Any button of the room dialog dismisses the dialog and then calls RoomListPage.onDialogClosed,
 * which RoomCancelListener also calls on cancel.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class RoomDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        dialoginterface.dismiss();
        page.onDialogClosed();
    }
    
    private RoomListPage page;

    RoomDismissListener(RoomListPage roomlistpage)
    {
    	page = roomlistpage;
    }
}
