/*
 * Replaces a gzip-encoded entity with a wrapper that decompresses as it is read; other encodings
 * and bodiless responses pass through unchanged.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

/**
 * Unwraps gzip-compressed answers, so the caller reads the plain body.
 */
public final class ClientResponseInterceptor implements HttpResponseInterceptor {

	@Override
	public final void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		// A response without an entity, or an entity without Content-Encoding, leaves encoding
		// null and nothing is wrapped; the value compares case-insensitively, so "GZIP" matches
		// too.
		Header encoding = entity == null ? null : entity.getContentEncoding();
		if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue()))
			response.setEntity(new GzipDecompressingEntity(entity));
	}
}
