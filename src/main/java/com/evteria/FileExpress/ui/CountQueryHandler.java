/*
 * Receives the result of an asynchronous content query and writes the returned row count into
 * title-bar item 2 of FileTransferActivity. Replies carrying token 4105 also play the shake
 * animation on that item.
 */
package com.evteria.FileExpress.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.kuaichuandrweef.wej.R;

final class CountQueryHandler extends AsyncQueryHandler
{
	
    final FileTransferActivity activity;

	public CountQueryHandler(FileTransferActivity filetransferactivity, Context context)
    {
        super(context.getContentResolver());
        activity = filetransferactivity;
    }

    protected final void onQueryComplete(int token, Object cookie, Cursor cursor)
    {
        super.onQueryComplete(token, cookie, cursor);
        if(cursor != null){
        	int count = cursor.getCount();
            activity.titleBar.getItem(2).setText((new StringBuilder()).append("").append(count).toString());
            // shake the counter when a new transfer arrives
            if(token == 4105){
            	Animation animation = AnimationUtils.loadAnimation(activity, R.anim.shake);
                // Clearing the animation first restarts the shake even if an earlier one is still
                // running.
                activity.titleBar.getItem(2).clearAnimation();
                activity.titleBar.getItem(2).startAnimation(animation);
            }
            // The cursor is closed only after its count has been read. A null cursor leaves the
            // counter untouched.
            cursor.close();
        }
    }
}
