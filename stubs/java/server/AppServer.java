// Stand-in for the app's web server (UID, feedback, daily usage report, update check), on loopback.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * Answers POSTs of JSON to /uid, /feedback, /report and /version with the headers the app reads
 * (MsgType echoed, Return 0 success or 1 failure, Status 0). Feedback and reports are kept in
 * memory. Port 0 picks a free port (see getPort()).
 */
public final class AppServer implements HttpHandler {

	private final HttpServer server;

	private final List<String> uids = Collections.synchronizedList(new ArrayList<String>());

	private final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<JSONObject>());

	private final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());

	private volatile String version;

	public AppServer(int port, String version) throws IOException {
		this.version = version;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The address to give the app (AppSession "server_url"). */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/** The UIDs handed out, in order. */
	public List<String> getUids() {
		return new ArrayList<String>(uids);
	}

	/** Each feedback request as received (Content, Contact, UID, MacWifi, Model). */
	public List<JSONObject> getFeedback() {
		return new ArrayList<JSONObject>(feedback);
	}

	/** Each usage report request as received (Report, UID, MacWifi, Model). */
	public List<JSONObject> getReports() {
		return new ArrayList<JSONObject>(reports);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		try {
			body = answer(exchange).toString().getBytes("UTF-8");
		} catch (Exception e) {
			body = "{\"Return\":1,\"Status\":0}".getBytes("UTF-8");
		}
		String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.contains("gzip")) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bytes);
			gzip.write(body);
			gzip.close();
			body = bytes.toByteArray();
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private JSONObject answer(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		JSONObject in = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		JSONObject out = new JSONObject();
		out.put("MsgType", in.optString("MsgType"));
		int ret = 0;
		if (path.equals("/uid")) {
			String uid = UUID.randomUUID().toString().replace("-", "");
			uids.add(uid);
			out.put("UID", uid);
		} else if (path.equals("/feedback") && in.optString("Content").trim().length() > 0) {
			feedback.add(in);
		} else if (path.equals("/report") && in.optString("Report").length() > 0) {
			reports.add(in);
		} else if (path.equals("/version")) {
			out.put("ClientVersion", versionNode(in.optString("VersionNumber"),
					"http://" + exchange.getRequestHeaders().getFirst("Host") + "/"));
		} else {
			ret = 1;
		}
		out.put("Return", ret);
		out.put("Status", 0);
		return out;
	}

	/** The ClientVersion node VersionParser reads; the texts go out Base64-encoded. */
	private JSONObject versionNode(String clientVersion, String base) throws Exception {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JSONObject node = new JSONObject();
		node.put("VersionNumber", version);
		node.put("VersionSize", "0");
		node.put("ReleaseDate", today);
		node.put("DisplayPosition", "10");
		node.put("DisplayTime", "0");
		node.put("EffectiveDate", today);
		node.put("Message", encode("新版本 " + version + " 已发布（您的版本 " + clientVersion + "）"));
		node.put("MessagePage", encode(base + "version/" + version));
		JSONObject download = new JSONObject();
		download.put("DownloadPath", base + "download/" + version);
		download.put("InstallPath", "kuaichuan-" + version + ".apk");
		download.put("FileSize", "0");
		node.put("DownloadFile", download);
		return node;
	}

	private static String encode(String text) throws Exception {
		return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
	}

	/** Runs by hand: AppServer [port, default 8765] [version, default 1.0]. */
	public static void main(String[] args) throws IOException {
		AppServer s = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765, args.length > 1 ? args[1] : "1.0");
		System.out.println("app server stand-in on " + s.getUrl() + ", version " + s.version);
	}
}
