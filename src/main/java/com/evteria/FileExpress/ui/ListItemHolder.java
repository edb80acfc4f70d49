/*
 * Plain holder for one list row: key and value strings plus the row's icon, title, summary,
 * thumbnail and arrow views.
 */
package com.evteria.FileExpress.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemHolder
{

    public ListItemHolder()
    {
    }

    public String key;
    public ImageView icon;
    public TextView title;
    public TextView summary;
    public String value;
    public ImageView thumbnail;
    public ImageView arrow;
}
