/*
 * A LinearLayout that holds one AdsView and reuses instances across containers. The constructor
 * reads a shareId XML attribute. A missing id, or "auto", gets a fresh AdsView, while any other id
 * looks up or stores a view in the static sharedViews map. The chosen view goes into the static
 * adsView field, and updateAdsViewPlacement moves it from any other parent into this container.
 * For non-auto ids a Timer fires ContainerCheckTask while the window is visible, and
 * ContainerHandler retries setup and placement until one succeeds and stops the timer.
 */
package com.solrelix.ads.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrelix.ads.util.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class AdsViewContainer extends LinearLayout{
	/**
	 * Static, so containers in different activities that use the same non-auto shareId get the
	 * same AdsView instance.
	 */
	private static Map<String, AdsView> sharedViews = new HashMap<>();
	/**
	 * Null whenever no check is scheduled; startCheckTimer tests this to avoid scheduling twice.
	 */
	private Timer checkTimer; 
	private AdsViewContainer container;
	Context context;
	/**
	 * Class name of the creating context, used only in log output.
	 */
	private String contextName = null;
	private String shareId;
	/**
	 * Static and shared by every container in the process, so placing it in one container takes it
	 * out of another.
	 */
	private static AdsView adsView;
	/**
	 * True for "auto" or an empty id; auto views are never stored in sharedViews and never get the
	 * check timer.
	 */
	private boolean autoShare = true;
	
	Handler handler = new ContainerHandler(this);
	
	public AdsViewContainer(Context context) {
		this(context, null);
	}
	
	/**
	 * Resolves this container's AdsView into the static adsView field and reports whether one is
	 * now set. An empty id is first rewritten to "auto".
	 */
	final boolean initAdsView(Context context, AttributeSet attrs) {
		if(TextUtils.isEmpty(shareId)) {
			shareId = "auto";
			autoShare = true;
		}
		
		LogHelper.i("AdsViewContainer", "class name :" + context.getClass().getName() + ", share id :" + shareId);
		// init adsview
        if(!TextUtils.isEmpty(shareId)) {
	        AdsView view = null;
	        // In auto mode the map is skipped, so AdsView.getInstance is called on every
	        // initialization.
	        if(!autoShare) {
	        	view = AdsViewContainer.sharedViews.get(shareId);
	        }
	        if(view == null) {
	        	LogHelper.i("AdsViewContainer", "init adsview....");
	        	view = AdsView.getInstance(context, attrs);
	        	// The first container with a given id stores the view; later containers with the
	        	// same id reuse it.
	        	if(!autoShare) {
	        		AdsViewContainer.sharedViews.put(shareId, view);
	        	} 
	        }
	        adsView = view;
        } else {
        	LogHelper.i("AdsViewContainer", "share id is null");
        }
        
		return adsView != null;
	}
	
	/**
	 * Does nothing when no timer exists. Nulling the field lets startCheckTimer build a new Timer,
	 * since a cancelled java.util.Timer cannot schedule again.
	 */
	final void stopCheckTimer() {
		if(checkTimer != null) {
			checkTimer.cancel();
			checkTimer.purge();
			checkTimer = null;
		}
	}
	
	private void startCheckTimer() {
		if(!this.autoShare) {
			if(checkTimer == null) {
				checkTimer = new Timer();
				// First check after 800 ms, then one every 3000 ms, each posting message 1 to the
				// handler.
				checkTimer.scheduleAtFixedRate(new ContainerCheckTask(this), 800, 3000);
			}
		}
	}
	
	public AdsViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.container = this;
		this.contextName = context.getClass().getName();
		if(attrs != null) {
			// The namespace is built from the app's package name, so the layout XML must declare
			// that namespace for shareId to be found.
			shareId = attrs.getAttributeValue("http://schemas.android.com/apk/res/" + context.getPackageName(), "shareId");
		}
		
		// A null shareId gives false here; initAdsView then turns it into "auto" with autoShare
		// true.
		autoShare = "auto".equalsIgnoreCase(shareId);

		if(initAdsView(context, attrs)) {
			updateAdsViewPlacement();
		}
		
		// Runs after initAdsView so autoShare holds its final value; auto containers never start
		// the timer.
		startCheckTimer();
	}
	
	/**
	 * Makes the shared adsView this container's only child. With no child, it detaches the view
	 * from any parent and adds it. With a child but no parent, it clears and adds. If the parent's
	 * context class name equals this container's, it only redraws; otherwise it clears, detaches
	 * from the other parent and adds. The match is by context class name, not by instance.
	 */
	final void updateAdsViewPlacement() {
		AdsView view = adsView;
		try {
			if(view != null) {
				View containerChild = this.container.getChildAt(0);
				LogHelper.i("AdsViewContainer", contextName + " adcontainer child count:" + this.container.getChildCount());
				LogHelper.i("AdsViewContainer", "view is null:" + (containerChild == null));
				
				ViewGroup adsParentView = (ViewGroup)adsView.getParent();
				if(containerChild == null) {
					LogHelper.i("AdsViewContainer", "container has no child..");
					if(adsParentView == null) {
						LogHelper.i("AdsViewContainer", "adsView has no parent..");
					} else {
						LogHelper.i("AdsViewContainer", "adsView has parent..");
						adsParentView.removeView(adsView);
					}
					addAdsViewToContainer();
				} else {
					LogHelper.i("AdsViewContainer", "container has child..");
					Context childContext = containerChild.getContext();
					LogHelper.i("AdsViewContainer", "view context name:" + childContext.getClass().getName());
					if(adsParentView == null) {
						LogHelper.i("AdsViewContainer", "adsView has no parent..");
						this.container.removeAllViews();
						addAdsViewToContainer();
					} else {
						LogHelper.i("AdsViewContainer", "adsView has parent..");
						String adViewContextName = adsParentView.getContext().getClass().getName();
						String currentContextName = this.getContext().getClass().getName();
						LogHelper.i("AdsViewContainer", "ads view parent context name:" + adViewContextName);
						LogHelper.i("AdsViewContainer", "adscontainer view context name:" + currentContextName);
						if(adViewContextName.equalsIgnoreCase(currentContextName)) {
							LogHelper.i("AdsViewContainer", "container is ads view's parent..");
							this.invalidate();
						} else {
							LogHelper.i("AdsViewContainer", "container isn't ads view's parent..");
							this.container.removeAllViews();
							adsParentView.removeView(adsView);
							addAdsViewToContainer();
						}
					}
				}
			}
		} catch (Exception e) {
			LogHelper.e("AdsViewContainer", "remove ads view from parent exception...");
			e.printStackTrace();
		}
	}

	private void addAdsViewToContainer() {
		LogHelper.i("AdsViewContainer", "add current ads view to container...");
		// Fixed 320 by 48 dp banner slot converted to pixels; at density 2.0 that is 640 by 96 px.
		int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, this.getResources().getDisplayMetrics());
		int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, this.getResources().getDisplayMetrics());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
		param.gravity = Gravity.CENTER_HORIZONTAL;
		// addView throws if adsView still has a parent, which is why every caller detaches or
		// clears first.
		this.container.addView(adsView, param);
		this.invalidate();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.invalidate();
		LogHelper.i("AdsViewContainer", "AdsViewContainer onAttachedToWindow..");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopCheckTimer();
		LogHelper.i("AdsViewContainer","AdsViewContainer onDetachedFromWindow...");
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		LogHelper.e("AdsViewContainer",this.contextName + "  *****onWindowVisibilityChanged :" + (visibility == View.VISIBLE));
        if(!autoShare && visibility == View.VISIBLE) {
        	startCheckTimer();
        	LogHelper.i("AdsViewContainer", "start check timer to show ads..");
        } else {
        	stopCheckTimer();
        	LogHelper.i("AdsViewContainer", "cancel check timer ...");
        }
    }
	
	/**
	 * Requests a new ad only when this container's window is visible and an ad view exists.
	 */
	public void refreshAds() {
		int v = this.getWindowVisibility();
		if(v == View.VISIBLE) {
			if(adsView != null) {
				adsView.showAd();
			}
		}
	}
	
	/**
	 * Because adsView is static, releasing it here also affects any other container showing the
	 * same view. Nulling context makes later handler checks fail. System.gc only requests a
	 * collection.
	 */
	public void release() {
		stopCheckTimer();
		if(adsView != null) {
			adsView.release();
		}
		if(context != null) {
			context = null;
		}
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}
}
