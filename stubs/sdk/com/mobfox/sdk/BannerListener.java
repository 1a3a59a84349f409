/* Stand-in for the MobFox SDK's BannerListener (see standin.NetworkAdView). */
package com.mobfox.sdk;

public interface BannerListener {
    void bannerLoadSucceeded();

    void bannerLoadFailed(RequestException e);

    void noAdFound();
}
