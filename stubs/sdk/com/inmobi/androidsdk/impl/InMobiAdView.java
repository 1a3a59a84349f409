/* Stand-in for the InMobi SDK's InMobiAdView (see standin.NetworkAdView). */
package com.inmobi.androidsdk.impl;

import android.app.Activity;
import android.content.Context;

import com.inmobi.androidsdk.InMobiAdDelegate;

import standin.NetworkAdView;

public class InMobiAdView extends NetworkAdView {

    private final InMobiAdDelegate delegate;

    private InMobiAdView(Context context, InMobiAdDelegate delegate) {
        super(context, "InMobi", 0xFFC62828);
        this.delegate = delegate;
    }

    public static InMobiAdView requestAdUnitWithDelegate(Context context, InMobiAdDelegate delegate, Activity activity, int adUnit) {
        // adUnit and context are ignored here.
        return new InMobiAdView(activity, delegate);
    }

    public void loadNewAd() {
        request(delegate.siteId(), () -> delegate.adRequestCompleted(this), () -> delegate.adRequestFailed(this));
    }
}
