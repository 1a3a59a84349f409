/* Stand-in for the InMobi SDK's InMobiAdDelegate (see standin.NetworkAdView). */
package com.inmobi.androidsdk;

import android.location.Location;

import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

public interface InMobiAdDelegate {
    void adRequestCompleted(InMobiAdView adView);

    void adRequestFailed(InMobiAdView adView);

    String siteId();

    String keywords();

    int age();

    GenderType gender();

    EducationType education();

    EthnicityType ethnicity();

    String searchString();

    int income();

    String interests();

    Date dateOfBirth();

    String postalCode();

    String areaCode();

    Location currentLocation();

    boolean testMode();

    boolean isPublisherProvidingLocation();

    boolean isLocationInquiryAllowed();
}
