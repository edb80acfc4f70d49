/*
 * Builds the page in code rather than from a layout: a title bar whose second item closes the
 * page, and one text view with the app label, the version and a short description.
 */
package com.evteria.FileExpress.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.FileExpress.ui.act.ActBase;
import com.evteria.FileExpress.ui.control.TextViewTTF;
import com.evteria.FileExpress.ui.control.item.TitleBar;

/**
 * About page: the app's name and version, and a close button.
 */
public class FileTransAbout extends ActBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int wrap = LinearLayout.LayoutParams.WRAP_CONTENT, fill = LinearLayout.LayoutParams.MATCH_PARENT;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TitleBar titleBar = new TitleBar(this, "关于", "关闭");
		titleBar.getItem(1).setOnClickListener(new FileTransAboutCloseListener(this));
		root.addView(titleBar, new LinearLayout.LayoutParams(fill, wrap));
		// If the package lookup fails, the version part stays blank and the page still opens.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		TextView text = new TextViewTTF(this);
		text.setTextSize(16.0F);
		text.setPadding(20, 20, 20, 20);
		// loadLabel returns the app's label from the manifest and falls back to the package name
		// when no label is set.
		text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n版本 " + version
				+ "\n\n在同一 WiFi 或热点房间中，手机之间快速互传文件。");
		root.addView(text, new LinearLayout.LayoutParams(fill, wrap));
		setContentView(root);
	}
}
