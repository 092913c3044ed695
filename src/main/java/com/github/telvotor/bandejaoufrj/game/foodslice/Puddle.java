/*
 * Draws a picture at a fixed point that grows in, holds, fades out and then removes itself.
 * onGameStep advances a single step counter, and onGameDraw picks the phase from that counter.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameObject;
import com.github.telvotor.bandejaoufrj.game.engine.Graphic;
import com.github.telvotor.bandejaoufrj.game.engine.Graphics;

public class Puddle extends GameObject {

    /**
     * These are cumulative step thresholds, not phase lengths. Steps 0 to 10 grow the picture, 11
     * to 130 hold it, and 131 to 310 fade it out.
     */
    private static final int GROWING_IN_STEPS = 10;
    private static final int SHOWING_STEPS = 130;
    private static final int FADING_OUT_STEPS = 310;

    private final Graphic mGraphic;
    private int mStep;

    public Puddle(GameContext context, float x, float y, Graphic graphic) {
        super(context, x,y);
        this.mGraphic = graphic;
    }

    @Override
    public void onGameDraw(Graphics graphics, long frameTime) {
        // The save/restore pair keeps this object's translate, scale and alpha from leaking into
        // objects drawn after it.
        graphics.save();

        if (mStep <= GROWING_IN_STEPS) {
            // The scale rises linearly from 0 at step 0 to 1 at step 10. Scaling about (0,0) after
            // the translate makes it grow out of (x,y).
            float scale = mStep/(float)GROWING_IN_STEPS;
            graphics.translate(x,y);
            graphics.scale(scale,scale,0,0);
            graphics.drawGraphic(mGraphic);

        } else if (mStep <= SHOWING_STEPS) {
            graphics.translate(x,y);
            graphics.drawBitmap(mGraphic.bmp, mGraphic.src, mGraphic.dst, null);

        } else if (mStep <= FADING_OUT_STEPS) {
            graphics.translate(x,y);
            // At step 131 this is 179/180, about 0.99, and it reaches 0 at step 310.
            float alpha = (FADING_OUT_STEPS-mStep)/(float)(FADING_OUT_STEPS-SHOWING_STEPS);
            graphics.setAlpha(alpha);
            graphics.drawGraphic(mGraphic);
        }

        graphics.restore();
    }

    @Override
    public void onGameStep(long frameTime) {
        mStep++;

        // The object is destroyed once the counter reaches 311, so the last frame drawn is the
        // fully transparent one at step 310.
        if (mStep > FADING_OUT_STEPS)
            destroy();
    }
}
