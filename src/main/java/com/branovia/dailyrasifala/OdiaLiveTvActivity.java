/*
 * Plays a stream in a layout that draws behind the system bars. It adds a PlayerFragment, built
 * from the launching intent's "url" extra, into the Container view. The fragment is added from a
 * separate thread with commitAllowingStateLoss, so the commit is not rejected if state has already
 * been saved, and any exception there is only printed, leaving the container empty.
 */
package com.branovia.dailyrasifala;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.branovia.branovia.R;

public class OdiaLiveTvActivity extends AppCompatActivity {
    public Window window;
    LinearLayout container;

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odia_live_tv);
        window = getWindow();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content extend under the status bar while
        // keeping the inset values steady.
        this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        container = findViewById(R.id.Container);
        new Thread() {
            public void run() {
                try {
                    FragmentManager fm = getSupportFragmentManager();
                    PlayerFragment fragment1 = PlayerFragment.newInstance(getIntent().getStringExtra("url"));
                    fm.beginTransaction().add(R.id.Container, fragment1).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
