/*
 * Builds the whole page in code: a root column with the title bar, the avatar and name row and the
 * two buttons, and the help overlay stacked over it in a FrameLayout. Listener classes call back
 * into the package-private fields and methods, such as clearInputFocus, saveName and
 * setHelpFinished. The saved name and photo are loaded from PreferenceStore at creation, and a new
 * photo from onActivityResult is written to a file and stored there as well.
 */
package com.evteria.FileExpress.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.component.LoginMenuPopup;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.PreferenceStore;
import com.evteria.FileExpress.ui.act.ActBase;
import com.evteria.FileExpress.ui.control.TextViewTTF;
import com.evteria.FileExpress.ui.control.item.TitleBar;

import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppSession;
import unnamed.MenuDialog;
import unnamed.MenuDialogType;
import unnamed.MiscUtils;
import unnamed.TransFileStore;

/**
 * Main page: nickname and avatar, "fast receive" and "start", the menu, and the first-use help.
 */
public class FileTransLoginPage extends ActBase implements MenuDialog.Callback {
	AppSession prefs;
	NameField nameField;
	RelativeLayout helpLayout;
	LoginMenuPopup menuPopup;
	LinearLayout root;
	LinearLayout buttonBox;
	ImageView avatarView;

	/** A label and the nickname EditText. */
	static final class NameField extends LinearLayout {
		private EditText editView;

		NameField(Context context) {
			super(context);
			setGravity(Gravity.CENTER_VERTICAL);
			TextView label = new TextViewTTF(context);
			label.setText("昵称");
			addView(label);
			editView = new EditText(context);
			editView.setSingleLine(true);
			editView.setHint("输入昵称");
			addView(editView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
		}

		EditText getEditView() {
			return editView;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TransHostPage is opened with the application context, so it does not hold on to this
		// activity.
		TransHostPage.getInstance().open(getApplicationContext());
		// Here AppSession is read only for the help flag; the name and photo come from
		// PreferenceStore.
		prefs = AppSession.getInstance();
		int wrap = LinearLayout.LayoutParams.WRAP_CONTENT, fill = LinearLayout.LayoutParams.MATCH_PARENT;

		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Focusable so that taking focus away from the name field has somewhere to go.
		root.setFocusableInTouchMode(true);
		root.setOnTouchListener(new LoginTouchListener(this));
		TitleBar titleBar = new TitleBar(this, "快传", "菜单");
		titleBar.getItem(1).setOnClickListener(new LoginRightClickListener(this, titleBar));
		titleBar.setOnTouchListener(new TouchHideListener(this));
		root.addView(titleBar, new LinearLayout.LayoutParams(fill, wrap));

		LinearLayout profile = new LinearLayout(this);
		profile.setGravity(Gravity.CENTER_VERTICAL);
		profile.setPadding(10, 10, 10, 10);
		avatarView = new ImageView(this);
		avatarView.setImageResource(android.R.drawable.ic_menu_camera);
		avatarView.setOnClickListener(new TransLoginDialogHost(this));
		// 72 dp converted to pixels with the screen density, for example 144 px at density 2.0;
		// the cast drops any fraction.
		int side = (int) (72 * ActBase.density);
		profile.addView(avatarView, new LinearLayout.LayoutParams(side, side));
		nameField = new NameField(this);
		nameField.getEditView().setOnFocusChangeListener(new NameFocusListener(this));
		profile.addView(nameField, new LinearLayout.LayoutParams(0, wrap, 1.0F));
		root.addView(profile, new LinearLayout.LayoutParams(fill, wrap));

		buttonBox = new LinearLayout(this);
		buttonBox.setOrientation(LinearLayout.VERTICAL);
		buttonBox.setPadding(20, 20, 20, 20);
		Button receive = new Button(this);
		receive.setText("快速接收");
		receive.setOnTouchListener(new FastReceiveTouchListener(this));
		Button start = new Button(this);
		start.setText("开始");
		start.setOnTouchListener(new StartWifiTouchListener(this));
		buttonBox.addView(receive, new LinearLayout.LayoutParams((int) (160 * ActBase.density), wrap));
		buttonBox.addView(start, new LinearLayout.LayoutParams((int) (160 * ActBase.density), wrap));
		// Height 0 with weight 1 lets the button box fill the space left under the title bar and
		// the profile row, so the hand gravity also centres the buttons vertically.
		root.addView(buttonBox, new LinearLayout.LayoutParams(fill, 0, 1.0F));
		// Applied once here from the stored choice; later changes arrive through onMenuSelected.
		applyHand(MenuDialogType.HandType.getChoice());

		helpLayout = new RelativeLayout(this);
		// Black with alpha 0xCC, about 80 percent opaque, so the page shows dimly behind the help.
		helpLayout.setBackgroundColor(0xCC000000);
		TextView help = new TextViewTTF(this);
		help.setTextColor(Color.WHITE);
		help.setTextSize(16.0F);
		help.setPadding(20, 20, 20, 20);
		help.setText("点头像更换头像，在昵称栏输入您的昵称\n\n快速接收：在同一网络中接收文件\n\n开始：创建房间或加入附近的房间\n\n右上角菜单：帮助、反馈、关于\n\n点击任意处关闭帮助");
		RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(wrap, wrap);
		center.addRule(RelativeLayout.CENTER_IN_PARENT);
		helpLayout.addView(help, center);
		helpLayout.setOnTouchListener(new HelpTouchListener(this, helpLayout));
		// Setting a click listener makes the overlay clickable, so it consumes touches that
		// HelpTouchListener leaves unhandled instead of letting them reach the views behind it.
		helpLayout.setOnClickListener(new EmptyClickListener(this));
		// Any value other than "false", including a missing one, shows the help, so it appears on
		// every start until that key is stored as "false".
		helpLayout.setVisibility("false".equals(prefs.get("first_incom_helppage")) ? View.GONE : View.VISIBLE);

		FrameLayout frame = new FrameLayout(this);
		frame.addView(root, new FrameLayout.LayoutParams(fill, fill));
		frame.addView(helpLayout, new FrameLayout.LayoutParams(fill, fill));
		setContentView(frame);
		// Focus goes to root rather than the name field, so the keyboard does not open when the
		// page starts.
		root.requestFocus();

		PreferenceStore store = PreferenceStore.getInstance(this);
		String name = store.getString("name");
		if (name != null)
			nameField.getEditView().setText(name);
		String photo = store.getString("photo");
		// No saved photo, an empty path or a file that fails to decode all leave the default
		// camera icon.
		Bitmap head = photo == null || photo.length() == 0 ? null : BitmapFactory.decodeFile(photo);
		if (head != null)
			avatarView.setImageBitmap(head);
	}

	/** Moves focus off the name field, which saves the name and hides the keyboard. */
	void clearInputFocus() {
		root.requestFocus();
	}

	@Override
	protected void onPause() {
		// A name still being typed when a button opens the next page is saved too.
		clearInputFocus();
		super.onPause();
	}

	/** false shows the help overlay; true means the user has closed it. */
	void setHelpFinished(boolean finished) {
		helpLayout.setVisibility(finished ? View.GONE : View.VISIBLE);
	}

	/** Saves a non-blank nickname. */
	void saveName() {
		// The name is trimmed first, so a name of only spaces is not saved and the previous one
		// stays.
		String name = nameField.getEditView().getText().toString().trim();
		if (name.length() > 0) {
			PreferenceStore store = PreferenceStore.getInstance(this);
			store.putString("name", name);
			store.commit();
		}
	}

	/** Puts the buttons on the side of the chosen hand: 0 right, 1 left, none centred. */
	private void applyHand(int which) {
		// For example, which 1 gives CENTER_VERTICAL|LEFT; any value other than 0 or 1 centres the
		// buttons horizontally.
		buttonBox.setGravity(Gravity.CENTER_VERTICAL
				| (which == 1 ? Gravity.LEFT : which == 0 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL));
	}

	@Override
	public void onMenuSelected(MenuDialogType type, int which) {
		applyHand(which);
	}

	/** 1024 gallery crop, 1026 camera: both return a Bitmap in extra "data". */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, other request codes and a missing intent all leave the avatar and the
		// stored photo unchanged.
		if ((requestCode != 1024 && requestCode != 1026) || resultCode != RESULT_OK || data == null)
			return;
		Bitmap bitmap = data.getParcelableExtra("data");
		if (bitmap == null)
			return;
		// The bitmap is scaled by the screen density and then cut round before it is saved, so the
		// file holds the same round image that is shown.
		bitmap = MiscUtils.toRoundedBitmap(MiscUtils.scaleBitmap(bitmap, ActBase.density));
		PreferenceStore store = PreferenceStore.getInstance(this);
		String imei = store.getString("imei");
		// Without a stored imei, the engine is given the application context and asked for the
		// user's own info, whose imei names the head file.
		if (imei == null) {
			IpMsgEngine engine = IpMsgEngine.GetHandle();
			engine.SetContext(getApplicationContext());
			imei = engine.GetUserInfo().imei;
		}
		// The same timestamp goes into the file path and into photo_time, so the two stay matched.
		long now = System.currentTimeMillis();
		// getHeadPath has made the head folder
		String path = TransFileStore.getHeadPath(this, imei, now);
		try {
			FileOutputStream out = new FileOutputStream(path);
			// PNG keeps the transparent corners left by the rounding; the quality value 100 is
			// ignored for PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// A failed write returns before anything is stored, so photo still names the previous
			// file.
			return;
		}
		store.putString("photo", path);
		store.putLong("photo_time", now);
		store.commit();
		avatarView.setImageBitmap(bitmap);
	}
}
