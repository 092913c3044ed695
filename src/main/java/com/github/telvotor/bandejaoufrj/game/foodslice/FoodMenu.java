/*
 * Draws one item as a faint spinning decoration that moves by a fixed velocity each step and
 * destroys itself once it is a bitmap height below the room; setAlpha lets a caller fade it
 * further.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameObject;
import com.github.telvotor.bandejaoufrj.game.engine.Graphics;

public class FoodMenu extends GameObject {

    private final ItemType mType;
    private float mAngle;
    private final float mAngleSpeed;
    private final float mXSpeed;
    private final float mYSpeed;
    private float mAlpha;

    public FoodMenu(GameContext gameContext,
                    ItemType type,
                    float angle, float angleSpeed,
                    float x, float y,
                    float xSpeed, float ySpeed) {
        super(gameContext, x, y);
        mAlpha = 1;
        mType = type;
        mAngle = angle;
        mAngleSpeed = angleSpeed;
        mXSpeed = xSpeed;
        mYSpeed = ySpeed;
    }

    public FoodMenu(GameContext gameContext, ItemType type,
                    float angle, float angleSpeed, float x, float y) {
        // Stationary variant: with both speeds zero it only spins in place and never reaches the
        // bottom check unless y already lies past it.
        this(gameContext, type, angle, angleSpeed, x, y, 0, 0);
    }

    @Override
    public void onGameDraw(Graphics g, long timestamp) {
        g.save();
        g.translate(x, y);
        g.rotate(mAngle, 0, 0);
        // The 0.4 factor caps opacity at 40%, so setAlpha(0.5) draws it at 20%.
        g.setAlpha(0.4f * mAlpha);
        g.drawGraphic(mType.getGraphic());
        g.restore();
    }

    @Override
    public void onGameStep(long timestamp) {

        mAngle += mAngleSpeed;
        y += mYSpeed;
        x += mXSpeed;

        if(mAngle >= 360) {
            mAngle = 0;
        }

        if(y > getGameContext().getCurrentRoom().getHeight()+ mType.getGraphic().bmp.getHeight()) {
            destroy();
        }
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }
}
