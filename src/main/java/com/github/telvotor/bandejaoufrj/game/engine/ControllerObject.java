/*
 * Game object that moves through four states, outside, moving, inside and paused, and dispatches
 * each draw and step to the hook for the current state. enter and leave start a transition, and
 * each step moves a counter one unit between 0 and mSteps. The moving hooks get counter/mSteps as
 * progress. When the counter passes either end, the state settles and onGameStateEnter or
 * onGameStateLeave fires once. pause keeps the counter frozen and remembers the earlier state for
 * resume. Subclasses override only the hooks they need.
 */
package com.github.telvotor.bandejaoufrj.game.engine;

public class ControllerObject extends GameObject {

    private static final int OUTSIDE = 0;
    private static final int MOVING = 1;
    private static final int INSIDE = 2;
    private static final int PAUSED = 3;

    private boolean isEntering;
    /**
     * With the default of 60, entering takes 61 steps: 60 moving steps with progress 1/60 up to
     * 60/60, then the switch to inside.
     */
    private int mSteps = 60;

    private int mPreviousState;
    private int mCounter;
    private int mState;

    public ControllerObject(GameContext gameContext, boolean startInside) {
        super(gameContext);

        if (startInside) {
            // Starting inside puts the counter at the full-progress end, ready for leave to count
            // down.
            mCounter = 60;
            mState = INSIDE;
            mPreviousState = INSIDE;
        } else {
            mCounter = 0;
            mState = OUTSIDE;
            mPreviousState = OUTSIDE;
        }
    }

    public void onGameDraw(Graphics g, long timestamp) {

        switch (mState) {
            case OUTSIDE:
                onGameDrawOutside(g, timestamp);
                break;

            case MOVING:
                onGameDrawMoving(g, timestamp, isEntering, mCounter / (float)mSteps);
                break;

            case INSIDE:
                onGameDrawInside(g, timestamp);
                break;

            case PAUSED:
                onGameDrawPaused(g, timestamp);
                break;

        }
    }

    public void onGameStep(long timestamp) {

        // The counter is advanced before the dispatch below, so the step that finishes a
        // transition already runs the new state's hook.
        if (mState == MOVING) {

            if (isEntering) {

                if (++mCounter > mSteps) {
                    mState = INSIDE;
                    mCounter = mSteps;
                    onGameStateEnter();
                }

            } else {

                // Leaving counts 60, 59 ... 0. The step that reaches -1 clamps the counter back to
                // 0 and settles outside.
                if (--mCounter < 0) {
                    mCounter = 0;
                    mState = OUTSIDE;
                    onGameStateLeave();
                }

            }

        }

        switch (mState) {
            case OUTSIDE:
                onGameStepOutside(timestamp);
                break;

            case MOVING:
                onGameStepMoving(timestamp, isEntering, mCounter / (float)mSteps);
                break;

            case INSIDE:
                onGameStepInside(timestamp);
                break;

            case PAUSED:
                onGameStepPaused(timestamp);
                break;

        }
    }

    public void enter() {

        if (mState == PAUSED || mState == INSIDE) // Can't enter if it is paused or inside somehow
            return;

        // A call during a transition keeps the counter, so reversing halfway continues from the
        // current progress: leave at 30 followed by enter climbs from 30.
        if (mState != MOVING) {
            mCounter = 0; // From 0 to mSteps
            mState = MOVING;
        }

        isEntering = true;

    }

    public void leave() {
        if (mState == PAUSED || mState == OUTSIDE) // Can't leave if it is paused or outside somehow
            return;

        if (mState != MOVING) {
            mCounter = mSteps; // From mSteps to 0
            mState = MOVING;
        }

        isEntering = false;
    }

    /**
     * Pausing is allowed from any state, including mid-transition; the counter is untouched while
     * paused, and resume restores the stored state.
     */
    public void pause() {
        if (mState != PAUSED) {
            mPreviousState = mState;
            mState = PAUSED;
        }
    }

    public void resume() {
        if (mState == PAUSED) {
            mState = mPreviousState;
        }
    }

    public void setSteps(int steps) {
        // Zero is accepted; only negative counts throw.
        if (steps < 0)
            throw new IllegalStateException("Number of steps can't be smaller than 0");
        mSteps = steps;
    }

    protected void onGameDrawInside(Graphics g, long timestamp) {}
    protected void onGameDrawMoving(Graphics g, long timestamp, boolean entering, float progress) {}
    protected void onGameDrawOutside(Graphics g, long timestamp) {}
    protected void onGameDrawPaused(Graphics g, long timestamp) {}

    /**
     * Called from onGameStep at the moment a transition completes, before that step's inside or
     * outside hook.
     */
    protected void onGameStateEnter() {}
    protected void onGameStateLeave() {}

    protected void onGameStepInside(long timestamp) {}
    protected void onGameStepMoving(long timestamp, boolean entering, float progress) {}
    protected void onGameStepOutside(long timestamp) {}
    protected void onGameStepPaused(long timestamp) {}

}
