/*
 * A reply to the usage report whose handleBody does nothing, so only what the ServerMessage parent
 * reads is kept.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * The server's answer to a usage report: headers only.
 */
public final class UsageReportResponse extends ServerMessage {

	public UsageReportResponse(Context context, JSONObject json) {
		super(context, json);
	}

	@Override
	protected final void handleBody(JSONObject bodyNode) {
	}
}
