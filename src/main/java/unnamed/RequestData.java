/*
 * Both fields are package-private and mutable; JsonConverter fills them with the full URL and the
 * UTF-8 JSON body.
 */
package unnamed;

/**
 * One prepared request: the URL and the body. A null or empty body is sent as a GET.
 */
public final class RequestData {

	String url;

	byte[] postData;

	public RequestData(String url, byte[] postData) {
		this.url = url;
		this.postData = postData;
	}
}
