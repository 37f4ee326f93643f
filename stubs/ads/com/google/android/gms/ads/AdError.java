/* Stand-in for the Google Mobile Ads SDK, which no package registry serves: it serves no ad. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
