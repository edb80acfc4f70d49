/*
 * Holds a drawable and an int level, together with the IconItemAdapter it was created for.
 */
package com.evteria.FileExpress.ui;

import android.graphics.drawable.Drawable;

final class IconHolder
{

    IconHolder(IconItemAdapter iconitemadapter)
    {
    	adapter = iconitemadapter;
    }

    Drawable drawable;
    int level;
    
    private IconItemAdapter adapter;
	
}
