package com.github.telvotor.bandejaoufrj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Stands in for the host's part of a SurfaceView, which Robolectric lacks (its holder gives no
 * canvas and surfaceCreated is never called): a double-buffered Bitmap surface of the view's
 * size, whose last posted frame is drawn where the view is. create() and destroy() call the
 * callbacks as Android does; hold() keeps the drawing thread waiting in lockCanvas, as a host
 * with no free buffer does, so a test acts between two frames.
 */
@Implements(SurfaceView.class)
public class BitmapSurfaceShadow extends ShadowSurfaceView {
    /**
     * back is drawn into, and front is the last posted frame; the unlock swaps them. Both stay
     * null until create().
     */
    private Bitmap back, front;
    private boolean hold, waiting;
    public volatile int posted;

    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override public Canvas lockCanvas() { return lockCanvas(null); }
        @Override public Canvas lockCanvas(Rect r) {
            synchronized (BitmapSurfaceShadow.this) {
                try {
                    // A loop, not an if: wait() can wake early, and a thread held here must stay
                    // until release() clears hold. Setting waiting and notifying is what lets
                    // hold() return.
                    while (hold) {
                        waiting = true;
                        BitmapSurfaceShadow.this.notifyAll();
                        BitmapSurfaceShadow.this.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupted drawing thread gets no canvas and leaves without waiting
                    // further.
                    return null;
                }
                return new Canvas(back);
            }
        }
        @Override public void unlockCanvasAndPost(Canvas c) {
            synchronized (BitmapSurfaceShadow.this) {
                // The buffer just drawn becomes the shown frame, and the old shown one is drawn
                // over next. posted counts these swaps for GameHost.frames().
                Bitmap shown = front;
                front = back;
                back = shown;
                posted++;
            }
        }
    };

    @Implementation
    protected SurfaceHolder getHolder() { return holder; }

    @Implementation
    protected synchronized void dispatchDraw(Canvas canvas) {
        if (front != null) canvas.drawBitmap(front, 0, 0, null);
    }

    public void create() {
        // The view must be laid out first: a zero width or height makes createBitmap throw.
        int w = realView.getWidth(), h = realView.getHeight();
        synchronized (this) {
            back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            front = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // The loop runs over a copy, so a callback that adds or removes callbacks cannot break it.
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
        }
    }

    public void destroy() {
        // Release comes first, so a drawing thread held in lockCanvas is not left blocked while
        // surfaceDestroyed runs.
        release();
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceDestroyed(holder);
    }

    /** Returns once the drawing thread waits in lockCanvas; it stays there until release(). */
    public synchronized void hold() throws InterruptedException {
        hold = true;
        // This checks up to 3000 times, 10 ms apart, about 30 s in all. wait() gives up the lock
        // so lockCanvas can enter and set waiting.
        for (int i = 0; i < 3000 && !waiting; i++) wait(10);
        if (!waiting) throw new IllegalStateException("no frame is being drawn");
    }

    public synchronized void release() {
        // Clearing waiting makes the next hold() wait for a fresh arrival in lockCanvas.
        hold = waiting = false;
        notifyAll();
    }

    /** A copy of the last posted frame. */
    public synchronized Bitmap frame() {
        // A copy, because front is swapped out and drawn over by later frames. create() must have
        // run first.
        return front.copy(Bitmap.Config.ARGB_8888, false);
    }
}
