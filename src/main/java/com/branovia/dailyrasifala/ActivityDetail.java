/*
 * Shows one news post. The toolbar title and header image come straight from the starting intent,
 * and the body is fetched by a POST that carries the postId; it is filled in when Volley's answer
 * arrives. onCreate must bind detailView before it calls loadPost, because the response listener
 * later writes into that field on the main thread. Any failure leaves the body blank, and a server
 * or network error also shows a toast.
 */
package com.branovia.dailyrasifala;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.branovia.branovia.R;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news post: the title and image (metaValue) from NewsAdapter's extras, and the post's text
 * fetched by postId from the news server.
 */
public class ActivityDetail extends AppCompatActivity {
    /**
     * Bound in onCreate before the request is queued, so the response listener finds it already
     * set.
     */
    TextView detailView;

    private void loadPost(String postId) throws JSONException {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("postId", postId);
        JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.POST, "http://m.odishareporter.in:11002/postDetail", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // As in postHistory, only this exact errorMessage value counts as success.
                    if (response.getString("errorMessage").equals("Sucessful")) {
                        // Only the first entry of dataList is read. An empty array throws a
                        // JSONException, which is caught below and leaves the text empty.
                        String content = response.getJSONArray("dataList").getJSONObject(0).getString("postContent");
                        // postContent is HTML, so Html.fromHtml turns it into styled text instead
                        // of showing the tags.
                        detailView.setText(Html.fromHtml(content));
                    } else {
                        Toast.makeText(ActivityDetail.this, "Try Again!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActivityDetail.this, "Try Again!", Toast.LENGTH_SHORT).show();
            }
        });
        // Added to the queue that InstanceHolder returns for the application context. The request
        // runs off the main thread, and Volley calls the listeners above back on it.
        InstanceHolder.getRequestQueue(getApplicationContext()).add(postReq);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        // The same news drawable shows while the image loads and also when metaValue cannot be
        // loaded.
        Picasso.with(this).load(getIntent().getStringExtra("metaValue")).placeholder(R.drawable.news).error(R.drawable.news)
                .into((ImageView) findViewById(R.id.image));
        detailView = findViewById(R.id.detail);
        try {
            // A JSONException here can only come from building the body. It is printed and no
            // request is queued, so the text stays empty.
            loadPost(getIntent().getStringExtra("postId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
