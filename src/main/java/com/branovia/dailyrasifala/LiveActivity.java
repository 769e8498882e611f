/*
 * Start screen with a horoscope button that opens SelectLangActivity and a live-TV button that
 * opens LoveActivity. The live-TV button starts hidden; checkLiveTvStatus fetches a JSON file and
 * shows the button only when its "status" is "yes", hiding it on any error. When NetworkChecker
 * reports a connection, onCreate also asks the Siren library to compare the app's version with a
 * server file.
 */
package com.branovia.dailyrasifala;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.branovia.branovia.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveActivity extends android.support.v7.app.AppCompatActivity {

    Button liveTvButton, horoscopeButton;

    /**
     * The response must contain both "status" and "useragent": the second value is discarded, but
     * getString throws when the key is missing, and the catch then hides the button.
     */
    private void checkLiveTvStatus() {
        com.android.volley.toolbox.StringRequest stringrequest = new com.android.volley.toolbox.StringRequest(Request.Method.GET, "http://dataserver.example/tvonline/odia_tv.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // response
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String tvavailable = jsonObj.getString("status");
                    jsonObj.getString("useragent");

                    // The match is exact and case-sensitive, so "Yes" or "no" both hide the
                    // button.
                    if (tvavailable.equals("yes")) {
                        liveTvButton.setVisibility(View.VISIBLE);
                    } else {
                        liveTvButton.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    liveTvButton.setVisibility(View.GONE);


                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        liveTvButton.setVisibility(View.GONE);
                    }
                }
        ) {
            // Sent with the GET; Volley uses getParams only when building a request body, so the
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        horoscopeButton=findViewById(R.id.horoscope);
        liveTvButton = findViewById(R.id.livetv);
        // Hidden before the check starts, so the button appears only after a "yes" reply and stays
        // hidden offline, where the error listener runs.
        liveTvButton.setVisibility(View.GONE);
        checkLiveTvStatus();
        // Version check against the server's version file
        boolean internet = new NetworkChecker(this).isConnected();
        if (internet) {
            com.eggheadgames.siren.Siren.getInstance(getApplicationContext()).checkVersion(this, com.eggheadgames.siren.SirenVersionCheckType.IMMEDIATELY,
                    "http://dataserver.example/tv_version/version_branovia.json");
        }

        horoscopeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), SelectLangActivity.class);
                startActivity(intent);
            }
        });

        liveTvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live-TV button leads to the channel list in LoveActivity.
                Intent intent = new Intent(LiveActivity.this, LoveActivity.class);
                startActivity(intent);
            }
        });
    }
}
