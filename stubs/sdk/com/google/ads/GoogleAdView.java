/* Stand-in for the Google AdSense SDK's GoogleAdView (see standin.NetworkAdView). */
package com.google.ads;

import android.content.Context;

import standin.NetworkAdView;

public class GoogleAdView extends NetworkAdView {

    private AdViewListener listener;

    public GoogleAdView(Context context) {
        super(context, "AdSense", 0xFF2E7D32);
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void showAds(AdSenseSpec spec) {
        listener.onStartFetchAd();
        request(spec.getClientId(), listener::onFinishFetchAd, listener::onAdFetchFailure);
    }
}
