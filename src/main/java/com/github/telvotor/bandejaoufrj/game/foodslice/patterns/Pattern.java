/*
 * Schedules food launches for one wave. A subclass's prepareToStart first calls the base version
 * to reset the counters, then queues Projectiles through addProjectile, each tagged with the step
 * on which it should fly. Each doStep call advances the shared step counter and hands every due
 * projectile's Food to the room captured at construction. addProjectile tracks two lengths: the
 * last launch step, and the latest step at which a launched item has finished its up-and-down
 * flight.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice.patterns;

import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameRoom;
import com.github.telvotor.bandejaoufrj.game.foodslice.Food;
import com.github.telvotor.bandejaoufrj.game.foodslice.FoodFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class Pattern {

    // Used to create projectiles
    private final GameContext mGameContext;
    private final FoodFactory mFoodFactory;

    // Used to pick random numbers
    private final Random mRandom;

    // End of projectiles launching
    private int mShortEnd;

    // End of all projectiles to finish
    private int mLongEnd;

    // Actual pattern step
    private int mStep;

    // Current room, used to add game objects to its container
    private final GameRoom mCurrentRoom;

    // Projectiles list
    private final List<Projectile> mProjectiles;


    /**
     * The room is read once here. Projectiles always go to this room, even if the context's
     * current room changes later.
     */
    public Pattern(GameContext context, FoodFactory foodFactory) {
        this.mCurrentRoom = context.getCurrentRoom();
        this.mProjectiles = new ArrayList<>();
        this.mGameContext = context;
        this.mFoodFactory = foodFactory;
        this.mRandom = new Random();
    }

    /**
     * The base version resets the step and both lengths, but any projectiles still queued are left
     * in place. It always returns 0.
     */
    public int prepareToStart(long frameTime, float gameDificulty) {
        mShortEnd = 0;
        mLongEnd = 0;
        mStep = 0;
        return 0;
    }

    public int getShortLength() {
        return mShortEnd;
    }

    public int getLongLength() {
        return mLongEnd;
    }

    /**
     * Because the step is incremented before the check, a projectile with step 0 or 1 launches on
     * the first call. The loop runs backwards so that remove(i) does not shift the indices still
     * to be visited.
     */
    public void doStep(long frameTime) {
        mStep++;

        for (int i=mProjectiles.size()-1;i>=0;--i) {
            if (mProjectiles.get(i).step <= mStep) {
                mCurrentRoom.addGameObject(mProjectiles.get(i).launch());
                mProjectiles.remove(i);
            }
        }
    }

    /**
     * Both lengths only ever grow. For example, with step 120 and stepsToReturn 56, mLongEnd
     * becomes at least 176.
     */
    public void addProjectile(Projectile projectile) {
        mProjectiles.add(projectile);

        if (projectile.step > mShortEnd)
            mShortEnd = projectile.step;

        if (projectile.step + projectile.stepsToReturn() > mLongEnd)
            mLongEnd = projectile.step + projectile.stepsToReturn();
    }

    public GameRoom getRoom() {
        return mCurrentRoom;
    }

    public Random getRandom() {
        return mRandom;
    }

    public FoodFactory getFoodFactory() {
        return mFoodFactory;
    }

    public GameContext getGameContext() {
        return mGameContext;
    }


    /**
     * This is an inner class, so each projectile must be created through a Pattern instance. It
     * precomputes launch velocities from a gravity value and two points.
     */
    protected class Projectile {

        private final int step;

        private final float startY;
        private final float halfFlightTime;
        private final float vy;
        private final float vx;

        private final Food food;

        private final int srcX;
        private final int srcY;
        private final int dstX;
        private final int dstY;

        public Projectile(Food food, int step, int srcX, int srcY, int dstX, int dstY) {
            this.food = food;
            this.step = step;
            this.srcX = srcX;
            this.srcY = srcY;
            this.dstX = dstX;
            this.dstY = dstY;

            final float g = food.getGravity();
            // This is the time to rise a height h = |srcY - dstY| to a standstill under gravity g,
            // namely sqrt(2h/g). For example, srcY 1000, dstY 200 and g 2 give sqrt(800), about
            // 28.28 steps.
            this.halfFlightTime = (float) Math.sqrt(Math.abs((srcY-dstY)*2/g));

            // Gravity cancels this speed exactly at halfFlightTime. With g 2 and a time of 28.28,
            // vy is about -56.57, so with a positive g the item starts moving toward smaller y.
            this.vy = -g*halfFlightTime;
            this.startY = srcY;
            // dstX is reached at the peak. That is why the horizontal distance is spread over
            // the half time, which makes the full flight end mirrored past dstX.
            this.vx = (float) (dstX-srcX)/halfFlightTime;
        }

        /**
         * The cast truncates the value. A half time of 28.28 gives 56 steps here and 28 in
         * stepsToDestine.
         */
        public int stepsToReturn() {
            return (int)(2.0f*halfFlightTime);
        }

        public int stepsToDestine() {
            return (int) halfFlightTime;
        }

        /**
         * This overwrites the food's position and velocity and returns the same Food object that
         * was passed to the constructor.
         */
        public Food launch() {
            food.x = srcX;
            food.y = srcY;
            food.vx = vx;
            food.vy = vy;
            return food;
        }
    }
}
