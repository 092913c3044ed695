package com.github.telvotor.bandejaoufrj;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.comm.RemoteUpdateThread;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubs.SheetServer;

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
        // The spreadsheet stand-in serves the menus of the folder given with -Dsheets=FOLDER.
        SheetServer sheets = new SheetServer(new File(System.getProperty("sheets", "stubs/sheets")));
        // Set before the activity is built, so a download begun at start already sees it.
        System.setProperty("bandejaoufrj.sheets", sheets.origin());

        // The manifest's launcher intent. It is null if no activity is declared as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Advances the paused main looper by 2 seconds and runs every task due in that time.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Refresh, as a tap does (a resume with no stored menu may have started the update already).
        activity.findViewById(R.id.btRefresh).performClick();
        awaitUpdate(activity);
        show(activity, "main");

        // The drawer, as the Menu button opens it.
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(3, false);
        ShadowLooper.idleMainLooper();
        show(activity, "drawer");
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(3, false);

        // The servidor button's list; -Dservidor=N picks one (default 1, "IFCS e PV").
        activity.findViewById(R.id.btServidor).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        show(dialog.getWindow(), "servidores");
        ListView options = dialog.findViewById(R.id.listOptions);
        // choice serves as child index, position and id. Only rows laid out on screen have a child
        // view.
        int choice = Integer.getInteger("servidor", 1);
        options.performItemClick(options.getChildAt(choice), choice, choice);
        ShadowLooper.idleMainLooper();
        show(activity, "servidor");

        // Boolean.getBoolean reads the system property "game"; unset means false.
        if (Boolean.getBoolean("game"))
            game(activity);
        sheets.close();
    }

    /** -Dgame=true: Passatempo, Jogar, a while of play (game_frame.png is the game's frame), the end. */
    private void game(Activity main) throws Exception {
        main.findViewById(R.id.btPassatempo).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btPlay).performClick();
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        // The game activity comes from the intent the Jogar button actually started.
        GameHost host = new GameHost(Robolectric.buildActivity(GameActivity.class, started).setup().get(), 60);
        host.frames(120);
        screen(host, "game_menu");
        host.click(R.id.btPlay);
        Food food;
        // Plays for at most 8 seconds of wall time, or until no food is on screen: liquids are
        // tapped, the rest swiped.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end && (food = host.food()) != null; host.frames(6)) {
            if (food.getType().isLiquid()) host.tap(food);
            else host.swipeAcross(food);
        }
        screen(host, "game_play");
        // target/screenshots/ exists by now, made by the show call inside screen above.
        try (FileOutputStream stream = new FileOutputStream("target/screenshots/game_frame.png")) {
            host.surface.frame().compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // If the round is still running, Pausa then Desistir end it, so the end screen can be
        // reached.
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
        // Forces the game view to redraw, so its last frame is in the screenshot.
        host.game.invalidate();
        show(host.activity, name);
    }

    /** Waits for the running menu updates to end, then runs the main looper task by task; says whether the refresh icon spun meanwhile. */
    static boolean awaitUpdate(Activity activity) throws InterruptedException {
        // A snapshot of live threads. Updates started after it are not waited for, and each join
        // gives up after 20 seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof RemoteUpdateThread)
                thread.join(20000);
        View refresh = activity.findViewById(R.id.btRefresh);
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        boolean spun = false;
        // Tasks run one at a time, so the refresh icon's animation is checked between them. A
        // single idle call could start and clear it unseen.
        while (!looper.isIdle()) {
            looper.runOneTask();
            spun |= refresh.getAnimation() != null;
        }
        return spun;
    }

    /** Favourites as a user meets them: add (with a too-short try), the list, info, remove, refusal, the 10:00 notification and its tap. */
    @Test
    public void favourites() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A stored week for each key, so no download is needed.
        for (String key : new String[]{"CENTRAL", "PV", "CAXIAS", "MACAE"})
            MainActivity3Test.storeWeek(key);
        // Granted first, so adding a favourite does not ask for the permission.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(FavoritosTest.POST);
        Activity activity = FavoritosTest.openFavoritos();
        activity.findViewById(R.id.btFavAdd).performClick();
        android.app.Dialog words = showDialog("fav_add");
        // "ab" is refused as too short, and the error dialog is saved.
        showDialog(FavoritosTest.confirm(words, "ab"), "fav_add_error");
        // Extra spaces and capitals, as a user may type them.
        FavoritosTest.confirm(words, "  Strogonoff   de FRANGO ");
        activity.findViewById(R.id.btFavAdd).performClick();
        FavoritosTest.confirm(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "Prato");
        show(activity, "favoritos");
        activity.findViewById(R.id.btFavInfo).performClick();
        showDialog("fav_info").dismiss();
        ((android.widget.ListView) activity.findViewById(R.id.listFavorites)).performItemClick(null, 1, 1);
        showDialog("fav_remove");

        FavoritosTest.save(1, "arroz");
        // setPackage makes the broadcast explicit, which manifest receivers need on recent
        // Android.
        app.sendBroadcast(new Intent("com.github.telvotor.bandejaoufrj.ALARM_10_00_CHECK_LUNCH_FAVORITES").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        for (android.app.Notification n : org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            // The notification's tap. The activity it started is then built and shown.
            n.contentIntent.send();
            show(Robolectric.buildActivity(com.github.telvotor.bandejaoufrj.interfaces.MainActivity3.class,
                    org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().get(), "from_notification_" + n.getChannelId());
        }

        org.robolectric.Shadows.shadowOf(app).denyPermissions(FavoritosTest.POST);
        activity.findViewById(R.id.btFavAdd).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, the user's refusal.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        ShadowLooper.idleMainLooper();
        showDialog("fav_refused").findViewById(R.id.btAlternative).performClick();
        System.out.println("started: " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /** Prints the latest dialog's texts and saves it as target/screenshots/NAME.png. */
    static android.app.Dialog showDialog(String name) throws IOException {
        return showDialog(org.robolectric.shadows.ShadowDialog.getLatestDialog(), name);
    }

    static android.app.Dialog showDialog(android.app.Dialog dialog, String name) throws IOException {
        // Lets the dialog lay out before it is printed and captured.
        ShadowLooper.idleMainLooper();
        show(dialog.getWindow(), name);
        return dialog;
    }

    /**
     * The home-screen widget as a launcher places it: widget_info3 names its first layout and its
     * configuration activity, where the user picks "Limão" and "IFCS e PV"; then, as the host does,
     * the rows are fetched from WidgetService with the widget's list intent. A menu and a favourite
     * ("prato") stored before stand for an earlier download and the user's favourite.
     */
    @Test
    public void widget() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        MainActivity3Test.storeWeek("PV");
        com.github.telvotor.bandejaoufrj.model.Favorito favorito = new com.github.telvotor.bandejaoufrj.model.Favorito();
        favorito.setWords("prato");
        favorito.setServidorId(1);
        new com.github.telvotor.bandejaoufrj.dal.FavoritosManager(app).save(favorito);
        org.robolectric.shadows.ShadowAppWidgetManager widgets = org.robolectric.Shadows.shadowOf(AppWidgetManager.getInstance(app));
        // Each updateAppWidget inflates the views again, so a theme's night or day layout shows up
        // in getViewFor.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);

        android.content.res.XmlResourceParser info = app.getPackageManager()
                .getReceiverInfo(new ComponentName(app, WidgetProvider.class), PackageManager.GET_META_DATA)
                .loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Skips to the first element, the appwidget-provider tag holding the attributes.
        while (info.next() != XmlPullParser.START_TAG) { }
        String ns = "http://schemas.android.com/apk/res/android";
        // 0 if widget_info3 names no initialLayout.
        int widgetId = widgets.createWidget(WidgetProvider.class, info.getAttributeResourceValue(ns, "initialLayout", 0));

        Intent configure = new Intent().setClassName(app, info.getAttributeValue(ns, "configure"))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> configureClass = (Class<? extends Activity>) Class.forName(configure.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(configureClass, configure).setup().get();
        for (String choice : new String[]{"Limão", "IFCS e PV"}) {
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            System.out.println("=== dialog ===");
            print(dialog.getWindow().getDecorView(), "");
            System.out.println("tap: " + choice);
            // Picks the option with this text in the latest dialog.
            WidgetTest.choose(choice);
        }
        // RESULT_OK only after both choices; otherwise the activity's early RESULT_CANCELED
        // stands.
        System.out.println("configuration result: " + (org.robolectric.Shadows.shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "OK" : "cancelled"));

        View view = widgets.getViewFor(widgetId);
        System.out.println("=== widget (layout " + app.getResources().getResourceEntryName(view.getSourceLayoutResId()) + ") ===");
        System.out.println(((TextView) view.findViewById(R.id.widgetHeader)).getText());
        // The same intent the host would bind, including the data that tells each widget's factory
        // apart.
        Intent listIntent = ((android.widget.RemoteViewsAdapter) ((ListView) view.findViewById(R.id.mealList)).getAdapter()).getRemoteViewsServiceIntent();
        android.widget.RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class).onGetViewFactory(listIntent);
        // Called before the rows are read, as the host does.
        rows.onDataSetChanged();
        for (int i = 0; i < rows.getCount(); i++) {
            // Inflates the row under a FrameLayout parent, so its layout params resolve.
            TextView row = (TextView) rows.getViewAt(i).apply(app, new android.widget.FrameLayout(app));
            // Bold and the text colour are printed, as they are what sets favourite rows apart.
            System.out.println("  " + row.getText() + (row.getTypeface().getStyle() == android.graphics.Typeface.BOLD ? "  (bold)" : "")
                    + "  #" + Integer.toHexString(row.getCurrentTextColor()));
        }
    }

    /** Prints the visible texts of the activity's window and saves it as target/screenshots/NAME.png. */
    static void show(Activity activity, String name) throws IOException {
        show(activity.getWindow(), name);
    }

    /** Prints the visible texts of a window (an activity's or a dialog's) and saves it as target/screenshots/NAME.png. */
    static void show(Window window, String name) throws IOException {
        View root = window.getDecorView();
        System.out.println("=== " + name + " ===");
        print(root, "");
        // createBitmap throws on a width or height of 0, as on a window not laid out yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // Hardware rendering, as on a device: each view draws on a canvas of its own size.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        // The callback is left empty; the looper idle below runs the copy into the bitmap.
        PixelCopy.request(window, bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        // DrawerButton is printed from its own getText, in brackets.
        if (view instanceof DrawerButton)
            System.out.println(indent + "[" + ((DrawerButton) view).getText() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
