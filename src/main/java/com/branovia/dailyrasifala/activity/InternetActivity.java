/*
 * Shows a no-connection screen with one retry button. Each tap asks NetworkChecker again. If it
 * reports a connection the activity finishes; if not, a toast appears and the screen stays.
 */
package com.branovia.dailyrasifala.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.branovia.dailyrasifala.NetworkChecker;
import com.branovia.branovia.R;

/**
 * Tells that there is no connection. Retry returns to the screen below once a network is
 * connected.
 */
public class InternetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet);
        findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new checker is built for every tap, so the network state is read at the moment
                // of the tap.
                if (new NetworkChecker(InternetActivity.this).isConnected()) {
                    finish();
                } else {
                    Toast.makeText(InternetActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
