/*
 * Reports a cancelled dialog to RoomListPage by calling onDialogClosed, the same call
 * RoomDismissListener makes after a button press.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

final class RoomCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    public final void onCancel(DialogInterface dialoginterface)
    {
        page.onDialogClosed();
    }
    
    private RoomListPage page;

    RoomCancelListener(RoomListPage roomlistpage)
    {
        page = roomlistpage;
    }
}
