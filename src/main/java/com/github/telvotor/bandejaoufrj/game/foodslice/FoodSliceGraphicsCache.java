/*
 * Lazily loads and keeps the game's bitmaps: the slice effect once, and item and puddle images in
 * separate maps keyed by drawable resource id, so repeated requests for one id return the same
 * Graphic. The size constants are handed to the base class loaders.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.Graphic;
import com.github.telvotor.bandejaoufrj.game.engine.GraphicsCache;

import java.util.Map;
import java.util.TreeMap;

public class FoodSliceGraphicsCache extends GraphicsCache {

    public static final float ITEM_SIZE = 0.1f;
    public static final float PUDDLE_SIZE = 0.18f;
    private static final float SLICE_SIZE = 0.06f;
    private Graphic mSliceEffect;
    /**
     * Separate maps let one resource id be held at item size and at puddle size at once.
     */
    private final Map<Integer, Graphic> mItemIcons, mPuddleIcons;

    public FoodSliceGraphicsCache(GameContext gameContext, int width, int height) {
        super(gameContext, width, height);
        mPuddleIcons = new TreeMap<>();
        mItemIcons = new TreeMap<>();
    }

    public Graphic getSliceEffect() {
        if(mSliceEffect == null) {
            mSliceEffect = loadGraphic(R.drawable.game_effect_cut, SLICE_SIZE);
        }
        return mSliceEffect;
    }

    public Graphic getItemGraphic(int resourceId) {
        if(!mItemIcons.containsKey(resourceId))
            mItemIcons.put(resourceId, loadSquaredGraphic(resourceId, ITEM_SIZE));
        return mItemIcons.get(resourceId);
    }

    public Graphic getPuddleGraphic(int resourceId) {
        if(!mPuddleIcons.containsKey(resourceId))
            mPuddleIcons.put(resourceId, loadSquaredGraphic(resourceId, PUDDLE_SIZE));
        return mPuddleIcons.get(resourceId);
    }

    public float getFoodSize() {
        // Item edge as a fraction of width, e.g. 72 for a 720-wide cache.
        return getWidth() * ITEM_SIZE;
    }
}
