package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Server message without a body.
 */
public final class PlainServerMessage extends ServerMessage {

    /**
     * Instantiates a new plain server message.
     * 
     * @param paramContext
     *            the context
     * @param paramJSONObject
     *            the json object
     */
    public PlainServerMessage(Context paramContext, JSONObject paramJSONObject) {
        // ServerMessage.parse reads only the headers. Any other fields in the body are ignored.
        super(paramContext, paramJSONObject);
    }

    /**
     * Handle body.
     * 
     * @param paramJSONObject
     *            the json object
     */
    @Override
    protected final void handleBody(JSONObject paramJSONObject) {
    }
}
