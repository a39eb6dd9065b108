/*
 * Copies the source into a new, equally sized ARGB bitmap through a clamped bitmap shader. Only
 * the rounded rectangle is painted, so the margin band and the corners stay transparent. The key
 * holds both settings, so Picasso caches each radius and margin pair on its own.
 */
package com.online;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the image inside a rectangle with rounded corners, inset by
 * margin pixels.
 */
public class RoundedCornersTransformation implements Transformation {
    private final int radius, margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 100x80 source with margin 4 and radius 10, the rectangle runs from (4,4) to
        // (96,76), and its corners are arcs of radius 10.
        new Canvas(bitmap).drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);
        // Picasso expects the input to be recycled when a transformation returns a different
        // bitmap.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
