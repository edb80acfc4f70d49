/*
 * Turns content-change callbacks into one delayed Handler message. Each change schedules message
 * `what` one second later unless one is already queued, so a burst of changes within that second
 * yields a single message.
 */
package com.evteria.FileExpress.ui;

import android.database.ContentObserver;
import android.os.Handler;

public final class DelayedChangeObserver extends ContentObserver {
    private Handler handler;
    private int what;

    public DelayedChangeObserver(Handler handler, int what) {
        super(handler);
        this.handler = handler;
        this.what = what;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if ((handler != null) && (!handler.hasMessages(what)))
            handler.sendEmptyMessageDelayed(what, 1000L);
    }
}
