package com.online;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evvoro.myphotokeyboard.tibetankeyboard.R;

/**
 * Theme chooser: hosts OfflineThemeFragment, which reaches this screen through act, with a
 * progress bar shown while the themes load.
 */
public class ListOnlineThemeActivity extends FragmentActivity {
    public static ListOnlineThemeActivity act;
    View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so fragments restored during it can already reach this screen
        // through act.
        act = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_online_theme);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Both methods need onCreate to have run first; until then progressBar is unset.
     */
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }
}
