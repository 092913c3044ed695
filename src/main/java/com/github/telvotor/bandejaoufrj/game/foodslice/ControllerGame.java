/*
 * Runs one round of the food-slicing game. It turns touches into taps and slices on Food objects
 * in the current room, applies each food's effects to energy and health, steps a randomly chosen
 * spawn pattern each frame, and draws the hero, the age counter and two status bars. Touch
 * handling and the step loop share the energy, health and counters, and onTouch locks on the
 * GameContext while it changes them. When energy or health reaches zero, endGame stops input and
 * consumes every food. After ENDING_STEPS more steps the listener receives the final age and food
 * counts.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.game.engine.ControllerObject;
import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameObject;
import com.github.telvotor.bandejaoufrj.game.engine.GameRoom;
import com.github.telvotor.bandejaoufrj.game.engine.Graphics;
import com.github.telvotor.bandejaoufrj.game.foodslice.patterns.Pattern;
import com.github.telvotor.bandejaoufrj.game.foodslice.patterns.PureRandom;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ControllerGame extends ControllerObject implements View.OnTouchListener
{
    /**
     * Hero side length as a fraction of the graphics cache width.
     */
    private static final float HERO_SIZE                     = 0.05F;
    /**
     * Swipe distances as fractions of the food size. A gesture must travel 40% of a food before
     * slicing begins, and after that each further 10% produces another slice segment.
     */
    private static final float MIN_DISTANCE_FIRST_SLICING    = 0.4F;
    private static final float MIN_DISTANCE_FURTHER_SLICES   = 0.1F;

    /**
     * Bar margins as fractions of the free space beside the hero: 10% toward the screen edge and
     * 5% toward the hero.
     */
    private static final float BARS_SPACE_OUT    = 0.1F;
    private static final float BARS_SPACE_IN     = 0.05F;

    /**
     * Per-step changes while running. Age rises by one every 100 steps. Energy falls by 0.15, so
     * without food it empties from 100 in about 667 steps. Health recovers by 0.005.
     */
    private static final float AGE_GROWTH        = 0.01F;
    private static final float ENERGY_DECAY      = 0.15F;
    private static final float FAT_DECAY         = 0.005F;

    private static final float TEXT_AGE_SIZE     = 0.03F;

    private static final int ENDING_STEPS = 90;

    private final Random mRandom;
    private final FoodFactory mFoodFactory;
    private final View mTouchView;

    private final float mMinDistanceStartSlicing;
    private final float mMinDistanceFurtherSlices;

    /**
     * Counts steps after endGame; mEnding stays true until the listener has been called.
     */
    private int mEndingStep;
    private boolean mEnding;

    private float mHealth;
    private float mEnergy;
    private float mIdade;

    /**
     * Steps left in the current pattern. At zero a new pattern is picked, and because the default
     * is 0 the first running step picks one.
     */
    private int mPatternSteps;
    private Pattern mCurrentPattern;
    private List<Pattern> mPatterns;

    private boolean mRunning;
    /**
     * True once the current gesture has passed the first-slice distance; a touch that ends without
     * it counts as a tap.
     */
    private boolean mSlicing;

    /**
     * Game timestamp of the last handled touch event, used to accept at most one move per game
     * step.
     */
    private long mLastTimestamp = 0;

    /**
     * Point where the last slice segment ended, or where the gesture began.
     */
    private float mLastX;
    private float mLastY;

    private int mBadFoods;
    private int mGoodFoods;

    /**
     * Offscreen bitmaps that the bars are composed into before being copied to the screen at the
     * current alpha.
     */
    private Bitmap mHealthBar;
    private Bitmap mEnergyBar;
    private Canvas mEBCanvas;
    private Canvas mHBCanvas;

    /**
     * Opacity last given by onGameStepMoving, applied while fading and while paused.
     */
    private float mAlphaBarra;

    private Paint mCommonBarPaint;
    private Paint mEnergyBarPaint;
    private Paint mHealthBarPaint;

    private RectF mCommonBarRect;
    /**
     * Reused every frame as the clipped, filled part of a bar.
     */
    private RectF mCommonBarRect2;

    private int mBarsRoundness;

    private Paint mAgePaint;
    private float mAgeX;
    private float mAgeY;

    private RectF mHeroRectF;
    private RectF mEnergyBarRectF;
    private RectF mHealthBarRectF;

    private Bitmap[] mHero;

    private GameListener mListener;

    public ControllerGame(GameContext context, boolean startInside, FoodFactory foodFactory)
    {
        super(context, startInside);

        mFoodFactory = foodFactory;
        mRandom = new Random();
        mTouchView = context;

        // Starting values and touch registration come first. createHero must run before
        // createTopBars and createAgePaint, because they read the hero bitmap and rectangle.
        startNewGame();

        createHero();
        createTopBars();
        createPatterns();
        createAgePaint();

        float foodSize = mFoodFactory.getFoodSize();
        mMinDistanceStartSlicing = foodSize * MIN_DISTANCE_FIRST_SLICING;
        mMinDistanceFurtherSlices = foodSize * MIN_DISTANCE_FURTHER_SLICES;
    }

    private void createAgePaint()
    {
        mAgePaint = new Paint();

        // Measure the line height at a reference size, then scale it to the wanted fraction of the screen height
        mAgePaint.setTextSize(47);
        // Example: a screen height of 2000 targets a 60 px line; if size 47 gives a 55 px line,
        // the size becomes about 51.3.
        float baseTextSize = (getGraphics().getHeight() * 47F * TEXT_AGE_SIZE) / (mAgePaint.descent() - mAgePaint.ascent());

        mAgePaint.setTextSize(baseTextSize);
        mAgePaint.setColor(Color.parseColor("#6c8b78"));
        mAgePaint.setTextAlign(Paint.Align.CENTER);
        mAgePaint.setTypeface(Typeface.create((String) null, Typeface.BOLD));

        mAgeX = (mHeroRectF.left + mHeroRectF.right) / 2;
        // The text sits below the hero, lower than its bottom edge by 30% of the hero's height.
        mAgeY = mHeroRectF.bottom + (mHeroRectF.bottom - mHeroRectF.top) * 0.3F;
    }

    public void setListener(GameListener listener)
    {
        this.mListener = listener;
    }

    private void createPatterns()
    {
        mPatterns = new ArrayList<>();

        mPatterns.add(new PureRandom(getGameContext(), mFoodFactory));
    }

    private void createHero()
    {
        // One image per health band of 20 points; drawHero picks the index.
        mHero = new Bitmap[5];

        mHero[0] = getGraphics().loadSquaredImage(R.drawable.hero_size1, HERO_SIZE);
        mHero[1] = getGraphics().loadSquaredImage(R.drawable.hero_size2, HERO_SIZE);
        mHero[2] = getGraphics().loadSquaredImage(R.drawable.hero_size3, HERO_SIZE);
        mHero[3] = getGraphics().loadSquaredImage(R.drawable.hero_size4, HERO_SIZE);
        mHero[4] = getGraphics().loadSquaredImage(R.drawable.hero_size5, HERO_SIZE);

        float cx = getGameContext().getCurrentRoom().getWidth() / 2;

        // All five images share the first one's size, so the rectangle is computed once. It is
        // centered horizontally and placed 15 dp from the top.
        float left = cx - mHero[0].getWidth() / 2;
        float right = cx + mHero[0].getWidth() / 2;
        float top = getGameContext().getDisplayHelper().dpToPx(15);
        float bottom = top + mHero[0].getWidth();

        mHeroRectF = new RectF(left, top, right, bottom);
    }

    private void createTopBars()
    {
        // Free width on each side of the hero. Example: a room of 1080 and a hero of 54 give 513,
        // an outer offset of 51.3 and a bar width of (int) 436.05 = 436, which is 85% of the side.
        float extraSpace = (getGameContext().getCurrentRoom().getWidth() - mHero[0].getWidth()) / 2;
        float offset = extraSpace * BARS_SPACE_OUT;

        int height = (int) getGameContext().getDisplayHelper().dpToPx(12);
        int width = (int) (extraSpace - offset - extraSpace * BARS_SPACE_IN);

        mEnergyBar = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mHealthBar = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bars span y from 2h to 3h, one bar height below the top. Energy is on the left and
        // health mirrors it on the right.
        mEnergyBarRectF = new RectF(offset, height * 2, offset + width, height * 3);
        mHealthBarRectF = new RectF(getGameContext().getCurrentRoom().getWidth() - offset - width, height * 2, getGameContext().getCurrentRoom().getWidth() - offset, height * 3);

        mEBCanvas = new Canvas(mEnergyBar);
        mHBCanvas = new Canvas(mHealthBar);

        mCommonBarRect = new RectF(0, 0, width, height);
        mCommonBarRect2 = new RectF(0, 0, width, height);
        // A radius of half the height gives fully rounded ends.
        mBarsRoundness = height / 2;

        mCommonBarPaint = new Paint();
        mCommonBarPaint.setColor(Color.parseColor("#dbdbdb"));
        mCommonBarPaint.setAntiAlias(true);
        mCommonBarPaint.setStyle(Paint.Style.FILL);

        mEnergyBarPaint = new Paint();
        mEnergyBarPaint.setColor(Color.parseColor("#89e9a3"));
        mEnergyBarPaint.setAntiAlias(true);

        mHealthBarPaint = new Paint();
        mHealthBarPaint.setColor(Color.parseColor("#eec078"));
        mHealthBarPaint.setAntiAlias(true);
        mHealthBarPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        GameContext context = getGameContext();

        synchronized (context)
        {
            // Converts to coordinates relative to the touch view's position.
            float ex = e.getX() - mTouchView.getLeft();
            float ey = e.getY() - mTouchView.getTop();

            switch (e.getActionMasked())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    mSlicing = false;
                    mLastX = ex;
                    mLastY = ey;
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    // A move in the same game step as the previous event is dropped, so at most
                    // one segment is sliced per step.
                    if (context.getTimestamp() == mLastTimestamp)
                    {
                        Log.i("ControllerGame", "Ignoring touch event");
                        return true;
                    }

                    if (mSlicing)
                    {
                        // Once slicing, each segment starts where the previous one ended, so short
                        // moves under the threshold add up until they exceed it.
                        float distance = distance(mLastX, mLastY, ex, ey);

                        if (distance > mMinDistanceFurtherSlices)
                        {
                            sliceItemsAt(ex, ey, mLastX, mLastY);
                            mLastX = ex;
                            mLastY = ey;
                        }
                    }
                    else
                    {
                        float distance = distance(mLastX, mLastY, ex, ey);

                        if (distance > mMinDistanceStartSlicing)
                        {
                            Log.i("ControllerGame", "Slicing started");
                            sliceItemsAt(ex, ey, mLastX, mLastY);
                            mSlicing = true;
                            mLastX = ex;
                            mLastY = ey;
                        }
                    }

                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                {
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    // A gesture that never moved far enough counts as a tap at the point where it
                    // was released.
                    if (!mSlicing)
                    {
                        Log.i("ControllerGame", "Click performed");
                        mLastTimestamp = 0;
                        clickItemAt(ex, ey);
                    }
                    break;
                }
            }

            // Recorded after down and up events as well, so a move in the same step as the down is
            // ignored.
            mLastTimestamp = context.getTimestamp();

        }

        return true;
    }

    private void clickItemAt(float ex, float ey)
    {
        GameRoom room = getGameContext().getCurrentRoom();
        // The hit radius is 90% of the food size, measured from the tap to the object's position.
        float expectedSize = ((FoodSliceGraphicsCache) getGraphics()).getFoodSize() * 0.90F;

        Log.i("Clicking item", "Threshold is "+expectedSize);


        for (GameObject o : room.getObjects())
        {
            if ( ! (o instanceof Food))
                continue;

            float objectDistance = distance(ex, ey, o.x, o.y);

            if (objectDistance < expectedSize)
            {
                Food f = (Food) o;

                // Food that is already being consumed gets no effect and no count.
                if (f.isConsuming())
                    continue;

                // Effects and counts apply only when consume reports success.
                if (f.consume(false))
                {
                    addToEnergy(f.getType().getEffetOnHungerWhenConsume());
                    addToFat(f.getType().getEffectOnHealthWhenConsume());
                    // Checked after each food, so the game can end partway through the loop.
                    checkEndGame();

                    if (f.getType().isGood())
                        mGoodFoods++;
                    else
                        mBadFoods++;
                }
            }
        }
    }

    private void sliceItemsAt(float x1, float y1, float x2, float y2)
    {
        GameRoom room = getGameContext().getCurrentRoom();
        float expectedSize = ((FoodSliceGraphicsCache) getGraphics()).getFoodSize() * 0.90F;

        for (GameObject o : room.getObjects())
        {
            if ( ! (o instanceof Food))
                continue;

            // Only the segment's newer end point is tested for closeness; the whole segment is
            // passed to slice.
            float objectDistance = distance(x1, y1, o.x, o.y);

            if (objectDistance < expectedSize)
            {
                Food f = (Food) o;

                if (f.slice(x1, y1, x2, y2))
                {
                    addToEnergy(f.getType().getEffetOnHungerWhenSlicing());
                    addToFat(f.getType().getEffectOnHealthWhenSlicing());
                    checkEndGame();

                    // Liquids change energy and health but are not counted as good or bad foods.
                    if (f.getType().isLiquid())
                        continue;

                    if (f.getType().isGood())
                        mGoodFoods++;
                    else
                        mBadFoods++;
                }
            }
        }
    }


    public float distance(float x1, float y1, float x2, float y2)
    {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x*x + y*y);
    }

    /**
     * Subtracts, so a positive effect lowers health and the negative decay in onGameStepInside
     * raises it. The result stays in 0..100.
     */
    private void addToFat(float value)
    {
        mHealth -= value;

        if (mHealth > 100)
            mHealth = 100;
        else if (mHealth < 0)
            mHealth = 0;
    }

    /**
     * Clamped to 0..100; for example, 95 + 10 gives 100.
     */
    private void addToEnergy(float value)
    {
        mEnergy += value;

        if (mEnergy > 100)
            mEnergy = 100;
        else if (mEnergy < 0)
            mEnergy = 0;
    }

    @Override
    protected void onGameDrawInside(Graphics g, long timestamp)
    {
        // The age text is hidden once the round is over.
        if (mRunning) drawAge(g);

        drawHero(g);

        drawBar(g, mEBCanvas, mEnergyBar, mEnergyBarPaint, mEnergy, mEnergyBarRectF, false);
        drawBar(g, mHBCanvas, mHealthBar, mHealthBarPaint, mHealth, mHealthBarRectF, true);
    }

    @Override
    protected void onGameDrawMoving(Graphics g, long timestamp, boolean entering, float alpha)
    {
        g.save();

        // Scales every draw below by the transition alpha; restore resets it for the rest of the
        // frame.
        g.setAlpha(mAlphaBarra);
        drawAge(g);
        drawHero(g);
        drawBar(g, mEBCanvas, mEnergyBar, mEnergyBarPaint, mEnergy, mEnergyBarRectF, false);
        drawBar(g, mHBCanvas, mHealthBar, mHealthBarPaint, mHealth, mHealthBarRectF, true);

        g.restore();
    }

    @Override
    protected void onGameDrawPaused(Graphics g, long timestamp)
    {
        g.save();

        g.setAlpha(mAlphaBarra);
        drawAge(g);
        drawHero(g);
        drawBar(g, mEBCanvas, mEnergyBar, mEnergyBarPaint, mEnergy, mEnergyBarRectF, false);
        drawBar(g, mHBCanvas, mHealthBar, mHealthBarPaint, mHealth, mHealthBarRectF, true);
        // A white veil at alpha 180, further scaled by the current alpha, dims the paused scene.
        g.drawARGB(180, 255, 255, 255);

        g.restore();
    }

    private void drawAge(Graphics g)
    {
        g.drawText(Integer.toString((int) mIdade), mAgeX, mAgeY, mAgePaint);
    }

    private void drawHero(Graphics g)
    {
        // Lower health shows a later image. Health 100 gives index 0, 55 gives 2, and 0 gives 5,
        // which is clamped to the last index.
        int idx = (int) ((100 - mHealth) / 20);

        if (idx >= 5)
            idx = 4;

        Bitmap hero = mHero[idx];
        g.drawBitmap(hero, null, mHeroRectF, null);
    }

    private void drawBar(Graphics g, Canvas canvas, Bitmap bar, Paint p, float value, RectF rect, boolean invert)
    {
        // Clears the last frame's pixels so a shrinking bar leaves no trace.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Gray background track drawn at full width.
        canvas.drawRoundRect(mCommonBarRect, mBarsRoundness, mBarsRoundness, mCommonBarPaint);

        if (invert)
        {
            // Inverted bars fill from the right edge: value 25 on a 436 px bar spans 327..436.
            // Otherwise it spans 0..109.
            mCommonBarRect2.left = mCommonBarRect.right - (value / 100)*(mCommonBarRect.right - mCommonBarRect.left);
            mCommonBarRect2.right = mCommonBarRect.right;
        }
        else
        {
            mCommonBarRect2.right = (value / 100)*(mCommonBarRect.right - mCommonBarRect.left);
            mCommonBarRect2.left = mCommonBarRect.left;
        }

        canvas.save();
        canvas.clipRect(mCommonBarRect2);
        // Drawing the full rounded shape through the clip keeps the fill's outer end rounded and
        // cuts its inner end straight.
        canvas.drawRoundRect(mCommonBarRect, mBarsRoundness, mBarsRoundness, p);
        canvas.restore();

        // Copied to the screen through Graphics so it follows the current group alpha.
        g.drawBitmap(bar, null, rect, null);
    }


    @Override
    protected void onGameStepMoving(long timestamp, boolean entering, float alpha)
    {
        mAlphaBarra = alpha;
    }

    @Override
    protected void onGameStepInside(long timestamp)
    {
        if (mRunning)
        {
            addToEnergy(-ENERGY_DECAY);
            addToFat(-FAT_DECAY);
            checkEndGame();

            mPatternSteps -= 1;

            if (mPatternSteps <= 0)
            {
                // Picks uniformly among the patterns; the value from prepareToStart becomes the
                // number of steps the new pattern runs.
                mCurrentPattern = mPatterns.get(mRandom.nextInt(mPatterns.size()));
                mPatternSteps = mCurrentPattern.prepareToStart(timestamp, 1f);
            }
            else
            {
                mCurrentPattern.doStep(timestamp);
            }

            mIdade += AGE_GROWTH;
        }
        else if (mEnding)
        {
            mEndingStep += 1;

            // The callback fires only once a listener is set; until then mEnding stays true and
            // this check repeats every step.
            if (mEndingStep >= ENDING_STEPS && mListener != null)
            {
                // Age is floored, so 23.97 is reported as 23.
                mListener.onGameEnd((int) Math.floor(mIdade), mGoodFoods, mBadFoods, mEnergy, mHealth);
                mEnding = false;
            }
        }
    }

    public void startNewGame()
    {
        // Registers this controller for touch input again, undoing endGame.
        getGameContext().setOnTouchListener(this);

        mHealth = 100;
        // Each round starts at age 17 with full energy and health.
        mIdade = 17;
        mEnergy = 100;
        mRunning = true;
        mEnding = false;
        mGoodFoods = 0;
        mBadFoods = 0;
    }

    public void endGame()
    {
        getGameContext().setOnTouchListener(null);

        mEnding = true;

        mRunning = false;
        mEndingStep = 0;

        GameRoom room = getGameContext().getCurrentRoom();

        // Every food left in the room is consumed with consume(true), and no effects or counts are
        // applied for them.
        for (GameObject o : room.getObjects())
            if (o instanceof Food)
                ((Food) o).consume(true);
    }

    private void checkEndGame()
    {
        if (mHealth <= 0 || mEnergy <= 0)
            endGame();
    }

    /**
     * Receives the final results after the ending delay has passed.
     */
    public interface GameListener
    {
        void onGameEnd(int age, int goodFoods, int badFoods, float energy, float health);
    }
}
