/*
 * Each test builds GameActivity, then GameHost gives its game view a Bitmap surface at 1000 fps,
 * so the game's own thread steps and draws; stop() destroys that surface after every test. Tests
 * read the game in three ways. They check the overlay fragment in game_content_frame. They read
 * the room's objects, taken while the drawing thread is held between frames. They count colours in
 * copies of posted frames. Waits go through until() and frames(), which keep idling the main
 * looper while the game thread runs, so both threads make progress.
 */
package com.github.telvotor.bandejaoufrj;

import static com.github.telvotor.bandejaoufrj.GameHost.count;
import static com.github.telvotor.bandejaoufrj.GameHost.until;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.telvotor.bandejaoufrj.game.foodslice.*;
import com.github.telvotor.bandejaoufrj.game.interfaces.*;
import com.github.telvotor.bandejaoufrj.interfaces.GameActivity;
import com.github.telvotor.bandejaoufrj.interfaces.MainActivity3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/** The game's jobs, played on GameActivity with the game's own thread running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceShadow.class)
public class GameActivityTest {
    /**
     * These are exact ARGB values, and count matches only pixels equal to them. The bar sizes are
     * compared through these counts.
     */
    private static final int ENERGY = 0xff89e9a3, HEALTH = 0xffeec078;
    private GameHost host;

    private void start(Intent intent) throws Exception {
        // The game counts in frames, so at 1000 fps a run reaches its end in far less wall time.
        // The constructor returns once the first frame is posted.
        host = new GameHost(Robolectric.buildActivity(GameActivity.class, intent).setup().get(), 1000);
    }

    @After
    public void stop() {
        // Destroying the surface also releases any hold, so the game thread is not left waiting in
        // lockCanvas after the test.
        if (host != null) host.stop();
    }

    private long held(Class<?> kind) throws Exception {
        // objects() holds the drawing thread while it copies, so the count comes from a single
        // moment between frames.
        return host.objects().stream().filter(kind::isInstance).count();
    }

    private String text(int id) {
        return ((TextView) host.activity.findViewById(id)).getText().toString();
    }

    /** The frame under the bars. */
    private static Bitmap below(Bitmap frame) {
        // The pause test compares only this crop, so only the area below the top 40-pixel strip
        // must stay unchanged.
        return Bitmap.createBitmap(frame, 0, 40, frame.getWidth(), frame.getHeight() - 40);
    }

    @Test
    public void passatempoOpensTheGameMenuWithFoodFloatingBehind() throws Exception {
        // A stored menu means MainActivity3 starts no download.
        MainActivity3Test.storeWeek("CENTRAL");
        MainActivity3 main = Robolectric.buildActivity(MainActivity3.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(3, false);
        main.findViewById(R.id.btPassatempo).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btPlay).performClick();
        // GameActivity is built from the very intent the Play button started, so the game opens as
        // the app opens it.
        start(Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(host.overlay() instanceof FragmentMain);

        FoodMenu[] floating = new FoodMenu[1];
        // The check saves the FoodMenu it found in a one-element array, because a lambda can
        // capture only effectively final locals.
        until(() -> (floating[0] = host.onScreen(FoodMenu.class, f -> true)) != null);
        float y = floating[0].y;
        host.frames(20);
        // Over 20 frames y grows, so the menu food moves down the screen.
        assertTrue(floating[0].y > y);
        Bitmap frame = host.surface.frame();
        // Fewer white pixels than the frame holds shows that something was drawn.
        assertTrue(count(frame, Color.WHITE) < frame.getWidth() * frame.getHeight());
    }

    @Test
    public void playThrowsFoodToSliceSpillAndDrinkWhileBarsAndAgeChange() throws Exception {
        start(null);
        host.click(R.id.btPlay);
        assertTrue(host.overlay() instanceof FragmentInGame);
        // food() waits until food is on screen, so frame a is taken with play already under way.
        host.food();
        Bitmap a = host.surface.frame();
        host.frames(120);
        Bitmap b = host.surface.frame();
        // Over 120 frames the energy bar loses pixels, while health changes by fewer than 40.
        assertTrue(count(b, ENERGY) < count(a, ENERGY));
        assertTrue(Math.abs(count(a, HEALTH) - count(b, HEALTH)) < 40);
        // The column of the hero and the age under it.
        int mid = a.getWidth() / 2;
        assertFalse(Bitmap.createBitmap(a, mid - 14, 0, 28, 60).sameAs(Bitmap.createBitmap(b, mid - 14, 0, 28, 60)));

        // Plays until a bad solid is sliced, a liquid spilt and one drunk (good solids and
        // specials keep it going), again when the game ends.
        boolean sliced = false, spilt = false, drunk = false;
        while (!(sliced && spilt && drunk)) {
            Food f = host.food();
            if (f == null) {
                host.click(R.id.btRestart);
                continue;
            }
            ItemType t = f.getType();
            Bitmap before = host.surface.frame();
            // && binds tighter than ||. Before the first slice only bad solids are swiped, and
            // after it only good ones. Liquids are swiped until one has been spilt. Other foods
            // fall through to the tap branch or to simply waiting.
            if (t.isSolid() && t.isGood() == sliced || t.isLiquid() && !spilt) {
                // A false result means the food was already being eaten, so the loop moves on to
                // the next one without checking.
                if (!host.swipeAcross(f)) continue;
                host.frames(2);
                assertFalse(host.objects().contains(f));
                if (t.isLiquid()) {
                    // Spilling a liquid leaves a Puddle in the room.
                    assertTrue(held(Puddle.class) > 0);
                    spilt = true;
                } else if (!sliced) {
                    // A sliced solid is replaced by at least two FoodPiece objects, and a
                    // SliceEffect is added.
                    assertTrue(held(FoodPiece.class) >= 2);
                    assertTrue(held(SliceEffect.class) > 0);
                    Bitmap after = host.surface.frame();
                    // Slicing a bad solid costs more than 100 health-coloured pixels.
                    assertTrue(count(after, HEALTH) < count(before, HEALTH) - 100);
                    // A rise in energy is checked only when the bar had dropped over 100 pixels
                    // since frame a, so a bar still near full cannot fail the check.
                    if (count(before, ENERGY) < count(a, ENERGY) - 100)
                        assertTrue(count(after, ENERGY) > count(before, ENERGY) + 50);
                    sliced = true;
                }
            } else if (t.isLiquid() && !drunk || t.getType() == ItemType.SPECIAL) {
                if (!host.tap(f)) continue;
                assertTrue(f.isConsuming());
                host.frames(Food.CONSUME_STEPS + 2);
                assertFalse(host.objects().contains(f));
                drunk |= t.isLiquid();
            } else {
                // For any other food, one frame passes before the loop looks again.
                host.frames(1);
            }
        }
    }

    @Test
    public void energyRunsOutToTheEndScreenThatRestartsSharesAndGoesBack() throws Exception {
        start(null);
        host.click(R.id.btPlay);
        // No food eaten: energy lasts 667 steps, from 17 years of age at 0.01 a step.
        until(() -> host.overlay() instanceof FragmentEndGame);
        // eaglePlate's text is read from its mText field by reflection. 17 + 667 × 0.01 = 23.67
        // years, which shows as "23".
        assertEquals("23", ReflectionHelpers.getField(host.activity.findViewById(R.id.eaglePlate), "mText"));
        assertEquals("Mestrando", text(R.id.placa));
        assertEquals("Nada mal, mas que tal tentar novamente?", text(R.id.endMessage));
        // The end screen brings back floating FoodMenu objects, and no pixel of the energy colour
        // is left.
        until(() -> held(FoodMenu.class) > 0);
        assertEquals(0, count(host.surface.frame(), ENERGY));

        host.click(R.id.btShare);
        // The test expects Share to show a "sharing" toast.
        assertEquals("sharing", ShadowToast.getTextOfLatestToast());

        host.click(R.id.btRestart);
        assertTrue(host.overlay() instanceof FragmentInGame);
        host.food();
        // Restart fills the energy bar again, to over 100 pixels, once food is on screen.
        assertTrue(count(host.surface.frame(), ENERGY) > 100);
        until(() -> host.overlay() instanceof FragmentEndGame);

        host.click(R.id.btVoltar);
        assertTrue(host.overlay() instanceof FragmentMain);
        // Within 70 frames after Voltar the game's food is gone, only menu food floats, and no
        // health pixels are drawn.
        host.frames(70);
        assertEquals(0, held(Food.class));
        assertTrue(held(FoodMenu.class) > 0);
        assertEquals(0, count(host.surface.frame(), HEALTH));
    }

    @Test
    public void pauseFreezesTheGameUntilContinueAndDesistirEndsIt() throws Exception {
        start(null);
        host.click(R.id.btPlay);
        Food f = host.food();
        host.click(R.id.btPause);
        assertTrue(host.overlay() instanceof FragmentPaused);
        // Two frames first, so the captured frame is one drawn after the pause took effect.
        host.frames(2);
        Bitmap paused = host.surface.frame();
        float y = f.y;
        host.frames(30);
        assertTrue(below(paused).sameAs(below(host.surface.frame())));
        // While paused, frames are still posted, but the area under the bars stays identical and
        // the food's y does not change.
        assertEquals(y, f.y, 0);

        host.click(R.id.btContinue);
        assertTrue(host.overlay() instanceof FragmentInGame);
        host.frames(5);
        assertFalse(below(paused).sameAs(below(host.surface.frame())));
        assertTrue(f.y != y);

        host.click(R.id.btPause);
        // Desistir goes through FragmentNothing before the end screen. Quitting this early gives
        // "Graduando", where running out of energy gave "Mestrando".
        host.click(R.id.btDesistir);
        assertTrue(host.overlay() instanceof FragmentNothing);
        until(() -> host.overlay() instanceof FragmentEndGame);
        assertEquals("Graduando", text(R.id.placa));
    }

    @Test
    public void instructionsShowFourPagesWithBulletsFollowingThePage() throws Exception {
        start(null);
        host.click(R.id.btInstructions);
        assertTrue(host.overlay() instanceof FragmentInstructions);
        ViewPager pager = host.activity.findViewById(R.id.game_pager);
        View bullets = host.activity.findViewById(R.id.bulletPagerView);
        assertEquals(4, pager.getAdapter().getCount());
        Set<String> pages = new HashSet<>();
        int one = 0;
        for (int page = 0; page < 4; page++) {
            // Pages are switched without smooth scrolling. The shown page is the child whose left
            // edge equals the pager's scroll position.
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < pager.getChildCount(); i++)
                if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                    pages.add(((TextView) pager.getChildAt(i)).getText().toString());
            // As many bullets drawn "on" as the page's number.
            Bitmap drawn = Bitmap.createBitmap(bullets.getWidth(), bullets.getHeight(), Bitmap.Config.ARGB_8888);
            bullets.draw(new Canvas(drawn));
            // Page 0's count of the "on" colour sets the unit: page n must show n+1 times as many
            // pixels.
            if (page == 0) one = count(drawn, 0xffe65100);
            assertEquals((page + 1) * one, count(drawn, 0xffe65100));
        }
        // one > 0 stops the check above from passing with no bullets drawn at all.
        assertTrue(one > 0);
        assertEquals(4, pages.size());

        host.click(R.id.btVoltar);
        assertTrue(host.overlay() instanceof FragmentMain);
        // The pages went with the instructions.
        assertEquals(1, host.activity.getSupportFragmentManager().getFragments().size());
    }
}
