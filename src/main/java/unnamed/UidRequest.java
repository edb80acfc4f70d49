/*
 * A ServerRequest named "uid" that puts no fields of its own into the request body.
 */
package unnamed;

import android.content.Context;

/**
 * Asks the server for this device's UID.
 */
public final class UidRequest extends ServerRequest {

	public UidRequest(Context context, AppSession session) {
		super(context, session, "uid");
	}
}
