/*
 * Keeps the menu screen busy by adding a FoodMenu from the factory to the current room every 50
 * steps while the menu is shown. During enter or leave transitions it passes the transition alpha
 * to each FoodMenu so they fade with the screen. On leaving it destroys all of them.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import com.github.telvotor.bandejaoufrj.game.engine.ControllerObject;
import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameObject;
import com.github.telvotor.bandejaoufrj.game.engine.GameRoom;

public class ControllerMenu extends ControllerObject
{
    private final FoodFactory mFactory;
    private int mCounter;

    public ControllerMenu(GameContext context, boolean startInside, FoodFactory factory)
    {
        super(context, startInside);
        this.mFactory = factory;

        // Zero makes the first inside step spawn right away.
        mCounter = 0;
    }

    @Override
    protected void onGameStepInside(long timestamp)
    {
        mCounter -= 1;

        if (mCounter <= 0)
        {
            // Reset before spawning, so a new item comes every 50 steps.
            mCounter = 50;

            GameRoom room = getGameContext().getCurrentRoom();

            room.addGameObject(mFactory.createFoodMenu(room));
        }
    }

    @Override
    protected void onGameStepMoving(long timestamp, boolean entering, float alpha)
    {
        GameRoom room = getGameContext().getCurrentRoom();

        for (GameObject o : room.getObjects())
        {
            if (o instanceof FoodMenu)
                ((FoodMenu) o).setAlpha(alpha);
        }
    }

    @Override
    protected void onGameStateLeave()
    {
        GameRoom room = getGameContext().getCurrentRoom();

        for (GameObject o : room.getObjects())
        {
            if (o instanceof FoodMenu)
                o.destroy();
        }
    }
}
