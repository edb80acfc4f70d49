/*
 * Collects static helpers: rounding and scaling bitmaps, size labels, reading the Wi-Fi MAC
 * address into the AppSession store, splitting hotspot names at a "$$" marker, deleting files
 * recursively and counting peers from IpMsgEngine. Connection names come from ConnectionEngine.
 * The delete helpers call each other, walking a directory depth first and stopping at the first
 * failure.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.IpMsgEngine;

import java.io.File;

/**
 * 各种零散功能类
 */
public final class MiscUtils {

	private MiscUtils() {
	}

	/**
	 * 返回图片位图对象对应的圆角化后的位图对象
	 * 
	 * @param bitmap 原位图对象
	 * @return 圆角化后的位图对象
	 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap) {
		// The output is ARGB_8888, so the area outside the rounded shape can stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = 6;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// The rounded rectangle drawn just before acts as a mask: SRC_IN keeps the source pixels
		// only where that mask is opaque, so the bitmap shows with 6-pixel corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float density) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The target edge is 72 pixels scaled by density; for example, density 1.5 gives 108.
		int barSize = (int) (72 * density);

		Matrix myMatrix = new Matrix();
		// Width and height get separate factors, so the aspect ratio is not kept: a 200x100 bitmap
		// at density 1.5 scales by 0.54 and 1.08 and comes out 108x108.
		float scaleWidth = (float) barSize / w;
		float scaleHeight = (float) barSize / h;
		myMatrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbmp;
		try {
			newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, myMatrix, true);
		} catch (Exception e) {
			// If creating the scaled bitmap throws, the unscaled input is returned.
			newbmp = bitmap;
		}

		return newbmp;
	}

	/**
	 * 格式化文件大小显示
	 */
	public static String formatSizeLabel(long size) {
		float targetSize;
		String unit;
		if (size < 1024) {
			targetSize = (float) size;
			// Below 1024 the raw byte count is shown, so 512 gives "512.00B".
			unit = "B";
		} else if (size < 1024 * 1024) {
			// Fractions are kept, so 1536 gives "1.50KB" and 1572864 gives "1.50MB".
			targetSize = (float) size / 1024;
			unit = "KB";
		} else {
			targetSize = (float) (size) / (float) (1024 * 1024);
			unit = "MB";
		}

		return String.format("%.02f%s", targetSize, unit);
	}

	/**
	 * 获取Wifi物理地址
	 */
	public static String getWifiMacAddress(Context context) {
		String macAddress = "";
		WifiManager wifiMgr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// An empty string is returned when the Wi-Fi service is unavailable or there is no
		// connection info.
		if (wifiMgr == null)
			return macAddress;

		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

		if (wifiInfo != null) {
			macAddress = wifiInfo.getMacAddress();
			// getMacAddress can give null; then nothing is stored and null is returned.
			if (macAddress != null) {
				AppSession session = AppSession.getInstance();
				// The stored value and the returned value take the same form: colons removed and
				// letters upper-cased, so "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
				session.put("MacWifi",
						formatMacAddress(macAddress));

				session.commit();
				AppLogger.log("macAddress==" + session.get("MacWifi"));
				macAddress = formatMacAddress(macAddress);
			}
		}

		return macAddress;
	}

	/**
	 * 提取热点名称中的后缀
	 */
	public static String extractSuffix(String cname) {
		String suffix = "";
		// Only the first "$$" counts: "Net$$ab$$c" gives "ab$$c", and a name with no marker gives
		// an empty suffix.
		int start = cname.indexOf("$$");
		if (-1 != start) {
			suffix = cname.substring(start + 2);
		}

		return suffix;
	}

	/**
	 * 启动后台任务
	 */
	public static void startBackgroundTask() {
		new BackgroundTask().start();
	}

	/**
	 * @return 返回当前连接热点名称
	 */
	public static String getConnectionName() {
		String connectedName = ConnectionEngine.getInstance()
				.getConnectedSsid();
		
		String hotspotName = ConnectionEngine.getInstance().getHotspotSsid();
		String title = null;

		// A non-empty connected SSID wins, then a non-empty hotspot SSID; if both are null or
		// empty, the result is null.
		if (connectedName != null && connectedName.length() > 0)
			title = stripSuffix(connectedName);

		else if (hotspotName != null && hotspotName.length() > 0) {
			title = stripSuffix(hotspotName);
		}

		return title;
	}

	/**
	 * 去除热点名称后缀
	 */
	public static String stripSuffix(String hotspotName) {
		String name = hotspotName;
		// Keeps the text before the first "$$", so "Net$$ab" gives "Net"; a name with no marker is
		// returned unchanged.
		int start = hotspotName.indexOf("$$");
		if (-1 != start) {
			name = hotspotName.substring(0, start);
		}

		return name;
	}

	/**
	 * 删除某文件或文件夹
	 * 
	 * @param filePath 文件或文件夹
	 * @return 是否删除成功
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// A missing path gives false before the call is passed to the file helper or the directory
		// helper.
		if (!file.exists())
			return false;

		if (file.isFile()) {
			return deleteSingleFile(filePath);
		} else {
			return deleteDirectory(filePath);
		}
	}

	/**
	 * 删除单个文件
	 * 
	 * @param filePath 待删除的文件路径
	 * @return 文件存在时返回true
	 */
	private static boolean deleteSingleFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();

			return true;
		} else {
			return false;
		}
	}

	/**
	 * 删除某个目录下面的所有文件和目录
	 * 
	 * @param directoryPath 待删除的目录
	 * @return 是否删除成功
	 */
	private static boolean deleteDirectory(String directoryPath) {
		boolean flag = false;
		if (!directoryPath.endsWith(File.separator)) {
			directoryPath = directoryPath + File.separator;
		}
		
		File dirFile = new File(directoryPath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		
		flag = true;
		// Children are removed before the directory itself, because File.delete fails on a
		// directory that is not empty.
		File files[] = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteSingleFile(files[i].getAbsolutePath());
				// The first failing child ends the loop; later entries stay in place and the
				// method returns false.
				if (!flag)
					break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		
		if (!flag)
			return false;
		
		// The method's result is the result of deleting the now-empty directory.
		return dirFile.delete();
	}

	/**
	 * 当前在线人数: the peers in the engine's user list.
	 */
	public static int getUserCount() {
		return IpMsgEngine.GetHandle().get_userlist().size();
	}

	private static String formatMacAddress(String macAddress) {
		macAddress = macAddress.replace(":", "");

		return macAddress.toUpperCase();
	}
}
