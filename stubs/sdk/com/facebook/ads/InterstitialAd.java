// Stand-in for the ad service SDK (com.facebook.ads), which is not rebuilt here: no ad is ever
// served, and every load reports that through AdListener.onError.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad that never loads, so show() is never reached. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports NO_FILL at once and never loads, while the SDK fetches an ad first.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean show() {
        return false;
    }
}
