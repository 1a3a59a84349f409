package com.solrelix.ads;

import android.net.Uri;

/**
 * The parameters of a backend request, as a query string that AlpSecurityUtil encrypts into the
 * request's sig.
 */
public class AlpAdRequestParams {

	private final AlpDeviceContext device;
	private final AlpAppContext app;
	private final AlpSharedContext shared;

	public AlpAdRequestParams(AlpDeviceContext device, AlpAppContext app, AlpSharedContext shared) {
		this.device = device;
		this.app = app;
		this.shared = shared;
	}

	public String getQueryString() {
		// Uri.Builder percent-encodes each value and keeps the order of the calls, e.g.
		// "device_id=a&client_guid=b&package=c&version_code=3". This exact text is what gets
		// encrypted.
		return new Uri.Builder()
				.appendQueryParameter("device_id", device.getDeviceId())
				.appendQueryParameter("client_guid", shared.getClientGuid())
				.appendQueryParameter("package", app.getPackageName())
				.appendQueryParameter("version_code", String.valueOf(app.getVersionCode()))
				.build().getEncodedQuery();
	}
}
