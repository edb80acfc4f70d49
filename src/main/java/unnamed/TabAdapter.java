/*
 * Supplies six fixed tab labels from string resources to a list view. It builds a fresh
 * TextViewTTF for each position and colors the one at selectedIndex. The items list is only
 * checked for null; when it is null, every view is blank.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.ui.control.TextViewTTF;

import java.util.ArrayList;

public final class TabAdapter extends BaseAdapter {

	private static int[] TAB_TITLES = { R.string.ft_text_app, R.string.ft_text_photo,
			R.string.ft_text_music, R.string.ft_text_video, R.string.ft_text_browsingfiles,
			R.string.ft_text_inbox};

	private Context context;

	private ArrayList items;
	
	/**
	 * Starts at 0, so the first tab is highlighted until setSelectedIndex changes it; setting it
	 * does not redraw views that already exist.
	 */
	private int selectedIndex;

	public TabAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}
	
	public final void setSelectedIndex(int index){
		selectedIndex = index;
	}
	@Override
	public final int getCount() {
		// The count comes from TAB_TITLES, not from items, so positions run 0 to 5 and index that
		// array.
		return TAB_TITLES.length;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call builds a new view.
		TextView item = new TextViewTTF(context);
		item.setTextSize(16);
		
		if(items != null) {
			String tabTitle = context.getResources().getString(TAB_TITLES[position]);
			
			if(position == selectedIndex) {
				item.setText(tabTitle);
				item.setTextColor(0xFFB0FF00);				
			} else {
				item.setText(tabTitle);			
			}
		}
		
		return item;
	}
}
