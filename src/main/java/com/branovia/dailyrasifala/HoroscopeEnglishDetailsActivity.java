/*
 * Shows one day's horoscope for a category passed in the launching intent, with the category title
 * in the toolbar and its image in a header view. onCreate reads the extras, maps the language
 * extra to a server path segment and calls loadHoroscope, whose Volley callback writes the HTML
 * "today" field into detailView. A full-screen ad is loaded at start and shows itself as soon as
 * it is ready. The system back key and the toolbar arrow both open the same confirmation dialog
 * with a banner ad, and only its OK button finishes the activity.
 */
package com.branovia.dailyrasifala;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.branovia.branovia.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HoroscopeEnglishDetailsActivity extends android.support.v7.app.AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Filled by the loadHoroscope response; it is assigned in onCreate only after the request is
     * queued, which works because the response cannot arrive before onCreate returns.
     */
    TextView detailView;
    /**
     * Raw "language" extra; onCreate compares it with "hindi" and "bengali" to choose the server
     * path.
     */
    String language;
    /**
     * Fetches the horoscope for category id from the path segment given in language and shows it
     * in detailView. A progress dialog covers the screen until one of the two callbacks dismisses
     * it. Example: id "3" with "zodiac_hindi" requests
     * zodiac_hindi/mobile_api/today_zodica.php?type_id=3 on the server.
     */
    public void loadHoroscope(String id, String language) {
        // The final false makes the dialog non-cancelable, so the back key cannot close it while
        // the request is pending; the next line also makes it ignore outside touches.
        final ProgressDialog pDialog = ProgressDialog.show(this, "", "Please wait...",false,false);
        pDialog.setCanceledOnTouchOutside(false);
        com.android.volley.toolbox.StringRequest stringrequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, "http://dataserver.example/"+language+"/mobile_api/today_zodica.php?type_id="+id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // response
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // A missing "status" key throws JSONException, which the catch below logs
                    // and tells with a toast.
                    int success = jsonObj.getInt("status");
                    // Only status 1 counts as success; any other value shows "No Data Found"
                    // without reading "data".
                    if (success == 1) {
                        JSONArray array = jsonObj.getJSONArray("data");
                        // Each element overwrites the text, so only the last element's "today"
                        // stays visible; an empty array leaves detailView unchanged and shows no
                        // toast.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            String today = obj.getString("today");

                            // Html.fromHtml renders the server's markup as styled text instead of
                            // showing raw tags.
                            detailView.setText(Html.fromHtml(today));

                        }

                    } else {
                        Toast.makeText(HoroscopeEnglishDetailsActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                }

                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HoroscopeEnglishDetailsActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the dialog closes and a toast tells of it; the detail text
                        // stays empty.
                        pDialog.dismiss();
                        Toast.makeText(HoroscopeEnglishDetailsActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();

                    }
                }
        );

        // 30000 ms per attempt with 0 retries and multiplier 1.0: a server that has not answered
        // within 30 s fails once and the error listener runs, with no resend.
        int socketTimeout = 30000;//30 seconds
        com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(socketTimeout, 0, 1.0F);
        stringrequest.setRetryPolicy(policy);
        //the app's one request queue
        InstanceHolder.getRequestQueue(getApplicationContext()).add(stringrequest);

    }

    /**
     * Back never finishes the activity directly: it builds a dialog from R.layout.custom, adds a
     * rectangle banner of height 250 to its banner_full container, and waits for a button. The
     * toolbar navigation listener in onCreate builds the same dialog.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(HoroscopeEnglishDetailsActivity.this);
        dialog.setContentView(R.layout.custom);
        dialog.setTitle("Do you want to close this app ?");
        Button dialogButton = (Button) dialog
                .findViewById(R.id.dialogButtonOK);
        Button dialogButtoncancle = (Button) dialog
                .findViewById(R.id.dialogButtoncancle);
        LinearLayout adview=(LinearLayout)dialog.findViewById(R.id.banner_full);
        // Facebook Ad
        final AdView fb = new AdView(HoroscopeEnglishDetailsActivity.this, "", AdSize.RECTANGLE_HEIGHT_250);
        adview.addView(fb);
        // Every ad callback is empty, so a banner that fails to load leaves the container blank
        // and the dialog works as usual.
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
                // OK finishes only this activity; any activities below it in the back stack stay.
                HoroscopeEnglishDetailsActivity.this.finish();

            }
        });

        dialogButtoncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and keeps the horoscope on screen.
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_details);

        Intent intent = getIntent();
        String id = intent.getStringExtra("cat_id");
        String title = intent.getStringExtra("cat_title");
        String img = intent.getStringExtra("cat_img");

        language =getIntent().getStringExtra("language");

        // Precondition: the "language" extra must be present, since equals is called on it.
        // "hindi" maps to zodiac_hindi, "bengali" to zodiac_bengali, and any other value, such as
        // "english", to zodiac.
        if(language.equals("hindi")) {
            loadHoroscope(id, "zodiac_hindi");

        }
        else if(language.equals("bengali")){
            loadHoroscope(id, "zodiac_bengali");
        }
        else{
            loadHoroscope(id,"zodiac");
        }


        toolbar =(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow does not navigate up here; its click is taken by the navigation listener
        // set at the end of onCreate.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        ImageView img1 = (ImageView)findViewById(R.id.image);
        // loadHoroscope has already run above, yet detailView is assigned in time: Volley delivers
        // responses on the main thread, which is busy until onCreate returns.
        detailView =(TextView)findViewById(R.id.detail);

        // Load the header image

        Glide.with(getApplicationContext()).load(img)
                .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
                                     com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource, boolean isInCache) {
                        // Returning false lets Glide finish as usual and put the drawable into
                        // img1.
                        return false;
                    }
                    @Override
                    public boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                     boolean isFirstResource) {
                        // Returning false lets Glide apply its own failure handling to img1.
                        return false;
                    }
                }).into(img1);

        // Facebook Full Screen Ad

        final InterstitialAd interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.fb_fullad));
        // The interstitial shows itself from onAdLoaded whenever loading finishes, possibly over
        // the horoscope text; the other callbacks are empty, so a load error simply means no ad.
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

        // Same confirmation dialog as onBackPressed, so the toolbar arrow and the back key behave
        // alike.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the back button event
                final Dialog dialog = new Dialog(HoroscopeEnglishDetailsActivity.this);
                dialog.setContentView(R.layout.custom);
                dialog.setTitle("Do you want to close this app ?");

                Button dialogButton = (Button) dialog
                        .findViewById(R.id.dialogButtonOK);
                Button dialogButtoncancle = (Button) dialog
                        .findViewById(R.id.dialogButtoncancle);
                LinearLayout adview=(LinearLayout)dialog.findViewById(R.id.banner_full);
                // Facebook Ad
                final AdView fb = new AdView(HoroscopeEnglishDetailsActivity.this, "", AdSize.RECTANGLE_HEIGHT_250);
                adview.addView(fb);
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
                        HoroscopeEnglishDetailsActivity.this.finish();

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
        });




    }
}
