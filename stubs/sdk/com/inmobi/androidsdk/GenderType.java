/* Stand-in for the InMobi SDK's GenderType (see standin.NetworkAdView). */
package com.inmobi.androidsdk;

public enum GenderType {
    MALE, FEMALE
}
