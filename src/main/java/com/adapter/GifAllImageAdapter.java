package com.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvoro.myphotokeyboard.tibetankeyboard.Utils;
import com.online.GifViewActivity;
import com.online.OnlineGifModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter of one GIF folder: each cell shows one GIF file, a third of the screen wide, and a
 * tap opens it through the activity's onclickGif.
 */
public class GifAllImageAdapter extends BaseAdapter {
    /**
     * The activity is both the Glide owner and the receiver of taps, so cells live no longer than
     * it does.
     */
    private GifViewActivity activity;
    private ArrayList<OnlineGifModel> data;

    public GifAllImageAdapter(GifViewActivity a, ArrayList<OnlineGifModel> d) {
        activity = a;
        data = d;
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the model; callers read the model from data.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the size and scale type set when it was made, so only its image
        // and tap target change here.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(activity);
            // Square cells a third of the system screen width on each side: a 1080 px wide screen
            // gives 360 by 360 px.
            image.setLayoutParams(new AbsListView.LayoutParams(Utils.getScreenWidth() / 3, Utils.getScreenWidth() / 3));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The model's url is the folder's file:// address and its name the GIF's file name.
        final File gif = new File(Uri.parse(data.get(position).url).getPath(), data.get(position).name);
        Glide.with(activity).load(gif).into(image);
        // Set on every call so a recycled cell opens the GIF at its current position, not the one
        // it first showed.
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.onclickGif(gif.getPath());
            }
        });
        return image;
    }
}
