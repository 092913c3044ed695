/*
 * Checks game-engine rules under Robolectric, each test building its own GameContext over the test
 * application. The tests cover the enter, leave and pause transitions of a ControllerObject,
 * FoodFactory's weighted choice of item types, when Food.consume accepts an item, how GameRoom
 * applies an add and a destroy of the same object, and the age titles and messages FragmentEndGame
 * shows. No state is shared between tests.
 */
package com.github.telvotor.bandejaoufrj;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.game.engine.*;
import com.github.telvotor.bandejaoufrj.game.foodslice.*;
import com.github.telvotor.bandejaoufrj.game.interfaces.FragmentEndGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Random;

/** The rules the game's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    /**
     * Only the kind argument is set; every other argument is zero or null, so the tests below
     * depend on the kind alone.
     */
    private static ItemType type(int kind) {
        return new ItemType(null, 0, 0, 0, 0, 0, kind, 0, 0, null, null);
    }

    /** Tells the state each step runs in, and counts arrivals inside and outside. */
    static class Controller extends ControllerObject {
        /**
         * Overwritten on each step by whichever step callback runs, so it names only the latest
         * one.
         */
        String state;
        /**
         * Count the arrival callbacks, so the test can check that each finished transition fires
         * exactly once and only at its end.
         */
        int entered, left;

        Controller() { super(new GameContext(RuntimeEnvironment.getApplication()), false); }

        /**
         * Runs one game step at time 0 and returns the label the dispatched callback recorded.
         */
        String step() { onGameStep(0); return state; }

        @Override protected void onGameStepOutside(long t) { state = "outside"; }
        @Override protected void onGameStepInside(long t) { state = "inside"; }
        @Override protected void onGameStepPaused(long t) { state = "paused"; }
        @Override protected void onGameStepMoving(long t, boolean in, float progress) {
            // Progress is scaled by 60 and rounded. By the test's counts, each step moves it by
            // 1/60: the first entering step reads 1, and a full transition takes 60 steps.
            state = (in ? "entering " : "leaving ") + Math.round(progress * 60);
        }
        @Override protected void onGameStateEnter() { entered++; }
        @Override protected void onGameStateLeave() { left++; }
    }

    /**
     * The test walks one controller through a fixed call sequence, so each assertion depends on
     * every call before it.
     */
    @Test
    public void controllerEntersLeavesAndPausesInTurn() {
        Controller c = new Controller();
        // After leave, the very first step already reports outside, with no leaving frames.
        c.leave();
        assertEquals("outside", c.step());
        c.enter();
        // Steps 1 to 60 report entering 1 to 60 while entered stays 0. The 61st step reports
        // inside and is the one that fires onGameStateEnter.
        assertEquals("entering 1", c.step());
        for (int i = 2; i <= 60; i++) c.step();
        assertEquals(0, c.entered);
        assertEquals("inside", c.step());
        assertEquals(1, c.entered);
        // Entering again while inside starts no new transition.
        c.enter();
        assertEquals("inside", c.step());

        c.leave();
        // Leaving counts down from 60, so its first step reads 59.
        assertEquals("leaving 59", c.step());
        // Two pauses need only one resume. The enter and leave made while paused end with the
        // controller still leaving, and it goes on from 59 to 58.
        c.pause();
        c.pause();
        c.enter();
        c.leave();
        assertEquals("paused", c.step());
        c.resume();
        assertEquals("leaving 58", c.step());
        // Entering while leaving turns back from where it is.
        c.enter();
        assertEquals("entering 59", c.step());
        // From entering 59, each of 59 leaving steps lowers the count by one to 0. Only the step
        // after that reports outside and fires onGameStateLeave once.
        c.leave();
        for (int i = 0; i < 59; i++) c.step();
        assertEquals(0, c.left);
        assertEquals("outside", c.step());
        assertEquals(1, c.left);
    }

    /**
     * The weights 1, 5 and 20 sum to 26, so draws 0 to 25 split as 0 for the first type, 1 to 5
     * for the second and 6 to 25 for the third. Each pair below tests an end of one of these
     * ranges.
     */
    @Test
    public void foodFactoryPicksTypesByWeight() {
        ItemType[] types = {type(ItemType.SPECIAL), type(ItemType.GOOD_SOLID), type(ItemType.BAD_LIQUID)};
        FoodFactory factory = new FoodFactory(null);
        int[] weights = {1, 5, 20};
        for (int i = 0; i < 3; i++) factory.add(weights[i], types[i]);
        // A one-element array lets the anonymous Random read the draw that the loop sets.
        int[] drawn = new int[1];
        // Swaps the factory's random source by reflection. Its nextInt also asserts that the
        // factory asks for a bound equal to the total weight.
        ReflectionHelpers.setField(factory, "mRandom", new Random() {
            @Override public int nextInt(int bound) {
                assertEquals(26, bound);
                return drawn[0];
            }
        });
        // Each pair is {scripted draw, index of the expected type}.
        int[][] picks = {{0, 0}, {1, 1}, {5, 1}, {6, 2}, {25, 2}};
        for (int[] pick : picks) {
            drawn[0] = pick[0];
            assertSame("draw " + pick[0], types[pick[1]], factory.pickFoodType());
        }
    }

    @Test
    public void consumeRefusesSolidsUnlessForced() {
        GameContext context = new GameContext(RuntimeEnvironment.getApplication());
        // The context gets a builder with no graphics cache and a bare GameRoom, and is drawn once
        // on a 320 by 480 canvas. Only after that are any Food objects created.
        context.setRoomBuilder(new GameBuilder() {
            public GraphicsCache buildGraphicsCache(int width, int height) { return null; }
            public GameRoom buildFirstRoom(int width, int height) { return new GameRoom(context, width, height) {}; }
        });
        Graphics g = new Graphics();
        g.setCanvas(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        context.onGameDraw(g, 0);

        Food solid = new Food(context, type(ItemType.BAD_SOLID), 0, 1, 0, 0, 0, 0);
        // An unforced consume of a solid fails and leaves the food not consuming. Passing true
        // forces the same solid to succeed.
        assertFalse(solid.consume(false));
        assertFalse(solid.isConsuming());
        assertTrue(solid.consume(true));

        Food liquid = new Food(context, type(ItemType.GOOD_LIQUID), 0, 1, 0, 0, 0, 0);
        // A liquid is accepted without force. A second consume then returns false because it is
        // already consuming.
        assertTrue(liquid.consume(false));
        assertTrue(liquid.isConsuming());
        assertFalse(liquid.consume(false));

        // SPECIAL items are accepted without force, like liquids.
        assertTrue(new Food(context, type(ItemType.SPECIAL), 0, 1, 0, 0, 0, 0).consume(false));
    }

    @Test
    public void anObjectDestroyedBeforeTheRoomUpdatesIsNeverAdded() {
        GameRoom room = new GameRoom(new GameContext(RuntimeEnvironment.getApplication()), 320, 480) {};
        Puddle puddle = new Puddle(room.getGameContext(), 0, 0, null);
        // The add and the destroy are both issued before updateInstances, and after the update the
        // object must not be in the room's list.
        room.addGameObject(puddle);
        room.destroyGameObject(puddle);
        room.updateInstances();
        assertFalse(room.getObjects().contains(puddle));
    }

    /**
     * Passes the age and food counts under the keys idade, goodFoods and badFoods. It calls
     * onCreateView directly, without attaching the fragment, and returns the text of the view with
     * the given id.
     */
    private static String endScreen(int id, int idade, int goodFoods, int badFoods) {
        Bundle args = new Bundle();
        args.putInt("idade", idade);
        args.putInt("goodFoods", goodFoods);
        args.putInt("badFoods", badFoods);
        FragmentEndGame fragment = new FragmentEndGame();
        fragment.setArguments(args);
        // The wrapper applies the app theme to the inflater that builds the layout.
        View view = fragment.onCreateView(LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.Theme_BandejaoUFRJ)), null, null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void endScreenTitlesAndMessagesAtTheirBounds() {
        // Pairs the lowest and highest tested ages of each title, so a switch shows between
        // neighbours. For example, 22 shows Graduando and 23 shows Mestrando.
        String titles = "22 Graduando,23 Mestrando,24 Mestrando,25 Doutorando,29 Doutorando,"
                + "30 Pós-doutorando,31 Pós-doutorando,32 Professor,41 Professor,"
                + "42 Coordenador de Curso,49 Coordenador de Curso,50 Chefe de Departamento,"
                + "57 Chefe de Departamento,58 Vice-reitor,67 Vice-reitor,68 Reitor,80 Reitor,81 Emérito";
        for (String bound : titles.split(",")) {
            // The split is limited to two parts because several titles contain spaces.
            String[] ageAndTitle = bound.split(" ", 2);
            assertEquals(ageAndTitle[1], endScreen(R.id.placa, Integer.parseInt(ageAndTitle[0]), 0, 0));
        }

        // At age 40: 9 good and 0 bad gives the generic message, only bad foods gives the "apenas
        // alimentos ruins" text, 10 good and 0 bad gives the all-healthy text, and 9 good with 1
        // bad gives the mostly-healthy one. The age is inserted into each text.
        assertEquals("Nada mal, mas que tal tentar novamente?", endScreen(R.id.endMessage, 40, 9, 0));
        assertEquals("Viveu 40 anos mas escolheu\n apenas alimentos ruins... :/", endScreen(R.id.endMessage, 40, 0, 10));
        assertEquals("Viveu 40 anos escolhendo\n apenas alimentos saúdaveis no\n BandejãoFRJ!!!", endScreen(R.id.endMessage, 40, 10, 0));
        assertEquals("Viveu 40 anos comendo\n alimentos saúdaveis no\n BandejãoFRJ!", endScreen(R.id.endMessage, 40, 9, 1));
    }
}
