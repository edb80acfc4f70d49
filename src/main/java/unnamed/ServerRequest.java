/*
 * JsonConverter reads context, session and name and then calls fill, so subclasses only add their
 * own keys; the default fill adds none.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the app's server. The name is both the path under the server address and the
 * request's MsgType.
 */
public abstract class ServerRequest {

	final Context context;

	/**
	 * Source of the UID and of the server address override.
	 */
	final AppSession session;

	final String name;

	ServerRequest(Context context, AppSession session, String name) {
		this.context = context;
		this.session = session;
		this.name = name;
	}

	/** Adds the request's own fields to the JSON the converter has started. */
	void fill(JSONObject json) throws JSONException {
	}
}
