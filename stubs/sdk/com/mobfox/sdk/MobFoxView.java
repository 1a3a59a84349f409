/* Stand-in for the MobFox SDK's MobFoxView (see standin.NetworkAdView). */
package com.mobfox.sdk;

import android.content.Context;

import standin.NetworkAdView;

public class MobFoxView extends NetworkAdView {

    private final String publisherId;
    private BannerListener listener;

    /**
     * Mode, location and animation arguments are ignored here, and noAdFound is never reported.
     */
    public MobFoxView(Context context, String publisherId, Mode mode, boolean includeLocation, boolean animation) {
        super(context, "MobFox", 0xFFEF6C00);
        this.publisherId = publisherId;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadNextAd() {
        request(publisherId, listener::bannerLoadSucceeded,
                () -> listener.bannerLoadFailed(new RequestException("no publisher id")));
    }
}
