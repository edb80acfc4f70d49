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
     * @param context
     *            the context
     * @param json
     *            the json object
     */
    public PlainServerMessage(Context context, JSONObject json) {
        // ServerMessage.parse reads only the headers. Any other fields in the body are ignored.
        super(context, json);
    }

    /**
     * Handle body.
     * 
     * @param json
     *            the json object
     */
    @Override
    protected final void handleBody(JSONObject json) {
    }
}
