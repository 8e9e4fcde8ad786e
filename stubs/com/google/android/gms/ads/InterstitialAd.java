// Stand-in for the Google Mobile Ads SDK (not served here): a full-screen ad that is ready once
// loaded and used up when shown. It shows nothing and makes no network call.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // Ready at once; the SDK loads asynchronously and may fail.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
