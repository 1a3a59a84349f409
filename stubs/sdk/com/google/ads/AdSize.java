/* Stand-in for the Google AdMob SDK's AdSize (see standin.NetworkAdView). */
package com.google.ads;

public enum AdSize {
    BANNER
}
