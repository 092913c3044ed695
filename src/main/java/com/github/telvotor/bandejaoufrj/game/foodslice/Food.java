/*
 * Simulates one thrown item that moves by its velocity each step, gains downward speed from a
 * gravity scaled to room height, spins, and destroys itself once a full bitmap height below the
 * room. A caller may consume it, which starts a countdown that shrinks and counter-spins it before
 * destruction, or slice it, which destroys it at once and spawns a puddle for liquids or two
 * flying halves for solids, plus a slice effect. Both actions return false while a consumption is
 * already running.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import android.util.Log;

import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameObject;
import com.github.telvotor.bandejaoufrj.game.engine.Graphic;
import com.github.telvotor.bandejaoufrj.game.engine.Graphics;

public class Food extends GameObject {
    public static final float CONSUME_Z = 1.3f;
    public static final int CONSUME_STEPS = 50;
    public static final float RELATIVE_SLICE_SPEEDOUT = 0.008f;
    public static final float RELATIVE_GRAVITY = 0.00055f;
    private static final float MAX_SCALE = 0.5f;
    public static final int SCALING_STEPS = 20;

    private final ItemType mType;
    private final float mGravity;
    /**
     * Remaining frames of the refusal pulse, set by consume and counted down in onGameDraw rather
     * than onGameStep, so its length follows the draw rate.
     */
    private int mScaleStep;

    private float mAngle;
    private float mAngleSpeed;

    private boolean mConsuming;
    private int mConsumingStep;

    public float vx, vy;

    public Food(GameContext gameContext,
                ItemType type, float angle, float angleSpeed,
                float x, float y, float vx, float vy) {
        super(gameContext, x, y);
        // Gravity in pixels per step squared, e.g. a 1000-pixel-tall room adds 0.55 to vy every
        // step.
        mGravity = RELATIVE_GRAVITY * getGameContext().getCurrentRoom().getHeight();
        mAngleSpeed = angleSpeed;
        mConsuming = false;
        mAngle = angle;
        mType = type;
        this.vx = vx;
        this.vy = vy;
    }

    @Override
    public void onGameDraw(Graphics g, long timestamp) {
        g.save();
        g.translate(x, y);
        g.rotate(mAngle, 0, 0);

        // Shrink while being consumed
        if(mConsuming)
        {
            // Falls from 1 toward 0 as mConsumingStep counts down, e.g. 25 of 50 steps left draws
            // at half size.
            float scale = (float) mConsumingStep / CONSUME_STEPS;
            g.scale(scale, scale, 0, 0);
        }

        if(mScaleStep > 0) {
            // Starts at 1.5 when mScaleStep is 20 and eases down to 1.025 on the last pulse frame.
            float scale = MAX_SCALE * (mScaleStep / (float) SCALING_STEPS) + 1f;
            --mScaleStep;
            g.scale(scale, scale, 0, 0);
        }

        Graphic bmp = mType.getGraphic();
        g.drawBitmap(bmp.bmp, bmp.src, bmp.dst, null);

        g.restore();
    }

    @Override
    public void onGameStep(long timestamp) {

        if(mConsuming)
        {
            --mConsumingStep;
            if(mConsumingStep <= 0) {
                destroy();
            }
        } else {
            x += vx;
            y += vy;

            vy += mGravity;
            // Only once the item is a full bitmap height below the bottom edge is it out of sight
            // and destroyed; while consuming, it neither moves nor is checked.
            if(y >= getGameContext().getCurrentRoom().getHeight()+ mType.getGraphic().bmp.getHeight()) {
                destroy();
            }
        }

        mAngle = (mAngle + mAngleSpeed) % 360;
    }

    public boolean consume(boolean ignoreSolidFlag) {

        if(mConsuming)
            return false;

        // Solid items are not consumed unless forced; the pulse restarts instead and the caller
        // gets false.
        if(!ignoreSolidFlag && getType().isSolid()) {
            mScaleStep = SCALING_STEPS;
            return false;
        }

        Log.i("Food", "Consuming");

        mConsumingStep = CONSUME_STEPS;
        mConsuming = true;
        // Reverses spin at a fixed 15 degrees per step, so the shrinking item turns against its
        // former rotation.
        if(mAngleSpeed > 0)
            mAngleSpeed = -15;
        else
            mAngleSpeed = 15;

        return true;
    }

    public ItemType getType() {
        return mType;
    }

    public boolean slice(float startX, float startY, float endX, float endY) {
        if(mConsuming)
            return false;

        Log.i("Food", "Slicing");

        destroy();

        float deltaY = startY - endY;
        float deltaX = startX - endX;

        // Swipe direction in degrees plus 90: a swipe from (0,0) to (100,0) gives atan2(0,-100) =
        // 180, so 270, which orients both halves and the effect.
        float angle = (float) (Math.atan2(deltaY, deltaX) / Math.PI * 180) + 90;

        if(getType().isLiquid()) {
            Graphic puddle = getType().getPuddleGraphic();
            Puddle puddleObject = new Puddle(getGameContext(), x, y, puddle);
            puddleObject.setDepth(-1);
            getGameContext().getCurrentRoom().addGameObject(puddleObject);
        } else {
            float slicedSpeed = getGraphics().convertRelative(RELATIVE_SLICE_SPEEDOUT);

            float length = (float) Math.sqrt(deltaX*deltaX + deltaY*deltaY);

            // (vx1, vy1) is the swipe's unit normal times slicedSpeed, so the halves fly apart
            // perpendicular to the cut; the example above gives (0, -slicedSpeed), and the two
            // pieces get opposite signs.
            float vx1 = deltaY * -1 / length * slicedSpeed;
            float vy1 = deltaX /      length * slicedSpeed;

            Graphic slicedLeft = getType().getSlice1Graphic();
            Graphic slicedRight = getType().getSlice2Graphic();

            FoodPiece food1 = new FoodPiece(getGameContext(), slicedLeft, angle, 2, x, y, -vx1, -vy1);
            FoodPiece food2 = new FoodPiece(getGameContext(), slicedRight, angle, -2, x, y, vx1, vy1);

            getGameContext().getCurrentRoom().addGameObject(food1);
            getGameContext().getCurrentRoom().addGameObject(food2);
        }

        // The cast requires getGraphics() to return a FoodSliceGraphicsCache, otherwise a
        // ClassCastException is thrown.
        FoodSliceGraphicsCache graphics = (FoodSliceGraphicsCache) getGraphics();
        Graphic effectGraphic = graphics.getSliceEffect();
        SliceEffect effectObject = new SliceEffect(getGameContext(), x, y, effectGraphic, angle);
        effectObject.setDepth(1);

        getGameContext().getCurrentRoom().addGameObject(effectObject);

        return true;
    }

    public float getGravity() {
        return mGravity;
    }

    public boolean isConsuming() {
        return mConsuming;
    }
}
