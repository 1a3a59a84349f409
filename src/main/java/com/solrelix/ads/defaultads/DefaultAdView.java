package com.solrelix.ads.defaultads;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.solrelix.ads.entity.MainConfigSpec;

/**
 * The library's own banner, shown when the networks fail: the config's image ad, or its text ad
 * when there is no image or the image fails; hidden when both fail.
 */
public class DefaultAdView extends LinearLayout {

	final Handler handler = new DefaultAdViewHandler(this);
	private final Context context;
	private final MainConfigSpec spec;

	public DefaultAdView(Context context, MainConfigSpec spec) {
		super(context);
		this.context = context;
		this.spec = spec;
	}

	public void showAds() {
		setVisibility(View.VISIBLE);
		// With no image address, the text ad is shown directly.
		if (TextUtils.isEmpty(spec.mDefaultAdImage)) {
			showTextAd();
			return;
		}
		DefaultImageAdView imageAd = new DefaultImageAdView(context, spec.mDefaultAdUrl, spec.mDefaultAdImage);
		imageAd.setListener(new DefaultAdListener(this));
		show(imageAd);
		imageAd.showAd();
	}

	void showTextAd() {
		DefaultTextAdView textAd = new DefaultTextAdView(context, this, spec);
		show(textAd);
		textAd.showAd();
	}

	/**
	 * GONE rather than INVISIBLE, so the empty banner takes no layout space.
	 */
	void hideAd() {
		removeAllViews();
		setVisibility(View.GONE);
	}

	/**
	 * Only one ad child at a time: the previous ad is removed before the next one fills the view.
	 */
	private void show(View ad) {
		removeAllViews();
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
