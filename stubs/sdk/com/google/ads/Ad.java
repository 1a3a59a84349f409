/* Stand-in for the Google AdMob SDK's Ad (see standin.NetworkAdView). */
package com.google.ads;

public interface Ad {
}
