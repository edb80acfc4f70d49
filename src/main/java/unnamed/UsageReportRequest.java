/*
 * A ServerRequest named "report" whose fill adds one body field, the report string given to the
 * constructor, under the key "Report".
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the usage report "yyyy-MM-dd,count;..." built by UsageLog.
 */
public final class UsageReportRequest extends ServerRequest {

	private String report;

	public UsageReportRequest(Context context, AppSession session, String report) {
		super(context, session, "report");
		this.report = report;
	}

	@Override
	void fill(JSONObject json) throws JSONException {
		json.put("Report", report);
	}
}
