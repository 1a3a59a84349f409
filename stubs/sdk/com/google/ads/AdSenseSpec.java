/* Stand-in for the Google AdSense SDK's AdSenseSpec (see standin.NetworkAdView). */
package com.google.ads;

public class AdSenseSpec {

    public enum AdType {
        TEXT, IMAGE, TEXT_IMAGE
    }

    public enum AdFormat {
        FORMAT_320x50, FORMAT_300x250
    }

    private final String clientId;
    private String keywords, companyName, appName, channel, webEquivalentUrl, alternateAdUrl;
    private String colorBackground, colorBorder, colorLink, colorText, colorUrl, alternateColor;
    private boolean adTestEnabled;
    private AdType adType;
    private AdFormat adFormat;

    public AdSenseSpec(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public AdSenseSpec setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public AdSenseSpec setAdTestEnabled(boolean enabled) {
        adTestEnabled = enabled;
        return this;
    }

    public AdSenseSpec setAdType(AdType adType) {
        this.adType = adType;
        return this;
    }

    public AdSenseSpec setAdFormat(AdFormat adFormat) {
        this.adFormat = adFormat;
        return this;
    }

    public AdSenseSpec setColorBackground(String color) {
        colorBackground = color;
        return this;
    }

    public AdSenseSpec setColorBorder(String color) {
        colorBorder = color;
        return this;
    }

    public AdSenseSpec setColorLink(String color) {
        colorLink = color;
        return this;
    }

    public AdSenseSpec setColorText(String color) {
        colorText = color;
        return this;
    }

    public AdSenseSpec setColorUrl(String color) {
        colorUrl = color;
        return this;
    }

    public AdSenseSpec setAlternateColor(String color) {
        alternateColor = color;
        return this;
    }

    public AdSenseSpec setAlternateAdUrl(String url) {
        alternateAdUrl = url;
        return this;
    }

    public AdSenseSpec setWebEquivalentUrl(String url) {
        webEquivalentUrl = url;
        return this;
    }

    public AdSenseSpec setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public AdSenseSpec setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public AdSenseSpec setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
