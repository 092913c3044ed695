package com.github.telvotor.bandejaoufrj.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayHelper {

    private final DisplayMetrics mMetrics;

    public DisplayHelper(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    public float dpToPx(float dp) {
        // Scales by the horizontal physical density over the 160 dpi baseline, so on a 320 xdpi
        // screen 10 dp gives 20 px; the result is rounded to a whole pixel.
        return Math.round(dp * (mMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public float pxToDp(float px) {
        return Math.round(px / (mMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Uses scaledDensity, so the user's font size setting is included.
     */
    public float spToPx(int sp) {
        return sp * mMetrics.scaledDensity;
    }

    public float pxToSp(float px){
        return px / mMetrics.scaledDensity;
    }
}
