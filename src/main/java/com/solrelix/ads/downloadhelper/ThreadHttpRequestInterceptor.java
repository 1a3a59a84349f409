/*
 * Rejects an HTTP request with a RuntimeException when HttpClient.forbidHttp.get() returns TRUE.
 * Boolean.TRUE.equals lets a null or FALSE value through.
 */
package com.solrelix.ads.downloadhelper;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class ThreadHttpRequestInterceptor implements HttpRequestInterceptor {
	public final void process(HttpRequest request,
			HttpContext context) {
		if (Boolean.TRUE.equals(HttpClient.forbidHttp.get()))
			throw new RuntimeException("This thread forbids HTTP requests");
	}
}
