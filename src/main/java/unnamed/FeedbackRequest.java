/*
 * Posted under the path "feedback" with MsgType "feedback"; fill adds Content and Contact after
 * the converter's common keys, and a null value leaves its key out.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits the feedback page's text and contact.
 */
public final class FeedbackRequest extends ServerRequest {

	private String content;

	private String contact;

	public FeedbackRequest(Context context, AppSession session, String content, String contact) {
		super(context, session, "feedback");
		this.content = content;
		this.contact = contact;
	}

	@Override
	void fill(JSONObject json) throws JSONException {
		json.put("Content", content);
		json.put("Contact", contact);
	}
}
