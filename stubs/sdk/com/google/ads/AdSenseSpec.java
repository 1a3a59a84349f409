/*
 * Stand-in for the Google AdSense SDK's AdSenseSpec (see standin.NetworkAdView): only the client
 * id matters to the stand-in; targeting and styling are accepted and ignored.
 */
package com.google.ads;

public class AdSenseSpec {

    public enum AdType {
        TEXT, IMAGE, TEXT_IMAGE
    }

    public enum AdFormat {
        FORMAT_320x50, FORMAT_300x250
    }

    private final String clientId;

    public AdSenseSpec(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public AdSenseSpec setKeywords(String keywords) {
        return this;
    }

    public AdSenseSpec setAdTestEnabled(boolean enabled) {
        return this;
    }

    public AdSenseSpec setAdType(AdType adType) {
        return this;
    }

    public AdSenseSpec setAdFormat(AdFormat adFormat) {
        return this;
    }

    public AdSenseSpec setColorBackground(String color) {
        return this;
    }

    public AdSenseSpec setColorBorder(String color) {
        return this;
    }

    public AdSenseSpec setColorLink(String color) {
        return this;
    }

    public AdSenseSpec setColorText(String color) {
        return this;
    }

    public AdSenseSpec setColorUrl(String color) {
        return this;
    }

    public AdSenseSpec setAlternateColor(String color) {
        return this;
    }

    public AdSenseSpec setAlternateAdUrl(String url) {
        return this;
    }

    public AdSenseSpec setWebEquivalentUrl(String url) {
        return this;
    }

    public AdSenseSpec setCompanyName(String companyName) {
        return this;
    }

    public AdSenseSpec setAppName(String appName) {
        return this;
    }

    public AdSenseSpec setChannel(String channel) {
        return this;
    }
}
