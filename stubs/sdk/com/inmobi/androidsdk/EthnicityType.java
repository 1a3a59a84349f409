/* Stand-in for the InMobi SDK's EthnicityType (see standin.NetworkAdView). */
package com.inmobi.androidsdk;

public enum EthnicityType {
    MIXED, OTHER
}
