package com.github.telvotor.bandejaoufrj.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayHelper {

    private final DisplayMetrics mMetrics;

    public DisplayHelper(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    public float dpToPx(float dp) {
        // Scales by the logical density, so at density 2 (320 dpi) 10 dp gives 20 px; the result
        // is rounded to a whole pixel.
        return Math.round(dp * mMetrics.density);
    }

    public float pxToDp(float px) {
        return Math.round(px / mMetrics.density);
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
