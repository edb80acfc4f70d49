package unnamed;

import android.util.Base64;

/**
 * The server sends the update texts (Message, MessagePage) Base64-encoded; this decodes them.
 */
public final class TextCodec {

	private TextCodec() {
	}

	public static byte[] toBytes(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
