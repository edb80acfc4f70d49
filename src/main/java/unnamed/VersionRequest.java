/*
 * A ServerRequest named "version" whose fill puts the string given to the constructor under
 * "VersionNumber", unchanged and unchecked.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the latest client version; carries the app's own version name.
 */
public final class VersionRequest extends ServerRequest {

	private String versionNumber;

	public VersionRequest(Context context, AppSession session, String versionNumber) {
		super(context, session, "version");
		this.versionNumber = versionNumber;
	}

	@Override
	void fill(JSONObject json) throws JSONException {
		json.put("VersionNumber", versionNumber);
	}
}
