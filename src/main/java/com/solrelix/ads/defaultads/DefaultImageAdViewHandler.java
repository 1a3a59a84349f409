/*
 * Performs the image ad's view changes on the handler's thread. Message 1 swaps in a progress bar.
 * Message 0 is sent after the image fetch: it either reports failure and leaves the progress bar,
 * or scales the bitmap, animates it in, wires the click listener and reports success.
 */
package com.solrelix.ads.defaultads;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.solrelix.ads.Rotate3dAnimation;
import com.solrelix.ads.util.LogHelper;

final class DefaultImageAdViewHandler extends Handler {
	private DefaultImageAdView imageAdView;

	DefaultImageAdViewHandler(DefaultImageAdView view) {
		imageAdView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		Animation animation;
		switch (msg.what) {
		case 1:
			imageAdView.removeAllViews();
			// The progress bar is created once and reused by later loads.
			if (imageAdView.progressBar == null) {
				imageAdView.progressBar = new ProgressBar(imageAdView.context,
						null, android.R.attr.progressBarStyleSmallTitle);
			}
			imageAdView.addView(imageAdView.progressBar);
			break;
		case 0:
			LogHelper.i("DefaultImageAdView", "refresh ads....");
			if (imageAdView.imageView == null) {
				imageAdView.imageView = new ImageView(imageAdView.context);
			}
			if (imageAdView.listener != null) {
				// With no bitmap the method returns before removeAllViews, so the progress bar
				// stays on screen.
				if (imageAdView.bitmap == null) {
					imageAdView.listener.notifyLoadFailed();
					return;
				} else {
					imageAdView.listener.notifyLoadSuccess();
				}
			} else {
				LogHelper.i("DefaultImageAdView", "listener is null");
				if (imageAdView.bitmap == null) {
					return;
				}
			}
			imageAdView.removeAllViews();
			LogHelper.i(
					"DefaultImageAdView",
					"metrics :"
							+ imageAdView.getResources().getDisplayMetrics().density);

			// Scales to the pixel size set in the view's constructor, without filtering; the
			// scaled copy replaces the field.
			imageAdView.bitmap = Bitmap.createScaledBitmap(imageAdView.bitmap,
					imageAdView.imageWidth,
					imageAdView.imageHeight, false);
			imageAdView.imageView.setImageBitmap(imageAdView.bitmap);

			// The pivot is the view's centre; for a view 640 px wide, depthZ is -256.
			float centerX = imageAdView.getWidth() / 2.0F;
			float centerY = imageAdView.getHeight() / 2.0F;
			float depthZ = -0.4F * imageAdView.getWidth();

			// Animates from 90 to 0 degrees over 1000 ms and keeps the final frame.
			animation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
			animation.setDuration(1000);
			animation.setFillAfter(true);
			animation.setInterpolator(new DecelerateInterpolator());
			imageAdView.imageView.startAnimation(animation);
			imageAdView.imageView.setOnClickListener(imageAdView.clickListener);
			imageAdView.addView(imageAdView.imageView);
			LogHelper.i("DefaultImageAdView", "add view to parent..");
			if (imageAdView.listener != null) {
				imageAdView.listener.notifyShowSuccess();
			} else {
				LogHelper.i("DefaultImageAdView", "listener is null");
			}
		}
	}
}
