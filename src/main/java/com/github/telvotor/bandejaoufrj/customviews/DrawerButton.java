/*
 * Draws a drawer entry as a square icon on the left and a label to its right, both placed from the
 * view's height. XML attributes give the label and, for each state, a background resource, an icon
 * resource and a text color string; setStyle applies one such set, and setSelected picks which
 * set. Text size and spacing are in sp and are turned into pixels through DisplayHelper when
 * attributes are parsed and when drawing or measuring.
 */
package com.github.telvotor.bandejaoufrj.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.helpers.DisplayHelper;

public class DrawerButton extends View {

    /**
     * Padding around the icon, in sp.
     */
    private static final int SPACE = 10;
    private static final int TEXT_SIZE = 15;
    private static final int HEIGHT = 45;


    /**
     * mSelected holds the last setSelected value; mIsOver picks the over set instead of the simple
     * one when not selected.
     */
    private boolean mSelected, mIsOver;
    /**
     * mTextSelected, mTextOver and mTextSimple are color strings for Color.parseColor, such as
     * "#EEEEEE", not label text.
     */
    private String mText, mTextSelected, mTextOver, mTextSimple;
    private int mBackgroundSelected, mBackgroundOver, mBackgroundSimple;
    private int mIconSelected, mIconOver, mIconSimple;
    private Drawable mCurrentIcon;
    private Rect mTextBounds;
    private Paint mTextPaint;
    private DisplayHelper mDH;

    public DrawerButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        parseAttributes(context, attrs);
    }

    public DrawerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    public DrawerButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        parseAttributes(context, attributeSet);
    }

    public DrawerButton(Context context) {
        super(context);
    }

    /**
     * Only attributes present in the XML are read; absent ones keep their field default. The paint
     * is built before setStyle because setStyle sets its color.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawerButtonAttrs);


        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {

            int attr = a.getIndex(i);

            switch (attr) {
                case R.styleable.DrawerButtonAttrs_background_selected:
                    mBackgroundSelected = a.getResourceId(attr, -1);
                    break;
                case R.styleable.DrawerButtonAttrs_background_simple:
                    mBackgroundSimple = a.getResourceId(attr, -1);
                    break;
                case R.styleable.DrawerButtonAttrs_icon_selected:
                    mIconSelected = a.getResourceId(attr, -1);
                    break;
                case R.styleable.DrawerButtonAttrs_icon_simple:
                    mIconSimple = a.getResourceId(attr, -1);
                    break;
                case R.styleable.DrawerButtonAttrs_text:
                    mText = a.getString(attr);
                    break;
                case R.styleable.DrawerButtonAttrs_text_selected:
                    mTextSelected = a.getString(attr);
                    break;
                case R.styleable.DrawerButtonAttrs_text_simple:
                    mTextSimple = a.getString(attr);
                    break;
            }
        }

        a.recycle();
        mTextBounds = new Rect();
        mDH = new DisplayHelper(context);
        mTextPaint = new Paint();
        mTextPaint.setTypeface(ResourcesCompat.getFont(context, R.font.robotobold));
        mTextPaint.setTextSize(mDH.spToPx(TEXT_SIZE));
        // Bounds are measured once from mText, so the text attribute must be present; onDraw uses
        // them for vertical centering.
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBounds);
        // setStyle below replaces this color with the simple text color.
        mTextPaint.setColor(Color.rgb(238, 238, 238));

        setStyle(context, mBackgroundSimple, mIconSimple, mTextSimple);
    }

    public String getText() {
        return this.mText;
    }

    /**
     * The drawable is only held here; onDraw sets its bounds on each draw.
     */
    private void setStyle(Context context, int backgroundSimple, int iconResId, String textColor) {
        setBackgroundResource(backgroundSimple);
        mCurrentIcon = context.getResources().getDrawable(iconResId);
        mTextPaint.setColor(Color.parseColor(textColor));
    }

    @Override
    public void setSelected(boolean isSelected) {
        mSelected = isSelected;
        if (isSelected) {
            setStyle(getContext(), mBackgroundSelected, mIconSelected, mTextSelected);
        } else {
            if (mIsOver)
                setStyle(getContext(), mBackgroundOver, mIconOver, mTextOver);
            else
                setStyle(getContext(), mBackgroundSimple, mIconSimple, mTextSimple);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: a canvas 120 px high with 20 px padding gives an 80 px icon at
        // (20,20)-(100,100) and text starting at x 120.
        int padding = (int) mDH.spToPx(SPACE);
        int w = canvas.getHeight();

        w = w - 2 * padding;
        mCurrentIcon.setBounds(padding, padding, padding + w, padding + w);
        mCurrentIcon.draw(canvas);

        int cHeight = canvas.getHeight();
        int x = w + 2 * padding;
        // Bounds top is negative and bottom near zero, so top - bottom is minus the text height;
        // with height 120 and bounds -30..0, y = (120 + 30) / 2 = 75, placing 30 px glyphs between
        // 45 and 75, centered on 60.
        int y = (cHeight - (mTextBounds.top - mTextBounds.bottom)) / 2;

        canvas.drawText(mText, x, y, mTextPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = 0;
        int height = 0;

        // Width: wrap_content gives 45 sp, match_parent the size offered by the parent, and any
        // other value is taken as an exact pixel size.
        if(getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = (int) mDH.spToPx(45);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT
                || getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = getLayoutParams().width;
        }

        // Height follows the same rule, with HEIGHT sp for wrap_content.
        if(getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = (int) mDH.spToPx(HEIGHT);
        }else if (getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT
                || getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = getLayoutParams().height;
        }


        int newWidthSpec = MeasureSpec.EXACTLY;
        newWidthSpec |= width;
        int newHeightSpec = MeasureSpec.EXACTLY;
        newHeightSpec |= height;


        setMeasuredDimension(newWidthSpec, newHeightSpec);


    }

    /**
     * Edges are half-open: the left and top edges count as inside, the right and bottom ones do
     * not.
     */
    private boolean isInside(float x, float y, int rectX, int rectX2, int rectY, int rectY2) {
        return x >= rectX && x < rectX2 && y >= rectY && y < rectY2;
    }

}
