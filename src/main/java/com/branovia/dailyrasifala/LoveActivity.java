/*
 * Lists live TV channels as clickable layouts and plays the chosen one by starting VideoPlay with
 * its stream URL in the "url" extra. onCreate fills the URL fields with initStreamUrls; with a
 * connection it calls checkTvAvailability, whose server JSON decides through "tv_status" whether
 * the liveTvText link shows and through "status" whether six channel layouts show, and without one
 * it starts InternetActivity. Interstitial ads load at start and on some channel clicks and show
 * once loaded. Back opens a confirmation dialog with a banner ad, and the options menu offers
 * sharing and the store page.
 */
package com.branovia.dailyrasifala;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.branovia.dailyrasifala.activity.InternetActivity;
import com.branovia.dailyrasifala.activity.TVMainActivity;
import com.branovia.dailyrasifala.activity.VideoPlay;
import com.branovia.branovia.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoveActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {



    /**
     * Each layout's view id is a case in onClick, and onCreate registers this activity as the
     * click listener of all twelve.
     */
    LinearLayout alankarLayout, ddOdiaLayout, kalingaLayout, kanakLayout, newsWorldLayout, otvLayout, prathnaLayout, tarangLayout, tarangTvLayout, zeeKalingaLayout, zeeSarthakLayout,mvcLayout;
    TextView liveTvText;
    /**
     * Stream addresses, null until initStreamUrls runs; onClick copies one into the "url" extra by
     * view id.
     */
    String alankarStreamUrl,ddOdiaUrl,kalingaTvUrl,kanakTvUrl,newsWorldUrl,otvUrl,prarthanaUrl,zeeKalingaUrl,zeeSarthakUrl,tarangMusicUrl,tarangTvUrl,mbcTvUrl;
    String prameyaNewsUrl,naxatraTvUrl,etvOdiaUrl,liveInUrl,news7Url;

    /**
     * Shows a progress dialog, then fetches the availability file and sets visibility from it.
     * Both keys are required: getString throws when one is missing, and the catch then only closes
     * the dialog, leaving liveTvText and every channel layout as they were.
     */
    private void checkTvAvailability() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();
        // The dialog keeps the default cancelable setting, so the back key can close it while the
        // request runs.
        com.android.volley.toolbox.StringRequest stringrequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, "http://dataserver.example/tvonline/halchalodisha_oriya_tv.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // response
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");
                    String tvStatus = jsonObj.getString("tv_status");

                    // Exact match: only "yes" shows the link to TVMainActivity; any other value
                    // hides it.
                    if (tvStatus.equals("yes")) {
                        liveTvText.setVisibility(View.VISIBLE);
                    } else {
                        liveTvText.setVisibility(View.GONE);
                    }
                    // Dismissing a dialog that is already closed does nothing, so the repeated
                    // dismiss calls in this callback have no further effect.
                    pDialog.dismiss();
                    // Only alankar, kalinga, tarang, tarangTv, zeeKalinga and zeeSarthak are
                    // switched; the other six layouts keep their visibility. "yes" shows them,
                    // while "required" and any other value hide them alike. Example:
                    // {"status":"no","tv_status":"yes"} shows the link and hides the six.
                    if (status.equals("yes")) {
                        alankarLayout.setVisibility(View.VISIBLE);
                        kalingaLayout.setVisibility(View.VISIBLE);
                        tarangLayout.setVisibility(View.VISIBLE);
                        tarangTvLayout.setVisibility(View.VISIBLE);
                        zeeKalingaLayout.setVisibility(View.VISIBLE);
                        zeeSarthakLayout.setVisibility(View.VISIBLE);

                    } else if (status.equals("required")){
                        alankarLayout.setVisibility(View.GONE);
                        kalingaLayout.setVisibility(View.GONE);
                        tarangLayout.setVisibility(View.GONE);
                        tarangTvLayout.setVisibility(View.GONE);
                        zeeKalingaLayout.setVisibility(View.GONE);
                        zeeSarthakLayout.setVisibility(View.GONE);
                    } else {
                        alankarLayout.setVisibility(View.GONE);
                        kalingaLayout.setVisibility(View.GONE);
                        tarangLayout.setVisibility(View.GONE);
                        tarangTvLayout.setVisibility(View.GONE);
                        zeeKalingaLayout.setVisibility(View.GONE);
                        zeeSarthakLayout.setVisibility(View.GONE);
                    }

                    pDialog.dismiss();

                } catch (Exception e) {
                    pDialog.dismiss();
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    // A network failure hides the link but leaves the channel layouts as they
                    // were.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        liveTvText.setVisibility(View.GONE);
                    }
                }
        ) {
            // Sent with the GET; Volley reads getParams only when building a request body, so the
            // empty map below adds nothing.
            @Override
            public Map<String, String> getHeaders()
            {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        //the app's one request queue
        InstanceHolder.getRequestQueue(getApplicationContext()).add(stringrequest);
    }

    // initialize stream links
    void initStreamUrls(){
        // These fields stay null until this runs, so onCreate calls it whether online or not.
        alankarStreamUrl ="https://ddqrw22m7m37q.cloudfront.net/smartstream-us/alankartvmbr/alankartvmbr.smil/playlist.m3u8";
        // onClick reads these by view id, for example a click on R.id.dd_odia sends ddOdiaUrl and
        // one on R.id.otv sends otvUrl.
        ddOdiaUrl = "http://jiotv.live.cdn.jio.com/DD_Oriya/DD_Oriya.m3u8";
        kalingaTvUrl="http://jiotv.live.cdn.jio.com/Kalinga_TV/Kalinga_TV.m3u8";
        kanakTvUrl="http://jiotv.live.cdn.jio.com/Kanak_TV/Kanak_TV.m3u8";
        newsWorldUrl="http://jiotv.live.cdn.jio.com/News_World_Odisha/News_World_Odisha.m3u8";
        otvUrl="http://jiotv.live.cdn.jio.com/OTV_Odisha_TV/OTV_Odisha_TV.m3u8";
        prarthanaUrl="https://ddqrw22m7m37q.cloudfront.net/smartstream-us/prarthanaodiambr/prarthanaodiambr.smil/playlist.m3u8";
        zeeKalingaUrl="https://m-c04-j2apps.s.llnwi.net/hls/7001.Kalinga.in.m3u8";
        zeeSarthakUrl="http://jiotv.live.cdn.jio.com/Sarthak_TV/Sarthak_TV.m3u8";
        tarangMusicUrl="https://ddqrw22m7m37q.cloudfront.net/smartstream-us/tarangmusicmbr/tarangmusicmbr.smil/playlist.m3u8";
        tarangTvUrl="https://ddqrw22m7m37q.cloudfront.net/smartstream-us/tarangtvmbr/tarangtvmbr.smil/playlist.m3u8";
        mbcTvUrl="http://gmkd57vernxo-hls-live.wmncdn.net/mbctv/live.stream/chunks.m3u8";
        prameyaNewsUrl="http://jiotv.live.cdn.jio.com/Prameya_News_7/Prameya_News_7.m3u8";
        naxatraTvUrl="http://wearelive.livebox.co.in/naxatratvhls/Naxatratv.m3u8";
        etvOdiaUrl="https://etv-oriya.akamaized.net/i/n18odia_1@179753/index_5_av-p.m3u8";
        liveInUrl="https://wearelive.livebox.co.in/liveouthls/livein_720.m3u8";
        news7Url="http://news7.mycast.in/encode/news7/chunks.m3u8";
    }

    // Show Interstitial Ad after tv channel clicked
    void showInterstitialAd(){
        // A new ad object per call; it loads in the background while onClick goes on to start
        // VideoPlay, and shows from onAdLoaded whenever loading finishes. Errors are ignored, so a
        // failed load only means no ad.
        final InterstitialAd interstitialAd=new InterstitialAd(this, getResources().getString(R.string.fb_fullad));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Back never finishes directly: it builds the confirmation dialog from R.layout.custom with a
     * rectangle banner of height 250, using the placement id from R.string.rect, and only OK
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(LoveActivity.this);
        dialog.setContentView(R.layout.custom);
        dialog.setTitle("Do you want to close this app ?");
        Button dialogButton = (Button) dialog
                .findViewById(R.id.dialogButtonOK);
        Button dialogButtoncancle = (Button) dialog
                .findViewById(R.id.dialogButtoncancle);
        LinearLayout adview=(LinearLayout)dialog.findViewById(R.id.banner_full);
        // Facebook Ad
        final AdView fb = new AdView(LoveActivity.this, getResources().getString(R.string.rect), AdSize.RECTANGLE_HEIGHT_250);
        adview.addView(fb);
        // All banner callbacks are empty, so a failed load leaves the container blank without
        // affecting the buttons.
        fb.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        fb.loadAd();
        // Onclick
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes only this activity; activities below it in the back stack stay.
                LoveActivity.this.finish();

            }
        });

        dialogButtoncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Maps the clicked view's id to a stream URL and opens VideoPlay with it. Five cases (alankar,
     * prathna, tarang, tarang_tv and Sarthak_TV) also start an interstitial first; the rest play
     * without one.
     */
    @Override
    public void onClick(View view) {
        Intent intent=null;
        String url="";
        switch(view.getId()) {

            case R.id.alankar :
                showInterstitialAd();
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=alankarStreamUrl;
                break;
            case R.id.dd_odia :
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=ddOdiaUrl;
                break;
            case R.id.kalinga_tv :
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=kalingaTvUrl;
                break;
            case R.id.kanak :
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=kanakTvUrl;
                break;
            case R.id.news_world :
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=newsWorldUrl;
                break;
            case R.id.otv :
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=otvUrl;
                break;
            case R.id.prathna :
                showInterstitialAd();
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=prarthanaUrl;
                break;
            case R.id.zee_kalinga :
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=zeeKalingaUrl;
                break;
            case R.id.zee_sarthak :
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=zeeSarthakUrl;
                break;
            case R.id.tarang :
                showInterstitialAd();
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=tarangMusicUrl;
                break;
            case R.id.tarang_tv :
                showInterstitialAd();
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=tarangTvUrl;
                break;
            case R.id.mvc :
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=mbcTvUrl;
                break;
            case R.id.Prameya :
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=prameyaNewsUrl;
                break;
            case R.id.Sarthak_TV :
                showInterstitialAd();
                intent=new Intent(getApplicationContext(), VideoPlay.class);
                url=naxatraTvUrl;
                break;
            // Any id without a case returns here, so intent is never null when the extra is added
            // below.
            default:
                return;

        }
        intent.putExtra("url",url);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love);

        Toolbar toolbar =(Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("\u0b13\u0b21\u0b3c\u0b3f\u0b06 \u0b32\u0b3e\u0b07\u0b2d \u0b1f\u0b3f\u0b2d\u0b3f");
        toolbar.setSubtitle("all tv channels are free");
        toolbar.setSubtitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        // This link's visibility is decided by "tv_status" in checkTvAvailability; a tap opens
        // TVMainActivity.
        liveTvText =findViewById(R.id.livet);
        liveTvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(LoveActivity.this,TVMainActivity.class);
                startActivity(intent);
            }
        });

        // Tv Channel Available or not
        boolean internet = new NetworkChecker(this).isConnected();
        // Offline, InternetActivity is opened on top, and this activity stays in the back stack
        // with its stream URLs set, so a channel plays once the user is back online.
        initStreamUrls();
        // Offline, checkTvAvailability is skipped, so liveTvText and the channel layouts keep
        // their initial visibility.
        if(internet) {
            checkTvAvailability();
        } else{
            Intent intent=new Intent(LoveActivity.this,InternetActivity.class);
            startActivity(intent);
        }


        // Show Facebook Full Screen Ads
        final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_fullad));
        // Separate from the per-click ads in showInterstitialAd: this one loads once at start and
        // shows itself as soon as it is ready.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();

        // These lookups come after checkTvAvailability was queued, yet its callback sees them set:
        // Volley delivers the response on the main thread, which stays busy until onCreate
        // returns.
        alankarLayout=findViewById(R.id.alankar);
        ddOdiaLayout=findViewById(R.id.dd_odia);
        kalingaLayout=findViewById(R.id.kalinga_tv);
        kanakLayout=findViewById(R.id.kanak);
        newsWorldLayout=findViewById(R.id.news_world);
        otvLayout =findViewById(R.id.otv);
        prathnaLayout=findViewById(R.id.prathna);
        tarangLayout=findViewById(R.id.tarang);
        tarangTvLayout=findViewById(R.id.tarang_tv);
        zeeKalingaLayout=findViewById(R.id.zee_kalinga);
        zeeSarthakLayout=findViewById(R.id.zee_sarthak);
        mvcLayout=findViewById(R.id.mvc);

        // OnClick
        alankarLayout.setOnClickListener(this);
        // Together with the line above, all twelve layouts route their clicks to onClick, which
        // dispatches by view id.
        ddOdiaLayout.setOnClickListener(this);
        kalingaLayout.setOnClickListener(this);
        kanakLayout.setOnClickListener(this);
        newsWorldLayout.setOnClickListener(this);
        otvLayout.setOnClickListener(this);
        prathnaLayout.setOnClickListener(this);
        tarangLayout.setOnClickListener(this);
        tarangTvLayout.setOnClickListener(this);
        zeeKalingaLayout.setOnClickListener(this);
        zeeSarthakLayout.setOnClickListener(this);
        mvcLayout.setOnClickListener(this);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // Returning true makes the menu inflated from R.menu.home visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // nav_share starts a plain-text ACTION_SEND intent; nav_send opens the app's store page.
        switch (item.getItemId()) {
            case R.id.nav_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.nav_send:
                final String appName = getApplicationContext().getPackageName();
                try {
                    // The market: scheme opens the store app; if no app handles it,
                    // ActivityNotFoundException is caught and the store web page opens instead,
                    // both built from the package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }

                break;
        }

        // Handled items still fall through to the superclass instead of returning true.
        return super.onOptionsItemSelected(item);
    }
}
