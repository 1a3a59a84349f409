/* Stand-in for the Google AdMob SDK's AdView (see standin.NetworkAdView). */
package com.google.ads;

import android.app.Activity;

import standin.NetworkAdView;

public class AdView extends NetworkAdView implements Ad {

    private final String publisherId;
    private AdListener listener;

    /**
     * The size argument is ignored here, while the SDK's AdView sizes itself by it.
     */
    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity, "AdMob", 0xFF1565C0);
        this.publisherId = publisherId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request(publisherId, () -> listener.onReceiveAd(this),
                () -> listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST));
    }
}
