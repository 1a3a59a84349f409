package com.solrelix.ads;

import android.content.Context;

import java.util.UUID;

/**
 * The client's identity shared across requests: a GUID made on first use and kept under
 * "client_guid".
 */
public class AlpSharedContext {

	private final String clientGuid;

	public AlpSharedContext(Context context) {
		String stored = PreferencesHelper.getPreferences(context).getString("client_guid", null);
		// Read from the library's main preferences. When nothing is stored, this instance uses a
		// new random GUID.
		clientGuid = stored != null ? stored : UUID.randomUUID().toString();
	}

	public String getClientGuid() {
		return clientGuid;
	}
}
