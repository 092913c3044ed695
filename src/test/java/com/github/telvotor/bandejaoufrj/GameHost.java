package com.github.telvotor.bandejaoufrj;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameObject;
import com.github.telvotor.bandejaoufrj.game.foodslice.Food;
import com.github.telvotor.bandejaoufrj.game.interfaces.FragmentEndGame;
import com.github.telvotor.bandejaoufrj.interfaces.GameActivity;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Plays Android's and the user's parts around GameActivity: gives its game view a surface (the
 * game's own thread then steps and draws), clicks its buttons and touches the game view.
 */
class GameHost {
    final GameActivity activity;
    final GameContext game;
    final BitmapSurfaceShadow surface;

    /** The game counts in frames: a higher fps only plays the same game sooner. */
    GameHost(GameActivity activity, int fps) throws Exception {
        this.activity = activity;
        // Idling runs the activity's posted work before the game view is looked up.
        ShadowLooper.idleMainLooper();
        game = activity.findViewById(R.id.dynamicBackground);
        game.setFPS(fps);
        // The game view is a SurfaceView, so under this config its shadow is a
        // BitmapSurfaceShadow.
        surface = Shadow.extract(game);
        surface.create();
        // Waiting for the first posted frame shows that the game's own thread is drawing.
        until(() -> surface.posted > 0);
    }

    interface Check { boolean ok() throws Exception; }

    /** Lets the main looper run until the check holds (at most 30 s). */
    static void until(Check check) throws Exception {
        // The 2 ms sleep between checks lets the game thread run. Up to 30 s pass before the
        // timeout.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(2)) {
            ShadowLooper.idleMainLooper();
            if (check.ok()) return;
        }
        throw new AssertionError("timed out");
    }

    Fragment overlay() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.game_content_frame);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    void frames(int n) throws Exception {
        // Counts only frames posted from now on.
        int from = surface.posted;
        until(() -> surface.posted >= from + n);
    }

    /** What the room holds between two frames. */
    List<GameObject> objects() throws InterruptedException {
        // The list is copied while the game thread waits between frames, so it cannot change
        // mid-copy, and the copy stays fixed after release.
        surface.hold();
        try {
            return new ArrayList<>(game.getCurrentRoom().getObjects());
        } finally {
            surface.release();
        }
    }

    /** The first such object well inside the screen, or null. */
    <T extends GameObject> T onScreen(Class<T> kind, Predicate<T> which) throws Exception {
        for (GameObject o : objects())
            if (kind.isInstance(o) && which.test(kind.cast(o)) && o.x > 20 && o.x < game.getWidth() - 20
                    && o.y > 20 && o.y < game.getHeight() - 80)
                return kind.cast(o);
        return null;
    }

    /** Waits for uneaten food on screen; null once the game ends with the end screen. */
    Food food() throws Exception {
        Food[] found = new Food[1];
        until(() -> (found[0] = onScreen(Food.class, f -> !f.isConsuming())) != null
                || overlay() instanceof FragmentEndGame);
        return found[0];
    }

    /** A finger put down behind the food, moved onto it in a later frame and lifted. */
    boolean swipeAcross(Food f) throws Exception {
        surface.hold();
        // The finger starts 40 px on the side the food comes from: for vx > 0, left of it.
        touch(MotionEvent.ACTION_DOWN, f.x + (f.vx > 0 ? -40 : 40), f.y);
        long down = game.getTimestamp();
        surface.release();
        // Waiting for the timestamp to change puts the move in a later step than the down.
        until(() -> game.getTimestamp() != down);
        // Held again, so the move and the lift act on the food where it is read.
        surface.hold();
        return touchUp(f, MotionEvent.ACTION_MOVE);
    }

    boolean tap(Food f) throws Exception {
        surface.hold();
        return touchUp(f, MotionEvent.ACTION_DOWN);
    }

    /** Touches the food, lifts the finger and lets the game go on; false if it was being eaten. */
    private boolean touchUp(Food f, int action) {
        // Read while held, before the touch can start the eating.
        boolean live = !f.isConsuming();
        touch(action, f.x, f.y);
        touch(MotionEvent.ACTION_UP, f.x, f.y);
        surface.release();
        return live;
    }

    private void touch(int action, float x, float y) {
        // obtain() takes the event from a pool, and recycle() returns it once dispatched.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        game.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Pixels of exactly that colour. */
    static int count(Bitmap frame, int color) {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        int n = 0;
        for (int p : pixels)
            if (p == color) n++;
        return n;
    }

    void stop() {
        surface.destroy();
    }
}
