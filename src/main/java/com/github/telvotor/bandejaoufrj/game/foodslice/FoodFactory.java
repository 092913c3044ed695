/*
 * Picks which item comes next by popularity-weighted random choice over the items registered with
 * add, then builds either a falling menu decoration or a Food from it. Tilt and spin are drawn
 * from the item's angle limits, and menu items get a horizontal position kept away from the
 * previous one.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameRoom;

import java.util.ArrayList;
import java.util.Random;

public class FoodFactory {

    private static final float DISTANCE_FROM_LAST_CREATION = 0.35f;
    private final ArrayList<Pack> mFoods;
    private final GameContext mGameContext;
    /**
     * Running sum of all popularities and the bound of the random draw; it must be above zero
     * before pickFoodType, since Random.nextInt(0) throws.
     */
    private int mCurrentPopularity;
    private final Random mRandom;
    private int mLastX;

    public FoodFactory(GameContext gameContext) {

        mFoods = new ArrayList<>();
        mGameContext = gameContext;
        mCurrentPopularity = 0;
        mRandom = new Random();
        mLastX = 0;
    }

    public void add(int popularity, ItemType food) {
        mCurrentPopularity += popularity;
        // Each Pack keeps the cumulative total so far: weights 1, 5, 20 give acc 1, 6, 26.
        mFoods.add(new Pack(food, popularity, mCurrentPopularity));
    }

    public FoodMenu createFoodMenu(GameRoom room) {

        ItemType type = pickFoodType();

        int width = room.getWidth();

        // Keep a margin of a quarter of the item width on each side
        int min = type.getGraphic().bmp.getWidth() / 4;
        int max = width - min;

        int avoid = (int) ((max - min) * DISTANCE_FROM_LAST_CREATION);

        // The draw range is shortened by avoid so that shifting a too-close pick right by avoid
        // stays below max. Example: width 1000 and a 100-pixel bitmap give min 25, max 975, avoid
        // 332 and picks in [25, 642]; with mLastX 300, a pick of 200 lies within 166 of it and
        // becomes 532.
        int current = min + mRandom.nextInt(max - min - avoid);

        if(current >= mLastX - avoid / 2 && current <= mLastX + avoid / 2)
            current += avoid;

        mLastX = current;

        float angle = pickAngleFor(type);
        float angleSpeed = pickAngleSpeedFor(type, angle);

        // Menu items fall at room height / 320 pixels per step, e.g. 2 in a 640-pixel room.
        float scale = room.getHeight() / 320f;

        return new FoodMenu(mGameContext, type, angle, angleSpeed, mLastX, - type.getGraphic().bmp.getHeight(), 0, scale);
    }

    private float pickAngleSpeedFor(ItemType type, float angle) {

        float minAngleSpeed = type.getMinAngleSpeed();
        float maxAngleSpeed = type.getMaxAngleSpeed();

        float speedDiff = maxAngleSpeed - minAngleSpeed;
        float angleSpeed = minAngleSpeed + speedDiff*mRandom.nextFloat();

        // A positive tilt gets a negative spin and the other way round, so the item first turns
        // back toward upright.
        return angle > 0 ?
                -angleSpeed :
                angleSpeed;
    }

    private float pickAngleFor(ItemType type) {
        float maxAngle = type.getMaxAngle();
        // Uniform in [-maxAngle/2, maxAngle/2), e.g. -90 to 90 for a 180 limit.
        return -type.getMaxAngle() / 2 + mRandom.nextFloat() * maxAngle;
    }

    public int getFoodSize() {
        if(mFoods.isEmpty())
            return -1;
        return mFoods.get(0).food.getGraphic().bmp.getWidth();
    }

    public ItemType pickFoodType() {

        int rand = mRandom.nextInt(mCurrentPopularity);
        int i;
        // Stops at the first pack whose acc exceeds rand: with acc 1, 6, 26, a draw of 0 picks the
        // first, 1 to 5 the second and 6 to 25 the third.
        for(i=0;i<mFoods.size();++i) {
            if(rand >= mFoods.get(i).acc)
                continue;
            break;
        }

        return mFoods.get(i).food;
    }

    public Food makeFood(GameContext gameContext) {

        ItemType type = pickFoodType();

        float angle = pickAngleFor(type);
        float angleSpeed = pickAngleSpeedFor(type, angle);

        return new Food(gameContext, type, angle, angleSpeed, 0, 0, 0, 0);
    }

    private class Pack {
        public int popularity;
        public ItemType food;
        public int acc;
        
        public Pack(ItemType food, int popularity, int acc) {
            this.popularity = popularity;
            this.food = food;
            this.acc = acc;
        }
    }
}
