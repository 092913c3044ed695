/*
 * Game surface that owns the current room and the shared graphics cache. The first draw uses the
 * builder to create both, at the surface's size, and starts the room. After that, each step and
 * draw from the game loop goes to the room inside a lock on this view. After each iteration, the
 * room applies its queued additions and removals. A room builder must be set before the surface
 * starts drawing.
 */
package com.github.telvotor.bandejaoufrj.game.engine;

import android.content.Context;
import android.util.AttributeSet;

import com.github.telvotor.bandejaoufrj.helpers.DisplayHelper;

public class GameContext extends GlassView {

    private final DisplayHelper mDH;

    private GameBuilder mRoomBuilder;
    private GraphicsCache mGraphics;
    private GameRoom mCurrentRoom;

    public GameContext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDH = new DisplayHelper(context);
    }

    public GameContext(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameContext(Context context) {
        this(context, null);
    }

    public void setRoomBuilder(GameBuilder roomBuilder) {
        mRoomBuilder = roomBuilder;
    }

    @Override
    public void onGameDraw(Graphics g, long timestamp) {
        super.onGameDraw(g, timestamp);

        synchronized (this) {

            // The loop steps before it draws, so the first iteration's step finds no room; the
            // room is created here and sees its first step on the next iteration.
            if (mCurrentRoom == null) {

                if (mRoomBuilder == null)
                    throw new IllegalStateException("RoomBuilder must be set");

                // The cache is assigned before the first room is built.
                mGraphics = mRoomBuilder.buildGraphicsCache(g.getWidth(), g.getHeight());
                mCurrentRoom = mRoomBuilder.buildFirstRoom(g.getWidth(), g.getHeight());
                mCurrentRoom.startRoom();
            }

            if (mCurrentRoom != null) {
                mCurrentRoom.onGameDraw(g, timestamp);
            }

        }
    }

    @Override
    public void onGameStep(long timestamp) {
        super.onGameStep(timestamp);

        synchronized (this) {

            if (mCurrentRoom != null) {
                mCurrentRoom.onGameStep(timestamp);
            }

        }
    }

    @Override
    public void onFinishIteration(long timestamp) {
        super.onFinishIteration(timestamp);

        // Runs after both step and draw, so objects queued during the iteration join or leave the
        // room only once no loop is walking its list.
        if (mCurrentRoom != null) {
            mCurrentRoom.updateInstances();
        }
    }

    /**
     * Returns null until the first draw has built the room.
     */
    public GameRoom getCurrentRoom() {
        return mCurrentRoom;
    }

    public DisplayHelper getDisplayHelper() {
        return mDH;
    }

    public GraphicsCache getGraphics() {
        return mGraphics;
    }

}
