/*
 * Scales sizes given for a 1080 by 1920 reference screen into pixels of the actual screen, using
 * the static width and height a caller must set first, as SplashActivity does from the display
 * metrics.
 */
package com.evvoro.myphotokeyboard.tibetankeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class Resize {

    /**
     * Real screen size in pixels; both stay 0 until assigned, and then every scaled result is 0.
     */
    public static int width, height;



     /**
      * When hh is false the height is scaled by the width ratio, so the shape is kept; with width
      * 720, setSize(v, 300, 300, false) gives 200 by 200.
      */
     public  static void setSize( View view ,int w ,int h ,boolean hh){
         view.getLayoutParams().width = w(w);
         if (hh)
             view.getLayoutParams().height = h(h);
         else
             view.getLayoutParams().height = w(h);

 }
    /**
     * Integer math truncates: with width 720, w(100) is 72000/1080 = 66.
     */
    public static int w(int w){
        return width*w/1080;
    }
    public static int h(int h){
        return height*h/1920;
    }
    public  static void setMargin(View view,int l ,int t , int r , int b ){
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.setMargins(setWidth(l), setHeight(t), setWidth(r), setHeight(b));
    }
    public static int  setHeight(int x){
        return height*x/1920;
    }
    public static int  setWidth(int x){
        return width*x/1080;
    }


    /**
     * Uses densityDpi over the 160 baseline, so 10 dp at 480 dpi gives 30 px.
     */
    public static  float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }


}
