/*
 * Shows one ad as a translucent full-screen dialog in one of three layouts chosen by info.type:
 * FULLSCREEN, SPLANSH or BOTTOM. onCreate loads the cached content and skip images and dismisses
 * if the content image will not decode. It then builds a container with an image view, a skip
 * button and show and hide animations, wires the click listeners, and hands off to showContent.
 * showContent applies the images, places the button, plays the show animation and starts a
 * one-second timer. Timer ticks and skip clicks reach ShowHandler as messages; message 1 plays
 * hideAnimation, whose listener dismisses, and the package-visible fields are the state those
 * helpers share.
 */
package com.solrelix.ads.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrelix.ads.util.FileHelper;
import com.solrelix.ads.util.LogHelper;
import com.solrelix.ads.util.PromotionTrackerHelper;

import java.util.Timer;
import java.util.TimerTask;

public class FullScreenShow extends Dialog {
	/**
	 * Holds the image and skip button, and its clicks open the ad target. ShowHandler and
	 * SkipButtonLayoutTask read it; it stays null when onCreate returns early or the type is
	 * UNKNOWN.
	 */
	RelativeLayout container;
	Button skipButton;
	Context context;
	/**
	 * A Timer cannot schedule again after cancel, which both dismiss and the last countdown tick
	 * call, so each instance runs one countdown.
	 */
	Timer timer = new Timer();
	private ImageView imageView;
	private Animation showAnimation;
	Animation hideAnimation;
	RelativeLayout rootLayout;
	private Bitmap contentBitmap;
	/**
	 * These are placeholders until onCreate copies the display's pixel size and density.
	 */
	private int screenWidth = 320;
	private int screenHeight = 480;
	private float density = 1;
	private Bitmap skipBitmap;
	/**
	 * Seconds left to show. onCreate replaces it with info.showTime, and CountdownTask decrements
	 * it on the timer thread.
	 */
	int remainingSeconds = 15;
	ShowInfo info = new ShowInfo();
	/**
	 * It is created with no looper argument, so it posts to the looper of the thread that
	 * constructs the dialog; dismiss and every timer tick go through it.
	 */
	Handler handler = new ShowHandler(this);
	/**
	 * A TimerTask can be scheduled only once, matching the single Timer above.
	 */
	private TimerTask countdownTask = new CountdownTask(this);
	/**
	 * Last orientation applied to the skip button. Only the SPLANSH path sets it in onCreate; for
	 * other types it starts at 0, so the first tick treats any defined orientation as a change.
	 */
	int orientation;
	private Animation.AnimationListener animationListener = new DismissAnimationListener(this);
	/**
	 * Static so the listeners can label tracked events. Each onCreate that gets this far
	 * overwrites it, and it is null when the label is not a resource or the lookup fails.
	 */
	static String appName;

	/**
	 * Takes the text after the last slash: "img/a.jpg" gives "a.jpg". Null or empty input and
	 * input without a slash give null, and a trailing slash gives an empty name.
	 */
	private static String getFileName(String str) {
		String res = null;
		if (TextUtils.isEmpty(str)) {
			return res;
		}
		int index = str.lastIndexOf("/");
		if (index != -1) {
			res = str.substring(index + 1);
		}
		return res;
	}

	public FullScreenShow(Context context, ShowInfo info) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		// dismiss() here does not stop construction; with a null info, onCreate dismisses again
		// and stops.
		if (context == null || info == null) {
			dismiss();
		}
		// Back presses do not close the dialog; only the skip button, a click-through or the end
		// of the countdown do.
		this.setCancelable(false);
		this.context = context;
		this.info = info;
	}

	/**
	 * Called once, at the end of onCreate, with the same object as this.info.
	 */
	private void showContent(ShowInfo info) {
		if (info == null) {
			this.dismiss();
		} else {
			// imageView is null for UNKNOWN, where onCreate builds no views, so then the image and
			// skip placement are skipped.
			if (this.contentBitmap != null && this.imageView != null) {
				LogHelper.i("FullScreenShow", "screen w:" + this.screenWidth + ", h:"
						+ this.screenHeight);
				LogHelper.i("FullScreenShow", "content bitmap w:" + this.contentBitmap.getWidth()
						+ ", h:" + this.contentBitmap.getHeight());

				// FULLSCREEN stretches the bitmap over the container as its background and leaves
				// imageView empty. The other types show it in imageView, inside a container
				// already sized for it.
				if (this.info.type == AdsType.FULLSCREEN) {
					BitmapDrawable drawable = new BitmapDrawable(this.contentBitmap);
					this.container.setBackgroundDrawable(drawable);
					LogHelper.i("FullScreenShow", "full screen ads...");
				} else {
					this.imageView.setImageBitmap(this.contentBitmap);
				}

				// Codes 0 to 3 pick the top-left, top-right, bottom-right and bottom-left corners,
				// 20 px in, and any other value aligns top-right. These params replace the
				// per-type ones set in onCreate.
				int skipLocation = info.buttonLocation;

				LogHelper.i("FullScreenShow", "is can skip:" + this.info.isCanSkip);
				LogHelper.i("FullScreenShow", "skip button location:" + skipLocation);

				if (this.info.isCanSkip) {
					this.skipButton.setVisibility(View.VISIBLE);
					// Every type that shows places its button as button_location says.
					if (this.info.type != AdsType.UNKNOWN) {
						RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);

						switch (skipLocation) {
						case 0:
							re.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							re.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							re.leftMargin = 20;
							re.topMargin = 20;
							break;
						case 1:
							re.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							re.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							re.rightMargin = 20;
							re.topMargin = 20;
							break;
						case 2:
							re.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							re.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							re.rightMargin = 20;
							re.bottomMargin = 20;
							break;
						case 3:
							re.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							re.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							re.leftMargin = 20;
							re.bottomMargin = 20;
							break;
						default:
							re.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							re.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							re.leftMargin = 20;
							re.topMargin = 20;
							break;
						}

						// View.post queues the runnable until the button is attached, so the
						// params are set once the view tree from setContentView is in a window.
						this.skipButton.post(new SkipButtonLayoutTask(this, re));
					}

				} else {
					// BOTTOM needs this most, because onCreate leaves its button visible.
					this.skipButton.setVisibility(View.GONE);
				}
			}

			// This sits outside the content check, so the skip image is applied whenever the
			// button exists.
			if (this.skipBitmap != null && this.skipButton != null) {
				BitmapDrawable drawable = new BitmapDrawable(this.skipBitmap);
				this.skipButton.setBackgroundDrawable(drawable);
			}

			// Display_Successful is recorded as soon as the show animation starts; an exception
			// while starting it records Display_Failed instead.
			if (this.container != null && this.showAnimation != null) {
				try {
					this.container.startAnimation(this.showAnimation);
					PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.FullScreen,
							PromotionTrackerHelper.Action.Display_Successful, appName,
							0);
				} catch (Exception e) {
					e.printStackTrace();
					PromotionTrackerHelper.trackEvent(PromotionTrackerHelper.Categroy.FullScreen,
							PromotionTrackerHelper.Action.Display_Failed, appName, 1);
				}
			}
			// The first tick comes after one second, then one every second. With showTime 3, ticks
			// at 1, 2 and 3 s count down to 0 and the tick at 4 s sends message 1, so hiding
			// starts about showTime + 1 seconds after display.
			this.timer.schedule(this.countdownTask, 1000, 1000);
		}
	}

	/**
	 * Resolves the application's label resource from the app's own resources. It returns null when
	 * the label is not a resource (labelRes 0) or the package lookup fails.
	 */
	private String getAppName() {
		String res = null;
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_UNINSTALLED_PACKAGES);
			int labelRes = info.labelRes;
			if (labelRes != 0) {
				res = context.getResources().getString(labelRes);
				LogHelper.i("FullScreenShow", "app name:" + res);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public void dismiss() {
		// Stopping the timer here also ends any pending countdown ticks; tracked events are
		// flushed on every dismissal. The dismissal itself is posted, since one asked for inside
		// onCreate, before the dialog is showing, would otherwise be ignored.
		handler.post(new Runnable() {
			@Override
			public void run() {
				FullScreenShow.super.dismiss();
			}
		});
		// dismiss can run more than once for one dialog, for example from several failed checks in
		// onCreate, and Timer.cancel tolerates repeated calls.
		timer.cancel();
		PromotionTrackerHelper.dispatch();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		LogHelper.i("FullScreenShow", "onContentChanged...");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A null info ends the dialog before any view exists; every early return below leaves
		// container, skipButton and the animations null.
		if (this.info != null) {
			boolean isLoadSuccess = false;
			ShowInfo info = this.info;
			if (info != null) {
				String contentName = getFileName(info.contentUrl);
				LogHelper.e("FullScreenShow", "show image time :" + System.currentTimeMillis());
				LogHelper.e("FullScreenShow", "content image name :" + contentName);
				// Images are read from local storage under the last path segment of their URL.
				if (FileHelper.isFileExist(contentName)) {
					this.contentBitmap = FileHelper.fetchImage(contentName);
					if (this.contentBitmap != null) {
						isLoadSuccess = true;
					} else {
						// A file that exists but will not decode is deleted only when no download
						// thread for that name is alive, since a live one may still be writing it.
						// ImageDownloadTask removes its entry when it finishes.
						Thread t = FullScreenAds.downloadThreads.get(contentName);
						if (t == null || !t.isAlive()) {
							FileHelper.delImage(contentName);
						}
					}
				}
				String skipName = getFileName(info.skipBtnBgUrl);
				LogHelper.e("FullScreenShow", "skip image name :" + skipName);

				if (FileHelper.isFileExist(skipName)) {
					LogHelper
							.e("FullScreenShow", "latest time :" + System.currentTimeMillis());
					this.skipBitmap = FileHelper.fetchImage(skipName);
					if (this.skipBitmap == null) {
						Thread t = FullScreenAds.downloadThreads.get(skipName);
						if (t == null || !t.isAlive()) {
							FileHelper.delImage(skipName);
						}
					}
				}
				// Fall back to the bundled skip image.
				if (this.skipBitmap == null) {
					this.skipBitmap = FileHelper.readBitmapFromAsset(this.context,
							"splansh_skip_bg.jpg");
					LogHelper.i("FullScreenShow", "get skip bitmap from asset.");
				}

				LogHelper.i(
						"FullScreenShow",
						"content bitmap is null or recyle:"
								+ (this.contentBitmap == null || this.contentBitmap.isRecycled()));
				LogHelper.i(
						"FullScreenShow",
						"skip bitmap is null or recyle:"
								+ (this.skipBitmap == null || this.skipBitmap.isRecycled()));
			}
			// Without a decoded content image the dialog dismisses and goes no further.
			if (!isLoadSuccess) {
				this.dismiss();
				return;
			}
		} else {
			this.dismiss();
			return;
		}

		// this.context must be an Activity: the cast reaches its window manager, and any other
		// Context throws ClassCastException here.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.density = dm.density;
		// The display's size is already in pixels.
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;

		// From here the countdown length is the ad's showTime; the default of 15 applies only
		// before onCreate.
		this.remainingSeconds = this.info.showTime;
		LogHelper.i("FullScreenShow", "show config :" + this.info.contentUrl);

		// Records this ad's id and version under fcid and fcV in two preference files; each put is
		// committed on its own and synchronously.
		SharedPreferences sp = this.context.getSharedPreferences(
				"update_service_config", Context.MODE_PRIVATE);
		sp.edit().putInt("fcid", this.info.fullScreenAdsId).commit();
		sp.edit().putInt("fcV", this.info.fullScreenAdsVersion)
				.commit();

		sp = this.context.getSharedPreferences(
				"promote_service_config", Context.MODE_PRIVATE);
		sp.edit().putInt("fcid", this.info.fullScreenAdsId).commit();
		sp.edit().putInt("fcV", this.info.fullScreenAdsVersion)
				.commit();

		// Set before any view is built, so the listeners and showContent's tracking have the
		// label.
		appName = getAppName();
		super.onCreate(savedInstanceState);
		// The tracker is obtained with the context before showContent records its first event.
		PromotionTrackerHelper.getInstance(this.context);

		// The root fills the window. BOTTOM gravity pins that type's banner to the lower edge, and
		// the other types are centred.
		rootLayout = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		this.rootLayout.setLayoutParams(layoutParams);
		if (this.info != null && info.type == AdsType.BOTTOM) {
			rootLayout.setGravity(Gravity.BOTTOM);
		} else {
			rootLayout.setGravity(Gravity.CENTER);
		}
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		setContentView(rootLayout);

		if (this.info == null) {
			this.dismiss();
		} else {
			LogHelper.i("FullScreenShow", "init views...");

			// UNKNOWN builds no container or button.
			if (this.info.type == AdsType.UNKNOWN) {
				this.dismiss();
			} else {
				// FULLSCREEN: the container fills the root with the image centred. A 25 px skip
				// button starts hidden at bottom-right, and both animations fade over 1.5 s.
				if (this.info.type == AdsType.FULLSCREEN) {
					this.container = new RelativeLayout(this.context);
					this.imageView = new ImageView(this.context);
					RelativeLayout.LayoutParams fcParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					this.container.setLayoutParams(fcParams);
					container.setGravity(Gravity.CENTER);
					fcParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					this.container.addView(this.imageView, fcParams);

					RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					re.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					re.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					re.rightMargin = 20;
					re.bottomMargin = 20;

					this.skipButton = new Button(this.context);
					skipButton.setWidth(25);
					skipButton.setHeight(25);
					skipButton.setVisibility(View.GONE);
					this.container.addView(skipButton, re);
					LogHelper.i("FullScreenShow", "initFullScreenAnimations...");
					this.showAnimation = new AlphaAnimation(0F, 1F);
					showAnimation.setDuration(1500);

					this.hideAnimation = new AlphaAnimation(1F, 0F);
					hideAnimation.setDuration(1500);
				} else if (this.info.type == AdsType.SPLANSH) {
					this.container = new RelativeLayout(this.context);
					this.imageView = new ImageView(this.context);
					// Recycled or missing content dismisses and leaves skipButton null, which the
					// check at the end also catches.
					if (this.contentBitmap == null || this.contentBitmap.isRecycled()) {
						this.dismiss();
					} else {
						// The container is two thirds of the bitmap's pixel size: a 600x900 bitmap
						// gives 400x600.
						int width = (int) (this.contentBitmap.getWidth() / 1.5);
						int height = (int) (this.contentBitmap.getHeight() / 1.5);
						LogHelper.i("FullScreenShow", "content w:" + width + ", h:" + height);

						RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(width,
								height);
						re.addRule(RelativeLayout.CENTER_IN_PARENT);
						container.setLayoutParams(re);
						container.addView(imageView);

						RelativeLayout.LayoutParams reParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						reParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						reParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						// Button size and margins depend on orientation; ShowHandler reapplies
						// these same values when the orientation changes.
						orientation = this.context.getResources().getConfiguration().orientation;
						if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
							reParams.width = 20;
							reParams.height = 20;
							reParams.rightMargin = 55;
							reParams.topMargin = 25;
						} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
							reParams.width = 25;
							reParams.height = 25;
							reParams.rightMargin = 35;
							reParams.topMargin = 35;
						}
						this.skipButton = new Button(this.context);
						skipButton.setVisibility(View.GONE);
						container.addView(skipButton, reParams);
					}
					LogHelper.i("FullScreenShow", "initSplashAnimations...");
					// The splash grows from and shrinks to the container's centre, taking 1 s to
					// appear and 0.5 s to go.
					this.showAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5F,
							Animation.RELATIVE_TO_SELF, 0.5F);
					showAnimation.setDuration(1000);

					this.hideAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5F,
							Animation.RELATIVE_TO_SELF, 0.5F);
					hideAnimation.setDuration(500);
				} else if (this.info.type == AdsType.BOTTOM) {
					this.container = new RelativeLayout(this.context);
					this.imageView = new ImageView(this.context);
					if (this.contentBitmap == null || this.contentBitmap.isRecycled()) {
						this.dismiss();
					} else {
						int width = this.screenWidth;
						// Scales the bitmap to screenWidth and keeps its aspect. Width 720 with a
						// 480x100 bitmap gives rate 1.5 and height 150.
						float rate = (float) width / contentBitmap.getWidth();
						int height = (int) (contentBitmap.getHeight() * rate);
						RelativeLayout.LayoutParams re = new RelativeLayout.LayoutParams(width,
								height);
						re.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						container.setLayoutParams(re);
						container.addView(imageView);

						RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						skipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						skipParams.rightMargin = 20;
						skipParams.topMargin = 12;
						// Unlike the other types this button starts visible; showContent hides it
						// when the ad cannot be skipped.
						this.skipButton = new Button(this.context);
						skipButton.setWidth(25);
						skipButton.setHeight(25);
						container.addView(skipButton, skipParams);
					}

					LogHelper.i("FullScreenShow", "initBottomAnimations...");
					// The banner slides up from one container height below its place over 1.5 s,
					// and hideAnimation slides it back down in 0.5 s.
					this.showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
							Animation.RELATIVE_TO_SELF, 0);
					showAnimation.setDuration(1500);

					this.hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 1);
					hideAnimation.setDuration(500);
				}
				// The listeners need all three; a null skipButton, as on the recycled-bitmap
				// paths, ends the dialog here.
				if (this.container == null || this.skipButton == null || this.hideAnimation == null) {
					this.dismiss();
				} else {
					// A click anywhere on the container opens the target, while the skip button
					// inside it only hides the ad.
					container.setOnClickListener(new ClickThroughListener(this));
					skipButton.setOnClickListener(new SkipClickListener(this));
					// The end of hideAnimation is the normal dismissal for both the countdown and
					// a skip.
					hideAnimation.setAnimationListener(this.animationListener);
				}
			}
		}
		// On the early-dismiss paths container may be null. The exception from adding it is caught
		// here, which also skips showContent and the timer.
		try {
			rootLayout.addView(this.container);
			showContent(this.info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogHelper.i("FullScreenShow", "onStart.....");
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
		LogHelper.i("FullScreenShow", "flags:" + params.flags);
		LogHelper.i("FullScreenShow", "screenOrientation:" + params.screenOrientation);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogHelper.i("FullScreenShow", "onWindowFocusChanged, hasfocus:" + hasFocus);
	}
}
