/* Stand-in for the Google AdSense SDK's AdViewListener (see standin.NetworkAdView). */
package com.google.ads;

public interface AdViewListener {
    void onStartFetchAd();

    void onFinishFetchAd();

    void onAdFetchFailure();

    void onClickAd();
}
