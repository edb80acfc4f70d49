/*
 * Turns messages from the transfer engine into database writes, toasts and notices for the
 * TransHostPage. Each code carries its own payload in msg.obj: UserData for users joining or
 * leaving, MsgData for requests, offers and cancellations, TStatusData for progress, or a target
 * string for sending the app package. User rows live in UserDao, per-file progress in
 * TransStatusDao and per-transfer summaries in TransHistoryDao, and file lists are found by
 * matching the transfer id against IpMsgEngine's receive list. Every path except the null-id
 * return ends by passing the message to the superclass.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.FileData;
import com.evteria.FileExpress.data.MsgData;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.data.TransferData;
import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.TransHistoryDao;
import com.evteria.FileExpress.provider.TransStatusDao;
import com.evteria.FileExpress.provider.UserDao;

import unnamed.MiscUtils;
import unnamed.TransFileStore;

import java.io.File;
import java.util.Iterator;

final class TransMsgHandler extends Handler {
	private TransHostPage host;

	TransMsgHandler(TransHostPage host) {
		this.host = host;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// A user came online and its stored copy is looked up by IMEI. Only a user whose IP ends
		// with the host IP gets the stored connect count plus one, so a stored count of 3 becomes
		// 4.
		case 4096: {
			UserData user = (UserData) msg.obj;
			UserData savedUser = UserDao.findByImei(host.getContext(), user.imei);

			if (user.ip_address.endsWith(host.hostIp)) {
				if (savedUser != null) {
					user.connect_count = savedUser.connect_count;
				}
				user.connect_count += 1;
			}

			// A new IMEI is inserted. A known one is updated, and if the incoming avatar timestamp
			// is later, the old avatar file for the stored timestamp is deleted first.
			if (savedUser == null) {
				UserDao.insert(host.getContext(), user);
			} else {
				if (user.head_timestap > savedUser.head_timestap) {
					new File(TransFileStore.getHeadPath(host.getContext(), savedUser.imei,
							savedUser.head_timestap)).delete();
				}
				UserDao.update(host.getContext(), user);
			}

			// The toast joins the online text with the current user count from MiscUtils.
			String text = String
					.format(host.getContext().getResources()
							.getString(R.string.ft_toast_text_online),
							new Object[] { user.nickname })
					+ host
							.getContext()
							.getResources()
							.getString(R.string
									.ft_toast_text_online_, new Object[] { MiscUtils.getUserCount() });
			host.showToast(text);
			break;
		}
		// A user left, and the toast differs when that user's IP ends with the host IP.
		case 4097: {
			UserData user = (UserData) msg.obj;
			if (user.ip_address.endsWith(host.hostIp)) {
				String text = String
						.format(host
								.getContext()
								.getResources()
								.getString(
										R.string.ft_toast_text_close_host),
								new Object[] { user.nickname });
				host.showToast(text);
			} else {
				String text = String
						.format(host
								.getContext()
								.getResources()
								.getString(R.string.ft_toast_text_offline),
								new Object[] { user.nickname })
						+ host
								.getContext()
								.getResources()
								.getString(R.string
										.ft_toast_text_online_, new Object[] { MiscUtils
										.getUserCount() });
				host.showToast(text);
			}
			// The user row is updated, then that IMEI's history rows are set to status 1 before
			// they are cleaned up.
			UserDao.update(host.getContext(), user);
			TransHistoryDao.updateStatusByImei(host.getContext(),
					user.imei, 1);
			TransHistoryDao.cleanupByImei(host.getContext(),
					user.imei);
			break;
		}
		// Join refused: the notice names the host from the connected SSID with its suffix
		// stripped, or uses only the prefix when there is no SSID, and listeners are notified with
		// -1 and 3.
		case 8192: {
			String ssid = ConnectionEngine.getInstance().getConnectedSsid();
			String hostName;
			if (ssid != null)
				hostName = "主机" + MiscUtils.stripSuffix(ssid);
			else {
				hostName = "主机";
			}
			String text = hostName + "拒绝您的加入.";
			host.showNotice(text);
			host.notifyListener(-1, 3, null);
			break;
		}
		// A text message is shown as nickname:text only when the sender's IP matches a stored
		// user.
		case 8193: {
			MsgData msgData = (MsgData) msg.obj;
			UserData user = UserDao.findByIp(host.getContext(),
					msgData.ip_address);
			if (user != null)
				host.showToast(user.nickname + ":"
						+ msgData.additional);
			break;
		}
		// These three codes share the incoming-file path.
		case 8194:
		case 8195:
		case 8196: {
			MsgData msgData = (MsgData) msg.obj;
			// Without an id no transfer can be matched, so the handler shows a toast and returns
			// before the superclass call.
			if (msgData.id == null) {
				Toast.makeText(host.getContext(), "null msg id", Toast.LENGTH_LONG).show();
				return;
			}

			UserData user = UserDao.findByIp(host.getContext(),
					msgData.ip_address);
			// An unknown sender gets a blank UserData so that the history row can still be written
			// with its imei field.
			if (user == null)
				user = new UserData();
			Iterator transferIterator = IpMsgEngine.GetHandle()
					.get_recvlist().iterator();

			while (transferIterator.hasNext()) {
				TransferData transferdata = (TransferData) transferIterator
						.next();
				// Only the transfer whose id matches, ignoring case, is used, and the loop stops
				// after that first match.
				if (!transferdata.id.equalsIgnoreCase(msgData.id))
					continue;

				// File names are joined with a ';' after each one, so a.txt and b.jpg give
				// "a.txt;b.jpg;", and their sizes are summed. Each file also gets a status row
				// with status 1 under the inbox path.
				String fileNameList = "";
				long fileTotalSize = 0L;
				Iterator<FileData> fileIterator = transferdata.file_list
						.iterator();
				while (fileIterator.hasNext()) {
					FileData fileData = fileIterator
							.next();
					fileNameList = fileNameList + fileData.file_name
							+ ";";
					fileTotalSize += fileData.file_size;

					TStatusData transstatusdata = new TStatusData();
					transstatusdata.cur_file = "/sdcard/快传收件箱/"
							+ fileData.file_name;
					transstatusdata.cur_file_total_size = fileData.file_size;
					transstatusdata.id = msgData.id;
					transstatusdata.status = 1;
					TransStatusDao.insert(host.getContext(), transstatusdata);
				}

				// Writes one history row per transfer, summarizing the names and total size under
				// the sender's imei.
				host.addTransHistory(host.getContext(), 0, 1,
						user.imei, "/sdcard/快传收件箱",
						fileNameList, fileTotalSize, msgData.id);
				break;
			}

			break;
		}
		case 8197:
			host.notifyListener(-1, 2, null);
			break;
		// An avatar offer is accepted into the head directory only when a stored user's avatar
		// file for its current timestamp does not exist yet.
		case 8198: {
			MsgData msgData = (MsgData) msg.obj;
			UserData user = UserDao.findByIp(host.getContext(),
					msgData.ip_address);
			if (user != null) {

				if (!new File(TransFileStore.getHeadPath(host.getContext(),
						user.imei, user.head_timestap))
						.exists()) {
					IpMsgEngine.GetHandle().accept_receive_file(
							msgData.id,
							TransFileStore.getHeadDir(host.getContext()));
				}
			}

			break;
		}
		// Sender cancelled: the history row named by msgData.additional gets status 3 and flag 1,
		// whether or not the sender is a stored user.
		case 8449: {
			MsgData msgData = (MsgData) msg.obj;
			UserData user = UserDao.findByIp(host.getContext(),
					msgData.ip_address);
			if (user != null) {
				String text = String
						.format(host.getContext().getResources()
								.getString(R.string.ft_toast_text_sender_canceled),
								new Object[] { user.nickname });
				host.showToast(text);
			}
			TransHistoryDao.updateStatus(host.getContext(), msgData.additional, 3);
			TransHistoryDao.updateFlag(host.getContext(), msgData.additional, 1);
			break;
		}
		// Receiver cancelled: the same update as above, but with status 8.
		case 8450: {
			MsgData msgData = (MsgData) msg.obj;
			UserData user = UserDao.findByIp(host.getContext(),
					msgData.ip_address);
			if (user != null) {
				String text = String
						.format(host.getContext().getResources()
								.getString(R.string.ft_toast_text_receiver_canceled),
								new Object[] { user.nickname });
				host.showToast(text);
			}
			TransHistoryDao.updateStatus(host.getContext(), msgData.additional, 8);
			TransHistoryDao.updateFlag(host.getContext(), msgData.additional, 1);
			break;
		}
		// A null payload shows nothing, and otherwise the timeout toast names the IP.
		case 32768: {
			MsgData msgData = (MsgData) msg.obj;
			if (msgData != null) {
				String text = String
						.format(host.getContext().getResources()
								.getString(R.string.ft_toast_text_send_timeout),
								new Object[] { msgData.ip_address });
				host.showToast(text);
			}
			break;
		}
		// Progress update. A path containing "/head" leaves the whole case at once, with no toast,
		// no database write and no notifyTransStatus.
		case 36864: {
			TStatusData transStatus = (TStatusData) msg.obj;
			if (transStatus.cur_file.contains("/head")) {
				break;
			}

			// This first switch only picks a toast for finished states, and the second switch does
			// the database work.
			switch (transStatus.status) {
			case 3:
				host.showToast(R.string.ft_toast_text_receive_cancel);
				break;
			case 4:
				host.showToast(R.string.ft_toast_text_receive_fail);
				break;
			case 5:
				host.showToast(R.string.ft_toast_text_receive_success);
				break;
			case 8:
				host.showToast(R.string.ft_toast_text_send_cancel);
				break;
			case 9:
				host.showToast(R.string.ft_toast_text_send_fail);
				break;
			case 10:
				host.showToast(R.string.ft_toast_text_send_success);
				break;
			default:
				break;
			}

			switch (transStatus.status) {
			case 2:
			case 7:
				// A tracked id has its history progress written once and is then dropped from
				// activeTransfers, so later updates skip this write until the id is added again.
				if (host.activeTransfers.containsKey(transStatus.id)) {
					TransHistoryDao.updateProgress(host.getContext(),
							transStatus.id, transStatus.status,
							transStatus.total_size,
							transStatus.transfer_size);
					host.activeTransfers
							.remove(transStatus.id);
				}

				// When the current file is complete (a non-empty name and transferred size at
				// least its total), the transfer's status rows are deleted and rebuilt from the
				// receive list's files.
				if (transStatus.cur_file.length() > 0
						&& transStatus.cur_file_transfer_size >= transStatus.cur_file_total_size) {
					TransStatusDao.deleteById(host.getContext(),
							transStatus.id);
					Iterator transferIterator = IpMsgEngine.GetHandle()
							.get_recvlist().iterator();
					while (transferIterator.hasNext()) {
						TransferData transferData = (TransferData) transferIterator
								.next();
						if (!transferData.id
								.equalsIgnoreCase(transStatus.id))
							continue;
						Iterator<FileData> fileIterator = transferData.file_list
								.iterator();
						while (fileIterator.hasNext()) {
							FileData fileData = fileIterator
									.next();
							TStatusData fileStatus = new TStatusData();
							fileStatus.cur_file = "/sdcard/快传收件箱/"
									+ fileData.file_name;
							fileStatus.cur_file_total_size = fileData.file_size;
							fileStatus.id = transferData.id;
							TransStatusDao.insert(host.getContext(),
									fileStatus);
						}
						break;
					}
				}
				break;
			// Finished states remove the id from activeTransfers and collect file names from the
			// matching receive-list transfer.
			case 3:
			case 4:
			case 5:
			case 8:
			case 9:
			case 10: {
				if (host.activeTransfers.containsKey(transStatus.id)) {
					host.activeTransfers
							.remove(transStatus.id);
				}
				String fileNames = "";
				Iterator transferIterator = IpMsgEngine
						.GetHandle().get_recvlist().iterator();
				while (transferIterator.hasNext()) {
					TransferData transferData = (TransferData) transferIterator
							.next();
					if (transferData.id.equalsIgnoreCase(transStatus.id)) {
						Iterator<FileData> fileIterator = transferData.file_list
								.iterator();
						while (fileIterator.hasNext()) {
							FileData fileData = fileIterator
									.next();
							fileNames = fileNames
									+ fileData.file_name + ";";
						}
						break;
					}
				}
				// An id that is not on the receive list leaves fileNames empty, so only the
				// progress fields are written.
				if (fileNames.length() > 0) {
					TransHistoryDao.updateProgressWithFiles(host.getContext(),
							transStatus.id, transStatus.status,
							transStatus.total_size,
							transStatus.transfer_size, fileNames);
				} else {
					TransHistoryDao.updateProgress(host.getContext(),
							transStatus.id, transStatus.status,
							transStatus.total_size,
							transStatus.transfer_size);
				}
				TransStatusDao.update(host.getContext(), transStatus);
				break;
			}
			default:
				break;
			}

			// Every status that is not skipped reaches the host's listeners, including statuses
			// that neither switch handled.
			host.notifyTransStatus(transStatus);
			break;
		}
		// Sends the installed package file, taken from sourceDir, to the target given in msg.obj.
		case 40961: {
			String target = (String) msg.obj;
			String sourceDir = host.getContext().getApplicationInfo().sourceDir;
			IpMsgEngine.GetHandle().send_apk(target,
					sourceDir);
			break;
		}
		default:
			break;
		}

		super.handleMessage(msg);
	}
}
