/*
 * Sets up and runs the single room of the food-slicing game. startRoom creates a graphics cache,
 * registers every item type with a popularity weight in a FoodFactory, and adds a menu controller
 * and a game controller sharing that factory. The show, hide, pause, resume and game methods
 * forward to those controllers, so they need startRoom to have run first. Drawing clears to white
 * under the room's objects, and stepping is skipped while paused.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import android.graphics.Color;

import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.engine.GameRoom;
import com.github.telvotor.bandejaoufrj.game.engine.Graphic;
import com.github.telvotor.bandejaoufrj.game.engine.Graphics;

public class FoodSliceRoom extends GameRoom {

    public static final int GAME = 0;
    public static final int MAIN_MENU = 1;
    /**
     * Solids may start tilted anywhere within 180 degrees, liquids only within 20, i.e. at most 10
     * either side of upright.
     */
    private static final int MAX_ANGLE_FOOD = 180;
    private static final int MAX_ANGLE_LIQUID = 20;
    /**
     * Liquids spin 0.05 to 0.1 per step, solids 1 to 5, as drawn by FoodFactory.
     */
    private static final float MAX_ANGLE_SPEED_LIQUID = 0.1f;
    private static final float MAX_ANGLE_SPEED = 5;
    private static final float MIN_ANGLE_SPEED_LIQUID = 0.05f;
    private static final float MIN_ANGLE_SPEED = 1;

    private FoodSliceGraphicsCache mGraphics;

    private ControllerGame mControllerGame;
    private ControllerMenu mControllerMenu;
    private FoodFactory mFactory;

    private boolean mPaused;

    public FoodSliceRoom(GameContext gameContext, int width, int height) {
        super(gameContext, width, height);
    }

    @Override
    public void startRoom() {
        // The cache must exist before createFoodFactory, which loads every item bitmap through it.
        mGraphics = new FoodSliceGraphicsCache(getGameContext(), getWidth(), getHeight());
        // Each startRoom call replaces the cache, factory and controllers with new ones.
        mFactory = createFoodFactory();
        // Both controllers share one factory; the boolean flag says which starts inside: the menu.
        mControllerMenu = new ControllerMenu(getGameContext(), true, mFactory);
        mControllerGame = new ControllerGame(getGameContext(), false, mFactory);
        addGameObject(mControllerMenu);
        addGameObject(mControllerGame);
    }

    public FoodSliceGraphicsCache getGraphics() {
        return mGraphics;
    }

    private FoodFactory createFoodFactory() {

        FoodFactory factory = new FoodFactory(getGameContext());

        // Popularities total 166, so this item appears with chance 1/166, the next 5/166 and each
        // of the other eight 20/166. The numbers after the angle limit are onConsumeHunger,
        // onConsumeHealth, onSliceHunger and onSliceHealth, in that order.
        factory.add(1, createSolidItemType(R.drawable.gameitem_coracao,
                MAX_ANGLE_FOOD, 0, -100, 0, 0, ItemType.SPECIAL, MIN_ANGLE_SPEED, MAX_ANGLE_SPEED, R.drawable.gameitem_coracao_slice1, R.drawable.gameitem_coracao_slice2));

        factory.add(5, createSolidItemType(R.drawable.gameitem_medicamento,
                MAX_ANGLE_FOOD, 0, -20, 0, 0, ItemType.SPECIAL, MIN_ANGLE_SPEED, MAX_ANGLE_SPEED, R.drawable.gameitem_medicamento_slice1, R.drawable.gameitem_medicamento_slice2));

        factory.add(20, createSolidItemType(R.drawable.gameitem_fritas,
                MAX_ANGLE_FOOD, 20, 40, 20, 30, ItemType.BAD_SOLID, MIN_ANGLE_SPEED, MAX_ANGLE_SPEED, R.drawable.gameitem_fritas_slice1, R.drawable.gameitem_fritas_slice2));

        factory.add(20, createSolidItemType(R.drawable.gameitem_hamburguer,
                MAX_ANGLE_FOOD, 50, 40, 50, 30, ItemType.BAD_SOLID, MIN_ANGLE_SPEED, MAX_ANGLE_SPEED, R.drawable.gameitem_hamburguer_slice1, R.drawable.gameitem_hamburguer_slice2));

        factory.add(20, createLiquidItemType(R.drawable.gameitem_refrigerante,
                MAX_ANGLE_LIQUID, 10, 20, 0, 0, ItemType.BAD_LIQUID, MIN_ANGLE_SPEED_LIQUID, MAX_ANGLE_SPEED_LIQUID, R.drawable.game_poca_refrigerante));

        factory.add(20, createSolidItemType(R.drawable.gameitem_rosquinha2,
                MAX_ANGLE_FOOD, 20, 30, 20, 20, ItemType.BAD_SOLID, MIN_ANGLE_SPEED, MAX_ANGLE_SPEED, R.drawable.gameitem_rosquinha2_slice1, R.drawable.gameitem_rosquinha2_slice2));

        factory.add(20, createSolidItemType(R.drawable.gameitem_melancia,
                MAX_ANGLE_FOOD, 30, 10, 30, 0, ItemType.GOOD_SOLID, MIN_ANGLE_SPEED, MAX_ANGLE_SPEED, R.drawable.gameitem_melancia_slice1, R.drawable.gameitem_melancia_slice2));

        factory.add(20, createSolidItemType(R.drawable.gameitem_peixe2,
                MAX_ANGLE_FOOD, 40, 10, 40, 0, ItemType.GOOD_SOLID, MIN_ANGLE_SPEED, MAX_ANGLE_SPEED, R.drawable.gameitem_peixe2_slice1, R.drawable.gameitem_peixe2_slice2));

        factory.add(20, createLiquidItemType(R.drawable.gameitem_suco,
                MAX_ANGLE_LIQUID, 10, 0, 0, 0, ItemType.GOOD_LIQUID, MIN_ANGLE_SPEED_LIQUID, MAX_ANGLE_SPEED_LIQUID, R.drawable.game_poca_suco));

        factory.add(20, createLiquidItemType(R.drawable.gameitem_sucodetox,
                MAX_ANGLE_LIQUID, 10, 0, 0, 0, ItemType.GOOD_LIQUID, MIN_ANGLE_SPEED_LIQUID, MAX_ANGLE_SPEED_LIQUID, R.drawable.game_poca_sucodetox));

        return factory;
    }

    private ItemType createLiquidItemType(int imgResource, int maxAngle, int onConsumeHunger, int onConsumeHealth, int onSliceHunger, int onSliceHealth, int type, float minAngleSpeed, float maxAngleSpeed, int puddleResource) {
        // Liquids take a puddle image at puddle size instead of two slice halves.
        Graphic item = mGraphics.getItemGraphic(imgResource);
        Graphic puddle = mGraphics.getPuddleGraphic(puddleResource);
        return new ItemType(item, maxAngle, onConsumeHunger, onConsumeHealth, onSliceHunger, onSliceHealth, type, minAngleSpeed, maxAngleSpeed, puddle);
    }

    private ItemType createSolidItemType(int imgResource, int maxAngle, int onConsumeHunger, int onConsumeHealth, int onSliceHunger, int onSliceHealth, int type, float minAngleSpeed, float maxAngleSpeed, int slice1Resource, int slice2Resource) {
        Graphic item = mGraphics.getItemGraphic(imgResource);
        // Slice halves load at item size through the same map as whole items.
        Graphic slice1 = mGraphics.getItemGraphic(slice1Resource);
        Graphic slice2 = mGraphics.getItemGraphic(slice2Resource);
        return new ItemType(item, maxAngle, onConsumeHunger, onConsumeHealth, onSliceHunger, onSliceHealth, type, minAngleSpeed, maxAngleSpeed, slice1, slice2);
    }

    @Override
    public void onGameDraw(Graphics graphics, long timestamp) {
        // Clearing first puts the objects drawn by super over a white background.
        graphics.drawColor(Color.WHITE);
        super.onGameDraw(graphics, timestamp);
    }

    @Override
    public void onGameStep(long timestamp) {
        // While paused, no object steps, but onGameDraw still redraws them all.
        if(!mPaused)
            super.onGameStep(timestamp);
    }


    public void showGame() {
        mControllerGame.enter();
    }

    public void hideGame() {
        mControllerGame.leave();
    }

    public void showMenuBack() {
        mControllerMenu.enter();
    }

    public void hideMenuBack() {
        mControllerMenu.leave();
    }

    /**
     * The game controller is paused as well, and mPaused freezes every object in the room, menu
     * items included.
     */
    public void pause() {
        mControllerGame.pause();
        mPaused = true;
    }

    /**
     * Undoes pause in the same order: the controller resumes, then room stepping restarts.
     */
    public void resume() {
        mControllerGame.resume();
        mPaused = false;
    }

    public void startNewGame() {
        mControllerGame.startNewGame();
    }

    public void endGame() {
        mControllerGame.endGame();
    }

    /**
     * The listener is kept by the game controller, so it applies only after startRoom has created
     * one.
     */
    public void setGameListener(ControllerGame.GameListener gameListener) {
        mControllerGame.setListener(gameListener);
    }
}
