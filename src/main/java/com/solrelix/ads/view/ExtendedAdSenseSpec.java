package com.solrelix.ads.view;

import com.google.ads.AdSenseSpec;

/**
 * An AdSense spec that can carry the page's contents, for ads targeted on them.
 */
class ExtendedAdSenseSpec extends AdSenseSpec {

	/**
	 * Only stored here; setContents returns this so calls can chain.
	 */
	private String contents;

	ExtendedAdSenseSpec(String clientId) {
		super(clientId);
	}

	ExtendedAdSenseSpec setContents(String contents) {
		this.contents = contents;
		return this;
	}
}
