/*
 * Fetches a URL with HttpURLConnection, using 15-second connect and read timeouts, and returns the
 * whole body as bytes wrapped in a Response, which decodes it as UTF-8. Any status other than 200
 * becomes an IOException.
 */
package com.solrelix.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GET for the backend's requests.
 */
public class AlpHttpClient {

	private static final int TIMEOUT_MS = 15000;

	public Response get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		try {
			// The status is checked before any read, so an error body is never returned as
			// content.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return new Response(body.toByteArray());
		} finally {
			// Runs on both the success path and the exception path, releasing the connection
			// either way.
			connection.disconnect();
		}
	}

	public static class Response {
		private final byte[] body;

		Response(byte[] body) {
			this.body = body;
		}

		public String asString() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}
}
