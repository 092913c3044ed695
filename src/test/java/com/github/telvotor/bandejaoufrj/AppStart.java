package com.github.telvotor.bandejaoufrj;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.customviews.DrawerButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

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
        widgets.setAlwaysRecreateViewsDuringUpdate(true);

        android.content.res.XmlResourceParser info = app.getPackageManager()
                .getReceiverInfo(new ComponentName(app, WidgetProvider.class), PackageManager.GET_META_DATA)
                .loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (info.next() != XmlPullParser.START_TAG) { }
        String ns = "http://schemas.android.com/apk/res/android";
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
            ListView options = dialog.findViewById(R.id.listOptions);
            System.out.println("tap: " + choice);
            int position = 0;
            while (!options.getAdapter().getItem(position).equals(choice))
                position++;
            options.performItemClick(null, position, position);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("configuration result: " + (org.robolectric.Shadows.shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "OK" : "cancelled"));

        View view = widgets.getViewFor(widgetId);
        System.out.println("=== widget (layout " + app.getResources().getResourceEntryName(view.getSourceLayoutResId()) + ") ===");
        System.out.println(((TextView) view.findViewById(R.id.widgetHeader)).getText());
        Intent listIntent = ((android.widget.RemoteViewsAdapter) ((ListView) view.findViewById(R.id.mealList)).getAdapter()).getRemoteViewsServiceIntent();
        android.widget.RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class).onGetViewFactory(listIntent);
        rows.onDataSetChanged();
        for (int i = 0; i < rows.getCount(); i++) {
            TextView row = (TextView) rows.getViewAt(i).apply(app, new android.widget.FrameLayout(app));
            System.out.println("  " + row.getText() + (row.getTypeface().getStyle() == android.graphics.Typeface.BOLD ? "  (bold)" : "")
                    + "  #" + Integer.toHexString(row.getCurrentTextColor()));
        }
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
