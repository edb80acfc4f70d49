package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server message with MsgType, Return and Status headers.
 */
public abstract class ServerMessage {

    /** The return code. */
    private int returnCode;

    /** The status. */
    private int status;

    /** The msg type. */
    private String msgType;

    /** The json. */
    private JSONObject json;

    /** The context. */
    private Context context;

    /**
     * Instantiates a new server message.
     * 
     * @param context
     *            the context
     * @param json
     *            the json object
     */
    public ServerMessage(Context context, JSONObject json) {

        this.context = context;
        // The object is stored, not copied. parse() removes the header keys from it, so the
        // caller's object changes too.
        this.json = json;
    }

    /**
     * Gets the json value.
     * 
     * @param json
     *            the json object
     * @param key
     *            the key
     * @return the json value, or null if missing
     */
    public static Object getJsonValue(JSONObject json, String key) {
        Object value = null;
        try {
            // isNull is true both for a missing key and for a JSON null, so both return null.
            if (!json.isNull(key)) {
                value = json.get(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Handle body.
     * 
     * @param body
     *            the json object without the headers
     */
    protected abstract void handleBody(JSONObject body);

    /**
     * Reads and removes the headers, then hands the rest to {@link #handleBody(JSONObject)}.
     */
    final void parse() {

        try {
            // MsgType is optional and becomes null when missing. getInt throws when Return or
            // Status is missing or not numeric.
            this.msgType = ((String) getJsonValue(this.json, "MsgType"));
            this.returnCode = this.json.getInt("Return");
            this.status = this.json.getInt("Status");
            // Headers are removed before handleBody, so subclasses see only body fields.
            this.json.remove("MsgType");
            this.json.remove("Return");
            this.json.remove("Status");
        } catch (Exception e) {

            // Both codes become -1 and handleBody is not called. MsgType may already be set, and
            // some headers may remain.
            this.returnCode = -1;
            this.status = -1;

            return;
        }

        try {

            // An exception from the body is logged and leaves the header values already read
            // unchanged.
            handleBody(this.json);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gets the return code.
     * 
     * @return the return code
     */
    public final int getReturnCode() {
        return this.returnCode;
    }

    /**
     * Gets the status.
     * 
     * @return the status
     */
    public final int getStatus() {
        return this.status;
    }
}
