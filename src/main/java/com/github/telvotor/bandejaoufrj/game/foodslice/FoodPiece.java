/*
 * One half of a sliced solid item: it flies off with the velocity Food.slice gives it, falls under
 * a gravity derived from Food.RELATIVE_GRAVITY, spins at a constant rate, and destroys itself once
 * a bitmap height below the room. Unlike Food, it offers no consume or slice.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameObject;
import com.github.telvotor.bandejaoufrj.game.engine.Graphic;
import com.github.telvotor.bandejaoufrj.game.engine.Graphics;

public class FoodPiece extends GameObject {
    public static final float CONSUME_Z = 1.3f;
    public static final int CONSUME_STEPS = 50;

    private final Graphic mGraphic;
    private final float mGravity;

    private float mAngle;
    private final float mAngleSpeed;

    public float vx, vy;

    public FoodPiece(GameContext gameContext,
                     Graphic graphic,
                     float angle, float angleSpeed,
                     float x, float y, float vx, float vy) {
        super(gameContext, x, y);
        // Gravity comes from convertRelative on the graphics cache, not from the room height as in
        // Food.
        mGravity = getGraphics().convertRelative(Food.RELATIVE_GRAVITY);
        mAngleSpeed = angleSpeed;
        mAngle = angle;
        mGraphic = graphic;
        this.vx = vx;
        this.vy = vy;
    }

    @Override
    public void onGameDraw(Graphics g, long timestamp) {
        g.save();
        g.translate(x, y);
        g.rotate(mAngle, 0, 0);
        g.drawGraphic(mGraphic);
        g.restore();
    }

    @Override
    public void onGameStep(long timestamp) {
        x += vx;
        y += vy;

        vy += mGravity;
        mAngle = (mAngle + mAngleSpeed) % 360;

        if(y >= getGameContext().getCurrentRoom().getHeight()+ mGraphic.bmp.getHeight()) {
            destroy();
        }
    }
}
