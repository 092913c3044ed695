/*
 * Turns drawable resources into bitmaps sized as fractions of the cache width, so the art scales
 * with the screen. Each loader draws the drawable once into a new ARGB_8888 bitmap.
 * createGraphicFor then wraps a bitmap in a Graphic whose source covers the whole bitmap and whose
 * destination is centered on the origin, so callers place it by translating the canvas first.
 */
package com.github.telvotor.bandejaoufrj.game.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class GraphicsCache
{
    private final GameContext mGContext;
    private final int mHeight;
    private final int mWidth;

    public GraphicsCache(GameContext context, int width, int height)
    {
        mGContext = context;
        mHeight = height;
        mWidth = width;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public int getWidth()
    {
        return mWidth;
    }

    public Graphic loadSquaredGraphic(int resId, float relativeWidth)
    {
        return createGraphicFor(loadSquaredImage(resId, relativeWidth));
    }

    public Graphic loadGraphic(int resId, float relativeWidth)
    {
        return createGraphicFor(loadImage(resId, relativeWidth));
    }

    public Bitmap loadSquaredImage(int resId, float relativeWidth)
    {
        // Side length is a fraction of the width; 0.05 of 1080 gives 54 px. The drawable is
        // stretched to fill the square whatever its own proportions.
        int size = (int) (relativeWidth*mWidth);
        Drawable drawable = mGContext.getContext().getResources().getDrawable(resId);

        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);

        return bmp;
    }

    public Bitmap loadImage(int resId, float relativeWidth)
    {
        Drawable drawable = mGContext.getContext().getResources().getDrawable(resId);
        int newWidth = (int) (getWidth()*relativeWidth);
        int oldWidth = drawable.getIntrinsicWidth();
        int oldHeight = drawable.getIntrinsicHeight();
        // Keeps the drawable's aspect ratio, with integer math that truncates. An intrinsic
        // 200x100 image at 0.5 of 1080 becomes 540x270.
        int newHeight = newWidth * oldHeight / oldWidth;

        Bitmap bmp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, newWidth, newHeight);
        drawable.draw(canvas);

        return bmp;
    }

    public Graphic createGraphicFor(Bitmap bmp)
    {
        Graphic g = new Graphic();
        g.bmp = bmp;

        int width = bmp.getWidth();
        int height = bmp.getHeight();

        g.src = new Rect(0, 0, width, height);

        // Centered on (0,0), so drawing after translate or rotate places and spins the bitmap
        // around its middle.
        g.dst = new RectF(-width / 2, -height / 2, width / 2, height / 2);

        return g;
    }

    public float convertRelative(float relativeWidth)
    {
        return mWidth*relativeWidth;
    }
}
