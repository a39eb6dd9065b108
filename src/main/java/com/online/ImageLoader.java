package com.online;

import android.content.Context;

/**
 * Image loader of the theme grid, kept on the application context.
 */
public class ImageLoader {
    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
