/*
 * Builds and binds the cells of a file grid, one per entry of the list it is given. getView builds
 * a cell's view tree once per position, stores it in the view cache and, on every call, fills it
 * from the File at that position. A null entry at position 0 is shown as the parent-folder cell.
 * In mode 1, file cells also show a selection mark that depends on the hosting
 * FileTransferActivity's selection. The activity is held only through a weak reference and is read
 * back on each bind.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.ui.FileTransferActivity;
import com.evteria.FileExpress.ui.ImageResourceManager;
import com.evteria.FileExpress.ui.ListItemHolder;
import com.evteria.FileExpress.ui.control.TextViewTTF;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Grid adapter showing files and folders.
 */
public final class FileGridAdapter extends BaseAdapter {

    /** The context. */
    private Context context;

    /** The density. */
    private final float density;

    /** The files. */
    private final List files;

    /** The manager. */
    private ImageResourceManager manager;

    /** The drawable cache. */
    private WeakHashMap drawableCache;

    /** The view cache. */
    private WeakHashMap viewCache;

    /** The parent activity. */
    private final WeakReference activityRef;

    /** The title shown for the parent folder entry. */
    private static String placeholderText = "...";

    /** The mode. */
    private int mode;

    /**
     * Instantiates a new file grid adapter.
     * 
     * @param context
     *            the context, a {@link FileTransferActivity}
     * @param density
     *            the density
     * @param files
     *            the files
     * @param mode
     *            the mode; 1 shows the selection marks
     */
    public FileGridAdapter(Context context, float density, List files, int mode) {

        // The context must be an Activity or this cast throws; getView later casts the same object
        // to FileTransferActivity.
        this.activityRef = new WeakReference((Activity) context);
        this.density = density;
        this.files = files;
        this.context = context;
        this.manager = ImageResourceManager.getInstance();
        // Both caches use an initial capacity of 64 and are keyed by the autoboxed position.
        this.drawableCache = new WeakHashMap(64);
        this.viewCache = new WeakHashMap(64);
        this.mode = mode;
    }

    /**
     * Gets the count.
     * 
     * @return the count
     */
    @Override
    public final int getCount() {
        // A null list is reported as an empty grid, so nothing is bound.
        int i;
        if (this.files == null) {
            i = 0;
        } else {
            i = this.files.size();
        }

        return i;
    }

    /**
     * Gets the item.
     * 
     * @param position
     *            the position
     * @return the item
     */
    @Override
    public final Object getItem(int position) {

        Object item = null;

        if (this.files != null) {
            // Returns null when there is no list, instead of throwing.
            item = this.files.get(position);
        }

        return item;
    }

    /**
     * Gets the item id.
     * 
     * @param position
     *            the position
     * @return the item id
     */
    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order is.
        return position;
    }

    /**
     * Gets the view.
     * 
     * @param position
     *            the position
     * @param convertView
     *            the recycled view (ignored)
     * @param parent
     *            the parent
     * @return the view
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Cached views are looked up by position and the convertView passed in is discarded, so
        // each position builds its view tree once and reuses it afterwards.
        Context activityContext = (Context) this.activityRef.get();
        convertView = (View) this.viewCache.get(position);

        if (convertView == null) {

            // Sizes below are in dp, scaled by density and truncated; at density 1.5 the 80 box
            // becomes 120 px and the 53 x 44 icon area becomes 79 x 66 px.
            float f = this.density;
            LinearLayout layout = new LinearLayout(activityContext);
            layout.setGravity(Gravity.CENTER);
            ListItemHolder holder = new ListItemHolder();
            layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    AbsListView.LayoutParams.FILL_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout layout2 = new RelativeLayout(activityContext);
            layout.addView(layout2, new LinearLayout.LayoutParams((int) (80.0f * f), (int) (80.0f * f)));

            LinearLayout layout1 = new LinearLayout(activityContext);
            // The id 1 lets the title's BELOW rule further down place it under this icon
            // container.
            layout1.setId(1);
            layout1.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (53.0f * f), (int) (44.0f * f));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout2.addView(layout1, layoutParams);

            ImageView imageview = new ImageView(activityContext);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            iconParams.topMargin = ((int) (5.0f * f));
            layout1.addView(imageview, iconParams);
            holder.icon = imageview;

            // The title is limited to two centred lines of 12 sp white text.
            TextView textviewttf = new TextViewTTF(activityContext);
            textviewttf.setMaxLines(2);
            textviewttf.setGravity(Gravity.CENTER);
            textviewttf.setTextSize(12.0f);
            textviewttf.setTextColor(0xffffffff);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.BELOW, 1);
            params.topMargin = (int) (5.0f * f);
            layout2.addView(textviewttf, params);
            holder.title = textviewttf;
            ImageView imageview2 = new ImageView(activityContext);
            // The selection mark stays hidden unless mode 1 shows it for a file.
            imageview2.setVisibility(View.GONE);
            // Added last and filling the box, the selection mark is drawn over the icon and title.
            layout2.addView(imageview2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT));

            holder.thumbnail = imageview2;
            // The summary view is kept in the holder but not added to the layout.
            TextView textviewttf2 = new TextViewTTF(activityContext);
            textviewttf2.setSingleLine(true);
            textviewttf2.setTextSize(12.0f);
            textviewttf2.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            summaryParams.gravity = Gravity.CENTER_HORIZONTAL;
            holder.summary = textviewttf2;
            // The holder is stored as the tag so the binding code below can reach the child views
            // without searching.
            layout.setTag(holder);

            // A new view is cached under its position, so later calls for that position skip
            // construction.
            this.viewCache.put(position, layout);
            convertView = layout;
        }

        ListItemHolder viewHolder = (ListItemHolder) convertView.getTag();
        File file = (File) this.files.get(position);

        FileTransferActivity activity;
        // Only a null entry at position 0 is treated as the parent folder; it gets the folder icon
        // and the placeholder title.
        if ((file == null) && (position == 0)) {

            viewHolder.icon.setBackgroundResource(R.drawable.ft_grid_floder);
            viewHolder.title.setText(placeholderText);
            viewHolder.summary.setText("");

        } else {

            // If the drawable cache has no icon for this position, one is loaded from the file.
            Drawable cachedIcon = (Drawable) this.drawableCache.get(position);

            if (cachedIcon == null) {

                viewHolder.icon.setBackgroundDrawable(FileIconLoader.loadIcon((Context) this.activityRef.get(), file));
            } else {

                viewHolder.icon.setBackgroundDrawable(cachedIcon);
            }

            viewHolder.title.setText(file.getName());

            // Files show a formatted size; folders show their child count, with 0 when listFiles
            // returns null.
            if (file.isFile()) {

                viewHolder.summary.setText(FileSizeFormatter.formatFileSize(file.length()));

            } else {

                File[] children = file.listFiles();
                int childCount = children == null ? 0 : children.length;
                viewHolder.summary.setText(this.context.getResources()
                        .getString(R.string.ft_txt_select_number, Integer.valueOf(childCount)));
            }
        }

        ImageView imageview = viewHolder.thumbnail;

        activity = (FileTransferActivity) this.activityRef.get();

        // The parent-folder cell's value is the activity's current directory path, so selection
        // checks and callers get a real path for it.
        if (file == null) {
            viewHolder.value = activity.getCurrentDirectory().getAbsolutePath();

        } else {

            viewHolder.value = file.getAbsolutePath();
        }

        // The mark is shown only in mode 1 and only for regular files; folders and the parent cell
        // hide it.
        if (1 == this.mode) {

            if ((file != null) && (file.isFile())) {
                imageview.setVisibility(View.VISIBLE);

                if (activity.isSelected(viewHolder.value)) {
                    imageview.setBackgroundDrawable(this.manager.getDrawable(activityContext.getApplicationContext(),
                            R.drawable.ft_grid_sm_select));
                } else {

                    // Clearing the background matters because cells are cached per position and
                    // rebound, so a cell that was selected earlier would otherwise keep its mark.
                    imageview.setBackgroundDrawable(null);
                }

            } else {
                imageview.setVisibility(View.GONE);
            }
        } else {

            imageview.setVisibility(View.GONE);
        }

        return convertView;
    }
}
