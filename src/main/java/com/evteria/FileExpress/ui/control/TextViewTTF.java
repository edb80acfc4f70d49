/*
 * Gives a TextView, at construction, the typeface FontLoader returns for its context.
 */
package com.evteria.FileExpress.ui.control;

import android.content.Context;
import android.widget.TextView;

import unnamed.FontLoader;

/**
 * A TextView drawn in the app's own font, roboto.ttf from the assets.
 */
public class TextViewTTF extends TextView {
	public TextViewTTF(Context context) {
		super(context);
		setTypeface(FontLoader.getRobotoTypeface(context));
	}
}
