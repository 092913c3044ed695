/*
 * Wraps an Android Canvas so every drawing call passes through one place that can apply a group
 * opacity. setAlpha multiplies a running alpha factor. save pushes that factor along with
 * Canvas.save, and restore pops both, so fades nest the same way transforms do. The draw methods
 * that take a Paint scale its alpha only for the call and then put the old value back, so shared
 * Paint objects stay unchanged. setCanvas has to be called before any other method, because they
 * all use the held canvas.
 */
package com.github.telvotor.bandejaoufrj.game.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class Graphics
{
    private Canvas mCanvas;
    private final Paint mPaint = new Paint();
    private final ArrayList<Float> mStack = new ArrayList<>();
    /**
     * Opacity factor in 0..1 that is multiplied into the alpha-aware draws; 1 leaves colors as
     * they are.
     */
    private float mAlpha = 1;

    public void setAlpha(float a)
    {
        // Multiplies rather than replaces: calling it with 0.5 twice leaves 0.25, and only restore
        // returns to an earlier value.
        mAlpha *= a;
    }

    public int save()
    {
        mStack.add(mAlpha);
        return mCanvas.save();
    }

    public void restore()
    {
        mCanvas.restore();
        // Must pair with an earlier save; on an empty stack remove(-1) throws
        // IndexOutOfBoundsException.
        mAlpha = mStack.remove(mStack.size() - 1);
    }

    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint)
    {
        int oldAlpha = paint.getAlpha();
        // Example: a paint alpha of 200 with a factor of 0.5 draws at 100, and the next lines
        // restore 200 for the caller.
        paint.setAlpha((int) (oldAlpha * mAlpha));
        mCanvas.drawRoundRect(rect, rx, ry, paint);
        paint.setAlpha(oldAlpha);
    }

    public void drawBitmap(Bitmap bmp, Rect src, RectF dst, Paint paint)
    {
        if (paint == null)
        {
            // With no paint given, the internal paint carries only the group opacity, scaled from
            // full 255.
            mPaint.setAlpha((int) (255 * mAlpha));
            mCanvas.drawBitmap(bmp, src, dst, mPaint);
        }
        else
        {
            int oldAlpha = paint.getAlpha();
            paint.setAlpha((int) (oldAlpha * mAlpha));
            mCanvas.drawBitmap(bmp, src, dst, paint);
            paint.setAlpha(oldAlpha);
        }
    }

    public void drawGraphic(Graphic g, Paint paint)
    {
        drawBitmap(g.bmp, g.src, g.dst, paint);
    }

    public void drawGraphic(Graphic g)
    {
        drawBitmap(g.bmp, g.src, g.dst, null);
    }

    public void setCanvas(Canvas canvas)
    {
        mCanvas = canvas;
    }

    public Canvas getCanvas()
    {
        return mCanvas;
    }

    public int getWidth()
    {
        return mCanvas.getWidth();
    }

    public int getHeight()
    {
        return mCanvas.getHeight();
    }

    public void clipRect(RectF rect)
    {
        mCanvas.clipRect(rect);
    }

    public void drawARGB(int a, int r, int g, int b)
    {
        // Only the alpha argument is scaled, so a half-faded group draws the same color at half
        // opacity.
        mCanvas.drawARGB((int) (a*mAlpha), r, g, b);
    }

    public void drawColor(int color)
    {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        mCanvas.drawARGB((int) (a*mAlpha), r, g, b);
    }

    public void scale(float sx, float sy, float px, float py)
    {
        mCanvas.scale(sx, sy, px, py);
    }

    public void drawText(String text, float x, float y, Paint p)
    {
        int oldAlpha = p.getAlpha();
        p.setAlpha((int) (oldAlpha*mAlpha));
        mCanvas.drawText(text, x, y, p);
        p.setAlpha(oldAlpha);
    }

    public void rotate(float degrees, float px, float py)
    {
        mCanvas.rotate(degrees, px, py);
    }

    public void translate(float dx, float dy)
    {
        mCanvas.translate(dx, dy);
    }

    public void drawCircle(float cx, float cy, float radius, Paint paint)
    {
        mCanvas.drawCircle(cx, cy, radius, paint);
    }
}
