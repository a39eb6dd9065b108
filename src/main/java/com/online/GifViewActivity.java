/*
 * Shows in a grid every file in the category directory that AllGifFragment passes under
 * "gifcategory". The files go through GifAllImageAdapter, and onclickGif opens the preview for a
 * chosen entry. The title is the directory name with its first letter upper-cased and the rest
 * lower-cased.
 */
package com.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.adapter.GifAllImageAdapter;
import com.evvoro.myphotokeyboard.tibetankeyboard.R;

import java.io.File;
import java.util.ArrayList;

public class GifViewActivity extends Activity {
    ArrayList<OnlineGifModel> model = new ArrayList<OnlineGifModel>();
    GridView gridview;
    GifAllImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_view);
        gridview = findViewById(R.id.gridView1);
        String type = getIntent().getStringExtra("gifcategory");
        // The extra must be present, because new File(null) throws a NullPointerException.
        File f = new File(type);
        String name = f.getName();
        ((TextView) findViewById(R.id.textView1)).setText(name.substring(0, 1).toUpperCase() + name.substring(1, name.length()).toLowerCase());
        String files[] = f.list();
        model.clear();
        if (files != null) {
            for (String filename : files) {
                if (!filename.contains("ic_launcher")) {
                    model.add(new OnlineGifModel(filename, "", "file://" + type));
                }
            }
        }
        adapter = new GifAllImageAdapter(GifViewActivity.this, model);
        gridview.setAdapter(adapter);
        findViewById(R.id.btnBack).setOnClickListener(onclickBack);
    }

    View.OnClickListener onclickBack = new View.OnClickListener() {
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Hands the url on under "gifurl", the key that GifPreViewActivity reads.
     */
    public void onclickGif(String url) {
        Intent i = new Intent(GifViewActivity.this, GifPreViewActivity.class);
        i.putExtra("gifurl", url);
        startActivity(i);
    }
}
