/*
 * Base for every object placed in a room: it holds the owning context, a public position and a
 * depth. Subclasses implement drawing and stepping, which the room calls on each object every
 * iteration.
 */
package com.github.telvotor.bandejaoufrj.game.engine;

public abstract class GameObject {

    private final GameContext mGameContext;
    private int mDepth;

    public float x;
    public float y;

    public GameObject(GameContext gameContext, float x, float y) {
        mGameContext = gameContext;
        mDepth = 0;

        this.x = x;
        this.y = y;
    }

    public GameObject(GameContext gameContext) {
        this(gameContext, 0, 0);
    }

    public GameContext getGameContext() {
        return mGameContext;
    }

    public void destroy() {
        // Removal is only queued; the object keeps being stepped and drawn until the room's
        // end-of-iteration update.
        mGameContext.getCurrentRoom().destroyGameObject(this);
    }

    public GraphicsCache getGraphics() {
        return getGameContext().getGraphics();
    }

    public abstract void onGameDraw(Graphics g, long timestamp);
    public abstract void onGameStep(long timestamp);

    /**
     * Depth is read only when the room sorts, which happens when objects are added, so a change
     * here takes effect at the next addition.
     */
    public void setDepth(int depth) {
        mDepth = depth;
    }

    public int getDepth() {
        return mDepth;
    }

}
