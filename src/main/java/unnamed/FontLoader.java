/*
 * Caches one typeface, built from the "roboto.ttf" asset on the first call, and returns that same
 * object on later calls whatever context they pass.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * 字体加载器，用于统一控制字体加载记载
 */
public final class FontLoader {
	
	private static Typeface robotoTypeface;
	
	public static Typeface getRobotoTypeface(Context context) {
		if(robotoTypeface == null) {
			robotoTypeface = Typeface.createFromAsset(context.getResources().getAssets(), "roboto.ttf");
		}
		
		return robotoTypeface;
	}
}
