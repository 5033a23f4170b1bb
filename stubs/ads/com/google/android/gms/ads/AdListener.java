/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. Ad services are not
 * rebuilt: this has only the members that the app calls, and serves no ad.
 */
package com.google.android.gms.ads;

/** Stand-in: told of an ad's events; as no ad ever loads, none is ever called. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
