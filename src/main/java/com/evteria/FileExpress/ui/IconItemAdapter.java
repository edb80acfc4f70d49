/*
 * A single-choice list of text rows. Each row has a holder with the selection drawable and a
 * level, and getView attaches the drawable at the row's right end only when the level is 1. The
 * checked index is fixed at construction, so an index outside the labels marks no row.
 */
package com.evteria.FileExpress.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.ui.control.TextViewTTF;

/**
 * Rows of a label with an icon per row (IconHolder). Level 1 marks the checked row, whose icon is
 * shown; other rows show none.
 */
public final class IconItemAdapter extends BaseAdapter {
	private Context context;
	private String[] labels;
	private IconHolder[] holders;

	public IconItemAdapter(Context context, String[] labels, int checked) {
		this.context = context;
		this.labels = labels;
		this.holders = new IconHolder[labels.length];
		for (int i = 0; i < labels.length; i++) {
			IconHolder holder = new IconHolder(this);
			holder.drawable = context.getResources().getDrawable(R.drawable.ft_grid_sm_select);
			holder.level = i == checked ? 1 : 0;
			holders[i] = holder;
		}
	}

	public int getCount() {
		return labels.length;
	}

	public Object getItem(int position) {
		return labels[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView, and every property is set again, so
		// a reused row carries nothing over.
		TextView item = convertView instanceof TextView ? (TextView) convertView : new TextViewTTF(context);
		item.setText(labels[position]);
		item.setTextSize(18.0F);
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setPadding(20, 20, 20, 20);
		IconHolder holder = holders[position];
		// The drawable goes on the right side. Passing null for other rows clears a mark left on a
		// recycled row.
		item.setCompoundDrawablesWithIntrinsicBounds(null, null, holder.level == 1 ? holder.drawable : null, null);
		return item;
	}
}
