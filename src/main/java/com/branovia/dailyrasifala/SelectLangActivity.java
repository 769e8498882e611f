/*
 * Start screen for picking a language section. Each of the eight language buttons first checks
 * connectivity: seven open EnglishActivity with a "lang" extra naming the language, Odia opens
 * MainActivity, and offline taps show a Snackbar instead. The news tile opens NewsAppActivity
 * without any check. onCreate also asks Siren to check the app version against a remote JSON file.
 * It fetches a remote status file that decides whether the live TV tile is hidden or opens
 * TVMainActivity.
 */
package com.branovia.dailyrasifala;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branovia.dailyrasifala.activity.TVMainActivity;
import com.branovia.branovia.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SelectLangActivity extends AppCompatActivity {

    /**
     * Starts at 0 and becomes 1 only when the status reply says "no"; the live TV tile opens its
     * screen only at 1.
     */
    int liveTvEnabled = 0;
    Button hindiButton, englishButton,
            bengaliButton, tamilButton, teluguButton, kannadaButton, gujaratiButton, odiaButton;
    LinearLayout newsLayout;
    private Window window;
    private NetworkChecker networkChecker;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.window = getWindow();
        // The layout flags are applied to the window before the content is set, so the layout
        // draws behind the status bar.
        this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_select_lang);

        odiaButton = this.findViewById(R.id.odia);
        englishButton =  this.findViewById(R.id.english);
        hindiButton = this.findViewById(R.id.hindi);
        bengaliButton = this.findViewById(R.id.bengali);
        tamilButton = this.findViewById(R.id.tamil);
        teluguButton = this.findViewById(R.id.telugu);
        kannadaButton = this.findViewById(R.id.kannada);
        gujaratiButton = this.findViewById(R.id.gujarati);
        newsLayout = this.findViewById(R.id.news);
        // Unlike the language buttons, this tile opens the news list with no connectivity check.
        newsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intentNews = new Intent(getApplicationContext(), NewsAppActivity.class);
                startActivity(intentNews);
            }
        });

        networkChecker = new NetworkChecker(this);
        // Asks Siren to run its version check now against the JSON at this address; what the user
        // sees depends on that remote file.
        com.eggheadgames.siren.Siren.getInstance(this).checkVersion(this, com.eggheadgames.siren.SirenVersionCheckType.IMMEDIATELY, "http://apphost.example/tv_version/version_branovia.json");
        englishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (networkChecker.isConnected()) {
                    // All seven non-Odia buttons open the same EnglishActivity; the "lang" extra
                    // is the only thing that tells them apart.
                    startActivity(new Intent(SelectLangActivity.this, EnglishActivity.class).putExtra("lang", "english"));
                } else {
                    // The Snackbar is anchored on the Odia button's view for every button;
                    // Snackbar finds a suitable parent from any view in the layout.
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }

            }
        });
        hindiButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                if (networkChecker.isConnected()) {
                    startActivity(new Intent(SelectLangActivity.this, EnglishActivity.class).putExtra("lang", "hindi"));
                } else {
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        bengaliButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                if (networkChecker.isConnected()) {
                    startActivity(new Intent(SelectLangActivity.this, EnglishActivity.class).putExtra("lang", "bengali"));
                } else {
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        tamilButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                if (networkChecker.isConnected()) {
                    startActivity(new Intent(SelectLangActivity.this, EnglishActivity.class).putExtra("lang", "tamil"));
                } else {
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        teluguButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                if (networkChecker.isConnected()) {
                    startActivity(new Intent(SelectLangActivity.this, EnglishActivity.class).putExtra("lang", "telugu"));
                } else {
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        kannadaButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                if (networkChecker.isConnected()) {
                    startActivity(new Intent(SelectLangActivity.this, EnglishActivity.class).putExtra("lang", "kannada"));
                } else {
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        gujaratiButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                if (networkChecker.isConnected()) {
                    startActivity(new Intent(SelectLangActivity.this, EnglishActivity.class).putExtra("lang", "gujarati"));
                } else {
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        odiaButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                if (networkChecker.isConnected()) {
                    // Odia goes to MainActivity with no extra, unlike the other languages.
                    startActivity(new Intent(SelectLangActivity.this, MainActivity.class));
                } else {
                    Snackbar.make(findViewById(R.id.odia), "Check your internet connection", Snackbar.LENGTH_LONG).show();
                }
            }
        });

        final LinearLayout liveTvView = this.findViewById(R.id.live_tv);
        liveTvView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Taps before the status reply arrives, or after a reply that could not be parsed,
                // do nothing.
                if (liveTvEnabled == 1) {
                    startActivity(new Intent(SelectLangActivity.this, TVMainActivity.class));
                }
            }
        });

        // The live TV tile ends in one of three states. If offline at start, it is hidden. A reply
        // with status "no" enables it. Any other status or a request error hides it. After an
        // unparsable reply it stays visible but does nothing.
        if (new NetworkChecker(this).isConnected()) {
            final StringRequest request = new StringRequest(Request.Method.GET, "http://apphost.example/tv_version/alltv_status.json",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj = new JSONObject(response);
                                // getString throws when "status" is missing; the catch then leaves
                                // liveTvEnabled at 0 and the tile visible.
                                if (jObj.getString("status").equals("no")) {
                                    liveTvEnabled = 1;
                                } else {
                                    liveTvView.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError vollyError) {
                    liveTvView.setVisibility(View.GONE);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }

                // Returns an empty map, so no form parameters are added.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            // The request goes to the queue that InstanceHolder returns for the application
            // context.
            InstanceHolder.getRequestQueue(getApplicationContext()).add(request);
        } else {
            liveTvView.setVisibility(View.GONE);
        }

    }
}
