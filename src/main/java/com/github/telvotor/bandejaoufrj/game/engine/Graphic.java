/*
 * Holds a bitmap together with an integer source rectangle and a float destination rectangle.
 */
package com.github.telvotor.bandejaoufrj.game.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

public class Graphic {

    public Bitmap bmp;
    public RectF dst;
    public Rect src;

}
