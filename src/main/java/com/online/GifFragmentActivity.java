/*
 * Hosts a two-tab pager, online GIFs and saved GIFs, and shows an interstitial ad when the user
 * leaves. onCreate first runs a consent check through ConsentSDK, but only if consent is not yet
 * stored, a network is up and the user is in the EEA. Either that callback or the else branch
 * calls goToMain, which starts loading the interstitial. The pager and the MaterialTabHost drive
 * each other through onPageSelected and onTabSelected. onBackPressed shows the ad if it has
 * loaded, and when launched with "fromKbd" it brings StartActivity forward before finishing.
 */
package com.online;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.example.material_lib.MaterialTab;
import com.example.material_lib.MaterialTabHost;
import com.example.material_lib.MaterialTabListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.evvoro.myphotokeyboard.tibetankeyboard.R;
import com.evvoro.myphotokeyboard.tibetankeyboard.StartActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

public class GifFragmentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, MaterialTabListener {
    MaterialTabHost tabHost;
    ViewPager pager;
    MyPagerAdapter adapter;
    /**
     * The length of this array sets both the number of tabs added in onCreate and the page count
     * in MyPagerAdapter, so the two stay equal.
     */
    String tabNames[] = {"OnLine GIF", "All GIF"};
    InterstitialAd interstitialAd;
    boolean fromKbd = false;
    private ConsentSDK consentSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_online_gif_activity);
        tabHost = findViewById(R.id.tabHost);
        // consentSDK must be built here because the checkConsent call just below uses it.
        initConsentSDK(this);
        //Check if user consent has been done and the device have internet
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // The stored flag makes isConsentDone true on later launches, so the dialog is
                    // not shown again.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            // Without a consent prompt the ad begins loading at once.
            goToMain();
        }

        pager = findViewById(R.id.viewPager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Page changes select the matching tab, and onTabSelected moves the pager, which keeps the
        // two in step in both directions.
        pager.setOnPageChangeListener(this);
        if (getIntent()!= null){
            fromKbd =  getIntent().getBooleanExtra("fromKbd", false);
        }

        for (int i = 0; i < tabNames.length; i++) {
            tabHost.addTab(tabHost.newTab().setText(tabNames[i])
                    .setTabListener(this));
        }
        findViewById(R.id.button1).setOnClickListener(onclickBack);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        tabHost.setSelectedNavigationItem(position);
        // Page 1 is the "All GIF" tab; opening it clears the launcher badge count through
        // ShortcutBadger.
        if (position == 1) {
            ShortcutBadger.removeCount(this);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelected(MaterialTab tab) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the online list and 1 the saved list. Any other position also gets an
            // AllGifFragment, although getCount limits positions to 0 and 1.
            switch (position) {
                case 0:
                    return new OnlineGifFragment();
                case 1:
                    return new AllGifFragment();
            }
            return new AllGifFragment();
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

    }

    View.OnClickListener onclickBack = new View.OnClickListener() {
        public void onClick(View v) {
            onBackPressed();
        }
    };


    @Override
    public void onBackPressed() {
        // interstitialAd is created only in loadInterstitial; while the consent dialog is still
        // open it has not been set yet, and leaving goes straight on.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // REORDER_TO_FRONT | CLEAR_TOP brings StartActivity forward for users who
                    // arrived from the keyboard. finish then runs either way, once the ad has
                    // closed.
                    if (fromKbd) {
                        Intent i = new Intent(getApplicationContext(), StartActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            if (fromKbd) {
                Intent i = new Intent(getApplicationContext(), StartActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            finish();
        }
    }

    private void loadInterstitial() {
        // A new InterstitialAd replaces any earlier one, and onBackPressed only shows it once
        // isLoaded reports true.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG") // Text for test device log tag
                .addPrivacyPolicy(getString(R.string.privacy_link)) // privacy policy url
                .addPublisherId(getString(R.string.admob_publisher_id))
                .build();

    }

    private void goToMain() {
        loadInterstitial();
    }

    /**
     * setPref and isConsentDone share the "consentpreff" file and the "isDone" key; the key is
     * false until the consent callback runs.
     */
    void setPref() {
        SharedPreferences sp = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        edt.putBoolean("isDone", true);
        edt.apply();
    }

    boolean isConsentDone() {
        SharedPreferences sp = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return sp.getBoolean("isDone", false);
    }

    /**
     * A network counts as available only when an active network exists and reports itself
     * connected; a null active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
