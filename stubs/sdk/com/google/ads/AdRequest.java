/* Stand-in for the Google AdMob SDK's AdRequest (see standin.NetworkAdView). */
package com.google.ads;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdRequest {

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL
    }

    private final Set<String> keywords = new HashSet<>();
    private Map<String, Object> extras;
    private boolean testing;

    public AdRequest setTesting(boolean testing) {
        this.testing = testing;
        return this;
    }

    public AdRequest setExtras(Map<String, Object> extras) {
        this.extras = extras;
        return this;
    }

    public AdRequest addKeyword(String keyword) {
        keywords.add(keyword);
        return this;
    }
}
