/*
 * Stand-in for the native ipmsg library (the peer-to-peer messaging and file engine), which can't
 * be had: one engine instance that talks to the other app instances on this machine over loopback.
 * UDP datagrams "CMD\tfield..." carry presence, chat, offers and cancels; TCP on the same port
 * carries file bytes (request "FILES\t<id>") and answers a friend's browser (HTTP GET, send_apk).
 * All peers use the same port, each on its own 127.0.0.x address.
 */
package ipmsg;

import com.evteria.FileExpress.data.FileData;
import com.evteria.FileExpress.data.MsgData;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.data.TransferData;
import com.evteria.FileExpress.data.UserData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class IpMsgService {
	/** Gets the events IpMsgEngine.eventCallBack gets (codes of TransMsgHandler). */
	public interface Listener {
		void onEvent(int type, Object obj);
	}

	static final int TIMEOUT = 3000, CHUNK = 64 * 1024, STEP = 512 * 1024;
	private static final AtomicInteger seq = new AtomicInteger();

	public final String address;
	public final int port;
	public final String[] peers;
	/** This user as announced by login/update_userlist. */
	public volatile UserData user;
	public volatile Listener listener;

	private DatagramSocket udp;
	private ServerSocket tcp;
	private volatile Thread[] loops = {};
	private boolean loggedIn;
	private final Map<String, String> users = new LinkedHashMap<String, String>(); // ip -> encoded
	private final Map<String, Transfer> sends = new LinkedHashMap<String, Transfer>();
	private final Map<String, Transfer> recvs = new LinkedHashMap<String, Transfer>();
	private final Set<String> blocked = new HashSet<String>();
	private final Map<String, Long> headSent = new HashMap<String, Long>();
	private final Map<String, Socket> apkRequests = new HashMap<String, Socket>();

	private static final class Transfer {
		String id, peer, offer;
		boolean head;
		volatile boolean acked, started, cancelled;
		volatile Socket socket;
		final ArrayList<String> paths = new ArrayList<String>();
		final TransferData data = new TransferData();
	}

	/** peers null: 127.0.0.1 to 127.0.0.4 minus address. */
	public IpMsgService(String address, int port, String[] peers) {
		this.address = address;
		this.port = port;
		if (peers == null) {
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 1; i <= 4; i++)
				if (!address.equals("127.0.0." + i))
					list.add("127.0.0." + i);
			peers = list.toArray(new String[0]);
		}
		this.peers = peers;
	}

	public IpMsgService(String address, int port) {
		this(address, port, null);
	}

	public synchronized int open_ipmsg() {
		if (udp != null)
			return -1000;
		try {
			udp = new DatagramSocket(new InetSocketAddress(address, port));
			tcp = new ServerSocket();
			tcp.setReuseAddress(true);
			tcp.bind(new InetSocketAddress(address, port));
		} catch (IOException e) {
			e.printStackTrace();
			close(udp);
			close(tcp);
			udp = null;
			tcp = null;
			return -1;
		}
		final DatagramSocket u = udp;
		final ServerSocket t = tcp;
		loops = new Thread[] { spawn(new Runnable() {
			public void run() {
				receiveLoop(u);
			}
		}), spawn(new Runnable() {
			public void run() {
				acceptLoop(t);
			}
		}) };
		return 0;
	}

	public int close_ipmsg() {
		Thread[] threads = loops;
		synchronized (this) {
			if (udp == null)
				return -1;
			logout();
			for (Socket s : apkRequests.values())
				close(s);
			for (Transfer t : sends.values())
				close(t.socket);
			for (Transfer t : recvs.values())
				close(t.socket);
			apkRequests.clear();
			sends.clear();
			recvs.clear();
			close(udp);
			close(tcp);
			udp = null;
			tcp = null;
		}
		// a socket closed while a thread blocks on it is released when that thread leaves
		for (Thread t : threads)
			try {
				t.join(1000);
			} catch (InterruptedException e) {
			}
		return 0;
	}

	public synchronized int login() {
		if (udp == null || user == null)
			return -1;
		loggedIn = true;
		broadcast("ENTRY\t" + encode(user));
		return 0;
	}

	public synchronized int logout() {
		if (loggedIn)
			broadcast("EXIT");
		loggedIn = false;
		users.clear();
		headSent.clear();
		return 0;
	}

	/** Announces this user again (after a change); peers answer, changed ones raise 4096. */
	public int update_userlist() {
		return login();
	}

	public synchronized int send_msg(String[] ips, String text) {
		if (udp == null)
			return -1;
		for (String ip : ips)
			send(ip, "MSG\t" + text);
		return 0;
	}

	/** Resends the offers no peer has answered yet. */
	public synchronized int send_cache_msg() {
		for (Transfer t : sends.values())
			if (!t.acked)
				send(t.peer, t.offer);
		return 0;
	}

	/** One transfer per user; the ids come back in user order, null on failure. */
	public synchronized String[] ready_send_file(String[] ips, String[] paths) {
		if (udp == null || ips == null || paths == null || paths.length == 0)
			return null;
		for (String p : paths)
			if (!new File(p).isFile())
				return null;
		String[] ids = new String[ips.length];
		for (int i = 0; i < ips.length; i++)
			ids[i] = offer(ips[i], paths, false);
		return ids;
	}

	public int send_file(String[] ips, String[] paths) {
		return ready_send_file(ips, paths) == null ? -1 : 0;
	}

	/** Fetches the offered files into dir in the background. */
	public int accept_receive_file(String id, final String dir) {
		final Transfer t;
		synchronized (this) {
			t = recvs.get(id);
			if (t == null || t.started)
				return -1;
			t.started = true;
		}
		spawn(new Runnable() {
			public void run() {
				download(t, dir);
			}
		});
		return 0;
	}

	public synchronized int refuse_receive_file(String id) {
		return stop(recvs, id, "REFUSE\t");
	}

	public synchronized int refuse_send_file(String id) {
		return stop(sends, id, "CANCEL\t");
	}

	public synchronized int kick_off(String ip) {
		blocked.add(ip);
		send(ip, "KICK");
		String old = users.remove(ip);
		if (old != null)
			raise(4097, decode(old, ip));
		return 0;
	}

	public synchronized int allow_join(String ip) {
		blocked.remove(ip);
		return 0;
	}

	/** Answers the browser request that ip made (40961) with the file at path. */
	public int send_apk(String ip, final String path) {
		final Socket s;
		synchronized (this) {
			s = apkRequests.remove(ip);
		}
		if (s == null)
			return -1;
		spawn(new Runnable() {
			public void run() {
				try {
					OutputStream out = s.getOutputStream();
					File f = new File(path);
					if (!f.isFile()) {
						out.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes(StandardCharsets.UTF_8));
						return;
					}
					out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/vnd.android.package-archive"
							+ "\r\nContent-Length: " + f.length() + "\r\nContent-Disposition: attachment;"
							+ " filename=\"" + f.getName() + "\"\r\nConnection: close\r\n\r\n")
							.getBytes(StandardCharsets.UTF_8));
					InputStream in = new FileInputStream(f);
					try {
						byte[] buf = new byte[CHUNK];
						for (int n; (n = in.read(buf)) > 0;)
							out.write(buf, 0, n);
					} finally {
						in.close();
					}
				} catch (IOException e) {
				} finally {
					close(s);
				}
			}
		});
		return 0;
	}

	public synchronized ArrayList<UserData> get_userlist() {
		ArrayList<UserData> list = new ArrayList<UserData>();
		for (Map.Entry<String, String> e : users.entrySet())
			list.add(decode(e.getValue(), e.getKey()));
		return list;
	}

	public synchronized ArrayList<TransferData> get_sendlist() {
		return list(sends);
	}

	public synchronized ArrayList<TransferData> get_recvlist() {
		return list(recvs);
	}

	// ---- UDP

	private void receiveLoop(DatagramSocket s) {
		byte[] buf = new byte[65536];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				s.receive(p);
			} catch (IOException e) {
				return;
			}
			try {
				handle(p.getAddress().getHostAddress(),
						new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private synchronized void handle(String from, String text) {
		if (!loggedIn || blocked.contains(from))
			return;
		String[] f = text.split("\t", -1);
		String cmd = f[0];
		if (cmd.equals("ENTRY") || cmd.equals("ANSENTRY")) {
			String fields = text.substring(cmd.length() + 1);
			UserData u = decode(fields, from);
			if (cmd.equals("ENTRY"))
				send(from, "ANSENTRY\t" + encode(user));
			if (!fields.equals(users.put(from, fields)))
				raise(4096, u);
			offerHead(from);
		} else if (cmd.equals("EXIT")) {
			String old = users.remove(from);
			headSent.remove(from);
			if (old != null)
				raise(4097, decode(old, from));
		} else if (cmd.equals("MSG")) {
			raise(8193, msg(null, from, text.substring(4)));
		} else if (cmd.equals("OFFER")) {
			send(from, "OFFERACK\t" + f[1]);
			if (recvs.containsKey(f[1]))
				return;
			Transfer t = new Transfer();
			t.id = t.data.id = f[1];
			t.peer = from;
			t.head = f[2].equals("1");
			for (int i = 3; i + 1 < f.length; i += 2) {
				FileData d = new FileData();
				d.file_name = new File(f[i]).getName();
				d.file_size = Long.parseLong(f[i + 1]);
				t.data.file_list.add(d);
			}
			recvs.put(t.id, t);
			raise(t.head ? 8198 : 8194, msg(t.id, from, null));
		} else if (cmd.equals("OFFERACK")) {
			Transfer t = sends.get(f[1]);
			if (t != null)
				t.acked = true;
		} else if (cmd.equals("REFUSE") || cmd.equals("CANCEL")) {
			Map<String, Transfer> map = cmd.equals("REFUSE") ? sends : recvs;
			Transfer t = map.get(f[1]);
			if (t == null || !t.peer.equals(from))
				return;
			map.remove(t.id);
			t.cancelled = true;
			close(t.socket);
			raise(cmd.equals("REFUSE") ? 8450 : 8449, msg(t.id, from, t.id));
		} else if (cmd.equals("KICK")) {
			users.remove(from);
			raise(8192, null);
		}
	}

	private void send(String ip, String text) {
		DatagramSocket s = udp;
		if (s == null)
			return;
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		try {
			s.send(new DatagramPacket(b, b.length, InetAddress.getByName(ip), port));
		} catch (IOException e) {
		}
	}

	private void broadcast(String text) {
		for (String p : peers)
			if (!blocked.contains(p))
				send(p, text);
	}

	/** Offers this user's photo file once per peer and photo time; the peer raises 8198. */
	private void offerHead(String ip) {
		UserData me = user;
		if (me.head_icon == null || !new File(me.head_icon).isFile())
			return;
		Long ts = headSent.put(ip, me.head_timestap);
		if (ts == null || ts != me.head_timestap)
			offer(ip, new String[] { me.head_icon }, true);
	}

	private String offer(String ip, String[] paths, boolean head) {
		final Transfer t = new Transfer();
		t.id = t.data.id = Long.toString(System.currentTimeMillis(), 36) + "-" + seq.incrementAndGet()
				+ "-" + address;
		t.peer = ip;
		t.head = head;
		StringBuilder sb = new StringBuilder("OFFER\t").append(t.id).append(head ? "\t1" : "\t0");
		for (String p : paths) {
			File file = new File(p);
			FileData d = new FileData();
			d.file_name = file.getName();
			d.file_size = file.length();
			t.data.file_list.add(d);
			t.paths.add(p);
			sb.append('\t').append(d.file_name).append('\t').append(d.file_size);
		}
		t.offer = sb.toString();
		sends.put(t.id, t);
		send(ip, t.offer);
		spawn(new Runnable() {
			public void run() {
				sleep(TIMEOUT);
				synchronized (IpMsgService.this) {
					if (t.acked || sends.get(t.id) != t)
						return;
					sends.remove(t.id);
				}
				raise(32768, msg(t.id, t.peer, null));
			}
		});
		return t.id;
	}

	private int stop(Map<String, Transfer> map, String id, String cmd) {
		Transfer t = map.remove(id);
		if (t == null)
			return -1;
		t.cancelled = true;
		send(t.peer, cmd + t.id);
		close(t.socket);
		return 0;
	}

	// ---- TCP

	private void acceptLoop(ServerSocket ss) {
		while (true) {
			final Socket s;
			try {
				s = ss.accept();
			} catch (IOException e) {
				return;
			}
			spawn(new Runnable() {
				public void run() {
					serve(s);
				}
			});
		}
	}

	private void serve(Socket s) {
		String ip = s.getInetAddress().getHostAddress();
		boolean keep = false;
		try {
			InputStream in = s.getInputStream();
			String line = readLine(in);
			if (line != null && line.startsWith("GET ")) {
				while ((line = readLine(in)) != null && line.length() > 0)
					;
				synchronized (this) {
					close(apkRequests.put(ip, s));
				}
				keep = true;
				raise(40961, ip);
			} else if (line != null && line.startsWith("FILES\t")) {
				Transfer t;
				synchronized (this) {
					t = sends.get(line.substring(6));
					if (t == null || !t.peer.equals(ip) || t.started)
						return;
					t.started = true;
					t.socket = s;
				}
				upload(t, s);
			}
		} catch (IOException e) {
		} finally {
			if (!keep)
				close(s);
		}
	}

	/** Sender side: status 7 while sending, 10 at the end, 9 on failure; cur_file = source path. */
	private void upload(Transfer t, Socket s) {
		TStatusData st = status(t, t.paths.get(0));
		try {
			OutputStream out = new BufferedOutputStream(s.getOutputStream(), CHUNK);
			for (int i = 0; i < t.paths.size(); i++) {
				st.cur_file = t.paths.get(i);
				InputStream in = new FileInputStream(st.cur_file);
				try {
					pump(t, in, out, st, t.data.file_list.get(i).file_size, 7);
				} finally {
					in.close();
				}
			}
			out.flush();
			finish(t, st, 10);
		} catch (IOException e) {
			finish(t, st, 9);
		}
	}

	/** Receiver side: status 2 while receiving, 5 at the end, 4 on failure; cur_file in dir. */
	private void download(Transfer t, String dir) {
		TStatusData st = status(t, dir + "/" + t.data.file_list.get(0).file_name);
		Socket s = new Socket();
		t.socket = s;
		try {
			if (t.cancelled)
				throw new IOException();
			s.bind(new InetSocketAddress(address, 0));
			s.connect(new InetSocketAddress(t.peer, port), TIMEOUT);
			OutputStream req = s.getOutputStream();
			req.write(("FILES\t" + t.id + "\n").getBytes(StandardCharsets.UTF_8));
			req.flush();
			InputStream in = new BufferedInputStream(s.getInputStream(), CHUNK);
			new File(dir).mkdirs();
			for (FileData d : t.data.file_list) {
				st.cur_file = dir + "/" + d.file_name;
				OutputStream out = new FileOutputStream(st.cur_file);
				try {
					pump(t, in, out, st, d.file_size, 2);
				} finally {
					out.close();
				}
			}
			finish(t, st, 5);
		} catch (IOException e) {
			finish(t, st, 4);
		} finally {
			close(s);
		}
	}

	private TStatusData status(Transfer t, String firstFile) {
		TStatusData st = new TStatusData();
		st.id = t.id;
		st.cur_file = firstFile;
		for (FileData d : t.data.file_list)
			st.total_size += d.file_size;
		return st;
	}

	/** Moves one file of size bytes, raising progress at its start, every STEP bytes and its end. */
	private void pump(Transfer t, InputStream in, OutputStream out, TStatusData st, long size,
			int status) throws IOException {
		byte[] buf = new byte[CHUNK];
		st.status = status;
		st.cur_file_total_size = size;
		st.cur_file_transfer_size = 0;
		progress(t, st);
		long mark = 0;
		while (st.cur_file_transfer_size < size) {
			int n = in.read(buf, 0, (int) Math.min(buf.length, size - st.cur_file_transfer_size));
			if (n < 0)
				throw new EOFException();
			out.write(buf, 0, n);
			st.cur_file_transfer_size += n;
			st.transfer_size += n;
			if (st.cur_file_transfer_size - mark >= STEP || st.cur_file_transfer_size == size) {
				mark = st.cur_file_transfer_size;
				progress(t, st);
			}
		}
	}

	private void progress(Transfer t, TStatusData st) {
		if (!t.cancelled)
			raise(36864, copy(st));
	}

	/** Final status; a failure caused by a cancel from either side is not reported. */
	private void finish(Transfer t, TStatusData st, int status) {
		if (status == 4 || status == 9)
			sleep(500); // lets a REFUSE/CANCEL datagram that broke the stream arrive first
		if (t.cancelled)
			return;
		st.status = status;
		raise(36864, copy(st));
	}

	// ---- helpers

	private void raise(int type, Object obj) {
		Listener l = listener;
		try {
			if (l != null)
				l.onEvent(type, obj);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static ArrayList<TransferData> list(Map<String, Transfer> map) {
		ArrayList<TransferData> list = new ArrayList<TransferData>();
		for (Transfer t : map.values())
			list.add(t.data);
		return list;
	}

	private static MsgData msg(String id, String ip, String additional) {
		MsgData m = new MsgData();
		m.id = id;
		m.ip_address = ip;
		m.additional = additional;
		return m;
	}

	private static TStatusData copy(TStatusData s) {
		TStatusData c = new TStatusData();
		c.id = s.id;
		c.cur_file = s.cur_file;
		c.cur_file_total_size = s.cur_file_total_size;
		c.cur_file_transfer_size = s.cur_file_transfer_size;
		c.status = s.status;
		c.total_size = s.total_size;
		c.transfer_size = s.transfer_size;
		return c;
	}

	private static String encode(UserData u) {
		String[] f = { u.imei, u.mac, u.device, u.head_icon, u.nickname, "" + u.head_timestap,
				u.email_address, u.phone_number };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < f.length; i++)
			sb.append(i > 0 ? "\t" : "").append(f[i] == null ? "" : f[i].replaceAll("[\t\r\n]", " "));
		return sb.toString();
	}

	private static UserData decode(String fields, String ip) {
		String[] f = fields.split("\t", -1);
		UserData u = new UserData();
		u.imei = f[0];
		u.mac = f[1];
		u.device = f[2];
		u.head_icon = f[3];
		u.nickname = f[4];
		u.head_timestap = Long.parseLong(f[5]);
		u.email_address = f[6];
		u.phone_number = f[7];
		u.ip_address = ip;
		return u;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != '\n';) {
			if (c < 0)
				return b.size() > 0 ? b.toString("UTF-8") : null;
			if (c != '\r')
				b.write(c);
		}
		return b.toString("UTF-8");
	}

	private static Thread spawn(Runnable r) {
		Thread t = new Thread(r, "ipmsg");
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	private static void close(Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
		}
	}
}
