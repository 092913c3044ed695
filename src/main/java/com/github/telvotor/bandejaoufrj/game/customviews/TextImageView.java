/*
 * Image view that paints a line of text over its image, centred and scaled so the text line fills
 * a chosen fraction of the view height, with optional offsets relative to the view size. Each
 * setter raises a refresh flag, and the next onDraw recomputes the text size and position once and
 * caches them. Only setText invalidates, so changes from the other setters show on the next
 * redraw.
 */
package com.github.telvotor.bandejaoufrj.game.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TextImageView extends AppCompatImageView {

    /**
     * Fraction of the view height that the line (ascent to descent) should fill; it defaults to 1.
     */
    private float mRelativeTextHeight;

    private String mText;
    private Paint mTextPaint;

    private int mDrawingOffsetX;
    private float mDrawingOffsetY;

    private float mOffsetX;
    private float mOffsetY;

    private boolean mNeedRefresh;

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startInstance();
    }

    private void startInstance() {
        mNeedRefresh = true;
        mRelativeTextHeight = 1;
    }

    public TextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageView(Context context) {
        this(context, null);
    }

    public void setText(String text) {
        mNeedRefresh = true;
        mText = text;
        invalidate();
    }

    public void setTextPaint(Paint paint) {
        mNeedRefresh = true;
        mTextPaint = paint;
    }

    public void setRelativeOffsets(float offsetX, float offsetY) {
        mNeedRefresh = true;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

    public void setRelativeTextHeight(float relativeHeight) {
        mNeedRefresh = true;
        mRelativeTextHeight = relativeHeight;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mNeedRefresh) {
            // Text and paint are required by the first draw; without them the draw throws.
            if (mText == null)
                throw new IllegalStateException("Need to setText");

            if (mTextPaint == null)
                throw new IllegalStateException("Need to setTextPaint");

            // Measures line height at a reference size of 47, then scales linearly: if that height
            // is 55 in a 110 px view at 0.5, sz = 110 * 47 * 0.5 / 55 = 47.
            mTextPaint.setTextSize(47);
            float sz = getHeight() * 47 * mRelativeTextHeight / (mTextPaint.descent() - mTextPaint.ascent());
            mTextPaint.setTextSize(sz);
            // With centre alignment, the x coordinate names the horizontal middle of the text.
            mTextPaint.setTextAlign(Paint.Align.CENTER);

            mDrawingOffsetY = getHeight()/2;
            mDrawingOffsetX = getWidth()/2;

            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down, which centres the glyphs vertically on the midline.
            mDrawingOffsetY -= (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            // Offsets are fractions of the view size: 0.1 on a 200 px wide view moves the text 20
            // px right. The int field truncates the sum.
            mDrawingOffsetX += mOffsetX * getWidth();
            mDrawingOffsetY += mOffsetY * getHeight();

            mNeedRefresh = false;
        }

        canvas.drawText(mText, mDrawingOffsetX, mDrawingOffsetY, mTextPaint);
    }

}
