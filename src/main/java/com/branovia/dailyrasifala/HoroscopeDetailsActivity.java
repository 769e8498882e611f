/*
 * Shows one horoscope entirely from its starting intent, with no request. The HTML title extra
 * becomes the toolbar title as styled text. Glide loads the picture from the images extra, and the
 * content extra fills the detail view.
 */
package com.branovia.dailyrasifala;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.branovia.branovia.R;
import com.bumptech.glide.Glide;

/**
 * One horoscope from HomeFragment's grid: the extras "title" and "content" (both HTML) and the
 * image address in "images".
 */
public class HoroscopeDetailsActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(Html.fromHtml(getIntent().getStringExtra("title")));
        setSupportActionBar(toolbar);
        // Glide gets the application context, so the load follows the application's lifecycle, not
        // this activity's.
        Glide.with(getApplicationContext()).load(getIntent().getStringExtra("images"))
                .into((ImageView) findViewById(R.id.image));
        ((TextView) findViewById(R.id.detail)).setText(Html.fromHtml(getIntent().getStringExtra("content")));
    }
}
