package com.evvoro.myphotokeyboard.tibetankeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.notification.AlarmReceiver;
import com.online.GifFragmentActivity;
import com.online.ListOnlineThemeActivity;

/**
 * Main screen: starts the daily notification chain and opens the GIF screen or the theme chooser.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The first broadcast; from then on AlarmReceiver re-arms itself every minute.
        sendBroadcast(new Intent(this, AlarmReceiver.class).putExtra("first", "first"));
        // Each button only starts its screen; StartActivityTest checks both targets.
        findViewById(R.id.btnGif).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, GifFragmentActivity.class));
            }
        });
        findViewById(R.id.btnTheme).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the GIF screen, the theme chooser is opened for a result, with request
                // code 1.
                startActivityForResult(new Intent(StartActivity.this, ListOnlineThemeActivity.class), 1);
            }
        });
    }
}
