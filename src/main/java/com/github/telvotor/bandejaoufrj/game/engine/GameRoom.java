/*
 * Holds a room's objects in depth order and calls draw and step on each of them. addGameObject and
 * destroyGameObject only queue changes in two pending lists. updateInstances applies them after
 * each iteration, so the lists walked by onGameStep and onGameDraw are never changed mid-loop. The
 * per-iteration order is step, draw, then updateInstances.
 */
package com.github.telvotor.bandejaoufrj.game.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class GameRoom {

    private final GameContext mGContext;

    private final List<GameObject> mObjects;
    private final List<GameObject> mCreatingObjects;
    private final List<GameObject> mDestroyingObjects;

    private final int mHeight;
    private final int mWidth;

    public GameRoom(GameContext gameContext, int width, int height) {
        mObjects = new ArrayList<>();
        mCreatingObjects = new ArrayList<>();
        mDestroyingObjects = new ArrayList<>();

        mGContext = gameContext;
        mHeight = height;
        mWidth = width;
    }

    /**
     * Hook that the context calls once, right after building the first room.
     */
    public void startRoom() {}

    public void addGameObject(GameObject obj) {
        mCreatingObjects.add(obj);
    }

    public void destroyGameObject(GameObject obj) {
        mDestroyingObjects.add(obj);
    }

    public void onGameDraw(Graphics g, long timestamp) {
        for (GameObject obj : mObjects)
            obj.onGameDraw(g, timestamp);
    }

    public void onGameStep(long timestamp) {
        for (GameObject obj : mObjects)
            obj.onGameStep(timestamp);
    }

    public void updateInstances() {

        // Additions run first, so an object added and destroyed in the same iteration is removed.
        for (GameObject obj : mCreatingObjects)
            mObjects.add(obj);

        // List.remove drops the first equal occurrence only, once per queued destroy.
        for (GameObject obj : mDestroyingObjects)
            mObjects.remove(obj);

        // Sorting runs only when something was added. Collections.sort is stable, so ascending
        // depth puts lower depths first and equal depths keep insertion order: added depths 5, 0,
        // 5 end up as 0, then the first 5, then the second 5.
        if (!mCreatingObjects.isEmpty()) {

            Collections.sort(mObjects, new Comparator<GameObject>() {
                @Override
                public int compare(GameObject o1, GameObject o2) {
                    final int d1 = o1.getDepth();
                    final int d2 = o2.getDepth();
                    if (d1 < d2)
                        return -1;
                    else if (d1 == d2)
                        return 0;
                    else
                        return 1;
                }
            });

        }

        // Both queues are emptied, so each queued change is applied once.
        mCreatingObjects.clear();
        mDestroyingObjects.clear();
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public GameContext getGameContext() {
        return mGContext;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<GameObject> getObjects() {
        return mObjects;
    }

}
