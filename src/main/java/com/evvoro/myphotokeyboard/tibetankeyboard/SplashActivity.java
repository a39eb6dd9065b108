/*
 * Shows a full-screen splash, sizes its views through Resize, then gets ad unit IDs from the
 * "bdcPref" preferences and, when a network is up, from a '#'-separated text file fetched with
 * OkHttp, which replaces and re-caches them. The failure, short-reply and success paths all call
 * next() on the UI thread. next() builds ConsentSDK and may ask for consent, then goToMain() loads
 * an interstitial. StartActivity opens after that ad is closed, or 3000 ms after it fails to load.
 * The ID fields are public static, so the last values stay for the whole process.
 */
package com.evvoro.myphotokeyboard.tibetankeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends AppCompatActivity {

    boolean isLoaded = false;
    ImageView text, logo, gif;
    Context context;
    /**
     * Set to 1 in onCreate, so a nonzero value means the splash has been created.
     */
    public static int checkAds = 0;
    private ConsentSDK consentSDK;


    /**
     * Every ID starts as "11" and is later replaced by the cached values and then by the fetched
     * ones.
     */
    public static String banner = "11", appopen = "11", fullscreen = "11", nativeid = "11", pubid = "11";


    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash);
        context = this;
        checkAds = 1;
        init();
        // Must follow init(), because ReSize scales the views that init() looks up.
        ReSize();
        try {
            // Any failure to start the animation is caught, so the splash goes on without it.
            Glide.with(context).load(R.drawable.loading).into(gif);
        } catch (Exception e) {
            e.getMessage();
        }
        getOnlineIds();

    }


    private void init() {
        logo = findViewById(R.id.smain_logo);
        text = findViewById(R.id.snametext);
        gif = findViewById(R.id.splashgif);

    }

    private void ReSize() {
        // Must be set before the setSize and setMargin calls below, which scale by these values;
        // with a 720 px wide screen the logo becomes 720 by 720*1314/1080 = 876.
        Resize.width = getResources().getDisplayMetrics().widthPixels;
        Resize.height = getResources().getDisplayMetrics().heightPixels;
        Resize.setSize(logo, 1080, 1314, false);
        Resize.setSize(text, 881, 248, false);
        // The bottom margin scales by height, so on a 1280 px tall screen it is 1280*160/1920 =
        // 106 after truncation.
        Resize.setMargin(gif, 0, 0, 0, 160);
        Resize.setSize(gif, 300, 300, false);
    }
    InterstitialAd interstitialAd;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;

    private void getOnlineIds() {

        sharedPreferences = getSharedPreferences("bdcPref", MODE_PRIVATE);
        myEdit = sharedPreferences.edit();

        // Cached values are read first, so an offline launch or a failed fetch keeps the last good
        // IDs.
        banner = sharedPreferences.getString("banner", "11");
        fullscreen = sharedPreferences.getString("fullscreen", "11");
        nativeid = sharedPreferences.getString("native", "11");
        appopen = sharedPreferences.getString("appopen", "11");
        pubid = sharedPreferences.getString("pubid", "11");

        if (isNetworkAvailable()) {

            try {
                OkHttpClient client = new OkHttpClient();
                String url = "http://ads-config.example/"+getPackageName()+".txt";

                Request request = new Request.Builder().url(url).build();

                // enqueue runs the call on an OkHttp background thread, which is why each callback
                // posts next() through runOnUiThread.
                client.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Non-success replies are closed and sent to onFailure, which continues
                        // the flow the same way a network error does.
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, new IOException("Unexpected code " + response));
                        } else {
                            Headers responseHeaders = response.headers();
                            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                                System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                            }
                            // Expected format: banner#fullscreen#native#appopen#pubid
                            String str = response.body().string().trim();
                            // String.split drops trailing empty strings, so "a#b#c#d#" gives only
                            // 4 parts and the cached IDs are kept.
                            String[] arrayval = str.split("#");
                            if (arrayval.length < 5) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        next();
                                    }
                                });
                                return;
                            }
                            banner = arrayval[0];
                            fullscreen = arrayval[1];
                            nativeid = arrayval[2];
                            appopen = arrayval[3];
                            pubid = arrayval[4];

                            // commit() writes synchronously, which blocks only this background
                            // callback thread.
                            myEdit.putString("banner", banner);
                            myEdit.putString("fullscreen", fullscreen);
                            myEdit.putString("native", nativeid);
                            myEdit.putString("appopen", appopen);
                            myEdit.putString("pubid", pubid);
                            myEdit.commit();


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    next();
                                }
                            });

                        }
                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while the request is built or queued, before any
                // callback runs.
                next();
            }
        } else {
            next();
        }
    }


    @SuppressLint("SuspiciousIndentation")
    void next() {
        initConsentSDK(getApplicationContext());

            // Consent is skipped if it was already recorded, if there is no network, or if
            // ConsentSDK reports a location outside the EEA.
            if (isConsentDone() || !isNetworkAvailable() || !ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
                goToMain();
            } else {
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                    @Override
                    public void onResult(boolean hasConsent) {
                        // Stores the isDone flag whatever hasConsent is, so later launches skip
                        // the consent check.
                        setPref();
                        ConsentSDK.Builder.dialog.dismiss();
                        goToMain();
                    }
                });
            }
        }


    public void goToMain() {
        loadInterstitial();
    }


    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(SplashActivity.this);

        // Uses the fullscreen ID, which is the fetched one when the fetch ended before next() ran.
        interstitialAd.setAdUnitId(fullscreen);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent i = new Intent(SplashActivity.this, StartActivity.class);
                startActivity(i);
                // finish() removes the splash, so going back from StartActivity does not return
                // here.
                finish();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Handler handler = new Handler();
                // On a failed load the user still reaches StartActivity, after a 3000 ms delay.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent i = new Intent(SplashActivity.this, StartActivity.class);
                        startActivity(i);
                        finish();
                    }
                }, 3000);
            }

            @Override
            public void onAdLoaded() {
                // Shown as soon as it loads; closing it triggers onAdClosed, which moves on.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(ConsentSDK.getAdRequest(SplashActivity.this));
    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no active network, so that case counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    private void initConsentSDK(Context context) {

        // The publisher ID comes from pubid, so it follows the same cached or fetched value as the
        // ad units.
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(pubid)
                .build();
    }

    void setPref() {
        // "consentpreff" holds only the isDone flag, which isConsentDone reads with false as the
        // default.
        SharedPreferences.Editor editor = this.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences prefs = this.getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        return prefs.getBoolean("isDone", false);
    }


}
