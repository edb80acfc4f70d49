/*
 * Builds the form in code: a title bar with close, title and submit items, a content box at least
 * five lines tall and a one-line contact box. The page shares state with FeedbackSubmitListener
 * and FeedbackTask through package-private fields. content and contact hold the text to send, and
 * handler receives the task's 1000 or 1001 result.
 */
package com.evteria.FileExpress.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evteria.FileExpress.ui.act.ActBase;
import com.evteria.FileExpress.ui.control.item.TitleBar;

/**
 * Feedback form: content and an optional contact, sent by FeedbackSubmitListener.
 */
public class FileTransFeedBack extends ActBase {
	EditText contentEdit;
	EditText contactEdit;
	/**
	 * FeedbackTask reads these strings, not the EditTexts, so they must be filled from the boxes
	 * before the task starts.
	 */
	String content;
	String contact;
	View inputView;
	ProgressDialog progressDialog;
	Handler handler = new FeedbackResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int wrap = LinearLayout.LayoutParams.WRAP_CONTENT, fill = LinearLayout.LayoutParams.MATCH_PARENT;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TitleBar titleBar = new TitleBar(this, "关闭", "意见反馈", "提交");
		titleBar.getItem(0).setOnClickListener(new FeedbackCloseListener(this));
		titleBar.getItem(2).setOnClickListener(new FeedbackSubmitListener(this));
		root.addView(titleBar, new LinearLayout.LayoutParams(fill, wrap));

		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(10, 10, 10, 10);
		contentEdit = new EditText(this);
		contentEdit.setHint("请输入您的意见或建议");
		contentEdit.setGravity(android.view.Gravity.TOP);
		contentEdit.setMinLines(5);
		form.addView(contentEdit, new LinearLayout.LayoutParams(fill, wrap));
		contactEdit = new EditText(this);
		contactEdit.setHint("联系方式（选填）");
		contactEdit.setSingleLine(true);
		form.addView(contactEdit, new LinearLayout.LayoutParams(fill, wrap));
		// hideKeyboard uses only the window token, so this form view, or any view attached to the
		// window, works for it.
		inputView = form;
		root.addView(form, new LinearLayout.LayoutParams(fill, wrap));
		setContentView(root);
	}

	/** Hides the soft keyboard shown for the view's window. */
	void hideKeyboard(View view) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
