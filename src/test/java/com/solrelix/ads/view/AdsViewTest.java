/*
 * Drives the banner ad view inside the app's main screen. Each test serves a main config, lets the
 * ad service store it, opens BlockListActivity, then polls until the expected ad appears in the
 * view. The tests cover the toggle policy cycling every network, and a failing network falling
 * back to the default image ad. They also cover a default ad whose image is missing falling back
 * to its text.
 */
package com.solrelix.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelix.ads.AdTestBase;
import com.solrelix.ads.defaultads.DefaultAdView;
import com.torteren.sms.privacy.box.R;
import com.valvatec.manage.BlockListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.NetworkAdView;

public class AdsViewTest extends AdTestBase {

	private BlockListActivity screen;

	private static JSONObject policy() throws Exception {
		// A swap interval of ten minutes is far beyond the clock time an await advances, so only
		// explicit showAd calls change the network.
		return new JSONObject().put("enable", true).put("swap_interval", 600000);
	}

	/** Serves the main config, lets AdService store it, and starts the app's main screen. */
	private AdsView start(JSONObject main) throws Exception {
		serve(new JSONObject().put("main_config", main));
		runAdService();
		screen = Robolectric.buildActivity(BlockListActivity.class).setup().get();
		// The layout's adsview container holds the AdsView as its first child.
		return (AdsView) ((ViewGroup) screen.findViewById(R.id.adsview)).getChildAt(0);
	}

	private static View banner(AdsView ads) {
		// Returns null while the ad view is hidden or empty, so await conditions stay false until
		// a banner shows.
		return ads.getVisibility() == View.VISIBLE && ads.getChildCount() > 0 ? ads.getChildAt(0) : null;
	}

	private static void awaitNetwork(AdsView ads, String name) throws InterruptedException {
		await(() -> banner(ads) instanceof NetworkAdView && ((NetworkAdView) banner(ads)).shownAd().equals(name + " ad"));
	}

	@Test
	public void togglePolicyShowsEveryNetworkInTurn() throws Exception {
		JSONObject policy = policy().put("toggle", true)
				.put("admob_rate", 1).put("admob_publisher_id", "a14e0123456789a")
				.put("adsense_rate", 1).put("adsense_client_id", "ca-app").put("adsense_company", "Co")
				.put("adsense_app", "App").put("adsense_channel", "ch")
				.put("inmobi_rate", 1).put("inmobi_site_id", "site")
				.put("mm_rate", 1).put("mm_apid", "apid")
				.put("mobfox_rate", 1).put("mobfox_publish_id", "mf-1");
		AdsView ads = start(new JSONObject().put("default_policy", policy));
		// AdMob shows first; each showAd then moves to the next network, and after MobFox the turn
		// wraps back to AdMob.
		awaitNetwork(ads, "AdMob");
		for (String next : new String[] { "AdSense", "InMobi", "Millennial", "MobFox", "AdMob" }) {
			ads.showAd();
			awaitNetwork(ads, next);
		}
	}

	@Test
	public void failingNetworkFallsBackToTheDefaultImageAd() throws Exception {
		serveImage("banner.png", 0xFFFFC107);
		JSONObject main = new JSONObject().put("open_default_ad", true).put("default_ad_image", "${files}banner.png")
				.put("default_ad_url", "market://details?id=com.example.app")
				.put("default_policy", policy().put("mobfox_rate", 1).put("mobfox_publish_id", ""));
		AdsView ads = start(main);
		await(() -> banner(ads) instanceof DefaultAdView && image(ads) != null);
		assertTrue(image(ads).getDrawable() instanceof BitmapDrawable);
	}

	private static ImageView image(AdsView ads) {
		// The image sits two levels down: banner, its first child group, then that group's first
		// child; otherwise null.
		View found = ((ViewGroup) banner(ads)).getChildCount() > 0 ? ((ViewGroup) ((ViewGroup) banner(ads)).getChildAt(0)).getChildAt(0) : null;
		return found instanceof ImageView ? (ImageView) found : null;
	}

	@Test
	public void defaultAdWithoutItsImageShowsItsText() throws Exception {
		JSONObject main = new JSONObject().put("open_default_ad", true).put("default_ad_image", "${files}missing.png")
				.put("default_ad_content", "Try our app")
				.put("default_policy", policy().put("mm_rate", 1).put("mm_apid", ""));
		AdsView ads = start(main);
		await(() -> banner(ads) instanceof DefaultAdView && text(ads) != null);
		assertEquals("Try our app", text(ads).getText().toString());
	}

	private static TextView text(AdsView ads) {
		ViewGroup ad = (ViewGroup) ((ViewGroup) banner(ads)).getChildAt(0);
		// Returns the first TextView among the ad group's direct children, or null when there is
		// no ad group or none is found.
		for (int i = 0; ad != null && i < ad.getChildCount(); i++) {
			if (ad.getChildAt(i) instanceof TextView) {
				return (TextView) ad.getChildAt(i);
			}
		}
		return null;
	}
}
