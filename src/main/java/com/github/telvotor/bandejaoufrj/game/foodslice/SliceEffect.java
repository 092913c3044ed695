/*
 * Draws a rotated picture at a point with a short zoom-in, a brief hold and a fade, and then
 * removes itself. Every onGameStep call advances the step counter, and onGameDraw chooses how to
 * draw from it, always inside a save/restore pair so the rotation and alpha stay local to this
 * object.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameObject;
import com.github.telvotor.bandejaoufrj.game.engine.Graphic;
import com.github.telvotor.bandejaoufrj.game.engine.Graphics;

public class SliceEffect extends GameObject {

    /**
     * These are cumulative thresholds: steps 0 to 5 zoom in, 6 to 8 hold, and 9 to 25 fade.
     */
    private static final int ZOOM_IN_STEPS = 5;
    private static final int SHOWING_STEPS = 8;
    private static final int ZOOM_OUT_STEPS = 25;

    private final Graphic mGraphic;
    private final float mAngle;
    private int mStep;

    public SliceEffect(GameContext context, float x, float y, Graphic graphic, float angle) {
        super(context, x,y);
        this.mGraphic = graphic;
        this.mAngle = angle;
    }

    @Override
    public void onGameDraw(Graphics graphics, long frameTime) {

        graphics.save();

        if (mStep <= ZOOM_IN_STEPS) {
            // The scale goes from 0 at step 0 to 1 at step 5.
            float scale = mStep/(float)ZOOM_IN_STEPS;
            graphics.translate(x,y);
            // Rotating about (0,0) after the translate spins the picture around (x,y) instead of
            // around the canvas origin.
            graphics.rotate(mAngle,0,0);
            graphics.scale(scale,scale,0,0);
            graphics.drawGraphic(mGraphic);

        } else if (mStep <= SHOWING_STEPS) {
            graphics.translate(x,y);
            graphics.rotate(mAngle,0,0);
            graphics.drawBitmap(mGraphic.bmp, mGraphic.src, mGraphic.dst, null);

        } else if (mStep <= ZOOM_OUT_STEPS) {
            // At step 9 this is 16/17, about 0.94, and it falls to 0 at step 25.
            float alpha = (ZOOM_OUT_STEPS-mStep)/(float)(ZOOM_OUT_STEPS-SHOWING_STEPS);

            graphics.setAlpha(alpha);
            graphics.translate(x,y);
            graphics.rotate(mAngle,0,0);
            graphics.drawBitmap(mGraphic.bmp, mGraphic.src, mGraphic.dst, null);
        }

        graphics.restore();
    }

    @Override
    public void onGameStep(long frameTime) {
        mStep++;

        // The object is removed once the step counter reaches 26, about one frame after the fade
        // reaches zero.
        if (mStep > ZOOM_OUT_STEPS)
            destroy();
    }
}
