/*
 * Draws a horizontal row of page bullets for a ViewPager, filling every bullet up to and including
 * the selected page with the "on" image and the rest with the "off" image. setBullets and
 * setViewPager must both be called before the first draw. The first onDraw then rasterises both
 * drawables and lays out one rectangle per page. After that, only the selected index changes,
 * updated by the pager listener, which triggers a redraw.
 */
package com.github.telvotor.bandejaoufrj.game.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BulletPagerView extends View {

    /**
     * Bullet side as a fraction of the canvas height: a 100 px tall view gets 20 px square
     * bullets.
     */
    private static final float BULLETS_SIZE = 0.2f;
    /**
     * Gap between bullets as a fraction of bullet width: 20 px bullets leave (int) 15.12 = 15 px
     * between them.
     */
    private static final float SPACE_BULLETS = 0.756f;
    private int mPages;

    protected int mSelectedPage;

    /**
     * Stays null until the first draw and is never rebuilt, so a later size or page-count change
     * does not re-layout the bullets.
     */
    private Rect[] mRects;
    private Bitmap mBulletOn;
    private Bitmap mBulletOff;


    private int mBulletOnId;
    private int mBulletOffId;


    public BulletPagerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BulletPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BulletPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletPagerView(Context context) {
        this(context, null);
    }

    public void setBullets(int bulletOn, int bulletOff) {
        mBulletOnId = bulletOn;
        mBulletOffId = bulletOff;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // loadImages must run before createRects, because the rectangles take their size from the
        // loaded bitmaps.
        if (mRects == null) {
            loadImages(canvas);
            createRects(canvas);
        }

        for (int i=0; i<mRects.length; i++) {

            // Using <= gives a progress-style fill: with page 2 selected out of 5, bullets 0, 1
            // and 2 are on and 3 and 4 are off.
            if (i <= mSelectedPage)
                canvas.drawBitmap(mBulletOn, null, mRects[i], null);

            else
                canvas.drawBitmap(mBulletOff, null, mRects[i], null);

        }
    }

    private void loadImages(Canvas canvas) {
        final int height = canvas.getHeight();

        mBulletOff = loadBitmap(mBulletOffId, height);
        mBulletOn = loadBitmap(mBulletOnId, height);
    }

    private Bitmap loadBitmap(int id, int height) {
        // Both bitmaps are square and built with the same size, so either one can supply width or
        // height in createRects.
        final int bSize = (int) (height*BULLETS_SIZE);
        final Drawable d = getContext().getResources().getDrawable(id);
        final Bitmap bmp = Bitmap.createBitmap(bSize, bSize, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(bmp);

        d.setBounds(0, 0, bSize, bSize);
        d.draw(c);

        return bmp;
    }


    private void createRects(Canvas canvas) {
        final int pages = mPages;

        // Calculate sizes
        final int bWidth = mBulletOn.getWidth();
        final int bHeight = mBulletOff.getHeight();
        final int gap = (int) (bWidth * SPACE_BULLETS);

        // Calculate the initial offsets
        final int totalWidth = canvas.getWidth();
        final int totalHeight = canvas.getHeight();
        // Worked example with a 300x100 canvas and 3 pages: bullets are 20 px, the gap is 15,
        // usedWidth = 60 + 30 = 90, curX = (300 - 90) / 2 = 105 and curY = (100 - 20) / 2 = 40, so
        // the bullets start at x = 105, 140 and 175.
        final int usedWidth = (bWidth*pages + (pages-1)*gap);
        int curX = (totalWidth - usedWidth)/2;
        int curY = (totalHeight - bHeight)/2;

        mRects = new Rect[pages];

        // Create the positions rectangles
        for (int i=0; i<pages; i++) {

            mRects[i] = new Rect(curX, curY, curX+bWidth, curY+bHeight);

            curX += bWidth + gap;
        }
    }

    public void setViewPager(final ViewPager pager) {
        // The page count is read once here, so the pager must already have its adapter, and later
        // changes to the count are not seen.
        mPages = pager.getAdapter().getCount();
        // setOnPageChangeListener holds a single listener, so this replaces any listener already
        // set on the pager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) {}
            @Override public void onPageScrolled(int pos, float offs, int offsPix) {}
            @Override
            public void onPageSelected(int pos) {
                // Only the index changes here; invalidate schedules onDraw, which reuses the
                // cached rectangles.
                mSelectedPage = pos;
                invalidate();
            }
        });
    }

}
