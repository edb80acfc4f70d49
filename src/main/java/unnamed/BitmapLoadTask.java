/*
 * Fetches a bitmap for one path and posts the result to the loader's handler as message 0,
 * carrying an ImageEntry with the path and the bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.evteria.FileExpress.ui.ListItemHolder;

/**
 * 图像加载任务
 */
public final class BitmapLoadTask implements Runnable {

	private ImageLoaderHost loader;

	private Context context;

	private String path;

	private ListItemHolder callback;

	public BitmapLoadTask(ImageLoaderHost loader, Context context,
			String path, ListItemHolder cb) {
		this.loader = loader;
		this.context = context;
		this.path = path;
		this.callback = cb;
	}

	@Override
	public final void run() {
		Bitmap bit = null;
		try {
			bit = BitmapFetcher.fetch(context, path);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The entry is sent even when the fetch threw an Exception, so the handler still gets a
		// message for the path, with a null bitmap.
		ImageEntry entry = new ImageEntry(loader);
		entry.url = path;
		entry.bitmap = bit;
		loader.handler.sendMessage(loader.handler.obtainMessage(0, entry));
	}
}
