/*
 * Reacts to per-row actions in the transfer list, resolving each row index to a TransItem through
 * the page adapter. onProgress accepts an incoming offer into the inbox folder when external
 * storage is mounted. onComplete toggles selection or opens the transfer's file list. onError
 * refuses a receive or a send and writes the new state and flag to history. onProgress and onError
 * act only on items of category 0 or 1.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.provider.TransHistoryDao;
import unnamed.ProgressListener;
import unnamed.TransItem;

final class FileItemActionListener implements ProgressListener {

	private TransingQueryHandler owner;

	FileItemActionListener(TransingQueryHandler queryHandler) {
		owner = queryHandler;
	}

	@Override
	public final void onProgress(int index) {
		// The index is an adapter position, and the cast requires the adapter to hold TransItem
		// rows.
		TransItem item = (TransItem) owner.page.adapter.getItem(index);
		switch (item.category) {
		case 0:
		case 1:
			switch (item.status) {
			case 1:
				// incoming file offer: accept it into the inbox
				String sdState = Environment.getExternalStorageState();
				// Without mounted storage there is nowhere to save, so an alert is shown and the
				// offer gets no reply.
				if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
					AlertDialog.Builder adb = new AlertDialog.Builder(owner.page);
					adb.setTitle(R.string.ft_no_sdcard);
					adb.setPositiveButton(android.R.string.ok, null);
					adb.show();
				} else {
					String path;
					path = "/sdcard/快传收件箱";
					IpMsgEngine.GetHandle().accept_receive_file(item.transId, path);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onComplete(int index) {
		TransItem item = (TransItem) owner.page.adapter.getItem(index);
		// In selection mode a tap toggles the row in selectedItems. Rows with status 7 or 2 can
		// never be selected.
		if (owner.page.adapter.isSelecting()) {
			if (7 != item.status
					&& 2 != item.status) {
				if (owner.page.selectedItems.contains(item)) {
					owner.page.selectedItems.remove(item);
				} else {
					owner.page.selectedItems.add(item);
				}
				owner.page.adapter.notifyDataSetChanged();
				owner.page.actionBar
						.setSelectedCount(owner.page.selectedItems.size() + "");
			}
		} else {
			// Outside selection mode, opens the file list for this transfer with request code 1,
			// then sets the record's history flag to 1.
			Intent intent = new Intent(owner.page, TransFileListPage.class);
			intent.putExtra("id", item.transId);
			owner.page.startActivityForResult(intent, 1);
			TransHistoryDao
					.updateFlag(owner.page, item.transId, 1);
		}
	}

	@Override
	public final void onError(int index) {
		TransItem item = (TransItem) owner.page.adapter.getItem(index);
		switch (item.category) {
		case 0:
		case 1:
			switch (item.status) {
			case 1:
			case 2:
				// 点击按钮:拒绝
				IpMsgEngine.GetHandle().refuse_receive_file(item.transId);
				// Status 1 or 2 refuses the receive, then stores state 3 and flag 1 for the
				// record.
				TransHistoryDao.updateState(owner.page, item.transId,
						3, item.name, item.path);
				TransHistoryDao.updateFlag(owner.page, item.transId,
						1);
				break;
			case 6:
			case 7:
				int rt = IpMsgEngine.GetHandle().refuse_send_file(item.transId);
				// A negative result only raises a toast; the record is still given state 8 and
				// flag 1 whatever the engine returned.
				if (rt < 0) {
					Toast.makeText(owner.page, "拒绝发送文件失败", Toast.LENGTH_SHORT)
							.show();
				}
				TransHistoryDao.updateState(owner.page, item.transId,
						8, item.name, item.path);
				TransHistoryDao.updateFlag(owner.page, item.transId,
						1);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

}
