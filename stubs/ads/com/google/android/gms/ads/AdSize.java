/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. Ad services are not
 * rebuilt: this has only the members that the app calls, and serves no ad.
 */
package com.google.android.gms.ads;

/** Stand-in: an ad's size; only the banner's is used. */
public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
