/* Stand-in for the Google AdMob SDK's AdRequest (see standin.NetworkAdView); its settings are ignored. */
package com.google.ads;

import java.util.Map;

public class AdRequest {

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL
    }

    public AdRequest setTesting(boolean testing) {
        return this;
    }

    public AdRequest setExtras(Map<String, Object> extras) {
        return this;
    }

    public AdRequest addKeyword(String keyword) {
        return this;
    }
}
