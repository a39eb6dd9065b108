/*
 * Holds static state shared by the keyboard screens and helpers for pixel sizes and image
 * sampling. It also renders keyboard background images: setPhoto writes a portrait file and then a
 * landscape file. Each file is made by listing assets/background, taking the entry at pos, scaling
 * it to the keyboard size and writing it as a PNG into the app's files folder. A pos at or past
 * the number of asset backgrounds writes nothing, so any earlier image stays in place.
 */
package com.evvoro.myphotokeyboard.tibetankeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shared state of the keyboard screens: storage folders, screen sizes, the theme flags and text
 * colours, and the keyboard images written from assets/background.
 */
public class Utils {

    /**
     * Both paths are computed once, when the class loads, from the external storage folder at that
     * moment; SDPATH builds on storePath.
     */
    public static String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoKeyboard";
    public static String SDPATH = storePath + "/themes";
    /**
     * True from API level 11 upward.
     */
    public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static boolean isColorCodeChange, isPhotoSet, isLandScapePhotoSet, isStatic, savephoto,
            ispotraitbgcolorchange, islandscapebgcolorchange, onlineThemeSelected;
    public static int selectedThemeNo, w, transparentKey = 255, transparentTopbg = 255;
    // One key text colour and one preview text colour for each asset theme, in grid order.
    public static int[] themeTextColor = {Color.WHITE, Color.WHITE, Color.WHITE, Color.BLACK};
    public static int[] previewTextColor = {Color.BLACK, Color.BLACK, Color.WHITE, Color.BLACK};
    public static int[] tmpthemeTextColor, tmppreviewTextColor;

    /**
     * Uses the given context's density, while dpToPx below uses the system resources; with density
     * 2.0, 15 dp gives 30 px, and with 1.5 it gives 22.5, which Math.round makes 23.
     */
    public static int DpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Reads only outWidth and outHeight, so options should hold a bounds-only decode; the result
     * is a power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles while both halved sides still reach the request: for 4000x3000 against 1000x750,
        // 2 and 4 pass, 8 gives 500x375 and fails, so the result is 4.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static void setPhoto(Context context, int pos) {
        // The two images are written one after the other, each from its own read of the asset.
        setPhotoPortraitOnly(context, pos);
        setPhotoLandscapeOnly(context, pos);
    }

    public static void setPhotoPortraitOnly(Context context, int pos) {
        Resources res = context.getResources();
        // The smaller display side is the portrait width whatever the current orientation;
        // setPhotoLandscapeOnly takes the larger side for the same reason.
        writeKeyboardImage(context, pos, "keyboard_image.png", Math.min(res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels));
    }

    public static void setPhotoLandscapeOnly(Context context, int pos) {
        Resources res = context.getResources();
        writeKeyboardImage(context, pos, "keyboard_image_land.png", Math.max(res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels));
    }

    // Scales the asset background at pos to the keyboard's width by keyboard_height into files/name;
    // a theme folder from storage, past the asset themes, has none.
    private static void writeKeyboardImage(Context context, int pos, String name, int width) {
        try {
            String[] backgrounds = context.getAssets().list("background");
            // Indexes follow the order that AssetManager.list returns for the folder.
            if (pos >= backgrounds.length)
                return;
            String background = "background/" + backgrounds[pos];
            Bitmap bitmap = BitmapFactory.decodeStream(context.getAssets().open(background));
            // Replaces any earlier file of the same name in files/.
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
            // The height is always the keyboard_height dimension and the width follows the
            // display, so the asset's aspect ratio is not kept.
            Bitmap.createScaledBitmap(bitmap, width, (int) context.getResources().getDimension(R.dimen.keyboard_height), false)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // Errors are only printed, and the caller cannot tell that no image was written.
            e.printStackTrace();
        }
    }
}
