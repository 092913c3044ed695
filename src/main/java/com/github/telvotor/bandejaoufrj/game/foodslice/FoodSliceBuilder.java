/*
 * Supplies this game's GameBuilder hooks: the first room and the graphics cache are both built for
 * the given size and share the one GameContext passed in at construction.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import com.github.telvotor.bandejaoufrj.game.engine.GameBuilder;
import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameRoom;
import com.github.telvotor.bandejaoufrj.game.engine.GraphicsCache;

public class FoodSliceBuilder implements GameBuilder {

    private final GameContext mGContext;

    public FoodSliceBuilder(GameContext gameContext) {
        mGContext = gameContext;
    }

    @Override
    public GameRoom buildFirstRoom(int width, int height) {
        return new FoodSliceRoom(mGContext, width, height);
    }

    @Override
    public GraphicsCache buildGraphicsCache(int width, int height) {
        return new FoodSliceGraphicsCache(mGContext, width, height);
    }
}
