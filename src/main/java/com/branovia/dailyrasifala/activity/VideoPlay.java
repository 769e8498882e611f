/*
 * Plays the single link passed in the "url" extra when the play button is pressed, with two banner
 * ads shown on the screen. launchLink sorts the link by its prefix, suffix or substring. Some
 * patterns go to Wuffy Player (after an install check and redirect dialog), others go to MX Player
 * with custom extras and a version-based fallback, and everything else opens with a plain VIEW
 * intent. Failures to find a player lead to a Play Store link, and any exception left over is
 * caught in the click handler and shown as a toast.
 */
package com.branovia.dailyrasifala.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.branovia.branovia.R;

public class VideoPlay extends AppCompatActivity {
    Button playButton;
    /**
     * Read once in onCreate and used for every press of the play button.
     */
    String url;

    /**
     * Asks before leaving the app. Yes opens link with a VIEW intent, and No only closes the
     * dialog. The intent is started from context.
     */
    public static void showRedirectDialog(final Context context, String title, String message, final String link) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.yes,  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not an
                // Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                intent.setData(Uri.parse(link));
                context.startActivity(intent);
            }
        }).setNegativeButton(android.R.string.no,  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setIcon(android.R.drawable.ic_dialog_info).create().show();
    }

    public static boolean isWuffyInstalled(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is absent. That is the only
        // way the result becomes false.
        PackageManager pm = context.getPackageManager();
        boolean installed = true;
        try {
            pm.getPackageInfo("co.wuffy.player", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * userAgent becomes the User-Agent value in the browser-headers extra. url is passed as the data
     * with a wildcard application type.
     */
    private void playInMxPlayer(String userAgent, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("decode_mode", (byte) 2);
        intent.setDataAndType(Uri.parse(url), "application/*");
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        // The array holds header pairs as alternating name and value: User-Agent is paired with
        // userAgent, then Extra-Header with its value.
        intent.putExtra("com.android.browser.headers", new String[]{"User-Agent", userAgent, "Extra-Header", "911"});
        intent.putExtra("secure_uri", true);
        try {
            // Package and class pin the intent to one exact activity. If it cannot be resolved,
            // startActivityForResult throws ActivityNotFoundException.
            intent.setPackage("com.mxtech.videoplayer.ad");
            intent.setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            try {
                try {
                    // Two characters at indices 4 and 5 of versionName are parsed as a number. For
                    // example, "1.2.14x" gives "14", which is greater than 13, so the same intent
                    // is started again. A shorter name or non-digits raise the exceptions caught
                    // below.
                    if (Integer.parseInt(getPackageManager().getPackageInfo("com.mxtech.videoplayer.ad", 0).versionName.substring(4, 6)) > 13) {
                        intent.putExtra("secure_uri", true);
                        intent.setPackage("com.mxtech.videoplayer.ad");
                        intent.setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
                        startActivityForResult(intent, 0);
                        return;
                    }
                    // Version check failed, so the user is sent to the MX Player store page
                    // instead.
                    Toast.makeText(this, "Update MX player to latest version", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
                } catch (PackageManager.NameNotFoundException | NumberFormatException | IndexOutOfBoundsException e2) {
                    Toast.makeText(this, "Can't find MX Video Player. Download MX Player", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
                }
            } catch (ActivityNotFoundException e3) {
                Toast.makeText(this, "Can't find MX Video Player. Download MX Player", Toast.LENGTH_LONG).show();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
            }
        }
    }

    // Stream links go to Wuffy or MX Player; any other link is opened with a VIEW intent.
    private void launchLink(String userAgent, String url) {
        Intent intent;
        if (url.startsWith("http://www.") || url.contains("blogspot") || url.endsWith("m=1")) {
            intent = new Intent(Intent.ACTION_VIEW);
        } else if (url.startsWith("rtmp://$OPT:rtmp-raw=") || url.startsWith("httphost://$http-raw=") || url.startsWith("xmtv://") || url.endsWith("testxm")) {
            // Without Wuffy the user only gets the redirect dialog; nothing is played.
            if (!isWuffyInstalled(this)) {
                showRedirectDialog(this, "Information", "To play this stream you need Wuffy Player.Pressing OK you will be redirected to Play Store download link.Before watch VideoPlay,you must start Wuffy at least once", "https://play.google.com/store/apps/details?id=co.wuffy.player");
                return;
            }
            playInWuffy("Video", url);
            return;
        } else if (url.startsWith("ccc") || url.startsWith("aaa:") || url.endsWith("?testown") || url.endsWith(".m3u8") || url.endsWith(".ch") || url.endsWith(".2ts") || url.endsWith(".ts") || url.contains("playlist.m3u8") || url.contains("m3u8?") || url.startsWith("rtmp") || url.startsWith("mms") || url.startsWith("rtsp") || url.endsWith(".sdp") || url.endsWith(".mp4") || url.endsWith(".stream") || url.endsWith("?testmx")) {
            playInMxPlayer(userAgent, url);
            return;
        } else if (url.contains("www.googleadservices.com")) {
            intent = new Intent(Intent.ACTION_VIEW);
        } else if (url.contains("googleads") || url.contains("google") || url.contains("googlead")) {
            intent = new Intent(Intent.ACTION_VIEW);
        } else if (url.endsWith("ads.js")) {
            intent = new Intent(Intent.ACTION_VIEW);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }
        // A null url would already have thrown at the first startsWith. An unhandled scheme makes
        // startActivity throw, which the click handler catches.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Targets one explicit Wuffy activity and passes the link as "path" and the title as "name".
     * If Wuffy is missing, startActivity throws ActivityNotFoundException to the caller.
     */
    public void playInWuffy(String name, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("path", url);
        bundle.putString("name", name);
        Intent intent = new Intent();
        intent.setClassName("co.wuffy.player", "org.wuffy.videoplayer.WuffyPlayer");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen directly, with no extra checks.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Requires the starting intent to carry extras, or getExtras() returns null and this line
        // throws. A missing "url" key leaves url null, which later fails inside launchLink and
        // becomes a toast.
        this.url = getIntent().getExtras().getString("url");
        this.playButton = findViewById(R.id.play);
        // Two independent banners are loaded, each with its own ad unit string and container.
        // Their listeners are empty, so load failures are silent.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(getApplicationContext(), getResources().getString(R.string.fb_fulbannerlad), AdSize.BANNER_HEIGHT_50);
        LinearLayout banner_container = findViewById(R.id.banner_container);
        banner_container.addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();

        com.facebook.ads.AdView adView1 = new com.facebook.ads.AdView(getApplicationContext(), getResources().getString(R.string.fb_topbannerlad), AdSize.BANNER_HEIGHT_50);
        LinearLayout banner_container1 = findViewById(R.id.banner_container1);
        banner_container1.addView(adView1);
        adView1.setAdListener(new com.facebook.ads.AdListener() {
            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        adView1.loadAd();

        this.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // launchLink may show a toast or a dialog, so it runs on the main thread. Any
                // exception it throws is printed and told with a toast.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The fixed user-agent string is used only when the link is routed to
                            // MX Player.
                            VideoPlay.this.launchLink("live tv abcdef", VideoPlay.this.url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(VideoPlay.this, "Can't play this channel", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
