/*
 * SurfaceView that runs a fixed-rate game loop on its own thread. surfaceCreated starts the
 * thread, and surfaceDestroyed stops it and waits for it to end. Each iteration calls onGameStep,
 * then onGameDraw on a Graphics wrapper, then onFinishIteration, and then sleeps for whatever is
 * left of the frame. Drawing goes straight to the surface canvas when the quality aspect is 1.
 * Otherwise it goes to a smaller off-screen bitmap, built in surfaceChanged, which is then
 * stretched over the surface. Subclasses override the three hooks. For WRAP_CONTENT, the view
 * measures itself with the wrap sizes.
 */
package com.github.telvotor.bandejaoufrj.game.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class GlassView extends SurfaceView implements SurfaceHolder.Callback {

    private final DisplayMetrics mMetrics;

    /**
     * Divisor for the off-screen bitmap size: 2 on a 1080x1920 surface gives a 540x960 bitmap.
     */
    private final float mQualityAspect;

    private GameThread mThread;

    private RectF mBitmapRect;
    private Canvas mBitmapCanvas;
    private Bitmap mBitmap;

    /**
     * Start time of the latest iteration, written by the game thread.
     */
    private long mTimestamp;

    private int wrapHeight;
    private int wrapWidth;
    /**
     * Read once when the thread starts, so a change applies only from the next surface creation.
     */
    private int mFPS;

    public GlassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        getHolder().addCallback(this);
        mMetrics = context.getResources().getDisplayMetrics();
        mQualityAspect = 1;
        mFPS = 60;

        // Opaque while no surface exists.
        setBackgroundColor(0xffffffff);
    }

    public GlassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlassView(Context context) {
        this(context, null);
    }

    public int getWrapHeight() {
        return wrapHeight;
    }

    public int getWrapWidth() {
        return wrapWidth;
    }

    /**
     * Reports the size actually drawn into: the off-screen bitmap if there is one, otherwise the
     * view.
     */
    public int getCanvasWidth() {

        if (mBitmap == null)
            return getWidth();

        return mBitmap.getWidth();
    }

    public int getCanvasHeight() {

        if (mBitmap == null)
            return getHeight();

        return mBitmap.getHeight();
    }

    public void setWrapHeight(int wrapHeight) {
        this.wrapHeight = wrapHeight;
    }

    public void setWrapWidth(int wrapWidth) {
        this.wrapWidth = wrapWidth;
    }

    public int getFPS() {
        return mFPS;
    }

    public void setFPS(int fps) {
        mFPS = fps;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("GameView", "Surface Created");

        mBitmapRect = new RectF();

        // A fresh thread is made on each surface creation, since a finished Java Thread cannot be
        // started again.
        mThread = new GameThread(getHolder());
        mThread.setRunning(true);
        mThread.start();

        // A SurfaceView's own background is drawn over its surface, so it is cleared once the loop
        // draws, and set back to white in surfaceDestroyed.
        setBackgroundColor(0x00000000);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("GlassView", "Surface changed");

        // No off-screen bitmap is needed when the aspect is 1 or less.
        if (mQualityAspect <= 1)
            return;

        int calcWidth = (int) (width / mQualityAspect);
        int calcHeight = (int) (height / mQualityAspect);

        // Clamps each side to between 1 and the surface size, so createBitmap never gets zero.
        calcWidth = calcWidth < 1 ? 1 : calcWidth;
        calcHeight = calcHeight < 1 ? 1 : calcHeight;

        calcWidth = calcWidth <= width ? calcWidth : width;
        calcHeight = calcHeight <= height ? calcHeight : height;

        // The game thread checks isRecycled before drawing, so the old bitmap is skipped rather
        // than used.
        if (mBitmap != null)
            mBitmap.recycle();

        mBitmap = Bitmap.createBitmap(calcWidth, calcHeight, Bitmap.Config.ARGB_8888);
        mBitmapCanvas = new Canvas(mBitmap);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("GameView", "Surface Destroyed");

        setBackgroundColor(0xffffffff);

        // Retries the join until it finishes without interruption, so no thread is left drawing on
        // a destroyed surface.
        boolean retry = true;
        while (retry) {

            try {
                mThread.setRunning(false);
                mThread.join();
                retry = false;
            } catch (InterruptedException e) {}

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width;
        final int height;

        // Reads getLayoutParams directly, so the view must have layout params when measured;
        // FILL_PARENT is the same constant as MATCH_PARENT.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = getWrapWidth();
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT || getLayoutParams().width == ViewGroup.LayoutParams.FILL_PARENT) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            width = getLayoutParams().width;
        }

        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = getWrapHeight();
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT || getLayoutParams().height == ViewGroup.LayoutParams.FILL_PARENT) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = getLayoutParams().height;
        }

        setMeasuredDimension(width | MeasureSpec.EXACTLY, height | MeasureSpec.EXACTLY);
    }

    public int dpToPx(int dp) {
        // Uses the logical density: at density 2, 10 dp becomes 20 px.
        return Math.round(dp * mMetrics.density);
    }

    public int pxToDp(int px) {
        return Math.round(px / mMetrics.density);
    }

    public float getQualityAspect() {
        return mQualityAspect;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void onGameStep(long timestamp) {}

    public void onGameDraw(Graphics g, long timestamp) {}

    public void onFinishIteration(long timestamp) {}

    class GameThread extends Thread {

        private final SurfaceHolder mHolder;
        /**
         * Volatile, as the loop reads this flag from another thread.
         */
        private volatile boolean mRunning;

        public GameThread(SurfaceHolder holder) {
            mHolder = holder;
        }

        public void setRunning(boolean running) {
            this.mRunning = running;
        }

        @Override
        public void run() {

            Canvas c;
            // Runs at the highest priority its thread group allows.
            setPriority(getThreadGroup().getMaxPriority());

            long tNext; // start time of the current iteration
            // Integer milliseconds: 60 fps gives 16 ms, so the loop runs at most about 62
            // iterations per second.
            long delay = 1000/mFPS; // time delay between iterations

            Graphics g = new Graphics();
            while (mRunning) {
                try {

                    tNext = System.currentTimeMillis();
                    mTimestamp = tNext;

                    // Step always comes before draw, so each frame shows the state after that
                    // iteration's step.
                    onGameStep(tNext);

                    if (mQualityAspect == 1) {

                        // lockCanvas can return null while the surface is not ready; drawing is
                        // then skipped, but onFinishIteration still runs.
                        c = mHolder.lockCanvas();

                        if (c != null) {

                            try {

                                g.setCanvas(c);
                                onGameDraw(g, tNext);

                            } finally {
                                // Unlocking in finally releases the surface even if drawing
                                // throws.
                                mHolder.unlockCanvasAndPost(c);
                            }

                        }

                    } else {

                        // Draws off-screen only after surfaceChanged has built a live bitmap.
                        if (mBitmapCanvas != null && !mBitmap.isRecycled()) {

                            g.setCanvas(mBitmapCanvas);
                            onGameDraw(g, tNext);

                            c = mHolder.lockCanvas();

                            if (c != null) {

                                try {

                                    // Stretches the whole bitmap over the full surface, scaling
                                    // the lower-resolution frame up.
                                    mBitmapRect.set(0, 0, c.getWidth(), c.getHeight());
                                    c.drawBitmap(mBitmap, null, mBitmapRect, null);

                                } finally {
                                    mHolder.unlockCanvasAndPost(c);
                                }

                            }

                        }

                    }

                    onFinishIteration(tNext);

                    // Sleeps only the rest of the frame: with a 16 ms delay and 10 ms of work it
                    // sleeps 6 ms; an overrun gives no sleep and no catch-up.
                    long sleepTime = delay - (System.currentTimeMillis() - tNext);
                    if (sleepTime > 0) GameThread.sleep(sleepTime);

                } catch (InterruptedException e) {
                    // Caught inside the loop, so an interrupt only cuts one sleep short and the
                    // loop continues while mRunning is true.
                    e.printStackTrace();
                }

            }

        }

    }



}
