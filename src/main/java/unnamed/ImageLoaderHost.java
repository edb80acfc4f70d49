/*
 * load remembers the row under its path and queues a BitmapLoadTask on one daemon thread started
 * at the first load. Results come back as messages with what 0 on the main looper, where
 * handleMessage puts the bitmap on the row.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evteria.FileExpress.ui.ListItemHolder;

import java.util.HashMap;

/**
 * Loads thumbnails one at a time on a background thread and puts each on the row still showing
 * its path.
 */
public final class ImageLoaderHost implements Handler.Callback {

	public final Handler handler = new Handler(Looper.getMainLooper(), this);

	private Context context;

	// url -> the row that last asked for it; only touched on the main thread
	private HashMap<String, ListItemHolder> rows = new HashMap<String, ListItemHolder>();

	private TaskQueueThread queue;

	public ImageLoaderHost(Context context) {
		this.context = context;
	}

	public void load(String path, ListItemHolder holder) {
		holder.key = path;
		rows.put(path, holder);
		if (queue == null) {
			queue = new TaskQueueThread();
			// Daemon, so a queue left running never keeps the process alive.
			queue.setDaemon(true);
			queue.start();
		}
		queue.enqueue(new BitmapLoadTask(this, context, path, holder));
	}

	public void shutdown() {
		if (queue != null) {
			queue.shutdown();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != 0) {
			return false;
		}
		ImageEntry entry = (ImageEntry) msg.obj;
		// Removed whatever happens, so each path keeps at most one waiting row; a second load of
		// the same path replaces the first row, which then gets nothing from that request.
		ListItemHolder holder = rows.remove(entry.url);
		// A recycled row may show another path by now; it keeps its own image.
		if (holder != null && entry.bitmap != null && entry.url.equals(holder.key)) {
			holder.thumbnail.setImageBitmap(entry.bitmap);
		}
		return true;
	}
}
