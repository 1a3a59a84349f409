/*
 * Runs a banner layout that polls for an ad policy and then rotates among several ad network
 * views, with a built-in default ad shown when the config allows it. The constructor hides the
 * layout and starts a timer whose task reaches getAdPolicy every 1500 ms. Once a spec loads, that
 * timer stops. For an enabled policy, initAdViews builds one runnable per network and
 * manageAdIntervalTimer hands them, with the policy's rates, to a runner driven by a second swap
 * timer. Views reach the screen through ViewAdRunnable posts, and failures go as numbered messages
 * to uiHandler. The static helpers share state through package-private fields, and the static
 * testMode is shared by every instance.
 */
package com.solrelix.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrelix.ads.AdSpec;
import com.solrelix.ads.defaultads.DefaultAdView;
import com.solrelix.ads.entity.BetaAdPolicyItem;
import com.solrelix.ads.entity.MainConfigSpec;
import com.solrelix.ads.util.ConfigHelper;
import com.solrelix.ads.util.LogHelper;
import com.solrelix.ads.util.RandomizedRunner;
import com.solrelix.ads.util.StringUtil;
import com.solrelix.ads.util.ToggleRunner;
import com.google.ads.AdRequest;
import com.google.ads.AdSenseSpec;
import com.google.ads.AdSize;
import com.google.ads.GoogleAdView;
import com.inmobi.androidsdk.impl.InMobiAdView;
import com.millennialmedia.android.MMAdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;

public class AdsView extends LinearLayout {

    /**
     * Static, so one value serves all instances; getAdPolicy overwrites it from the config
     * whenever a view's policy is enabled, and initAdViews and refreshGoogleAds read it.
     */
    static boolean testMode = false;
    /**
     * Drives ad rotation at the policy's swap interval; it is replaced or cancelled only inside
     * manageAdIntervalTimer, under the view's lock.
     */
    private Timer swapTimer;
    Context context;
    com.google.ads.AdView adMobView;
    GoogleAdView googleAdView;
    private Thread requestThread;
    DefaultAdView defaultAdView;
    InMobiAdView inMobiAdView;
    private RandomizedRunner runner;
    private Runnable googleAdRefreshRunnable;
    /**
     * Epoch milliseconds of the last default ad shown; 0 means none yet, which showDefaultAd
     * treats as ready to show.
     */
    long lastDefaultAdTime = 0;
    private Runnable inMobiRunnable;
    MMAdView mmAdView;
    Runnable defaultAdRunnable, mmAdRunnable;
    private Runnable mobFoxRunnable;
    MobFoxView mobFoxView;
    Runnable adMobRefreshRunnable;
    AdSenseSpec adSenseSpec;
    /**
     * When true, an AdMob failure posts the Millennial runnable instead of sending message 3;
     * showAd resets it to false before each turn and requestAds sets it after an InMobi failure.
     */
    boolean fallbackOnError = false;
    /** Set when InMobi failed, so that the AdMob request that follows falls back on its own failure. */
    boolean inMobiFailed = false;
    /**
     * Picks a placement-specific spec in getAdPolicy; when null the generic spec is used.
     */
    String adPlacement;
    Handler uiHandler = new AdsViewHandler(this);
    BannerListener bannerListener = new MobFoxBannerListener(this);
    /**
     * Policy polling timer; it stays non-null until a spec loads or release runs.
     */
    Timer refreshTimer = null;
    MainConfigSpec mainConfigSpec = null;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the view; ViewAdRunnable and the Millennial fallback go through it.
     */
    Handler postHandler = new Handler();
    private String adSenseContents;
    AdSpec adSpec;
    String webEquivalentUrl;

    /**
     * Both references hold this view itself: superViewReference is the layout that receives ad
     * subviews, adsViewReference the owner passed to ViewAdRunnable.
     */
    WeakReference<LinearLayout> superViewReference;
    WeakReference<AdsView> adsViewReference;

    public AdsView(Context context) {
        this(context, null);
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden until addSubView shows a banner; removeAllAdViews hides it again.
        setVisibility(View.GONE);

        this.context = context;

        if (attrs != null) {
            // Reads an adId attribute declared in the app's own resource namespace; without
            // attributes the placement stays null unless setAdplacement is called before the
            // policy loads.
            adPlacement = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/" + context.getPackageName(), "adId");
        }

        superViewReference = new WeakReference<>(this);

        adsViewReference = new WeakReference<>(this);

        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // The first tick runs at once, then every 1500 ms until getAdPolicy finds a spec or
            // release cancels it.
            refreshTimer.schedule(new RequestIntervalTask(this), 0, 1500);
        }
    }

    /**
     * Throttles the default ad: with the last showing at time T, a call at T + 15 s is ignored,
     * while a call at T + 25 s shows it and resets the time to now. The layout change is posted to
     * postHandler while showAds starts at once; with no default view or no reference, message 5
     * clears the banner instead.
     */
    static void showDefaultAd(AdsView view) {
        LogHelper.i("AdsView", "show default ads...");
        if (view.adsViewReference != null && view.defaultAdView != null) {
            // the default ad is shown at most once every 20 seconds
            boolean shouldShow;
            if (view.lastDefaultAdTime == 0L) {
                view.lastDefaultAdTime = System.currentTimeMillis();
                shouldShow = true;
            } else if (System.currentTimeMillis() - view.lastDefaultAdTime > 20000L) {
                view.lastDefaultAdTime = System.currentTimeMillis();
                shouldShow = true;
            } else {
                shouldShow = false;
            }
            if (shouldShow) {
                view.postHandler.post(new ViewAdRunnable(view.adsViewReference.get(), view.defaultAdView));
                view.defaultAdView.showAds();
            }
        } else {
            LogHelper.i("AdsView", "adsViewReference is null:" + (view.adsViewReference == null));
            LogHelper.i("AdsView", "mDefaultAdView is null:" + (view.defaultAdView == null));
            view.uiHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Replaces whatever the layout held with the given network view, clears the background and
     * makes the banner visible; if the layout reference or the view is null, nothing changes.
     */
    static void addSubView(AdsView view, ViewGroup group) {
        LinearLayout layout = view.superViewReference.get();
        if (layout != null && group != null) {
            LogHelper.i("AdsView", "subview class:" + group.getClass().getName());
            layout.removeAllViews();
            layout.removeAllViewsInLayout();
            layout.setBackgroundColor(0);
            view.setVisibility(View.VISIBLE);
            // the view's tag identifies the ad network and decides the banner height
            int heightDip;
            // The tag's string form must parse as an integer or parseInt throws; for example the
            // AdMob view's tag 11 gives 50 dip, while no tag or no spec falls to 48 dip.
            if (group.getTag() != null && view.adSpec != null) {
                Object tag = group.getTag();
                switch (Integer.parseInt(tag.toString())) {
                    case 11:
                    case 13:
                        heightDip = 50;
                        break;
                    case 12:
                        heightDip = 53;
                        break;
                    default:
                        heightDip = 48;
                        break;
                }
            } else {
                heightDip = 48;
            }
            // On a density-2.0 screen, 50 dip gives 100 px and the 320 dip width gives 640 px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDip, view.getResources().getDisplayMetrics());
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320.0F, view.getResources().getDisplayMetrics());
            LogHelper.i("AdsView", "subview visibility gone:" + (group.getVisibility() == View.GONE));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Centres the fixed 320 dip banner within the layout.
            params.gravity = Gravity.CENTER;
            layout.addView(group, params);
            LogHelper.d("AdsView", "Added subview");
        }
    }

    /**
     * Reached through message 1 and applyMainConfig. Builds the default ad view once and reuses it
     * on later calls, while a fresh DefaultAdRunnable is made each time; a null spec, a disabled
     * default ad or an exception sends message 5 and creates no runnable.
     */
    static void initDefaultView(AdsView view, MainConfigSpec spec) {
        LogHelper.i("AdsView", "initDefaultView");
        LogHelper.i("AdsView", "config spec is null:" + (spec == null));
        if (spec == null) {
            view.uiHandler.sendEmptyMessage(5);
        } else {
            try {
                LogHelper.i("AdsView", "is open default ads :" + spec.mIsOpenDefaultAd);
                if (spec.mIsOpenDefaultAd) {
                    if (view.defaultAdView == null && view.context != null) {
                        view.defaultAdView = new DefaultAdView(view.context, spec);
                        LogHelper.i("AdsView", "init default ads success...");
                    }
                    view.defaultAdRunnable = new DefaultAdRunnable(view);
                } else {
                    view.uiHandler.sendEmptyMessage(5);
                }
            } catch (Exception ex) {
                LogHelper.i("AdsView", "init default ads error...");
                ex.printStackTrace();
                view.uiHandler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * Queries the package manager with flags 0; when the package is absent the
     * NameNotFoundException is logged and swallowed.
     */
    static void checkPackageInstalled(AdsView view, String packageName) {
        if (view.context != null) {
            try {
                view.context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException ex) {
                LogHelper.i("AdsView", "name not found exception..");
                ex.printStackTrace();
            }
        }
    }

    static void setFallbackOnError(AdsView view, boolean enabled) {
        view.fallbackOnError = enabled;
    }

    /**
     * Starts or stops rotation under the view's lock, so concurrent callers cannot leave two swap
     * timers. With startNow true and a positive interval it builds a fresh runner and restarts the
     * timer; with startNow false or an interval of 0 it cancels the timer; a negative interval
     * with startNow true changes nothing.
     */
    final void manageAdIntervalTimer(boolean startNow) {

        LogHelper.i("AdsView", "manageAdIntervalTimer...");

        synchronized (this) {
            LogHelper.i("AdsView", " synchronized manageAdIntervalTimer...");
            // Without a policy there is nothing to start or stop.
            if (adSpec == null) {
                LogHelper.i("AdsView", "synchronized madspec is null");
                return;
            }
            int swapInterval = adSpec.getSwapInterval();
            LogHelper.i("AdsView", "synchronized madspec swapInterval:" + swapInterval);
            if ((startNow) && (swapInterval > 0)) {
                // Index i of rates pairs with index i of runnables: AdMob, AdSense, InMobi,
                // Millennial, MobFox. The runnables are read from the fields now, so initAdViews
                // must run first or the runner receives nulls.
                int[] rates = {
                        adSpec.getAdMobRate(), adSpec.getAdSenseRate(), adSpec.getInMobiRate() , adSpec.getMmRate(),adSpec.getMFRate()
                                
                };
                Runnable[] runnables = {adMobRefreshRunnable, googleAdRefreshRunnable, inMobiRunnable, mmAdRunnable,
                		mobFoxRunnable};
                LogHelper.i("AdsView", "scheduleTimers adMobRate" + adSpec.getAdMobRate());
                LogHelper.i("AdsView", "scheduleTimers adSenceRate" + adSpec.getAdSenseRate());
                LogHelper.i("AdsView", "scheduleTimers inmobirate" + adSpec.getInMobiRate());
                LogHelper.i("AdsView", "scheduleTimers mmrate" + adSpec.getMmRate());
                LogHelper.i("AdsView", "inmobi runnable is null:" + (inMobiRunnable == null));
               
                // The policy's toggle flag picks ToggleRunner; otherwise RandomizedRunner receives
                // the same two arrays.
                if (adSpec.isToggle()) {
                    runner = new ToggleRunner(rates, runnables);
                } else {
                    runner = new RandomizedRunner(rates, runnables);
                }
                runner.setView(this);
                runner.setRunOnUIThread(true);

                // Cancelling the old timer before scheduling keeps two timers from firing refresh
                // tasks at once.
                if (swapTimer != null) {
                    swapTimer.cancel();
                    swapTimer.purge();
                    swapTimer = null;
                }

                if (swapTimer == null) {
                    swapTimer = new Timer();
                    // Timer periods are milliseconds: a swap interval of 30000 runs AdsRefreshTask
                    // at once and then every 30 seconds.
                    swapTimer.schedule(new AdsRefreshTask(this), 0, adSpec.getSwapInterval());
                }

            } else if (((!startNow) || (swapInterval == 0)) && (swapTimer != null)) {
                swapTimer.cancel();
                swapTimer.purge();
                swapTimer = null;
            }
        }
    }

    /**
     * Copies the policy's AdSense options into adSenseSpec before each request; optional colours
     * and URLs are set only when non-empty, so values from an earlier call stay in place. Any
     * exception, including one from a null adSenseSpec or googleAdView, is logged and sends
     * message 3.
     */
    static void refreshGoogleAds(AdsView view) {
        try {
            LogHelper.d("AdsView", "refresh Google Ads...");
            view.adSenseSpec.setKeywords(view.adSpec.getAdSenseKeyword());
            view.adSenseSpec.setAdTestEnabled(testMode);
            view.adSenseSpec.setAdType(view.adSpec.getAdSenseAdType());
            if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorBackground())) {
                view.adSenseSpec.setColorBackground(view.adSpec.getAdSenseColorBackground());
            }
            if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorBorder())) {
                view.adSenseSpec.setColorBorder(view.adSpec.getAdSenseColorBorder());
            }
            if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorLink())) {
                view.adSenseSpec.setColorLink(view.adSpec.getAdSenseColorLink());
            }
            if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorText())) {
                view.adSenseSpec.setColorText(view.adSpec.getAdSenseColorText());
            }
            if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorUrl())) {
                view.adSenseSpec.setColorUrl(view.adSpec.getAdSenseColorUrl());
            }
            if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseAlternateColor())) {
                view.adSenseSpec.setAlternateColor(view.adSpec.getAdSenseAlternateColor());
            }
            if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseAlternateAdUrl())) {
                view.adSenseSpec.setAlternateAdUrl(view.adSpec.getAdSenseAlternateAdUrl());
            }
            view.adSenseSpec.setAdFormat(view.adSpec.getAdsenseAdFormat());
            // The web-equivalent URL comes from setWebEquivalentUrl rather than from the policy.
            if (!StringUtil.isNullOrEmpty(view.webEquivalentUrl)) {
                view.adSenseSpec.setWebEquivalentUrl(view.webEquivalentUrl);
            }
            LogHelper.i("AdsView", "mAdSpec.getAdSenseColorBackground()" + view.adSpec.getAdSenseColorBackground());
            LogHelper.i("AdsView", "mAdSpec.getAdSenseColorBorder()" + view.adSpec.getAdSenseColorBorder());
            LogHelper.i("AdsView", "mAdSpec.getAdSenseColorLink()" + view.adSpec.getAdSenseColorLink());
            if (view.adSpec.getAdSenseColorText() == null) {
                LogHelper.i("AdsView", "mAdSpec.getAdSenseColorText()" + view.adSpec.getAdSenseColorText());
            }
            if (!StringUtil.isNullOrEmpty(view.adSpec.getAdSenseColorUrl())) {
                LogHelper.i("AdsView", "mAdSpec.getAdSenseColorUrl()" + view.adSpec.getAdSenseColorUrl());
            }
            LogHelper.i("AdsView", "mAdSpec.getAdSenseAlternateColor()" + view.adSpec.getAdSenseAlternateColor());
            LogHelper.i("AdsView", "mAdSpec.getAdSenseAlternateAdUrl()" + view.adSpec.getAdSenseAlternateAdUrl());
            // Posted so the layout swap runs on postHandler's thread, while showAds starts the
            // request immediately.
            view.postHandler.post(new ViewAdRunnable(view.adsViewReference.get(), view.googleAdView));
            view.googleAdView.showAds(view.adSenseSpec);
        } catch (Exception ex) {
            LogHelper.d("AdsView", "refresh Google Error...");
            ex.printStackTrace();
            view.uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Builds a fresh AdRequest each turn with the policy's keyword and optional colours. With no
     * AdMob view or on an exception, message 5 clears the banner and the fallback flag then
     * chooses between posting the Millennial runnable and sending message 3. A null adSpec skips
     * everything.
     */
    static void refreshAdMobAds(AdsView view) {
        if (view.adSpec != null) {
            try {
                LogHelper.d("AdsView", "refreshGoogleAdMob Ads.");
                if (view.adMobView != null && view.adSpec != null) {
                    AdRequest request = new AdRequest();
                    request.setTesting(false);
                    Map<String, Object> extras = new HashMap<>();
                    LogHelper.i("AdsView", "ADMOB bg:" + view.adSpec.getAdMobBackgroundColor());
                    LogHelper.i("AdsView", "ADMOB text color:" + view.adSpec.getAdMobTextColor());
                    // Extras are attached only when at least one colour is set; with neither
                    // colour the request carries no extras map.
                    if (!TextUtils.isEmpty(view.adSpec.getAdMobBackgroundColor())) {
                        extras.put("color_bg", view.adSpec.getAdMobBackgroundColor());
                    }
                    if (!TextUtils.isEmpty(view.adSpec.getAdMobTextColor())) {
                        extras.put("color_text", view.adSpec.getAdMobTextColor());
                    }
                    if (!extras.isEmpty()) {
                        request.setExtras(extras);
                    }
                    request.setTesting(false);
                    request.addKeyword(view.adSpec.getAdMobKeyword());
                    view.adMobView.loadAd(request);
                } else {
                    view.uiHandler.sendEmptyMessage(5);
                    if (view.fallbackOnError) {
                        view.postHandler.post(view.mmAdRunnable);
                    } else {
                        view.uiHandler.sendEmptyMessage(3);
                    }
                }
            } catch (Exception ex) {
                LogHelper.d("AdsView", "refreshGoogleAdMob Ads Error...");
                ex.printStackTrace();
                view.uiHandler.sendEmptyMessage(5);
                if (view.fallbackOnError) {
                    view.postHandler.post(view.mmAdRunnable);
                } else {
                    view.uiHandler.sendEmptyMessage(3);
                }
            }
        }
    }

    /**
     * Only asks an existing InMobi view for a new ad; with no view it sends no message, unlike the
     * Millennial and MobFox refreshes.
     */
    static void refreshInMobiAds(AdsView view) {
        LogHelper.d("AdsView", "refresh InMobi Ads.");
        if (view.inMobiAdView != null) {
            LogHelper.d("AdsView", "load New InMobi Ad ...");
            view.inMobiAdView.loadNewAd();
        }
    }

    /**
     * Without a Millennial view, message 3 is sent in place of a request.
     */
    static void refreshMMAds(AdsView view) {
        if (view.mmAdView != null) {
            view.mmAdView.callForAd();
        } else {
            view.uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Without a MobFox view, message 3 is sent in place of a request.
     */
    static void refreshMobFoxAds(AdsView view) {
        if (view.mobFoxView != null) {
            view.mobFoxView.loadNextAd();
        } else {
            view.uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Empties the layout and hides the banner; if the weak reference is missing or cleared it only
     * logs, leaving visibility as it was.
     */
    static void removeAllAdViews(AdsView view) {
        LogHelper.i("AdsView", "removeallview..");
        if (view.superViewReference == null) {
            LogHelper.i("AdsView", "superViewReference is null..");
        } else {
            LinearLayout layout = view.superViewReference.get();
            if (layout == null) {
                LogHelper.i("AdsView", "superViewReference.get() is null..");
            } else {
                LogHelper.i("AdsView", "layout's children count before removeallview : " + layout.getChildCount());
                layout.removeAllViews();
                LogHelper.i("AdsView", "layout's children count after removeallview : " + layout.getChildCount());
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as the two-argument constructor, so each call starts its own policy polling timer.
     */
    public static AdsView getInstance(Context context, AttributeSet attrs) {
        return new AdsView(context, attrs);
    }

    public static boolean isInTestMode() {
        return testMode;
    }

    /**
     * Creates the AdMob view once, and only when the publisher id has exactly 15 characters; a
     * 14-character id leaves adMobView null and no task runs. The context must be an Activity for
     * the cast to succeed. An existing view is reused, and 11 is passed to AdMessageTask, matching
     * the tag that gives a 50 dip height in addSubView.
     */
    static void initAdMobView(AdsView view) {
        LogHelper.i("AdsView", "init googleadmob adsview...");
        if (view.adMobView == null && view.adSpec != null && view.context != null) {
            String adMobPublisherId = view.adSpec.getAdMobPublisherId();
            if (!TextUtils.isEmpty(adMobPublisherId) && 15 == adMobPublisherId.length()) {
                LogHelper.i("AdsView", "init admob view...");
                view.adMobView = new com.google.ads.AdView((Activity) view.context, AdSize.BANNER, adMobPublisherId);
                view.adMobView.setTag(11);
                view.adMobView.setAdListener(new GoogleAdListener(view));
            }
        }
        if (view.adMobView != null) {
            new AdMessageTask(view).execute(11);
        }
    }

    /**
     * Returns an empty table when there is no policy or keyword; otherwise its only entry is
     * keywords.
     */
    static Hashtable<String, String> getMMAdMetaData(AdsView view) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        if (view.adSpec != null) {
            String mmKeyword = view.adSpec.getMmKeyword();
            if (!TextUtils.isEmpty(mmKeyword)) {
                hashtable.put("keywords", mmKeyword);
            }
        }
        return hashtable;
    }

    /**
     * Loads the policy through ConfigHelper, and a placement selects the placement-specific spec.
     * A parse exception is logged and leaves adSpec as it was. As soon as any spec exists the
     * polling timer is cancelled, even when ads are disabled, so this view does not check a
     * disabled policy again.
     */
    static void getAdPolicy(AdsView view) {
        LogHelper.i("AdsView", "Get Ad Policy");
        if (view.context != null) {
            BetaAdPolicyItem configInfo = ConfigHelper.getConfigInfo(view.context);
            if (configInfo != null) {
                view.mainConfigSpec = ConfigHelper.getMainConfigSpec();
                String specialPolicy = configInfo.mSpecialPolicy;
                String defaultPolicy = configInfo.mDefaultPolicy;
                if (defaultPolicy != null) {
                    try {
                        if (view.adPlacement != null) {
                            view.adSpec = AdSpec.getSpecAdSpec(defaultPolicy, specialPolicy, view.adPlacement);
                        } else {
                            view.adSpec = AdSpec.getAdSpec(defaultPolicy, specialPolicy);
                        }
                    } catch (Exception ex) {
                        LogHelper.i("AdsView", "Get Ad Policy Error...");
                        ex.printStackTrace();
                    }
                }
                if (view.adSpec != null) {
                    if (view.refreshTimer != null) {
                        view.refreshTimer.cancel();
                        view.refreshTimer = null;
                    }
                    LogHelper.i("AdsView", "ads is enable:" + view.adSpec.isEnable());
                    if (view.adSpec.isEnable()) {
                        // Set before initAdViews, which reads it to mark the AdSense spec for
                        // testing.
                        testMode = ConfigHelper.isTestMode(view.context);
                        // initAdViews must precede this call, because manageAdIntervalTimer copies
                        // the runnable fields into the runner.
                        view.initAdViews();
                        view.manageAdIntervalTimer(true);
                    } else {
                        LogHelper.i("AdsView", "ads is enable:" + view.adSpec.isEnable());
                    }
                } else {
                    LogHelper.i("AdsView", "ads policy is null");
                }
            }
        }
    }

    /**
     * Needs a non-null adSpec, since the AdSense check dereferences it. Message 1 hands
     * mainConfigSpec to the handler to set up the default ad, and then the network runnables are
     * created. The AdSense spec is built only when client id, company, app name and channel are
     * all non-empty, and it uses setContents text only when the policy asks for content targeting.
     */
    public void initAdViews() {
        LogHelper.i("AdsView", "init ads view...");

        Message message = new Message();
        message.obj = mainConfigSpec;
        message.what = 1;
        uiHandler.sendMessage(message);

        mmAdRunnable = new MillennialRunnable(this);

        LogHelper.i("AdsView", "initAdMobView Start...");
        try {
            adMobRefreshRunnable = new AdSpecRunnable(this);
        } catch (Exception ex) {
            LogHelper.i("AdsView", "initAdMobView Error...");
            ex.printStackTrace();
        }

        LogHelper.i("AdsView", "admob runnable is null:" + (adMobRefreshRunnable == null));

        LogHelper.i("AdsView", "initAdMobView End...");

        // intGoogleAdView
        LogHelper.i("AdsView", "initGoogleAdView Start...");

        googleAdRefreshRunnable = new GoogleAdSenseRunnable(this);
        if ((!StringUtil.isNullOrEmpty(adSpec.getAdSenseClientId()))
                && (!StringUtil.isNullOrEmpty(adSpec.getAdSenseCompanyName()))
                && (!StringUtil.isNullOrEmpty(adSpec.getAdSenseAppName()))
                && (!StringUtil.isNullOrEmpty(adSpec.getAdSenseChannelId()))) {
            try {
                if ((!StringUtil.isNullOrEmpty(adSenseContents))
                        && (adSpec.isGetAdsenseByContents())) {
                    adSenseSpec =
                            new ExtendedAdSenseSpec(adSpec.getAdSenseClientId()).setContents(adSenseContents);
                    adSenseSpec.setCompanyName(adSpec.getAdSenseCompanyName());
                    adSenseSpec.setAppName(adSpec.getAdSenseAppName());
                    adSenseSpec.setChannel(adSpec.getAdSenseChannelId());
                } else {
                    adSenseSpec = new ExtendedAdSenseSpec(adSpec.getAdSenseClientId());
                    adSenseSpec.setCompanyName(adSpec.getAdSenseCompanyName());
                    adSenseSpec.setAppName(adSpec.getAdSenseAppName());
                    adSenseSpec.setChannel(adSpec.getAdSenseChannelId());

                }
                if (isInTestMode()) {
                    adSenseSpec.setAdTestEnabled(true);
                }
            } catch (Exception ex) {
                LogHelper.i("AdsView", "initGoogleAdView Error...");
                ex.printStackTrace();
            }
            LogHelper.i("AdsView", "initGoogleAdView End...");
        }

        // initInmobiView
        LogHelper.i("AdsView", "initInmobiView Start...");
        try {
            inMobiRunnable = new InMobiRunnable(this);
        } catch (Exception ex) {
            LogHelper.e("AdsView", "init inmobi view error...");
            ex.printStackTrace();
        }
        
        mobFoxRunnable = new MobFoxRunnable(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Stops rotation and polling, then drops the network views and the context; afterwards the
     * context checks in getAdPolicy, initDefaultView, initAdMobView and checkPackageInstalled skip
     * their work.
     */
    public void release() {

        stopShowAds();

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }

        if (defaultAdView != null) {
            defaultAdView = null;
        }

        if (googleAdView != null) {
            googleAdView = null;
        }

        if (adMobView != null) {
            adMobView = null;
        }

        if (inMobiAdView != null) {
            inMobiAdView = null;
        }

        if (mmAdView != null) {
            mmAdView = null;
        }
        
        if (mobFoxView != null) {
        	mobFoxView = null;
        }

        if (context != null) {
            context = null;
        }

        System.gc();
        System.gc();
        System.gc();
        System.gc();
    }

    public synchronized void requestAdParameters() {
        requestThread = new Thread((Runnable) null);
        requestThread.start();
    }

    public void setAdplacement(String adplacement) {
        adPlacement = adplacement;
    }

    /**
     * Read only when initAdViews builds the AdSense spec, so contents set after that call take
     * effect only if it runs again.
     */
    public void setContents(String contents) {
        adSenseContents = contents;
    }

    /**
     * Applied on each AdSense refresh when non-empty.
     */
    public void setWebEquivalentUrl(String url) {
        webEquivalentUrl = url;
    }

    /**
     * One rotation step: message 5 clears the current banner, fallbackOnError is reset so that
     * only requestAds can enable the Millennial fallback for this turn, and the runner picks the
     * next network. Before manageAdIntervalTimer has built a runner it only logs a warning.
     */
    public void showAd() {

        if (context != null) {
            LogHelper.d("AdsView", context.getClass().getName() + ": Swaping ads.");
        }

        uiHandler.sendEmptyMessage(5);

        if (runner != null) {
            LogHelper.i("AdsView", "runner is not null");
            fallbackOnError = false;
            
            LogHelper.i("AdsView", "mAdMobRefreshRunnable is null: " + (adMobRefreshRunnable == null));
            LogHelper.i("AdsView", "mGoogleAdRefreshRunnable is null: " + (googleAdRefreshRunnable == null));
            LogHelper.i("AdsView", "mDefaultAdRunnable is null: " + (defaultAdRunnable == null));
            LogHelper.i("AdsView", "mInMobiRunnable is null: " + (inMobiRunnable == null));
            LogHelper.i("AdsView", "mMMAdRunnable is null: " + (mmAdRunnable == null));
            
            runner.runNextTask();

        } else {
            LogHelper.w("AdsView", "Runner unavailabe...");
        }
    }

    /**
     * Stops only the swap timer; the policy polling timer and the network views are left as they
     * are.
     */
    public void stopShowAds() {
        manageAdIntervalTimer(false);
    }

    /**
     * Attaches a network's view as the banner's only child; posted so that it runs on the UI
     * thread.
     */
    static final class ViewAdRunnable implements Runnable {
        private final AdsView adsView;
        private final ViewGroup adView;

        ViewAdRunnable(AdsView adsView, ViewGroup adView) {
            this.adsView = adsView;
            this.adView = adView;
        }

        @Override
        public void run() {
            // The AdsView passed in comes from a weak reference and may be null.
            if (adsView != null) {
                addSubView(adsView, adView);
            }
        }
    }

    /** Message 1: the main config sets up the default ad. */
    static void applyMainConfig(AdsView view, MainConfigSpec spec) {
        initDefaultView(view, spec);
    }

    /** Message 2: a response that nothing in the library sends; it is only logged. */
    static void handleResponse(AdsView view, String response) {
        LogHelper.i("AdsView", "response:" + response);
    }

    /** Message 5: a swap begins or a network failed, so the banner is cleared. */
    static void handleAdFailure(AdsView view) {
        removeAllAdViews(view);
    }

    /**
     * These show helpers each delegate to the matching refresh method above.
     */
    static void showGoogleAdSense(AdsView view) {
        refreshGoogleAds(view);
    }

    static void showAdMob(AdsView view) {
        refreshAdMobAds(view);
    }

    static void showInMobi(AdsView view) {
        refreshInMobiAds(view);
    }

    static void showMillennial(AdsView view) {
        refreshMMAds(view);
    }

    static void showMobFox(AdsView view) {
        refreshMobFoxAds(view);
    }

    /** The AdMob turn; after an InMobi failure its own failure falls back to Millennial. */
    static void requestAds(AdsView view) {
        if (view.inMobiFailed) {
            view.inMobiFailed = false;
            setFallbackOnError(view, true);
        }
        initAdMobView(view);
    }

    /** A tick of the polling timer: looks for a policy until one is loaded. */
    static void manageRequestIntervalTimer(AdsView view) {
        getAdPolicy(view);
    }

    /**
     * The flag is consumed by the next requestAds call, which clears it and enables the fallback.
     */
    static void setInMobiFailed(AdsView view, boolean failed) {
        view.inMobiFailed = failed;
    }
}
