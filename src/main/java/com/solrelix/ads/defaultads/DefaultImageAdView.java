/*
 * Banner view that shows one image ad. showAd puts up a progress bar through the handler and
 * starts a thread running DefaultImageAdLoader, which stores the bitmap here and signals the
 * handler. DefaultImageAdViewHandler then swaps in the scaled image or reports failure to the
 * listener. The helpers share state through these package-private fields.
 */
package com.solrelix.ads.defaultads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solrelix.ads.util.LogHelper;

final class DefaultImageAdView extends LinearLayout {
	Bitmap bitmap;
	Context context;
	String clickUrl;
	String imageUrl;
	int imageWidth;
	int imageHeight;
	ImageView imageView;
	ProgressBar progressBar;
	Runnable imageLoader;
	Handler handler;
	DefaultAdListener listener;
	View.OnClickListener clickListener;

	public DefaultImageAdView(Context context, String clickUrl, String imageUrl) {
		super(context);

		this.handler = new DefaultImageAdViewHandler(this);
		this.imageLoader = new DefaultImageAdLoader(this);
		this.clickListener = new DefaultImageAdClickListener(this);
		this.context = context;
		this.clickUrl = clickUrl;
		this.imageUrl = imageUrl;
		this.imageWidth = 320;
		this.imageHeight = 48;
		
		// Turns the 320x48 dp banner size into pixels; at density 2.0 that is 640x96.
		this.imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageHeight, getResources().getDisplayMetrics());
		this.imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageWidth, getResources().getDisplayMetrics());
		
	}

	/**
	 * Returns false for null or empty names and whenever getPackageInfo throws, such as
	 * NameNotFoundException for a package that is not there.
	 */
	boolean isPackageInstalled(String packageString) {
		boolean installed = false;
		if (TextUtils.isEmpty(packageString))
			installed = false;
		else {
			try {
				context.getPackageManager().getPackageInfo(
						packageString, PackageManager.GET_UNINSTALLED_PACKAGES);
				installed = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return installed;
	}

	/**
	 * The handler was created on the constructing thread, so this progress message and the
	 * loader's later message 0 are both handled there, in that order.
	 */
	final void showAd() {
		handler.sendEmptyMessage(1);
		if (listener != null) {
			listener.notifyStartLoad();
		} else {
			LogHelper.i("DefaultImageAdView", "listener is null");
		}
		new Thread(imageLoader).start();
	}

	public final void setListener(DefaultAdListener listener) {
		this.listener = listener;
	}
}
