/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. Ad services are not
 * rebuilt: this has only the members that the app calls, and serves no ad.
 */
package com.google.android.gms.ads;

/** Stand-in: a request for an ad, with nothing to set. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
