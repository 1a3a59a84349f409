/*
 * Builds a splash ad from a ShowInfo in code. onCreate loads the image cached under the content
 * address's file name, lays out the image and the skip button, grows them in, records a display
 * event and starts a one-second timer. The seconds left live in countdown, and the handler's
 * messages 2 and 1 reach updateCountdown and hideSplash. Closing goes through dismiss, which
 * closes the dialog on the main thread, stops the timer and sends the queued tracker events.
 */
package com.solrelix.ads.fullscreen;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrelix.ads.util.FileHelper;
import com.solrelix.ads.util.PromotionTrackerHelper;

import java.util.Timer;

/**
 * A splash ad: its image in the middle of the screen with a skip button that counts the seconds
 * down; a tap on the image opens the ad's address. It shrinks away when skipped or when the count
 * ends.
 */
public class SplanshDialog extends Dialog {

	/**
	 * The app's label, sent as the label of every tracked event; it is static so the static
	 * handleClickThrough can reach it, and each new dialog sets it again.
	 */
	static String appName;

	final Handler handler = new SplanshHandler(this);
	/**
	 * Fires the countdown task once a second; dismiss cancels it, so a dismissed dialog gets no
	 * more ticks.
	 */
	final Timer timer = new Timer();
	/**
	 * Starts at showTime, 15 seconds unless the config gives another value.
	 */
	int countdown;
	RelativeLayout rootLayout;
	RelativeLayout container;
	View splashView;
	ImageView imageView;
	Button skipButton;
	Bitmap contentBitmap;
	private final Context context;
	private final ShowInfo info;

	public SplanshDialog(Context context, ShowInfo info) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// Back cannot close the splash; only the skip button, a tap on the image or the end of the
		// count can.
		setCancelable(false);
		this.context = context;
		this.info = info;
		countdown = info.showTime;
		appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the tracker before any event is queued, because dispatch drops the queue when no
		// instance exists.
		PromotionTrackerHelper.getInstance(context);
		contentBitmap = FileHelper.fetchImage(FileHelper.fileName(info.contentUrl));
		// The file may exist but fail to decode; the dialog then closes before any view is built,
		// which leaves container null for hideSplash.
		if (contentBitmap == null) {
			dismiss();
			return;
		}
		rootLayout = new RelativeLayout(context);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		container = new RelativeLayout(context);
		splashView = container;
		imageView = new ImageView(context);
		imageView.setImageBitmap(contentBitmap);
		imageView.setOnClickListener(new SplanshClickThroughListener(this));
		// The image is shown at its pixel size, not scaled to the screen.
		container.addView(imageView, new RelativeLayout.LayoutParams(contentBitmap.getWidth(), contentBitmap.getHeight()));
		skipButton = new Button(context);
		String skipName = FileHelper.fileName(info.skipBtnBgUrl);
		// Uses the downloaded skip image if it is cached, else the bundled asset; if neither
		// loads, the button keeps its default look.
		Bitmap skipBitmap = skipName != null && FileHelper.isFileExist(skipName) ? FileHelper.fetchImage(skipName)
				: FileHelper.readBitmapFromAsset(context, "splansh_skip_bg.jpg");
		if (skipBitmap != null) {
			skipButton.setBackgroundDrawable(new BitmapDrawable(context.getResources(), skipBitmap));
		}
		skipButton.setOnClickListener(new SplanshSkipClickListener(this));
		// A hidden button still gets its countdown text, and the timer runs as usual.
		skipButton.setVisibility(info.isCanSkip ? View.VISIBLE : View.GONE);
		container.addView(skipButton);
		RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Corner codes map to left for 0 and 3 and right for the rest; for example, 3 gives left
		// and, below, bottom, while an out-of-range 5 gives right bottom.
		skipParams.addRule(info.buttonLocation == 0 || info.buttonLocation == 3 ? RelativeLayout.ALIGN_PARENT_LEFT
				: RelativeLayout.ALIGN_PARENT_RIGHT);
		skipParams.addRule(info.buttonLocation >= 2 ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
		// The rules are applied by a task posted to the button's queue, so they take effect after
		// onCreate returns.
		skipButton.post(new SplanshLayoutUpdateTask(this, skipParams));
		RelativeLayout.LayoutParams centered = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		centered.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(container, centered);
		setContentView(rootLayout);
		// Shows the full count at once, because the first tick comes one second later.
		updateCountdown();
		Animation show = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		show.setDuration(1000);
		container.startAnimation(show);
		PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.FullScreen,
				PromotionTrackerHelper.Action.Display_Successful, appName, 0);
		// The first tick comes after one second, then one every second.
		timer.schedule(new SplanshCountdownTask(this), 1000, 1000);
	}

	/** Message 2: the skip button shows the seconds left. */
	void updateCountdown() {
		if (skipButton != null) {
			skipButton.setText(String.valueOf(countdown));
		}
	}

	/** Message 1: shrinks the splash away; SplanshAnimationListener dismisses at the end. */
	void hideSplash() {
		if (container == null) {
			dismiss();
			return;
		}
		Animation hide = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		hide.setDuration(500);
		hide.setAnimationListener(new SplanshAnimationListener(this));
		container.startAnimation(hide);
	}

	/** Opens the ad's address and closes the splash. */
	static void handleClickThrough(SplanshDialog dialog) {
		// With a null or blank address, a tap does nothing and the splash stays up.
		String url = dialog.info.targetUrl == null ? "" : dialog.info.targetUrl.trim();
		if (url.length() == 0) {
			return;
		}
		try {
			// NEW_TASK lets the dialog's context start the activity even if it is not an Activity.
			dialog.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.FullScreen,
					PromotionTrackerHelper.Action.Clicked, appName, 0);
		} catch (ActivityNotFoundException e) {
			// A failed click is recorded with value 1, where the other events use 0.
			PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.FullScreen,
					PromotionTrackerHelper.Action.Clicked_Failed, appName, 1);
		}
		dialog.dismiss();
	}

	/** Posted, so that a dismissal inside onCreate, before the dialog is showing, is not lost. */
	@Override
	public void dismiss() {
		handler.post(() -> super.dismiss());
		timer.cancel();
		PromotionTrackerHelper.dispatch();
	}
}
