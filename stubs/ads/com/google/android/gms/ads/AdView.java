/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. Ad services are not
 * rebuilt: this has only the members that the app calls, and serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in: a banner's place in a layout, a plain empty view. */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Serves no ad: the view stays empty. */
    public void loadAd(AdRequest adRequest) {
    }
}
