/*
 * Holds the state of one file-sharing session outside any Activity: the live pages, the transfers
 * awaiting their first progress, the room host's address and whether the hotspot is ours. open
 * registers it once with ConnectionEngine and IpMsgEngine; their callbacks onStateChanged and
 * onEvent only post messages to its handlers, which call back into handleStatus, updateWifiStatus,
 * notifyTransStatus and the show methods. Pages subscribe through addListener and removeListener
 * and are told of state changes and per-file progress. releaseContext resets the room's state when
 * the session is left.
 */
package com.evteria.FileExpress.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.format.Formatter;
import android.widget.Toast;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.EventCallback;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.control.StateListener;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.provider.TransHistoryDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The session host (a singleton, not an Activity): keeps the application context, turns Wi-Fi,
 * hotspot and network states and engine events into handler messages, opens the ipmsg service when
 * a room is joined or created from the room pages, and tells its TransProgressListeners.
 */
public final class TransHostPage implements StateListener, EventCallback {
	/**
	 * Created on the first getInstance call and never replaced.
	 */
	private static TransHostPage instance = null;

	/**
	 * Filled and emptied by ActBase, in creation order: index 0 is the first page still alive and
	 * the last one is the page in front.
	 */
	public final List<Activity> activityStack = new ArrayList<Activity>();

	// 传输id -> 文件名，收到第一次进度前有效
	public final Map<String, String> activeTransfers = new HashMap<String, String>();

	// 房间主机的地址（WiFi网关）。未加入房间时不与任何成员的地址相符
	public String hostIp = "0.0.0.0";

	/**
	 * True while our own hotspot is on (state 3), as set by handleStatus and updateWifiStatus.
	 */
	public boolean hotspotEnabled = false;

	private Context context;

	private final List<TransProgressListener> listeners = new ArrayList<TransProgressListener>();

	private final Handler stateHandler = new WifiStateHandler(this);

	private final Handler msgHandler = new TransMsgHandler(this);

	private final Handler apHandler = new WifiApHandler(this);

	private final Handler statusHandler = new MainStatusHandler(this);

	private TransHostPage() {
	}

	public static TransHostPage getInstance() {
		if (instance == null) {
			instance = new TransHostPage();
		}
		return instance;
	}

	/**
	 * Only the first call registers: ConnectionEngine registers its receivers again on every
	 * setStateListener.
	 */
	public void open(Context ctx) {
		if (context != null)
			return;
		// The application context is kept, not the caller's, so the singleton never holds a
		// finished page. Being non-null afterwards is what makes later open calls return early,
		// also after releaseContext, which leaves it set.
		context = ctx.getApplicationContext();
		ConnectionEngine.setAppContext(context);
		ConnectionEngine.getInstance().setStateListener(this);
		IpMsgEngine.GetHandle().SetContext(context);
		IpMsgEngine.GetHandle().setInterface(this);
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Ends the room's state and hands the context back for the teardown (UserDao.reset).
	 */
	Context releaseContext() {
		// Clears the pending transfers and puts hostIp back to the address that matches no member.
		activeTransfers.clear();
		hostIp = "0.0.0.0";
		return context;
	}

	public void addListener(TransProgressListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(TransProgressListener listener) {
		listeners.remove(listener);
	}

	public void addTransHistory(Context ctx, int category, int status, String imei, String dir,
			String names, long totalSize, String transId) {
		TransHistoryDao.insert(ctx, category, status, imei, dir, names, totalSize, transId);
		// The transfer is recorded as pending, with its names string, until its first progress.
		activeTransfers.put(transId, names);
	}

	public void onStateChanged(int item, int state) {
		// Only posts the item as what and the state as arg1; the handler does the work.
		stateHandler.obtainMessage(item, state, 0).sendToTarget();
	}

	public int onEvent(int type, Object object) {
		// The event is posted to msgHandler, and the engine always gets 0 back.
		msgHandler.obtainMessage(type, object).sendToTarget();
		return 0;
	}

	/** Has WifiApHandler close the service and reset the users (BackgroundTask, on leaving). */
	public void closeService() {
		// 4116 is the message WifiApHandler reads as the request to close the service.
		apHandler.sendEmptyMessage(4116);
	}

	void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	void showToast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** The room page shows it as its status line; elsewhere it is a toast. */
	void showStatus(int resId) {
		SelectOrCreateWifiPage page = roomPage();
		// The room page shows the text even while another page covers it, and the toast is added
		// then, so the user sees it either way.
		if (page != null)
			page.status.setText(resId);
		if (page == null || top() != page)
			showToast(resId);
	}

	/** The host refused us or ended the room: confirming or cancelling leaves the room. */
	void showNotice(String text) {
		alert(text, new ExitClickListener(this), new ExitCancelListener(this));
	}

	void showMessage(String text) {
		alert(text, null, null);
	}

	/** A dialog over the top page; a toast when no page is open. */
	private void alert(String text, DialogInterface.OnClickListener ok,
			DialogInterface.OnCancelListener cancel) {
		if (top() == null) {
			showToast(text);
			return;
		}
		// The dialog is built on the top page; ok and cancel may be null, as showMessage passes
		// them, which leaves a plain confirm button.
		new AlertDialog.Builder(top()).setMessage(text)
				.setPositiveButton(R.string.ft_txt_confirm, ok).setOnCancelListener(cancel).show();
	}

	void notifyListener(int first, int second, Object obj) {
		// Iterates over a copy, so a listener may remove itself during the callback without
		// breaking the loop. Only the two ints are passed on.
		for (TransProgressListener listener : new ArrayList<TransProgressListener>(listeners))
			listener.onProgress(first, second);
	}

	/**
	 * A room joined (network CONNECTED) or created (hotspot 3) while the room page is open opens
	 * the service; the host is then the Wi-Fi gateway (this phone itself when it is the hotspot).
	 */
	void handleStatus(int item, int state, Object obj) {
		// Acts only while a room page is open, and only on hotspot item 1 reaching state 3 or
		// network item 2 reaching CONNECTED. For example, item 2 with the CONNECTED ordinal sets
		// hotspotEnabled to false and takes the gateway as hostIp.
		if (roomPage() != null && ((item == 1 && state == 3)
				|| (item == 2 && state == NetworkInfo.DetailedState.CONNECTED.ordinal()))) {
			hotspotEnabled = item == 1;
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// formatIpAddress turns the DHCP gateway int into dotted text.
			hostIp = Formatter.formatIpAddress(wifi.getDhcpInfo().gateway);
			// 4115 has WifiApHandler open the service, sent only after hostIp is set.
			apHandler.sendEmptyMessage(4115);
		}
		// Listeners are told of every state, whether or not a room was opened.
		notifyListener(item, state, obj);
	}

	void notifyTransStatus(TStatusData transStatus) {
		// Iterates over a copy, for the same reason as notifyListener.
		for (TransProgressListener listener : new ArrayList<TransProgressListener>(listeners))
			listener.onStatusUpdate(transStatus);
	}

	void updateWifiStatus(int item, int state) {
		// our room's hotspot went off (ExitConfirmListener left it open meanwhile): close the screens above the first
		if (hotspotEnabled && state != 3)
			for (int i = activityStack.size() - 1; i > 0; i--)
				activityStack.get(i).finish();
		// Any state other than 3 counts as off: 3 followed by 1 first closes the screens above and
		// then clears the flag.
		hotspotEnabled = state == 3;
		SelectOrCreateWifiPage page = roomPage();
		if (page != null)
			page.updateWifiStatus(item, state);
	}

	/** The hotspot settled (on or off): MainStatusHandler refreshes the status. */
	void resetWifiState() {
		statusHandler.sendEmptyMessage(0);
	}

	private Activity top() {
		// Null when no page is alive.
		return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
	}

	private SelectOrCreateWifiPage roomPage() {
		// Returns the first room page from the bottom of the stack, or null.
		for (Activity activity : activityStack)
			if (activity instanceof SelectOrCreateWifiPage)
				return (SelectOrCreateWifiPage) activity;
		return null;
	}
}
