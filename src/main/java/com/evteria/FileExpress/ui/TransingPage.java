/*
 * Shows the transfer history, newest first, under a title bar that refreshes or deletes and a
 * select bar that replaces it in select mode. refresh starts the query through queryHandler, and
 * TransingObserver posts 4104 to the page's handler on history changes, which refreshes again. A
 * long press on the list enters select mode and then hands on to TransingLongClickListener.
 * setSelectMode keeps the two bars, the adapter and selectedItems in step, and a first-use guide
 * covers the screen until it is tapped.
 */
package com.evteria.FileExpress.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evteria.FileExpress.component.ActionPopup;
import com.evteria.FileExpress.provider.TransHistoryDao;
import com.evteria.FileExpress.ui.act.ActBase;
import com.evteria.FileExpress.ui.control.TextViewTTF;
import com.evteria.FileExpress.ui.control.item.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionHost;
import unnamed.AppSession;
import unnamed.TransItem;

/**
 * The transfer history. A long press on the list switches from the top bar to the select bar.
 */
public class TransingPage extends ActBase {
	/**
	 * Not set in onCreate, which is why setSelectMode checks it for null.
	 */
	ActionHost adapter;
	final List<TransItem> items = new ArrayList<TransItem>();
	/**
	 * Shared with ActionHost, which reads it to draw the check marks.
	 */
	public final List<TransItem> selectedItems = new ArrayList<TransItem>();
	ListView listView;
	View topBar;
	SelectBar actionBar;
	boolean isSelecting;
	/**
	 * Put back to true whenever select mode is left.
	 */
	public boolean selectAll = true;
	ActionPopup deleteMenu, selectAllMenu;
	boolean immediateRefresh;
	AppSession prefs;
	private TransingQueryHandler queryHandler;
	private Handler handler;
	private TransingObserver observer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = AppSession.getInstance();
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		TitleBar titleBar = new TitleBar(this, "刷新", "传输记录", "删除");
		TransingActionListener actionListener = new TransingActionListener(this);
		// Items 0 and 2 share one listener and are told apart by their ids, which TitleBar sets to
		// the item's index.
		titleBar.getItem(0).setOnClickListener(actionListener);
		titleBar.getItem(2).setOnClickListener(actionListener);
		topBar = titleBar;
		actionBar = new SelectBar();
		actionBar.setVisibility(View.GONE);
		listView = new ListView(this);
		final TransingLongClickListener longClick = new TransingLongClickListener(this);
		listView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// the listener only swaps the bars; the rows' select mode starts here
				setSelectMode(true);
				return longClick.onLongClick(v);
			}
		});
		content.addView(topBar);
		content.addView(actionBar);
		content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
		FrameLayout root = new FrameLayout(this);
		root.addView(content);
		// A null value, before the flag was ever stored, also shows the guide; only the exact
		// string "false" hides it.
		if (!"false".equals(prefs.get("first_use_transingpage"))) {
			// first-use guide: shown until tapped once
			final TextView guide = new TextViewTTF(this);
			guide.setText("点击记录查看它的文件\n长按列表进入多选，可全选、删除\n\n点击任意处关闭");
			guide.setGravity(Gravity.CENTER);
			guide.setTextColor(Color.WHITE);
			guide.setTextSize(18.0F);
			// Drawn above the content because it is added to the FrameLayout after it, so it takes
			// every tap until it is closed.
			guide.setBackgroundColor(0xCC000000);
			guide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guide.setVisibility(View.GONE);
					new TransingFirstUseCallback(TransingPage.this).onDone();
				}
			});
			root.addView(guide);
		}
		setContentView(root);
		queryHandler = new TransingQueryHandler(this, this);
		// Created in onCreate, on the main thread, so refreshes posted by the observer run there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 4104)
					refresh();
			}
		};
		observer = new TransingObserver(this, handler);
		getContentResolver().registerContentObserver(TransHistoryDao.CONTENT_URI, true, observer);
		// The first load runs after the observer is registered, so no change made between the two
		// is missed.
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// in front, every change re-queries at once; in the background changes are coalesced
		immediateRefresh = true;
	}

	@Override
	protected void onPause() {
		immediateRefresh = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		// Drops a queued refresh so no query starts after the page is gone.
		handler.removeMessages(4104);
		super.onDestroy();
	}

	void refresh() {
		// Removes a queued 4104 first, so a refresh already waiting does not repeat the query
		// started here.
		handler.removeMessages(4104);
		// Token 512 asks for all history rows, newest first by _id.
		queryHandler.startQuery(512, null, TransHistoryDao.CONTENT_URI, null, null, null, "_id DESC");
	}

	/** Swaps the top bar and the select bar; leaving clears the selection. */
	void setSelectMode(boolean on) {
		isSelecting = on;
		// The selection is cleared only on leaving, so the next select mode starts at a count of
		// 0.
		if (!on) {
			selectedItems.clear();
			selectAll = true;
		}
		if (adapter != null)
			adapter.setSelecting(on);
		topBar.setVisibility(on ? View.GONE : View.VISIBLE);
		actionBar.setVisibility(on ? View.VISIBLE : View.GONE);
		// Runs in both directions, so the count label reads 0 after leaving.
		actionBar.refresh();
	}

	/** The select bar: the selected count, leave (id 1), delete (id 2) and select all (id 3). */
	final class SelectBar extends TitleBar {
		SelectBar() {
			// Item 0 is the count label and items 1 to 3 are the buttons, whose ids 1, 2 and 3
			// tell the listener which one was tapped.
			super(TransingPage.this, "", "取消", "删除", "全选");
			TransingClickListener listener = new TransingClickListener(TransingPage.this);
			for (int i = 1; i <= 3; i++)
				getItem(i).setOnClickListener(listener);
			// selectedItems already exists here, because field initializers run before onCreate
			// builds the bar.
			refresh();
		}

		View getDeleteButton() {
			return getItem(2);
		}

		View getSelectButton() {
			return getItem(3);
		}

		void setSelectedCount(String n) {
			// For example, 2 selected rows show "已选 2".
			getItem(0).setText("已选 " + n);
		}

		void refresh() {
			setSelectedCount(selectedItems.size() + "");
		}
	}
}
