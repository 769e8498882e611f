// Stand-in for Siren for Android (not served by any registry here): fetches the version file, a
// JSON object keyed by package name with minVersionCode and/or minVersionName, compares it with
// the installed version and, when the file asks for a newer one, shows an update prompt that
// opens the store page.
package com.eggheadgames.siren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class Siren {
    private static Siren instance;
    private final Context context;
    private final RequestQueue queue;

    private Siren(Context context) {
        this.context = context;
        this.queue = Volley.newRequestQueue(context);
    }

    public static Siren getInstance(Context context) {
        if (instance == null) {
            instance = new Siren(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The check type is ignored here, so every call checks the file; in the library, DAILY and
     * WEEKLY limit how often it checks.
     */
    public void checkVersion(final Activity activity, SirenVersionCheckType type, String appDescriptionUrl) {
        queue.add(new StringRequest(appDescriptionUrl,
                response -> {
                    if (isUpdateNeeded(response) && !activity.isFinishing()) {
                        showUpdatePrompt(activity);
                    }
                },
                error -> { }));
    }

    private boolean isUpdateNeeded(String response) {
        try {
            JSONObject app = new JSONObject(response).optJSONObject(context.getPackageName());
            if (app == null) {
                return false;
            }
            PackageInfo installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return app.optInt("minVersionCode", 0) > installed.versionCode
                    || compareVersionNames(app.optString("minVersionName", ""), installed.versionName) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** Compares dotted numeric versions part by part ("1.10" is newer than "1.9"). */
    static int compareVersionNames(String a, String b) {
        String[] x = a.isEmpty() ? new String[0] : a.split("\\.");
        String[] y = b == null || b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D.*", "")) : 0;
            int q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D.*", "")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private void showUpdatePrompt(final Activity activity) {
        final String packageName = context.getPackageName();
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of this app is available. Please update to the newest version.")
                .setPositiveButton("Update", (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
