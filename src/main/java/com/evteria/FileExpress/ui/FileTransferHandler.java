/*
 * Loads the data behind the transfer screen's tabs on the UI thread, chosen by message what. Lists
 * and adapters are kept in fields of the activity, so later messages refresh them in place. Each
 * loader builds its adapter on first use and afterwards only swaps a cursor or sends a change
 * notice. Directory listings queue a follow-up message, 4102 or 10001, that restores the scroll
 * position from positionStack.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.data.PreferenceStore;
import com.evteria.FileExpress.provider.UserDao;
import com.evteria.FileExpress.provider.UserTable;
import com.evteria.FileExpress.ui.act.ActBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppGridAdapter;
import unnamed.AudioListAdapter;
import unnamed.AudioQuery;
import unnamed.FileListAdapter;
import unnamed.FileTypeUtil;
import unnamed.ImageGridAdapter;
import unnamed.ImageQuery;
import unnamed.TypeCountAdapter;
import unnamed.TypedFileListAdapter;
import unnamed.VideoGridAdapter;
import unnamed.VideoQuery;

final class FileTransferHandler extends Handler {

	private FileTransferActivity activity;

	FileTransferHandler(FileTransferActivity fileTransferActivity) {
		activity = fileTransferActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Recorded before the switch, so the activity keeps the last what even when no case
		// handles it.
		activity.currentWhat = msg.what;
		switch (activity.currentWhat) {
		case 4096: {
			// Marks the old data invalid before installedApps is cleared and refilled below.
			if (activity.appAdapter != null) {// update data
				activity.appAdapter.notifyDataSetInvalidated();
			}
			// copy user apps to the cache list, skipping system apps
			List<PackageInfo> allApps = activity.getPackageManager()
					.getInstalledPackages(0);
			int max = allApps.size();
			if (activity.installedApps == null) {
				// Half the package count is only the starting capacity; the list grows as needed.
				activity.installedApps = new ArrayList<PackageInfo>(max / 2);
			} else {
				activity.installedApps.clear();
			}
			for (int i = 0; i < max; i++) {
				PackageInfo app = allApps.get(i);
				if (app == null) {
					continue;
				}
				ApplicationInfo info = app.applicationInfo;
				if (info == null) {
					continue;
				}
				// Keeps only packages without FLAG_SYSTEM, so system apps are not offered for
				// sending.
				if ((info.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					activity.installedApps.add(app);
				}
			}
			if (activity.appAdapter == null) {
				activity.appAdapter = new AppGridAdapter(activity, ActBase.density,
						activity.installedApps, activity.selectListener);
				activity.appGrid.setAdapter(activity.appAdapter);
			} else {// update apps information
				// Reuses the adapter built on the first load, calling refresh() before the change
				// notice.
				activity.appAdapter.refresh();
				activity.appAdapter.notifyDataSetChanged();
			}
		}
			break;

		case 4097: {
			// The audio, video and image loaders query external MediaStore with each adapter's
			// projection; an existing adapter just takes the new cursor.
			Cursor cursor = activity.resolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					AudioQuery.PROJECTION, null, null, null);

			if (activity.audioAdapter != null) {
				activity.audioAdapter.changeCursor(cursor);
			} else {
				activity.audioAdapter = new AudioListAdapter(activity,
						cursor, ActBase.density, activity.selectListener);
				activity.audioList.setAdapter(activity.audioAdapter);
			}
		}
			break;

		case 4098: {
			Cursor cursor = activity.resolver.query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					VideoQuery.PROJECTION, null, null, null);
			if (activity.videoAdapter != null) {// update data
				activity.videoAdapter.changeCursor(cursor);
			} else {
				activity.videoAdapter = new VideoGridAdapter(activity, cursor,
						ActBase.density, activity.selectListener);
				activity.videoView.setAdapter(activity.videoAdapter);
			}
		}
			break;

		case 4100: {
			Cursor cursor = activity.resolver
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							ImageQuery.PROJECTION, null, null, null);
			if (activity.imageAdapter != null) {// update data
				activity.imageAdapter.changeCursor(cursor);
			} else {
				activity.imageAdapter = new ImageGridAdapter(activity, cursor,
						ActBase.density, activity.selectListener);
				activity.imageView.setAdapter(activity.imageAdapter);
			}
		}
			break;

		case 4101: {
			if (activity.fileAdapter != null) {// reset data
				activity.fileAdapter.notifyDataSetInvalidated();
			}
			// Browsing starts at /sdcard when no directory has been chosen yet.
			if (activity.currentDir == null) {
				activity.currentDir = new File("/sdcard");
			}
			String state = Environment.getExternalStorageState();
			// With storage unmounted only the /sdcard root is skipped; any other current directory
			// is still listed.
			if (!state.equals(Environment.MEDIA_MOUNTED)
					&& activity.currentDir.getPath().equals("/sdcard")) {
				break;
			}
			File[] files = activity.currentDir.listFiles();

			if (activity.fileList == null) {
				activity.fileList = new ArrayList<File>(files.length / 2);
			} else {
				activity.fileList.clear();
			}
			// Below the /sdcard root a null entry is added with the folders and sorted with them
			// by fileComparator; the root gets none.
			if (!activity.currentDir.getPath().equals("/sdcard")) {
				activity.fileList.add(null);
			}
			// Folders go straight into activity.fileList and plain files into this local list;
			// hidden entries are dropped.
			List<File> fileList = new ArrayList<File>();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isHidden()) {
					continue;
				}
				if (files[i].isDirectory()) {
					activity.fileList.add(files[i]);
				} else {
					fileList.add(files[i]);
				}
			}
			// Each group is sorted on its own and the files are appended after it, so all folders
			// come before all files; for example a, c/ and b/ give b/, c/, a.
			Collections.sort(activity.fileList, activity.fileComparator);
			Collections.sort(fileList, activity.fileComparator);
			activity.fileList.addAll(fileList);
			if (activity.fileAdapter == null) {
				activity.fileAdapter = new FileListAdapter(activity, ActBase.density,
						activity.fileList, activity.selectListener);
				activity.fileListView.setAdapter(activity.fileAdapter);
			} else {
				activity.fileAdapter.notifyDataSetChanged();
			}
			// Queues 4102, which runs after this message and sets the list position.
			activity.handler.sendEmptyMessage(4102);
		}
			break;

		case 4102: {
			// An empty stack scrolls to the top; otherwise the saved position is popped and used
			// once.
			if (activity.positionStack.isEmpty()) {
				activity.fileListView.setSelection(0);
			} else {
				activity.fileListView.setSelection(activity.positionStack.pop());
			}
		}
			break;
		case 4107:
			String sdState = Environment.getExternalStorageState();
			// Only shows an alert when storage is not mounted; nothing is loaded here.
			if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
				AlertDialog.Builder adb = new AlertDialog.Builder(activity);

				adb.setTitle(R.string.ft_no_sdcard);
				adb.setPositiveButton(android.R.string.ok, null);
				adb.show();
			}
			break;
		case 4113:
			PreferenceStore store = PreferenceStore.getInstance(activity);
			String currMac = store.getString("mac");
			// Selects users with online=0 whose mac differs from the stored one, with the mac
			// placed inside the selection text.
			String userSelection = "online=0 AND mac!='" + currMac + "'";
			Cursor cursor = activity.resolver.query(UserTable.CONTENT_URI, UserDao.PROJECTION,
					userSelection, null, null);
			cursor.close();
			// Opens the user selection screen with readonly set to 1, then logs a Flurry event.
			Intent intent = new Intent(activity, SelectTransUser.class);
			intent.putExtra("readonly", 1);
			activity.startActivity(intent);

			//flurry
			FlurryAgent.logEvent("Fast_start_xwj_chengyuan");
			break;
		case 10000:
			// The received-files view reads the fixed inbox folder and stops when storage is
			// unmounted while that default path is in use.
			if (activity.downloadDir == null) {
				activity.downloadDir = new File("/sdcard/快传收件箱");
			}
			String sdState1 = Environment.getExternalStorageState();
			if (!sdState1.equals(Environment.MEDIA_MOUNTED)
					&& activity.downloadDir.getPath().equals("/sdcard/快传收件箱")) {
				break;
			}
			File[] downFiles = activity.downloadDir.listFiles();
			// Before anything is received the inbox folder may not exist: it lists as empty.
			if (downFiles == null) {
				downFiles = new File[0];
			}
			// currentType 1 shows per-type counts; any other value lists the inbox entries whose
			// FileTypeUtil type equals currentType.
			if (activity.currentType == 1) {
				// show the count of received files per type
				activity.typeListView.setVisibility(View.VISIBLE);
				activity.typeFileView.setVisibility(View.GONE);
				if (activity.typeCountAdapter != null) {
					activity.typeCountAdapter.notifyDataSetInvalidated();
				}
				activity.typeCountMap.clear();
				for (int i = 0; i < downFiles.length; i++) {
					// Hidden files and folders are left out of the counts.
					if (downFiles[i].isHidden() || downFiles[i].isDirectory()) {
						continue;
					}
					int type = FileTypeUtil.getType(downFiles[i]);
					// A new type starts at 0 and each file adds one; two files of type t and one
					// of type u give {t=2, u=1}.
					int count = 0;
					if (activity.typeCountMap.containsKey(type)) {
						count = activity.typeCountMap.get(type);
					}
					activity.typeCountMap.put(type, ++count);
				}
				if (activity.typeCountAdapter == null) {
					activity.typeCountAdapter = new TypeCountAdapter(
							activity, ActBase.density,
							activity.typeCountMap);
					activity.typeListView
							.setAdapter(activity.typeCountAdapter);
				} else {
					activity.typeCountAdapter.notifyDataSetChanged();
				}
			} else {
				activity.typeListView.setVisibility(View.GONE);
				activity.typeFileView.setVisibility(View.VISIBLE);
				if (activity.fileByTypeAdapter != null) {// reset data
					activity.fileByTypeAdapter.notifyDataSetInvalidated();
				}
				if (activity.fileList == null) {
					activity.fileList = new ArrayList<File>(
							downFiles.length / 2);
				} else {
					activity.fileList.clear();
				}
				// Unlike the directory browser, the null entry is always added here.
				activity.fileList.add(null);
				List<File> fileList = new ArrayList<File>(downFiles.length / 2);
				for (int i = 0; i < downFiles.length; i++) {
					if (downFiles[i].isHidden()) {
						continue;
					}
					// Folders as well as files are kept when their type matches; both are sorted
					// as in the browser, folders first.
					if (activity.currentType == FileTypeUtil
							.getType(downFiles[i])) {
						if (downFiles[i].isDirectory()) {
							activity.fileList.add(downFiles[i]);
						} else {
							fileList.add(downFiles[i]);
						}
					}
				}
				Collections.sort(activity.fileList, activity.fileComparator);
				Collections.sort(fileList, activity.fileComparator);
				activity.fileList.addAll(fileList);
				if (activity.fileByTypeAdapter == null) {
					activity.fileByTypeAdapter = new TypedFileListAdapter(activity, ActBase.density,
							activity.fileList, activity.selectListener);
					activity.typeFileView.setAdapter(activity.fileByTypeAdapter);
				} else {
					activity.fileByTypeAdapter.notifyDataSetChanged();
				}
				// Queues 10001 to set the typed list's position, as 4102 does for the browser.
				activity.handler.sendEmptyMessage(10001);
			}
			break;
		case 10001: {
			// Pops from the same positionStack the browser uses, or scrolls to the top when it is
			// empty.
			if (activity.positionStack.isEmpty()) {
				activity.typeFileView.setSelection(0);
			} else {
				activity.typeFileView.setSelection(activity.positionStack.pop());
			}
			break;
		}
		default:
			break;
		}
	}
}
