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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    }

    /** Favourites as a user meets them: add (with a too-short try), the list, info, remove, refusal, the 10:00 notification and its tap. */
    @Test
    public void favourites() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (String key : new String[]{"CENTRAL", "PV", "CAXIAS", "MACAE"})
            MainActivity3Test.storeWeek(key);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(FavoritosTest.POST);
        Activity activity = FavoritosTest.openFavoritos();
        activity.findViewById(R.id.btFavAdd).performClick();
        android.app.Dialog words = showDialog("fav_add");
        showDialog(FavoritosTest.confirm(words, "ab"), "fav_add_error");
        FavoritosTest.confirm(words, "  Strogonoff   de FRANGO ");
        activity.findViewById(R.id.btFavAdd).performClick();
        FavoritosTest.confirm(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "Prato");
        show(activity, "favoritos");
        activity.findViewById(R.id.btFavInfo).performClick();
        showDialog("fav_info").dismiss();
        ((android.widget.ListView) activity.findViewById(R.id.listFavorites)).performItemClick(null, 1, 1);
        showDialog("fav_remove");

        FavoritosTest.save(1, "arroz");
        app.sendBroadcast(new Intent("com.github.telvotor.bandejaoufrj.ALARM_10_00_CHECK_LUNCH_FAVORITES").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        for (android.app.Notification n : org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            n.contentIntent.send();
            show(Robolectric.buildActivity(com.github.telvotor.bandejaoufrj.interfaces.MainActivity3.class,
                    org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().get(), "from_notification_" + n.getChannelId());
        }

        org.robolectric.Shadows.shadowOf(app).denyPermissions(FavoritosTest.POST);
        activity.findViewById(R.id.btFavAdd).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission();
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
        ShadowLooper.idleMainLooper();
        View root = dialog.getWindow().getDecorView();
        System.out.println("=== " + name + " ===");
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        PixelCopy.request(dialog.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        ShadowLooper.idleMainLooper();
        try (FileOutputStream stream = new FileOutputStream("target/screenshots/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return dialog;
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
