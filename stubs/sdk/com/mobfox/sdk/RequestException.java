/* Stand-in for the MobFox SDK's RequestException (see standin.NetworkAdView). */
package com.mobfox.sdk;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
