/*
 * Shows the files of one transfer as a list under a title row, and keeps both current from two
 * sources. Content observers on the status and history URIs feed refreshHandler, which, like
 * onCreate's first calls, goes through query and queryTitle to startQuery: token 4128 reads this
 * transfer's status rows and token 4129 its history row, both through queryHandler. Live progress
 * comes instead from TransHostPage, which has the page as a listener from onCreate to onDestroy;
 * onStatusUpdate patches statusList in place and has adapterHandler redraw. onDestroy undoes every
 * registration and drops pending query messages.
 */
package com.evteria.FileExpress.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.provider.TransHistoryDao;
import com.evteria.FileExpress.provider.TransStatusDao;
import com.evteria.FileExpress.ui.act.ActBase;
import com.evteria.FileExpress.ui.control.TextViewTTF;

import java.util.ArrayList;
import java.util.List;

import unnamed.TransFileListAdapter;

/**
 * The files of one transfer (intent extra "id"), with the transfer's status in the title.
 */
public class TransFileListPage extends ActBase implements TransProgressListener {
	TransFileListAdapter adapter;
	/**
	 * Final, so the adapter and onStatusUpdate always work on the same list; rows are changed in
	 * place, not replaced.
	 */
	final List<TStatusData> statusList = new ArrayList<TStatusData>();
	LayoutInflater inflater;
	ListView listView;
	TextView titleText;
	boolean immediateRefresh;
	boolean dataLoaded;
	TransFileRefreshHandler refreshHandler;
	private String transId;
	private TransFileQueryHandler queryHandler;
	private TransFileAdapterHandler adapterHandler;
	private TransListContentObserver statusObserver;
	private TransFileObserver historyObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		transId = getIntent().getStringExtra("id");
		inflater = LayoutInflater.from(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleText = new TextViewTTF(this);
		titleText.setText(R.string.ft_txt_txt_list);
		titleText.setBackgroundColor(0xFF1A1A1A);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(18.0F);
		titleText.setPadding(10, 10, 10, 10);
		listView = new ListView(this);
		listView.setOnItemClickListener(new FileItemClickListener(this));
		root.addView(titleText);
		// Height 0 with weight 1 lets the list take all the height the title row leaves.
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
		setContentView(root);
		queryHandler = new TransFileQueryHandler(this, this);
		refreshHandler = new TransFileRefreshHandler(this);
		adapterHandler = new TransFileAdapterHandler(this);
		statusObserver = new TransListContentObserver(this, refreshHandler);
		historyObserver = new TransFileObserver(this, refreshHandler);
		// Both observers watch their URI and every URI beneath it (second argument true), so a
		// change to any single row reaches refreshHandler.
		getContentResolver().registerContentObserver(TransStatusDao.CONTENT_URI, true, statusObserver);
		getContentResolver().registerContentObserver(TransHistoryDao.CONTENT_URI, true, historyObserver);
		// addListener ignores a second add of the same page, so this registers the page at most
		// once.
		TransHostPage.getInstance().addListener(this);
		query(true);
		queryTitle(true);
		// from here on, status changes re-query at once
		dataLoaded = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		immediateRefresh = true;
	}

	@Override
	protected void onPause() {
		immediateRefresh = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		TransHostPage.getInstance().removeListener(this);
		getContentResolver().unregisterContentObserver(statusObserver);
		getContentResolver().unregisterContentObserver(historyObserver);
		// Drops query requests still queued on refreshHandler, so none starts after the page is
		// gone.
		refreshHandler.removeMessages(4128);
		refreshHandler.removeMessages(4129);
		super.onDestroy();
	}

	/** Re-reads the file rows; callers always ask for now, the observers coalesce themselves. */
	void query(boolean now) {
		startQuery(4128);
	}

	void startQuery(int token) {
		// Any other token starts nothing. Status rows are matched on id and ordered by _id,
		// history rows are matched on trans_id, both with the intent's id.
		if (token == 4128)
			queryHandler.startQuery(4128, null, TransStatusDao.CONTENT_URI, null, "id=?",
					new String[] { transId }, "_id");
		else if (token == 4129)
			queryHandler.startQuery(4129, null, TransHistoryDao.CONTENT_URI, null, "trans_id=?",
					new String[] { transId }, null);
	}

	/** Re-reads the title row (now, as for query). */
	void queryTitle(boolean now) {
		startQuery(4129);
	}

	@Override
	public void onProgress(int first, int second) {
	}

	@Override
	public void onToggle(boolean enabled) {
	}

	/** Copies a progress update into this transfer's row for the same file and redraws the list. */
	@Override
	public void onStatusUpdate(TStatusData update) {
		// Updates without a transfer id or current file cannot be matched to a row and are
		// ignored.
		if (update.id == null || update.cur_file == null)
			return;
		// Only file names are compared, the part after the last '/': "/sdcard/x/b.jpg" gives
		// "b.jpg", and a row holding just "b.jpg" (lastIndexOf is -1, so the whole string) matches
		// it.
		String name = update.cur_file.substring(update.cur_file.lastIndexOf('/') + 1);
		// Only the first row of the same transfer (id compared without case) and the same name is
		// changed; if none matches, nothing is redrawn.
		for (TStatusData row : statusList) {
			if (update.id.equalsIgnoreCase(row.id) && row.cur_file != null
					&& name.equals(row.cur_file.substring(row.cur_file.lastIndexOf('/') + 1))) {
				row.cur_file = update.cur_file;
				row.cur_file_total_size = update.cur_file_total_size;
				row.cur_file_transfer_size = update.cur_file_transfer_size;
				row.status = update.status;
				row.total_size = update.total_size;
				row.transfer_size = update.transfer_size;
				// The redraw goes through adapterHandler as message 4131 rather than straight to
				// the adapter.
				adapterHandler.sendEmptyMessage(4131);
				return;
			}
		}
	}
}
