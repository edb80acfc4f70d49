package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a list item.
 */
public final class ItemViewHolder {

    /** The icon. */
    public ImageView icon;

    /** The owning adapter. */
    private CheckableListAdapter adapter;

    /** The check box. */
    public CheckBox info;

    /** The name. */
    public TextView name;

    /**
     * Instantiates a new item view holder.
     * 
     * @param adapter
     *            the owning adapter
     */
    public ItemViewHolder(CheckableListAdapter adapter) {
        // Only the adapter is set here. icon, info and name stay null until they are assigned.
        this.adapter = adapter;
    }
}
