/*
 * Builds a horizontal row of equally wide, centred white text items, one per label, and hands them
 * out by index.
 */
package com.evteria.FileExpress.ui.control.item;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.FileExpress.ui.control.TextViewTTF;

import java.util.ArrayList;

/**
 * A dark title row of text items. Each item's view id is its index, as getItem takes it.
 */
public class TitleBar extends LinearLayout {
	private ArrayList<TextView> items = new ArrayList<TextView>();

	public TitleBar(Context context, String... labels) {
		super(context);
		setBackgroundColor(0xFF1A1A1A);
		setGravity(Gravity.CENTER_VERTICAL);
		for (int i = 0; i < labels.length; i++) {
			TextView item = new TextViewTTF(context);
			item.setId(i);
			item.setText(labels[i]);
			item.setTextColor(Color.WHITE);
			item.setTextSize(18.0F);
			item.setGravity(Gravity.CENTER);
			item.setPadding(10, 10, 10, 10);
			// Width 0 with weight 1 gives every item an equal share of the row: three labels get a
			// third each.
			addView(item, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
			items.add(item);
		}
	}

	public TextView getItem(int index) {
		// An index past the last label throws IndexOutOfBoundsException.
		return items.get(index);
	}
}
