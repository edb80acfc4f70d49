/*
 * Videos get the platform's micro thumbnail; other files are decoded twice, first for their size
 * only, then at a power-of-two sample size that keeps the longer side at 96 px or more.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;

/**
 * Small thumbnail of an image or video file; null when none can be made.
 */
public final class BitmapFetcher {

	private BitmapFetcher() {
	}

	public static Bitmap fetch(Context context, String path) {
		if (FileTypeUtil.getType(new File(path)) == FileTypeUtil.VIDEO) {
			return ThumbnailUtils.createVideoThumbnail(path,
					MediaStore.Images.Thumbnails.MICRO_KIND);
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Halve while the longer side stays at least 96 px, e.g. 1024 px decodes at 128 px.
		int side = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		// A longer side under 192 px never enters the loop, e.g. 150 / 2 = 75 < 96, so such an
		// image decodes at full size.
		while (side / (opts.inSampleSize * 2) >= 96) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
