/*
 * Holds only static builders; the private constructor keeps it from being instantiated.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.ui.control.TextViewTTF;

/**
 * Dialogs built in code.
 */
public final class DialogFactory {

	private DialogFactory() {
	}

	/**
	 * Shows the "create a room" dialog (the room's name and a password field) and returns the
	 * password field. Both buttons go to listener: BUTTON_POSITIVE (-1) and BUTTON_NEGATIVE.
	 */
	public static EditText createHotspotDialog(Context context, float density, int titleRes,
			int passwordTitleRes, String deviceName, DialogInterface.OnClickListener listener) {
		// Padding is 16 density units, e.g. 32 px at density 2.0.
		int pad = (int) (16 * density);
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(pad, pad, pad, pad);
		TextView name = new TextViewTTF(context);
		name.setText("房间名：" + deviceName);
		box.addView(name);
		TextView label = new TextViewTTF(context);
		label.setText(passwordTitleRes);
		box.addView(label);
		// Single line, so the password field stays one row high.
		EditText password = new EditText(context);
		password.setSingleLine(true);
		box.addView(password);
		// show() runs before the return, so the caller gets the field of a dialog already on
		// screen and reads its text when the listener reports the positive button.
		new AlertDialog.Builder(context).setTitle(titleRes).setView(box)
				.setPositiveButton(R.string.ft_txt_confirm, listener)
				.setNegativeButton("取消", listener).show();
		return password;
	}
}
