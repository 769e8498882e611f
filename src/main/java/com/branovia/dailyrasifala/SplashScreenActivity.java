/*
 * Shows a full-screen splash layout for four seconds, then opens LiveActivity as the root of a new
 * task and finishes. The wait runs on a separate thread, so the main thread is not blocked. The
 * same launch happens if the sleep is interrupted, or if anything else is thrown, in which case
 * the throwable is rethrown after the launch.
 */
package com.branovia.dailyrasifala;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.branovia.branovia.R;

public class SplashScreenActivity extends Activity {
    private Window window;

    private NetworkChecker networkChecker;

    private PreferenceStore sessionManager;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.window = getWindow();
        // These flags let the splash layout draw under the status bar.
        this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);
        networkChecker = new NetworkChecker(this);
        sessionManager = new PreferenceStore(this);
        new Thread() {
            public void run() {
                try {
                    // 4000 ms is the whole splash duration; LiveActivity starts right after.
                    sleep(4000);
                } catch (InterruptedException ex) {
                    Intent intent = new Intent(SplashScreenActivity.this, LiveActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so back from
                    // LiveActivity cannot return to the splash.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    return;
                } catch (Throwable th) {
                    Intent intent = new Intent(SplashScreenActivity.this, LiveActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    throw th;
                }
                Intent intent = new Intent(SplashScreenActivity.this, LiveActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }.start();
    }
}
