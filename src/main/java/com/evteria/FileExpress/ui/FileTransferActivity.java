/*
 * Builds a six-tab file picker entirely in code: a title bar, a tab grid, a frame that stacks one
 * page per tab, and a selection bar that appears while paths are picked. showTab and the
 * navigation helpers post message codes to FileTransferHandler, which loads pages using fields
 * such as currentDir, currentType and positionStack. A tab tap instead goes through
 * DelayedRefreshThread and RefreshHandler. Every row tap reaches onClick through selectListener,
 * which toggles the path in selectedPaths and calls redraw so every adapter and the count bar
 * agree. An observer on the transfer history recounts unread transfers for the title badge.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.component.ContextMenuPopup;
import com.evteria.FileExpress.provider.TransHistoryDao;
import com.evteria.FileExpress.ui.act.ActBase;
import com.evteria.FileExpress.ui.control.item.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import unnamed.AppGridAdapter;
import unnamed.AudioListAdapter;
import unnamed.FileListAdapter;
import unnamed.ImageGridAdapter;
import unnamed.ImageLoaderHost;
import unnamed.MiscUtils;
import unnamed.TabAdapter;
import unnamed.TypeCountAdapter;
import unnamed.TypedFileListAdapter;
import unnamed.VideoGridAdapter;

/**
 * The file picker: tabs of apps, photos, music, videos, the /sdcard browser and the inbox. Tapped
 * files are selected and sent through SelectTransUser. Mode 1 runs in a room, mode 0 offline.
 */
public final class FileTransferActivity extends ActBase implements View.OnClickListener,
		View.OnLongClickListener, AdapterView.OnItemClickListener, Handler.Callback {

	// FileTransferHandler code of each tab, in TabAdapter order
	private static final int[] TAB_WHAT = { 4096, 4100, 4097, 4098, 4101, 10000 };

	/**
	 * Read from the "fromWifi" extra, which defaults to 1. Mode 1 puts the connection name in the
	 * title when one is available.
	 */
	int mode;
	Handler handler;
	int currentWhat;
	ContentResolver resolver;
	View.OnClickListener selectListener;
	public ImageLoaderHost imageLoader;
	TitleBar titleBar;
	ContextMenuPopup menuPopup;

	List<PackageInfo> installedApps;
	AppGridAdapter appAdapter;
	GridView appGrid;
	AudioListAdapter audioAdapter;
	ListView audioList;
	VideoGridAdapter videoAdapter;
	GridView videoView;
	ImageGridAdapter imageAdapter;
	GridView imageView;

	/**
	 * The folder the browser tab lists. goUp replaces it with its parent, and Back only goes up
	 * while its path starts with "/sdcard/".
	 */
	File currentDir;
	ArrayList<File> fileList = new ArrayList<File>();
	FileListAdapter fileAdapter;
	ListView fileListView;
	// FileActionListener pushes, FileTransferHandler pops
	final Stack<Integer> positionStack = new Stack<Integer>();
	boolean enteredDirectory;
	String selectedFile;
	// the parent entry (null) first, then by name
	final Comparator<File> fileComparator = new Comparator<File>() {
		public int compare(File a, File b) {
			// Nulls sort first: compare(null, x) is -1 and compare(null, null) is 0. Names compare
			// case-insensitively, so "b.txt" follows "A.txt".
			if (a == null || b == null) {
				return a == b ? 0 : (a == null ? -1 : 1);
			}
			return a.getName().compareToIgnoreCase(b.getName());
		}
	};

	File downloadDir;
	/**
	 * A value of 1 makes the inbox show its type counts; any other value is a type picked from
	 * typeListView. Back and the "..." row reset it to 1.
	 */
	int currentType = 1;
	final Map<Integer, Integer> typeCountMap = new HashMap<Integer, Integer>();
	TypeCountAdapter typeCountAdapter;
	ListView typeListView;
	ListView typeFileView;
	TypedFileListAdapter fileByTypeAdapter;

	TitleBar selectionBar;
	/**
	 * Paths picked across all tabs. onClick adds a path or removes it if it is already there, so a
	 * path appears at most once.
	 */
	final ArrayList<String> selectedPaths = new ArrayList<String>();

	/**
	 * Written on each tab tap just before a new DelayedRefreshThread starts; volatile so that
	 * another thread sees the latest tap. appliedIndex is the value goBack and the row handlers
	 * test.
	 */
	volatile int requestedIndex;
	int appliedIndex;
	private TabAdapter tabAdapter;
	private View[] pages;
	private RefreshHandler refreshHandler;
	private CountQueryHandler countHandler;
	private DelayedChangeObserver historyObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mode = getIntent().getIntExtra("fromWifi", 1);
		resolver = getContentResolver();
		handler = new FileTransferHandler(this);
		refreshHandler = new RefreshHandler(this);
		selectListener = this;
		imageLoader = new ImageLoaderHost(this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFF2B2B2B);
		// Outside mode 1, or when there is no connection name, the title falls back to the fixed
		// text.
		String title = mode == 1 ? MiscUtils.getConnectionName() : null;
		// Item 2 starts as "0" and opens the transfers; countUnread later supplies the number.
		titleBar = new TitleBar(this, "\u8FD4\u56DE", title == null ? "\u5FEB\u4F20" : title, "0", "\u83DC\u5355");
		titleBar.getItem(0).setOnClickListener(new BackButtonListener(this));
		titleBar.getItem(2).setOnClickListener(new TransingOpenListener(this));
		titleBar.getItem(3).setOnClickListener(new MenuButtonListener(this));
		root.addView(titleBar);

		tabAdapter = new TabAdapter(this, new ArrayList());
		GridView tabGrid = new GridView(this);
		// Six columns put every tab in one row, one column per entry of TAB_WHAT.
		tabGrid.setNumColumns(6);
		tabGrid.setAdapter(tabAdapter);
		tabGrid.setOnItemClickListener(this);
		root.addView(tabGrid);

		appGrid = newGrid(4);
		imageView = newGrid(4);
		videoView = newGrid(3);
		audioList = new ListView(this);
		fileListView = new ListView(this);
		typeListView = new ListView(this);
		// The type list shares onItemClick with the tab grid; onItemClick tells them apart by the
		// parent view.
		typeListView.setOnItemClickListener(this);
		typeFileView = new ListView(this);
		FrameLayout inbox = new FrameLayout(this);
		inbox.addView(typeListView);
		inbox.addView(typeFileView);
		// The order must match TabAdapter and TAB_WHAT, because showTab uses one index for all
		// three: index 4 is the browser and 5 is the inbox frame.
		pages = new View[] { appGrid, imageView, audioList, videoView, fileListView, inbox };
		FrameLayout content = new FrameLayout(this);
		for (View page : pages) {
			content.addView(page);
		}
		// Zero height with weight 1 lets the pages fill all the room left between the tab grid and
		// the selection bar.
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));

		// item 0 shows the count, ids 1 cancel and 2 send as ToolbarClickListener expects
		selectionBar = new TitleBar(this, "", "\u53D6\u6D88", "\u53D1\u9001");
		ToolbarClickListener toolbarListener = new ToolbarClickListener(this);
		selectionBar.getItem(1).setOnClickListener(toolbarListener);
		selectionBar.getItem(2).setOnClickListener(toolbarListener);
		// Stays hidden until redraw finds a selected path.
		selectionBar.setVisibility(View.GONE);
		root.addView(selectionBar);
		setContentView(root);

		// the browser's adapter exists from the start: RefreshHandler updates it on every tab change
		fileAdapter = new FileListAdapter(this, density, fileList, selectListener);
		fileListView.setAdapter(fileAdapter);

		// the badge counts unread transfers, recounted (4105, shaking) when the history changes
		countHandler = new CountQueryHandler(this, this);
		// The first count uses token 4104; later recounts come through handleMessage with 4105.
		countUnread(4104);
		historyObserver = new DelayedChangeObserver(new Handler(this), 4105);
		// Passing true also reports changes to URIs below the history URI.
		resolver.registerContentObserver(TransHistoryDao.CONTENT_URI, true, historyObserver);

		// Starts on the apps tab.
		showTab(0);
	}

	private GridView newGrid(int columns) {
		GridView grid = new GridView(this);
		grid.setNumColumns(columns);
		return grid;
	}

	@Override
	protected void onDestroy() {
		resolver.unregisterContentObserver(historyObserver);
		imageLoader.shutdown();
		// Giving each cursor adapter a null cursor closes the cursor it held. Adapters that were
		// never built are null and are skipped.
		for (CursorAdapter adapter : new CursorAdapter[] { audioAdapter, videoAdapter, imageAdapter }) {
			if (adapter != null) {
				adapter.changeCursor(null);
			}
		}
		super.onDestroy();
	}

	/** Shows tab index and loads it through FileTransferHandler. */
	void showTab(int index) {
		// Marks the tab, shows only its page, then posts its load code. For example, showTab(4)
		// shows fileListView and posts 4107 and then 4101, so the storage check is queued ahead of
		// the listing.
		tabAdapter.setSelectedIndex(index);
		tabAdapter.notifyDataSetChanged();
		for (int i = 0; i < pages.length; i++) {
			pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
		if (index >= 4) {
			// browse and inbox read the storage: warn when it is not mounted
			handler.sendEmptyMessage(4107);
		}
		handler.sendEmptyMessage(TAB_WHAT[index]);
	}

	/** The browser and the inbox type list share fileList: keep the inbox list told of it too. */
	void updateList(ArrayList<File> list) {
		// Stays null until the inbox's per-type adapter is built, so earlier calls do nothing.
		if (fileByTypeAdapter != null) {
			fileByTypeAdapter.setData(list);
			fileByTypeAdapter.notifyDataSetChanged();
		}
	}

	public File getCurrentDirectory() {
		return currentDir;
	}

	public boolean isSelected(String path) {
		// A linear search, so its cost grows with the size of the selection.
		return selectedPaths.contains(path);
	}

	void cancelSelection() {
		selectedPaths.clear();
		redraw();
	}

	/** Redraws the selection marks of every tab and shows the bar while anything is selected. */
	private void redraw() {
		// Adapters not built yet are null and are skipped. Notifying the others rebuilds every
		// built page so its marks match selectedPaths.
		for (BaseAdapter adapter : new BaseAdapter[] { appAdapter, audioAdapter, videoAdapter,
				imageAdapter, fileAdapter, fileByTypeAdapter }) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		// For example, with three paths picked, item 0 shows the string formatted with 3 and the
		// bar stays visible; an empty selection hides it.
		selectionBar.getItem(0).setText(getString(R.string.ft_txt_select_number, selectedPaths.size()));
		selectionBar.setVisibility(selectedPaths.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** Back in mode 1: up a folder in the browser, back to the counts in the inbox, else exit. */
	void goBack() {
		// The trailing slash stops Back at /sdcard itself. For example, from "/sdcard/DCIM" Back
		// goes up to "/sdcard", which fails the prefix test, so the next Back asks whether to
		// exit.
		if (appliedIndex == 4 && currentDir != null && currentDir.getPath().startsWith("/sdcard/")) {
			goUp();
		} else if (appliedIndex == 5 && currentType != 1) {
			// In the inbox, Back from a chosen type returns to the counts before it offers to
			// exit.
			showTypeCounts();
		} else {
			new AlertDialog.Builder(this).setTitle("\u9000\u51FA\u5FEB\u4F20?")
					.setPositiveButton(R.string.ft_txt_confirm, new ExitConfirmListener(this))
					.setNegativeButton("\u53D6\u6D88", null).show();
		}
	}

	private void goUp() {
		// Posting 4101, the browser's tab code, reloads the listing for the new currentDir.
		currentDir = currentDir.getParentFile();
		handler.sendEmptyMessage(4101);
	}

	private void showTypeCounts() {
		// Resetting the type to 1 before posting 10000 makes the inbox load show the counts.
		currentType = 1;
		handler.sendEmptyMessage(10000);
	}

	@Override
	public void onBackPressed() {
		// The hardware Back key takes the same path as the title's back item.
		new BackButtonListener(this).onClick(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the files were offered to the chosen members
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// SelectTransUser returns RESULT_OK only after it has recorded the offers, so the
			// selection is cleared only then; a cancel keeps it.
			cancelSelection();
		}
	}

	/** A row tap (selectListener): toggles a file, enters a browsed folder; "..." goes back up. */
	public void onClick(View row) {
		// Each row's tag is a ListItemHolder; a null value marks the "..." row.
		String path = ((ListItemHolder) row.getTag()).value;
		if (path == null) {
			// In the inbox, "..." returns from a type's files to the counts. In the other tabs it
			// goes up only while a folder is set.
			if (appliedIndex == 5) {
				showTypeCounts();
			} else if (currentDir != null) {
				goUp();
			}
			return;
		}
		File file = new File(path);
		// Folders are never selected. Only the browser tab opens them, through FileActionListener
		// with item 0, the same as the first choice of the long-press dialog.
		if (file.isDirectory()) {
			if (appliedIndex == 4) {
				new FileActionListener(this, file).onClick(null, 0);
			}
			return;
		}
		// remove returns false when the path was not picked, so one tap adds a path and the next
		// tap removes it.
		if (!selectedPaths.remove(path)) {
			selectedPaths.add(path);
		}
		redraw();
	}

	/** A long press on a browsed or inbox entry: open or delete it. */
	public boolean onLongClick(View row) {
		// The "..." row has no menu; returning false leaves the long press unhandled.
		String path = ((ListItemHolder) row.getTag()).value;
		if (path == null) {
			return false;
		}
		// Stored because FileOptionsListener, the inbox's handler, is given only this activity and
		// no path.
		selectedFile = path;
		// The inbox and the other tabs handle the same two dialog items with different listeners.
		DialogInterface.OnClickListener listener = appliedIndex == 5 ? new FileOptionsListener(this)
				: new FileActionListener(this, new File(path));
		new AlertDialog.Builder(this).setTitle(new File(path).getName())
				.setItems(new String[] { "\u6253\u5F00", "\u5220\u9664" }, listener).show();
		return true;
	}

	/** A tab: loaded after a short pause, so quick taps load only the last. An inbox type row. */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Type rows hold Integer type ids. Picking one sets currentType and reloads the inbox for
		// that type.
		if (parent == typeListView) {
			currentType = (Integer) parent.getItemAtPosition(position);
			handler.sendEmptyMessage(10000);
			return;
		}
		// Each tap overwrites requestedIndex and starts another thread that reports to
		// refreshHandler.
		requestedIndex = position;
		new DelayedRefreshThread(this, refreshHandler).start();
	}

	/** The history changed (DelayedChangeObserver): recount the unread transfers. */
	public boolean handleMessage(Message msg) {
		// Every message from the observer's handler is a history change, so a recount always uses
		// token 4105.
		countUnread(4105);
		return true;
	}

	private void countUnread(int token) {
		// Counts the rows with flag=0 asynchronously and fetches only _id. The token tells
		// CountQueryHandler which case it is answering.
		countHandler.startQuery(token, null, TransHistoryDao.CONTENT_URI, new String[] { "_id" },
				"flag=0", null, null);
	}
}
