/*
 * Builds the fallback text banner. showAd either reports failure through this view's own handler
 * with message 2 when there is no text, or starts DefaultTextAdIconLoader on a background thread.
 * showContent lays out the optional icon and the text, and adds a click that opens the ad address
 * in a new task. notifyFailed passes message 12 to the owning DefaultAdView's handler.
 */
package com.solrelix.ads.defaultads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrelix.ads.entity.MainConfigSpec;

/**
 * The default text ad: the config's icon beside its text; a tap opens its address. Without text
 * it fails, and its DefaultAdView hides.
 */
final class DefaultTextAdView extends LinearLayout {

	final Context context;
	final MainConfigSpec adInfo;
	final Handler handler = new DefaultTextAdViewHandler(this);
	/**
	 * Shared with the icon loader; when it is still null, showContent shows the text alone.
	 */
	Bitmap iconBitmap;
	private final DefaultAdView owner;

	DefaultTextAdView(Context context, DefaultAdView owner, MainConfigSpec adInfo) {
		super(context);
		this.context = context;
		this.owner = owner;
		this.adInfo = adInfo;
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFF263238);
	}

	void showAd() {
		if (TextUtils.isEmpty(adInfo.mDefaultAdContent)) {
			handler.sendEmptyMessage(2);
		} else {
			new Thread(new DefaultTextAdIconLoader(this)).start();
		}
	}

	void showContent() {
		// Clears earlier children so that a repeated call does not stack a second icon and text.
		removeAllViews();
		if (iconBitmap != null) {
			ImageView icon = new ImageView(context);
			icon.setImageBitmap(iconBitmap);
			addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		TextView text = new TextView(context);
		text.setText(adInfo.mDefaultAdContent);
		text.setTextColor(0xFFFFFFFF);
		text.setPadding(8, 0, 8, 0);
		addView(text);
		// Without an address no click listener is set, so taps on the banner do nothing.
		if (!TextUtils.isEmpty(adInfo.mDefaultAdUrl)) {
			setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.mDefaultAdUrl));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}
	}

	void notifyFailed() {
		owner.handler.sendEmptyMessage(12);
	}
}
