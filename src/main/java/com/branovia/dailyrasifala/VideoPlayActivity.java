/*
 * Shows a video layout in a window that draws behind the system bars and reads the "live_url"
 * extra from the launching intent. On back, the screen closes and a full-screen ad is requested,
 * and the ad shows itself once loaded.
 */
package com.branovia.dailyrasifala;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.branovia.branovia.R;

public class VideoPlayActivity extends AppCompatActivity {
    private Window window;

    /**
     * super.onBackPressed already closes the activity, and finish follows. The ad is then built
     * with a fixed placement id and loaded, and onAdLoaded shows it whenever the load completes.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();

        final InterstitialAd interstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback


            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAd.loadAd();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.window = getWindow();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN makes the player layout extend under the status bar
        // before the content is set.
        this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_video_play);
        String liveUrl = getIntent().getStringExtra("live_url");

    }
}
