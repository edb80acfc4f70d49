/*
 * Receives TransingPage's asynchronous transfer query and rebuilds page.items when the reply has
 * token 512. Each row becomes a TransItem through TransHistoryDao and takes the nickname and head
 * timestamp of the user that UserDao finds by its userKey. The ActionHost adapter is then created
 * once, or told that the data changed. Other tokens are ignored.
 */
package com.evteria.FileExpress.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.TransHistoryDao;
import com.evteria.FileExpress.provider.UserDao;
import com.evteria.FileExpress.ui.act.ActBase;

import unnamed.ActionHost;
import unnamed.TransItem;

final class TransingQueryHandler extends AsyncQueryHandler {
	
    final TransingPage page;

    public TransingQueryHandler(TransingPage transingpage, Context context) {
    	super(context.getContentResolver());
    	page = transingpage;
    }

    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);
        switch (token)
        {
        default:
        	return;
        case 512:
            if(page.adapter != null)
            	page.adapter.notifyDataSetInvalidated();
            page.items.clear();
            if(cursor != null){
            	int count = cursor.getCount();
            	// a failing row is skipped, the rest are still read
            	for (int i = 0; i < count; i++)
					try
					{
						// moveToNext runs once per counted row. A row that throws is skipped, and
						// the cursor has already moved past it.
						cursor.moveToNext();
						TransItem t = TransHistoryDao.fromCursor(cursor);
						// If this lookup yields null, the field access below throws, and the catch
						// drops that row.
						UserData u = UserDao.findByImei(page, t.userKey);
						t.nickname = u.nickname;
						t.headTimestamp = u.head_timestap;
						page.items.add(t);
					} catch(IllegalArgumentException illegalargumentexception){
						illegalargumentexception.printStackTrace();
					} catch (Exception exception){
						exception.printStackTrace();
					}
	            // The cursor is closed only when it is non-null. A null cursor leaves items empty.
	            cursor.close();
	        }
            if(page.adapter == null){
            	// The adapter is built on the first 512 reply and kept afterwards; its
            	// FileItemActionListener receives this handler.
            	page.adapter = new ActionHost(page, ActBase.density, page.items, new FileItemActionListener(this));
                page.listView.setAdapter(page.adapter);
            } else {
                page.adapter.notifyDataSetChanged();
            }
        	return;        	
        }
    }
}
