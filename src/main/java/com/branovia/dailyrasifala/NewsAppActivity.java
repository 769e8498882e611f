/*
 * Shows a paged, newest-first list of news posts fetched by POST from a JSON endpoint. loadPosts
 * asks for ten posts starting at the current size of posts, turns each returned item into a map
 * with postId, metaValue and title, appends it, and hands the list to NewsAdapter. Further pages
 * are requested by an EndlessScrollListener only when a mobile or wifi network is connected. A
 * failed request schedules itself again after three seconds. A full-screen ad also loads at start
 * and shows once ready.
 */
package com.branovia.dailyrasifala;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.branovia.branovia.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsAppActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * The list shared with the adapter; responses append to it and then pass it back through
     * setItems.
     */
    ArrayList<HashMap<String, String>> posts;
    NewsAdapter adapter;
    /**
     * Stays 1; it is only the argument of the first loadPosts call.
     */
    int page = 1;
    /**
     * Recomputed on every onLoadMore from the current mobile and wifi state.
     */
    boolean connected;

    /**
     * The page argument is only carried into the retry; the offset comes from the list size. For
     * example, with 20 maps already loaded, start is 20, and the request asks for the next 10
     * posts in descending postDate order.
     */
    private void loadPosts(final int page) {
        int start = 0;
        // The first call from onCreate comes before posts is created, so size() throws, the catch
        // prints it, and start stays 0.
        try {
            start = posts.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            RequestQueue queue = InstanceHolder.getRequestQueue(NewsAppActivity.this);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("start", start);
            jsonBody.put("limit", "10");
            jsonBody.put("sort", "postDate");
            jsonBody.put("direction", "DESC");
            jsonBody.put("categoryType", 3);
            JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.POST, "http://m.odishareporter.in:11002/postHistory", jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        String errorMessage = response.getString("errorMessage");
                        // Only this exact errorMessage value counts as success; any other value
                        // shows a toast and adds nothing.
                        if (errorMessage.equals("Sucessful")) {
                            JSONArray post = response.getJSONArray("dataList");
                            for (int i = 0; i < post.length(); i++) {
                                // getString throws when a field is missing, which ends the loop.
                                // Maps already added stay in posts, and the catch shows them.
                                JSONObject jobj = post.getJSONObject(i);
                                String title = jobj.getString("postTitle");
                                String guid = jobj.getString("guid");
                                String metaValue = jobj.getString("metaValue");
                                String postId = jobj.getString("postId");
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("postId", postId);
                                map.put("metaValue", metaValue);
                                map.put("title", title);
                                posts.add(map);

                            }
                            // The same list object is passed back, so the adapter redraws with
                            // every map appended so far.
                            adapter.setItems(posts);
                        } else {
                            Toast.makeText(NewsAppActivity.this, "Try Again!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A missing errorMessage or dataList also lands here; the adapter is
                        // refreshed with whatever maps were added before the failure.
                        e.printStackTrace();
                        adapter.setItems(posts);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Asked again after three seconds, while this screen is open.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stops the retry chain once the activity is finishing.
                            if (!isFinishing()) {
                                loadPosts(page);
                            }
                        }
                    }, 3000);
                }
            });

            queue.add(postReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_app);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Odia News");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        final InterstitialAd interstitialAd = new InterstitialAd(NewsAppActivity.this, getResources().getString(R.string.fb_fullad));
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
        // Volley delivers responses on the main thread after onCreate returns, so posts and
        // adapter exist by the time onResponse runs.
        loadPosts(page);


        recyclerView = findViewById(R.id.recycle_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LineDividerDecoration(this));
        // Created after the first request is queued; the adapter gets this same list reference.
        posts = new ArrayList<>();
        // The application context passed here is why NewsAdapter adds NEW_TASK when opening a
        // post.
        adapter = new NewsAdapter(getApplicationContext(), posts);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page) {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Counts as online only when the mobile or wifi network info reports CONNECTED;
                // other network types count as offline here.
                if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                        (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
                    connected = true;
                } else {
                    connected = false;
                }
                // When offline, the scroll request is dropped with no retry, so the next load
                // depends on the listener calling onLoadMore again.
                if (connected) {
                    loadPosts(page);
                }
            }
        });

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
