/* Stand-in for the Google Mobile Ads SDK, which no package registry serves: it serves no ad. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
