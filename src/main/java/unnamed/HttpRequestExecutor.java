/*
 * Builds the request body with JsonConverter, sends it through HttpHelper with retries, and on a
 * 200 answer makes an instance of the given class reflectively and lets it parse the JSON.
 */
package unnamed;

import android.content.Context;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * Sends a request to the server and parses the answer into the given message class.
 */
public final class HttpRequestExecutor {

	private Context context;

	private JsonConverter converter;

	/** The second argument is always null in the callers and is not used. */
	public HttpRequestExecutor(Context context, Object unused, JsonConverter converter) {
		this.context = context;
		this.converter = converter;
	}

	/**
	 * @return the parsed message, or null when the request failed, the answer was not 200 or it
	 *         could not be read. Never throws.
	 */
	public final Object execute(ServerRequest request, Class<? extends ServerMessage> cls) {
		try {
			ParsedResponse response = HttpHelper.requestWithRetries(context, converter.toRequestData(request));
			// A null response or any status other than 200 ends with null before the body is read.
			if (response == null || response.getStatus() != HttpStatus.SC_OK)
				return null;
			JSONObject json = converter.toJson(response.getData());
			// cls needs a public constructor taking (Context, JSONObject); without it the lookup
			// throws and the catch below returns null.
			ServerMessage message = cls.getConstructor(Context.class, JSONObject.class).newInstance(context, json);
			message.parse();
			return message;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
