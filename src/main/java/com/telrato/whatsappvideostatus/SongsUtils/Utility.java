/*
 * Holds app-wide static state and request codes shared between screens, plus helpers for sharing
 * the app link, checking connectivity and showing ads. Sharing flows from shareAppUrl through
 * getShareAppText and getRandomShareText down to random, which picks one adjective per call. Each
 * ad helper builds an AdRequest and loads it. The interstitial lives in a static field so that
 * requestNewInterstitial can reach it, which means fullScreenAd must run before any reload.
 */
package com.telrato.whatsappvideostatus.SongsUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.telrato.whatsappvideostatus.R;
import com.telrato.whatsappvideostatus.SongsModel.Model;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Utility {

    public static String str_file_path;

    public static Uri gallery_uri;

    public static Bitmap gallery_bitmap;

    public static String str_video;

    /**
     * These static lists live for the whole process and are shared by every caller, so entries
     * persist across screens until cleared.
     */
    public static  ArrayList<Model> arrayList_Tmp = new ArrayList<>();

    public static ArrayList<String> arrayList = new ArrayList<>();

    public static final int PICK_IMAGE_REQUEST = 100;

    public static final int DEFAULT_INTENT = 108;

    public static Bitmap sticker = null;

    public static final int REQ_CODE_TEXT = 444;

    public static final String play_store = "Google Play Store";

    public static int READ_WRITE_PERMISSION = 121;


    public static final int REQ_CODE_STICKER = 555;

    public static final String text_path = "text_path";

    public static final String str_full_screen_ad_id = "INTERSTITIAL_AD_UNIT_ID_PLACEHOLDER";

    /**
     * This is null until the first fullScreenAd call, and each later call replaces it.
     */
    public static InterstitialAd mInterstitialAd;

    /*===================================================================================================
     * Share URL
     * ==================================================================================================*/

    public static final String share_url = "https://play.google.com/store/apps/details?id=com.example.statusapp";


    public static void shareAppUrl(Activity context) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, "" + getShareAppText(context));
            // The chooser is started for a result, so the calling activity gets DEFAULT_INTENT
            // back in its result callback. Any failure is only printed.
            context.startActivityForResult(Intent.createChooser(share, "Share App on..."), Utility.DEFAULT_INTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getShareAppText(Context context) {
        return "Download the " + getRandomShareText() + " " + context.getString(R.string.app_name) + " from the following link: \n"

                + share_url;
    }

    public static String getRandomShareText() {
        String randomText = "";
        try {
            String[] data = new String[]{"beautiful", "cool", "awesome", "best"};
            // The index comes from random over 0 to 3, so each call may give a different
            // adjective.
            randomText = data[random(0, data.length - 1)];
        } catch (Exception e) {
            e.printStackTrace();
            // If picking the adjective fails, this fixed phrase is used instead.
            randomText = "A beautiful";
        }

        return randomText;
    }

    /**
     * Generate a random integer between min and max
     */

    public static int random(int min, int max) {
        // Example with min 0 and max 3: Math.random gives a value in [0,1), which scales to [0,4),
        // so rounding yields 0 to 4. A draw of 3.6 rounds to 4.
        int r = Math.round((float) (min + (Math.random() * ((max - min) + 1))));
        // Values above max, such as that 4, are clamped back to max, so the result stays within
        // min to max.
        return (r < max) ? r : max;
    }

















    /*===================================================================================================
     * Full Screen Ads
     * ==================================================================================================*/

    public static void fullScreenAd(Context mcontext) {
        mInterstitialAd = new InterstitialAd(mcontext);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(str_full_screen_ad_id);

        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The ad is shown as soon as it finishes loading, with no wait for a user action.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        // This starts the first load. Showing happens later, asynchronously, in onAdLoaded.
        requestNewInterstitial();
    }

    private static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // This relies on mInterstitialAd having been created by fullScreenAd first.
        mInterstitialAd.loadAd(adRequest);
    }



    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no active network, which is reported as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public static final String str_banner = "BANNER_AD_UNIT_ID_PLACEHOLDER";

    /* Banner Ads load*/

    public static void bannerAd(Context context, RelativeLayout relative_banner_ad) {

        // Each call adds a new banner view to the given layout, so repeated calls stack views.
        AdView adView = new AdView(context);

        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId(str_banner);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading runs asynchronously, so the view is attached before the ad content arrives.
        adView.loadAd(adRequest);

        relative_banner_ad.addView(adView);
    }




























}
