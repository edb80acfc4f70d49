/*
 * Builds, for a ConfirmDialog, a horizontal row inside this LinearLayout that holds a CheckBox and
 * a TextView with no text.
 */
package unnamed;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CheckBoxItemView extends LinearLayout {

	private ConfirmDialog holder;

	public CheckBoxItemView(ConfirmDialog dlg, Context context) {
		super(context);

		holder = dlg;
		LinearLayout linear = new LinearLayout(dlg.context);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		addView(linear);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 0, 0);
		// The box is built with the dialog's context and stored in the dialog's checkBox field,
		// giving the dialog a reference to it; both children share one params object with a
		// 10-pixel left margin.
		holder.checkBox = new CheckBox(holder.context);

		linear.addView(holder.checkBox, params);

		// text
		TextView textview = new TextView(holder.context);
		linear.addView(textview, params);
	}
}
