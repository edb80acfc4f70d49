/*
 * Adds the header only when the request carries none, so a caller's own Accept-Encoding is kept;
 * ClientResponseInterceptor unzips the gzip answers.
 */
package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks the server for gzip-compressed answers.
 */
public final class ClientRequestInterceptor implements HttpRequestInterceptor {

	@Override
	public final void process(HttpRequest request, HttpContext context) {
		if (!request.containsHeader("Accept-Encoding"))
			request.addHeader("Accept-Encoding", "gzip");
	}
}
