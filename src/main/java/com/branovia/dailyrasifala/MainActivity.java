/*
 * Runs the Odia section of the app: a toolbar with a navigation drawer, a home fragment when the
 * device is online, and two kinds of ads. onCreate wires the drawer toggle, restyles one drawer
 * menu title, and adds HomeFragment into content_main, or shows a Snackbar when offline. It also
 * starts loading a full-screen ad that shows itself as soon as it loads. Drawer items either share
 * the app or open its store listing, then close the drawer. Back does not leave the screen
 * directly; it opens a confirm dialog holding a rectangle banner ad, and only that dialog's OK
 * button finishes the activity.
 */
package com.branovia.dailyrasifala;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.branovia.branovia.R;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    int counter = 0;
    /**
     * Created in onCreate; its isConnected answer there decides whether the home fragment is added
     * at all.
     */
    private NetworkChecker networkChecker;

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        String storeUrl;
        // Only the share and send items are handled here; any other id just closes the drawer and
        // still returns true, so the item counts as handled.
        int id = menuItem.getItemId();
        if (id == R.id.nav_share) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Through this app, you can Watch Odia TV Channels free and Local News From Odisha.Click the beow link and download the app. \n \n https://play.google.com/store/apps/details?id=com.branovia.dailyrasifala");
            intent.setType("text/plain");
            // ACTION_SEND with type text/plain lets the user pick any app that accepts plain text
            // to carry the message and store link.
            startActivity(intent);
        } else if (id == R.id.nav_send) {
            storeUrl = "https://play.google.com/store/apps/details?id=";
            final String appPackageName = getApplicationContext().getPackageName();
            try {
                // The market: scheme needs an installed store app. When none handles it, the
                // ActivityNotFoundException path opens the same package id through the web address
                // in storeUrl instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl + appPackageName)));
            }
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Does not call super, so the default back behaviour never runs; the activity ends only
     * through the dialog's OK button.
     */
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom);
        dialog.setTitle("Do you want to close this app ?");
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button cancle = (Button) dialog.findViewById(R.id.dialogButtoncancle);

        LinearLayout bannerContainer = (LinearLayout) dialog.findViewById(R.id.banner_full);
        // A new rectangle ad view, 250 high, is built and loaded on every back press and placed in
        // the dialog's banner_full container.
        final AdView adView = new AdView(this, getString(R.string.rect), AdSize.RECTANGLE_HEIGHT_250);
        bannerContainer.addView(adView);
        // All callbacks are empty, so a failed ad load just leaves the banner area blank and the
        // dialog keeps working.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        adView.setAdListener(adListener);
        adView.loadAd();
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish so its window is not left attached to an
                // activity that is closing.
                dialog.dismiss();
                finish();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the activity stays open.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        networkChecker = new NetworkChecker(this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open or
        // closed.
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        MenuItem tools = navigationView.getMenu().findItem(R.id.title1);
        // The span runs from 0 to the full length of the title, so the whole text of the title1
        // item takes the TextAppearance44 style.
        SpannableString spanString = new SpannableString(tools.getTitle());
        spanString.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance44), 0, spanString.length(), 0);
        tools.setTitle(spanString);
        navigationView.setNavigationItemSelectedListener(this);
        // Offline, no fragment is added, and content_main stays empty until the activity is
        // created again.
        if (networkChecker.isConnected()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.content_main, new HomeFragment());
            ft.commit();
        } else {
            Snackbar.make(findViewById(android.R.id.content), "Check your internet connection", Snackbar.LENGTH_LONG).show();
        }

        // This load is independent of the network check above; onAdLoaded shows the ad the moment
        // it arrives, over whatever is on screen.
        final InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.fb_fullad));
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
}
