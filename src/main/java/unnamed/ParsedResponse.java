/*
 * Carries a response's status, which starts at -1, and its raw byte data; both are package-visible
 * fields that the getters expose.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ParsedResponse {

	private String message  = "";

	int status = -1;

	byte[] data;

	private ArrayList entries;

	private HashMap properties;

	public ParsedResponse() {
		entries = new ArrayList(1);
		properties = new HashMap(6);
	}

	public final byte[] getData() {
		return data;
	}

	public final int getStatus() {
		return status;
	}
	
}
