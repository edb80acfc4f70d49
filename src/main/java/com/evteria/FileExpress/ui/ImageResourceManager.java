/*
 * A process-wide cache of drawables by resource id. getInstance lazily builds the single manager.
 * getDrawable returns the cached drawable, or reloads it when the soft reference has been cleared
 * and replaces the entry.
 */
package com.evteria.FileExpress.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Drawables by resource id, held softly so memory pressure can drop them.
 */
public final class ImageResourceManager {
	private static ImageResourceManager instance;

	private HashMap<Integer, SoftReference<Drawable>> cache = new HashMap<Integer, SoftReference<Drawable>>();

	private ImageResourceManager() {
	}

	public static synchronized ImageResourceManager getInstance() {
		if (instance == null) {
			instance = new ImageResourceManager();
		}
		return instance;
	}

	public Drawable getDrawable(Context context, int resId) {
		SoftReference<Drawable> ref = cache.get(resId);
		Drawable drawable = ref == null ? null : ref.get();
		// Reached both when there is no entry and when the reference has been cleared.
		if (drawable == null) {
			drawable = context.getResources().getDrawable(resId);
			cache.put(resId, new SoftReference<Drawable>(drawable));
		}
		return drawable;
	}
}
