/* Stand-in for the MobFox SDK's Mode (see standin.NetworkAdView). */
package com.mobfox.sdk;

public enum Mode {
    LIVE, TEST
}
