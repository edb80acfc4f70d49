/*
 * Every request carries MsgType, UID, MacWifi and Model before its own fill runs, so a request
 * that writes one of those keys replaces the common value.
 */
package unnamed;

import org.json.JSONObject;

import com.kuaichuandrweef.wej.R;

/**
 * Turns a request into JSON posted to its path under the server address, and response bytes back
 * into JSON.
 */
public final class JsonConverter {

	/**
	 * The server address is the session's "server_url" when set, else the server_url resource; both
	 * end in "/".
	 */
	final RequestData toRequestData(ServerRequest request) throws Exception {
		JSONObject json = new JSONObject();
		json.put("MsgType", request.name);
		// A missing UID (first launch) leaves the key out.
		json.put("UID", request.session.get("UID"));
		json.put("MacWifi", MiscUtils.getWifiMacAddress(request.context));
		json.put("Model", DeviceInfo.getModel());
		request.fill(json);
		String server = request.session.get("server_url");
		if (server == null)
			server = request.context.getString(R.string.server_url);
		// The URL is the server address plus the request name, e.g. "feedback" appended after the
		// trailing slash; the body is the JSON text in UTF-8.
		return new RequestData(server + request.name, json.toString().getBytes("UTF-8"));
	}

	final JSONObject toJson(byte[] data) throws Exception {
		return new JSONObject(new String(data, "UTF-8"));
	}
}
