package com.solrelix.ads.promote;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts the promotion dialog over the app; the dialog's buttons finish it.
 */
public class PromoteActivity extends Activity {

	public static final String EXTRA_INFO = "info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ShowInfo CheckUpdateService put under EXTRA_INFO; this activity shows nothing of its
		// own.
		PromoteReminder.show(this, (ShowInfo) getIntent().getSerializableExtra(EXTRA_INFO));
	}
}
