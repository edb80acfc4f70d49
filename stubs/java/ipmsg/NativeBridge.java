/*
 * Stand-in for the native ipmsg library: the Java side of stubs/native/ipmsg.c. Each native method
 * of IpMsgEngine lands in the static method of the same name here and goes to the default engine
 * instance (system properties ipmsg.address, ipmsg.peers, ipmsg.port); its events go back to
 * IpMsgEngine's private eventCallBack on IpMsgEngine.GetHandle().
 */
package ipmsg;

import com.evteria.FileExpress.control.IpMsgEngine;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class NativeBridge {
	private static IpMsgService engine;

	private NativeBridge() {
	}

	/** The instance behind IpMsgEngine, made on first use. */
	public static synchronized IpMsgService engine() {
		if (engine == null) {
			String peers = System.getProperty("ipmsg.peers");
			engine = new IpMsgService(System.getProperty("ipmsg.address", "127.0.0.1"),
					Integer.getInteger("ipmsg.port", 2425), peers == null ? null : peers.split(","));
			engine.listener = new IpMsgService.Listener() {
				public void onEvent(int type, Object obj) {
					try {
						Method m = IpMsgEngine.class.getDeclaredMethod("eventCallBack", int.class,
								Object.class);
						m.setAccessible(true);
						m.invoke(IpMsgEngine.GetHandle(), type, obj);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			};
		}
		return engine;
	}

	static int open_ipmsg() {
		return engine().open_ipmsg();
	}

	static int close_ipmsg() {
		return engine().close_ipmsg();
	}

	static int login() {
		engine().user = IpMsgEngine.GetHandle().GetUserInfo();
		return engine().login();
	}

	static int logout() {
		return engine().logout();
	}

	static int update_userlist() {
		engine().user = IpMsgEngine.GetHandle().GetUserInfo();
		return engine().update_userlist();
	}

	static int send_msg(String[] ips, String text) {
		return engine().send_msg(ips, text);
	}

	static int send_apk(String ip, String path) {
		return engine().send_apk(ip, path);
	}

	static int send_cache_msg() {
		return engine().send_cache_msg();
	}

	static int send_file(String[] ips, String[] paths) {
		return engine().send_file(ips, paths);
	}

	static String[] ready_send_file(String[] ips, String[] paths) {
		return engine().ready_send_file(ips, paths);
	}

	static int accept_receive_file(String id, String dir) {
		return engine().accept_receive_file(id, dir);
	}

	static int refuse_receive_file(String id) {
		return engine().refuse_receive_file(id);
	}

	static int refuse_send_file(String id) {
		return engine().refuse_send_file(id);
	}

	static int kick_off(String ip) {
		return engine().kick_off(ip);
	}

	static int allow_join(String ip) {
		return engine().allow_join(ip);
	}

	static ArrayList get_userlist() {
		return engine().get_userlist();
	}

	static ArrayList get_sendlist() {
		return engine().get_sendlist();
	}

	static ArrayList get_recvlist() {
		return engine().get_recvlist();
	}
}
