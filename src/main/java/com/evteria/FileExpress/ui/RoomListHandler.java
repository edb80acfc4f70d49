/*
 * Refreshes RoomListPage's room list when message 4112 arrives; all other messages are ignored.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

import com.evteria.FileExpress.ui.act.ActBase;

import unnamed.RoomListAdapter;

final class RoomListHandler extends Handler
{
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what){
        default:
        	return;
        case 4112: 
        	// An existing adapter is invalidated first and then told that the data changed.
        	if (page.adapter != null)
        		page.adapter.notifyDataSetInvalidated();
        	// The first 4112 message creates a RoomListAdapter over page.rooms and attaches it to
        	// listView; later messages reuse that adapter.
        	if (page.adapter == null)
        	{
        		page.adapter = new RoomListAdapter(page, ActBase.density, page.rooms);
        		page.listView.setAdapter(page.adapter);
        	} else
        		page.adapter.notifyDataSetChanged();        	
        	 return;
        }
    }
    
    private RoomListPage page;

    RoomListHandler(RoomListPage roomlistpage)
    {
    	page = roomlistpage;
    }
}
