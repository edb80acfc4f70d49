/*
 * The constructor builds and shows the dialog and makes this object its click listener. A pick is
 * saved as its index string under the type's key and committed before the callback runs, so the
 * callback already sees the new choice through getChoice.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evteria.FileExpress.ui.IconItemAdapter;

/**
 * A list dialog of the choices of one MenuDialogType, the current one marked. Building it shows
 * it; a pick is stored in AppSession and passed to the callback.
 */
public final class MenuDialog implements DialogInterface.OnClickListener {

	/** Told which item of which dialog was picked. */
	public interface Callback {
		void onMenuSelected(MenuDialogType type, int which);
	}

	private MenuDialogType type;
	private Callback callback;

	public MenuDialog(Context context, MenuDialogType type, Callback callback) {
		this.type = type;
		this.callback = callback;
		new AlertDialog.Builder(context).setTitle(type.title)
				.setAdapter(new IconItemAdapter(context, type.labels, type.getChoice()), this).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppSession session = AppSession.getInstance();
		session.put(type.key, String.valueOf(which));
		session.commit();
		// With a null callback the choice is only saved.
		if (callback != null)
			callback.onMenuSelected(type, which);
	}
}
