package com.github.telvotor.bandejaoufrj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.customviews.DrawerButton;
import com.github.telvotor.bandejaoufrj.game.foodslice.Food;
import com.github.telvotor.bandejaoufrj.game.interfaces.FragmentEndGame;
import com.github.telvotor.bandejaoufrj.interfaces.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The app's start under Robolectric, Android's stand-in here (README: "Start"). Not a test: it
 * launches the manifest's launcher activity as Android does, lets the main looper run, prints the
 * texts on screen and saves a screenshot in target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurfaceShadow.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        show(activity, "main");

        // The drawer, as the Menu button opens it.
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(3, false);
        ShadowLooper.idleMainLooper();
        show(activity, "drawer");

        if (Boolean.getBoolean("game"))
            game(activity);
    }

    /** -Dgame=true: Passatempo, Jogar, a while of play (game_frame.png is the game's frame), the end. */
    private void game(Activity main) throws Exception {
        main.findViewById(R.id.btPassatempo).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btPlay).performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        GameHost host = new GameHost(Robolectric.buildActivity(GameActivity.class, started).setup().get(), 60);
        host.frames(120);
        screen(host, "game_menu");
        host.click(R.id.btPlay);
        Food food;
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end && (food = host.food()) != null; host.frames(6)) {
            if (food.getType().isLiquid()) host.tap(food);
            else host.swipeAcross(food);
        }
        screen(host, "game_play");
        try (FileOutputStream stream = new FileOutputStream("target/screenshots/game_frame.png")) {
            host.surface.frame().compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        if (!(host.overlay() instanceof FragmentEndGame)) {
            host.click(R.id.btPause);
            host.click(R.id.btDesistir);
        }
        GameHost.until(() -> host.overlay() instanceof FragmentEndGame);
        screen(host, "game_end");
        host.stop();
    }

    /** The game's screen: its last frame under the views above it. */
    private static void screen(GameHost host, String name) throws IOException {
        host.game.invalidate();
        show(host.activity, name);
    }

    /** Prints the visible texts of the activity's window and saves it as target/screenshots/NAME.png. */
    static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + name + " ===");
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Hardware rendering, as on a device: each view draws on a canvas of its own size.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof DrawerButton)
            System.out.println(indent + "[" + ((DrawerButton) view).getText() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
