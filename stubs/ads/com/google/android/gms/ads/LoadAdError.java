/* Stand-in for the Google Mobile Ads SDK, which no package registry serves: it serves no ad. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The one answer of this stand-in: there is no ad to serve. */
    public static final LoadAdError NO_FILL = new LoadAdError("No ad served: the ad SDK is a stand-in");

    public LoadAdError(String message) {
        super(message);
    }
}
