/*
 * Adds nothing to FileListAdapter: the activity, density, file list and click listener pass
 * straight to the parent, which does all the row work.
 */
package unnamed;

import android.view.View;

import com.evteria.FileExpress.ui.FileTransferActivity;

import java.io.File;
import java.util.List;

/**
 * The inbox files of one type; rows as in the browser, a null entry leads back to the counts.
 */
public final class TypedFileListAdapter extends FileListAdapter {

	public TypedFileListAdapter(FileTransferActivity activity, float density, List<File> files,
			View.OnClickListener listener) {
		super(activity, density, files, listener);
	}
}
