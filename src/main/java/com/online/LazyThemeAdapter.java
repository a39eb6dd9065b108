/*
 * Grid adapter that shows each OfflineKeypadThemeModel as a picture cell, half the screen width
 * minus 30 px wide and 160 dp tall, with 5 px margins. getView reuses rows through ViewHolder. It
 * loads the picture with Picasso, from a File when the model is not from assets and from the path
 * string when it is, and works out a display name from the path.
 */
package com.online;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvoro.myphotokeyboard.tibetankeyboard.R;
import com.evvoro.myphotokeyboard.tibetankeyboard.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class LazyThemeAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<OfflineKeypadThemeModel> data;
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader1;
    int screenWidth, screenHeight;
    LinearLayout.LayoutParams param;
    String selectedTheme;

    public LazyThemeAdapter(Activity a, ArrayList<OfflineKeypadThemeModel> d, String selectedTheme) {
        this.selectedTheme = selectedTheme;
        activity = a;
        data = d;
        // inflater is static, so each new adapter replaces the one that all instances share.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader1 = new ImageLoader(activity.getApplicationContext());
        // display configuration data
        DisplayMetrics dm = a.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        param = new LinearLayout.LayoutParams(screenWidth / 2 - 30, Utils.DpToPx(activity.getApplicationContext(), 160));
        param.setMargins(5, 5, 5, 5);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position rather than the model, so callers must index the data list
        // themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final OfflineKeypadThemeModel dm = data.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sub_theme_raw_item, null);
            holder = new ViewHolder();
            holder.mainLay = convertView.findViewById(R.id.ll_contentview);
            holder.iv_image = convertView.findViewById(R.id.imageView1);
            holder.iv_image.setLayoutParams(param);
            holder.iv_CheckBox = convertView.findViewById(androidx.appcompat.R.id.checkbox);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        String name = "";
        String packageName = dm.packName;
        if (!dm.packName.contains("file:///android_asset/albums")) {
            dm.packName = dm.packName.substring(0, dm.packName.lastIndexOf("/"));
            selectedTheme = selectedTheme.replace("file:///android_asset/albums", "");
        }
        if (!dm.isFromAsset) {
            name = packageName;
            // Takes the text between the last slash and the last dot, so "/sdcard/themes/blue
            // sky.png" gives "blue sky". A path with no dot after its last slash makes substring
            // throw.
            name = name.substring(name.lastIndexOf("/") + 1, name.lastIndexOf("."));
            File imageFile = new File(packageName);
            Picasso.with(activity).load(imageFile).noFade().into(holder.iv_image);
        } else {
            name = packageName;
            // Asset paths skip one more character after the last slash, so "albums/xyz.png" gives
            // "yz".
            name = name.substring(name.lastIndexOf("/") + 2, name.lastIndexOf("."));
            Picasso.with(activity).load(packageName).noFade().into(holder.iv_image);
        }
        dm.packName = packageName;

        if (name.contains(" ")) {
            final String[] breakTag = name.split(" ");
            String themeName = "";
            for (final String aBreakTag : breakTag)
                themeName = themeName + aBreakTag.substring(0, 1).toUpperCase() + aBreakTag.substring(1, aBreakTag.length()) + " ";
        } else {
            String themeName = name.substring(0, 1).toUpperCase() + name.substring(1, name.length());
        }

        return convertView;
    }

    public static class ViewHolder {
        LinearLayout mainLay;
        ImageView iv_image, iv_CheckBox;
    }
}
