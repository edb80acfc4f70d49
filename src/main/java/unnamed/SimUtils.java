/*
 * Answers SIM and system questions: it caches a TelephonyManager, reads system properties through
 * reflection, reports the SDK level, and checks whether the trailing digits of the operator code
 * match fixed codes. getOperatorCode reads the static telephonyManager field directly, so
 * getTelephonyManager must be called before isCmcc or isUnicom. Both flags are worked out once and
 * then kept.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 与SIM卡类型相关的APIs
 */
public final class SimUtils {

	private static Boolean cmccFlag;

	private static Boolean unicomFlag;

	private static TelephonyManager telephonyManager;

	public static TelephonyManager getTelephonyManager(Context context) {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}

		return telephonyManager;
	}

	public static String getSystemProperty(String name) {
		String value = "";
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// The static get(String) is invoked with a null receiver; any failure, including a
			// missing class, leaves the empty string.
			value = (String) (get.invoke(null, name));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * @return 是否为移动卡
	 */
	public static boolean isCmcc() {
		if (cmccFlag == null) {
			int simCode = parseSimCode(getOperatorCode());
			// Codes 0, 2 and 7 give true; the -1 returned for an unparseable code gives false.
			cmccFlag = (0 == simCode || 2 == simCode || 7 == simCode);
		}

		return cmccFlag.booleanValue();
	}

	/**
	 * 解析SIM卡类型编号
	 */
	private static int parseSimCode(String operatorCode) {
		int simCode = -1;
		if (!TextUtils.isEmpty(operatorCode) && operatorCode.length() >= 5) {
			try {
				// Codes longer than five characters use their last three digits, and codes of
				// exactly five use the last two: "12345" gives 45 and "123456" gives 456. Shorter
				// or non-numeric input gives -1.
				int suffixLength = operatorCode.length() > 5 ? 3 : 2;
				simCode = Integer.parseInt(operatorCode
						.substring(operatorCode.length() - suffixLength));
			} catch (Exception e) {
				simCode = -1;
			}
		}

		return simCode;
	}

	/**
	 * @return 是否为联通卡
	 */
	public static boolean isUnicom() {
		if (unicomFlag == null) {
			int simCode = parseSimCode(getOperatorCode());
			unicomFlag = 1 == simCode;
		}

		return unicomFlag;
	}

	/**
	 * @return 系统SDK版本号
	 */
	public static int getSdkVersion() {
		String v = getSystemProperty("ro.build.version.sdk");
		// 3 is kept when the property is null or does not parse as an int.
		int version = 3;
		if (v != null) {
			try {
				version = Integer.parseInt(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return version;
	}

	/**
	 * @return 获取当前SIM卡运营商信息串
	 */
	private static String getOperatorCode() {
		String operatorCode = telephonyManager.getSimOperator();
		// Falls back to the network operator when the SIM operator is null or empty.
		if (TextUtils.isEmpty(operatorCode))
			operatorCode = telephonyManager.getNetworkOperator();
		return operatorCode;
	}
}
