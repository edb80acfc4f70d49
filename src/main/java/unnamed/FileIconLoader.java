/*
 * Picks an icon in three steps: folders get a fixed drawable, APK archives whose package info can
 * be read get their own icon, and everything else, unreadable APKs included, gets a square
 * coloured by its FileTypeUtil type.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import com.kuaichuandrweef.wej.R;

import java.io.File;

/**
 * Icon of a file row: the folder picture, an APK's own icon, or a square in its type's colour.
 */
public final class FileIconLoader {
	// indexed by FileTypeUtil type: other, (unused), image, audio, video, apk, text
	private static final int[] COLORS = { 0xFF9E9E9E, 0xFF9E9E9E, 0xFF4CAF50, 0xFFFF9800,
			0xFFE91E63, 0xFF8BC34A, 0xFF2196F3 };

	private FileIconLoader() {
	}

	public static Drawable loadIcon(Context context, File file) {
		if (file.isDirectory()) {
			return context.getResources().getDrawable(R.drawable.ft_grid_floder);
		}
		int type = FileTypeUtil.getType(file);
		if (type == FileTypeUtil.APK) {
			PackageManager pm = context.getPackageManager();
			// Flag 0 asks for no extra package details; a broken or non-APK archive gives null and
			// falls through to the square.
			PackageInfo info = pm.getPackageArchiveInfo(file.getPath(), 0);
			if (info != null && info.applicationInfo != null) {
				// The archive's resources are found only when both source dirs point at it.
				ApplicationInfo app = info.applicationInfo;
				app.sourceDir = file.getPath();
				app.publicSourceDir = file.getPath();
				return app.loadIcon(pm);
			}
		}
		// A ShapeDrawable with an intrinsic size, so it shows as a wrap_content background too.
		ShapeDrawable icon = new ShapeDrawable();
		// 40 density units, e.g. 120 px at density 3.0.
		int size = (int) (40 * context.getResources().getDisplayMetrics().density);
		icon.setIntrinsicWidth(size);
		icon.setIntrinsicHeight(size);
		// The type is always 0 or 2 to 6, all inside the seven-entry table.
		icon.getPaint().setColor(COLORS[type]);
		return icon;
	}
}
