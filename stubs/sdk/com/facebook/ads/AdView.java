// Stand-in for the ad service SDK (com.facebook.ads), which is not rebuilt here: no ad is ever
// served, and every load reports that through AdListener.onError.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays empty, as high as its AdSize. */
public class AdView extends View implements Ad {
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports NO_FILL to the listener at once and never shows an ad, while the SDK's AdView loads
     * one over the network.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }
}
