/* Stand-in for the InMobi SDK's EducationType (see standin.NetworkAdView). */
package com.inmobi.androidsdk;

public enum EducationType {
    HIGH_SCHOOL, COLLEGE
}
