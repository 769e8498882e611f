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

    /**
     * Shows the splash layout, waits four seconds on a background thread, then opens LiveActivity
     * and finishes.
     */
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.window = getWindow();
        this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_splashscreen);
        networkChecker = new NetworkChecker(this);
        sessionManager = new PreferenceStore(this);
        new Thread() {
            public void run() {
                try {
                    sleep(4000);
                } catch (InterruptedException ex) {
                    Intent localIntent1 = new Intent(SplashScreenActivity.this, LiveActivity.class);
                    localIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(localIntent1);
                    finish();
                    return;
                } catch (Throwable th) {
                    // Any other throwable also opens LiveActivity and finishes first, and only
                    // then is rethrown.
                    Intent localIntent2 = new Intent(SplashScreenActivity.this, LiveActivity.class);
                    localIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(localIntent2);
                    finish();
                    throw th;
                }
                Intent localIntent = new Intent(SplashScreenActivity.this, LiveActivity.class);
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(localIntent);
                finish();
            }
        }.start();
    }
}
