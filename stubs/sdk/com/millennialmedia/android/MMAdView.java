/* Stand-in for the Millennial Media SDK's MMAdView (see standin.NetworkAdView). */
package com.millennialmedia.android;

import android.app.Activity;

import java.util.Hashtable;

import standin.NetworkAdView;

public class MMAdView extends NetworkAdView {

    public interface MMAdListener {
        void MMAdReturned(MMAdView adView);

        void MMAdFailed(MMAdView adView);

        void MMAdClickedToOverlay(MMAdView adView);

        void MMAdOverlayLaunched(MMAdView adView);

        void MMAdRequestIsCaching(MMAdView adView);

        void MMAdClickedToNewBrowser(MMAdView adView);
    }

    private final String apid;
    private MMAdListener listener;

    public MMAdView(Activity activity, String apid, String adType, int refreshInterval) {
        super(activity, "Millennial", 0xFF6A1B9A);
        this.apid = apid;
    }

    /**
     * The meta values are dropped here, while the Millennial Media SDK sends them with its ad
     * requests.
     */
    public void setMetaValues(Hashtable<String, String> metaValues) {
    }

    public void setListener(MMAdListener listener) {
        this.listener = listener;
    }

    public void callForAd() {
        request(apid, () -> listener.MMAdReturned(this), () -> listener.MMAdFailed(this));
    }
}
