package com.solrelix.ads.downloadhelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * HTTP GET for downloads (Apache HttpClient 4.x, plain http only: the platform's own legacy copy
 * of org.apache.http.conn.ssl clashes with the library's TLS classes). A thread that sets
 * forbidHttp to true gets an exception instead of a request.
 */
public class HttpClient {

	/** Per-thread switch that ThreadHttpRequestInterceptor checks before each request. */
	public static final ThreadLocal<Boolean> forbidHttp = new ThreadLocal<Boolean>();

	private static final int TIMEOUT_MS = 20000;

	/**
	 * Only "http" is registered, so an https address fails. The basic manager holds one
	 * connection, and a body must be consumed before the next request.
	 */
	private final CloseableHttpClient client = HttpClients.custom()
			.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT_MS).setSocketTimeout(TIMEOUT_MS).build())
			.addInterceptorFirst(new ThreadHttpRequestInterceptor())
			.build();

	/** The body of a successful answer; throws for any other status. */
	public HttpEntity get(String url) throws IOException {
		HttpResponse response = client.execute(new HttpGet(url));
		int status = response.getStatusLine().getStatusCode();
		if (status != 200) {
			// Consuming the error body frees the single connection for the next request.
			EntityUtils.consume(response.getEntity());
			throw new IOException("HTTP " + status + " for " + url);
		}
		// The caller must read or consume this entity to release the connection.
		return response.getEntity();
	}
}
