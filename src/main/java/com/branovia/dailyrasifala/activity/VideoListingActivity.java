/*
 * Shows a banner ad and a list of channels fetched from the URL in the "live_url" intent extra.
 * When the device is connected, a Volley GET downloads a JSON array. Each element becomes a
 * ChannelInfo in videoItems, and a VideoListAdapter built from this activity and the "key" extra
 * is then attached to the ListView. A progress dialog covers the request and is closed on success,
 * on parse failure and on network error. When offline, the activity shows a toast and starts
 * InternetActivity instead.
 */
package com.branovia.dailyrasifala.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.branovia.dailyrasifala.InstanceHolder;
import com.branovia.dailyrasifala.NetworkChecker;
import com.branovia.dailyrasifala.adapter.ChannelInfo;
import com.branovia.dailyrasifala.adapter.VideoListAdapter;
import com.branovia.branovia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListingActivity extends AppCompatActivity {
    /**
     * Stays null until a response parses without error, because it is created only after the whole
     * array has been read.
     */
    public VideoListAdapter adapter;
    /**
     * Reassigned for every array element, so after a full parse it refers to the last channel
     * added.
     */
    ChannelInfo currentVideo;
    /**
     * Filled completely before the adapter is built and never cleared here, so each successful
     * response appends to it.
     */
    public ArrayList<ChannelInfo> videoItems = new ArrayList<>();
    private ListView listView;
    LinearLayout adContainer;


    @Override
    public void onBackPressed() {
        // Pops one fragment only when exactly three entries are on the back stack. Any other count
        // falls through to the default behaviour, which can finish the activity.
        int size = getFragmentManager().getBackStackEntryCount();
        if (size == 3) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_listing);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The second call keeps the "Live TV" title set below; with one, the activity's label replaces it.
        Toolbar toolbar1 = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Live TV");
        // The banner is placed in R.id._full. The listener below is empty, so a failed ad load
        // leaves the container blank and reports nothing.
        adContainer = findViewById(R.id._full);
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_topbannerlad), AdSize.BANNER_HEIGHT_90);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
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
        adView.loadAd();

        // key is not read here; it is handed to the adapter unchanged once the list has loaded.
        final String url = getIntent().getStringExtra("live_url");
        final String key = getIntent().getStringExtra("key");
        listView = findViewById(R.id.list_tracks);

        // Offline case: no request is made and the list stays empty while InternetActivity is
        // opened on top.
        if (new NetworkChecker(this).isConnected()) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // Volley delivers both callbacks on the main thread, which is why they can touch the
            // dialog and the ListView directly.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String ServerResponse) {
                            try {
                                // Dismissed before parsing so the dialog closes whether or not the
                                // JSON is valid. The catch dismisses it again for the same reason.
                                progressDialog.dismiss();
                                JSONArray jsonArray = new JSONArray(ServerResponse);
                                // For example, [{"Name":"A","url":"u1"},{"Name":"B","url":"u2"}]
                                // adds two ChannelInfo objects, A/u1 and B/u2, in array order.
                                // Keys are case-sensitive, so "name" instead of "Name" fails.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    currentVideo = new ChannelInfo();
                                    currentVideo.name = jsonObject.getString("Name");
                                    currentVideo.url = jsonObject.getString("url");
                                    videoItems.add(currentVideo);
                                }
                                adapter = new VideoListAdapter(VideoListingActivity.this, key);
                                listView.setAdapter(adapter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network or HTTP error only closes the dialog; the user sees an empty list
                    // and no message.
                    progressDialog.dismiss();

                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    // This header is sent with every request built here.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }

                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    return hashMap;
                }
            };
            // The request runs asynchronously on the queue supplied by InstanceHolder, so onCreate
            // returns before any data arrives.
            InstanceHolder.getRequestQueue(getApplicationContext()).add(stringRequest);

        } else {
            Toast.makeText(getApplicationContext(), "Connect your internet, Try again!", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, InternetActivity.class);
            startActivity(intent);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow goes through onBackPressed, so it follows the same three-entry
        // fragment rule as the hardware back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
