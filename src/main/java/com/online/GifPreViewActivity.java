/*
 * Shows one GIF from the "gifurl" extra in a square view, with Ion doing the loading, and lets the
 * user share it. The same gifUrl feeds both the display and the share action, and both skip their
 * work when the extra is missing.
 */
package com.online;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;
import com.evvoro.myphotokeyboard.tibetankeyboard.R;
import com.evvoro.myphotokeyboard.tibetankeyboard.Utils;

import java.io.File;

public class GifPreViewActivity extends Activity {
    ImageView ivview;
    String gifUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            gifUrl = getIntent().getStringExtra("gifurl");
        }
        setContentView(R.layout.activity_gif_preview);
        ivview = findViewById(R.id.imageview);
        // Width and height both equal the screen width minus dpToPx(24), which gives a square that
        // fills the width apart from a 24 dp margin, with layout weight 1.
        ivview.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWidth() - Utils.dpToPx(24), Utils.getScreenWidth() - Utils.dpToPx(24), 1.0f));
        if (gifUrl != null) {
            Ion.with(this).load(gifUrl).intoImageView(ivview);
        }
        findViewById(R.id.btnBack).setOnClickListener(onclickBack);
        findViewById(R.id.btnShare).setOnClickListener(onclickShare);
    }

    View.OnClickListener onclickBack = new View.OnClickListener() {
        public void onClick(View v) {
            onBackPressed();
        }
    };

    View.OnClickListener onclickShare = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (gifUrl != null) {
                shareGifImageTomsg(gifUrl);
            }
        }
    };

    private void shareGifImageTomsg(String imagePAth) {
        try {
            // The url is treated as a filesystem path and wrapped in a file Uri for EXTRA_STREAM,
            // with the MIME type set to image/gif.
            File file = new File(imagePAth);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/gif");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(shareIntent);
        } catch (Exception e) {
            // Any exception while building or starting the share ends in this toast instead of a
            // crash; one example is an ActivityNotFoundException when no app accepts ACTION_SEND.
            Toast.makeText(getApplicationContext(), "Sorry! this app not perform this action", Toast.LENGTH_LONG).show();
        }
    }
}
