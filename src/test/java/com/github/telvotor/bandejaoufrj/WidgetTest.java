/*
 * Tests the home-screen widget through Robolectric's ShadowAppWidgetManager. SelectWidgetActivity
 * asks first for a theme and then for a servidor in option dialogs, and reports the placement
 * result. WidgetProvider then shows a day-and-meal header, and WidgetService builds the meal rows,
 * with favourite dishes in bold. The day and meal fields are computed when each test instance is
 * created, with the same clock rule as the activity tests.
 */
package com.github.telvotor.bandejaoufrj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.dal.FavoritosManager;
import com.github.telvotor.bandejaoufrj.helpers.Utils;
import com.github.telvotor.bandejaoufrj.interfaces.SelectWidgetActivity;
import com.github.telvotor.bandejaoufrj.model.Favorito;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private final int hour = Utils.getHourOfDay();
    /**
     * Day of the week, moved to the next day from 20:00 and wrapped mod 7.
     */
    private final int day = (Utils.getDayOfTheWeek() + (hour >= 20 ? 1 : 0)) % 7;
    /**
     * Dinner is the current meal from 14:00 to before 20:00.
     */
    private final boolean dinner = hour >= 14 && hour < 20;

    /** Runs the configuration activity for a widget, tapping the given option in each dialog. */
    private Activity configure(int widgetId, String... choices) {
        // The widget id travels as EXTRA_APPWIDGET_ID. The choices are tapped in order, one per
        // dialog as each opens.
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Activity activity = Robolectric.buildActivity(SelectWidgetActivity.class, intent).setup().get();
        for (String choice : choices)
            choose(choice);
        return activity;
    }

    /** Taps the option with this text in the latest options dialog. */
    static void choose(String choice) {
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.listOptions);
        int position = 0;
        // Scans the adapter from position 0 until the item text equals the choice.
        while (!options.getAdapter().getItem(position).equals(choice))
            position++;
        // A null view is passed, and the position is used as the item id.
        options.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void placingAWidgetAsksForItsThemeAndServidor() {
        // Created with widget2_theme0. After configuring with "Limão" the widget shows
        // widget_theme1, so the theme choice selects the layout.
        int widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget2_theme0);

        // A theme chosen, the servidor is asked next.
        assertFalse(configure(widgetId, "Limão").isFinishing());

        // Backing out of the first choice cancels the placement.
        Activity activity = configure(widgetId);
        // Backing out of the first dialog cancels with RESULT_CANCELED and finishes the activity.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        activity = configure(widgetId, "Limão", "IFCS e PV");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A completed configuration returns RESULT_OK with the same widget id in the result
        // intent.
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());

        assertEquals(R.layout.widget_theme1, widgets.getViewFor(widgetId).getSourceLayoutResId());
        // Header is the weekday name, a dash, then "Janta" or "Almoço" by the current meal.
        assertEquals(Utils.getStrWeekDay(day) + " - " + (dinner ? "Janta" : "Almoço"),
                ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.widgetHeader)).getText().toString());
    }

    @Test
    public void rowsListTheServidorsMealWithFavouritesBoldInTheThemeColour() {
        // Stored under "PV", the slot for "IFCS e PV", which is servidor id 1.
        MainActivity3Test.storeWeek("PV");
        String dish = (dinner ? "Janta " : "Prato ") + day;
        Favorito favorito = new Favorito();
        // The favourite's words equal the main dish of the current meal, so that row should be
        // styled as a favourite.
        favorito.setWords(dish);
        favorito.setServidorId(1);
        new FavoritosManager(app).save(favorito);

        // Each update builds the widget's views anew, as a launcher's host view applies them.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int widgetId = widgets.createWidget(WidgetProvider.class, R.layout.widget2_theme0);
        configure(widgetId, "Limão", "IFCS e PV");
        View placed = widgets.getViewFor(widgetId);
        // The broadcast is limited to the app's own package. assertNotSame then shows that the
        // update replaced the placed view.
        app.sendBroadcast(new Intent(EventReceiver.UPDATE_WIDGETS).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertNotSame(placed, widgets.getViewFor(widgetId));

        // The list's adapter holds the intent the widget gives WidgetService.
        ListView list = widgets.getViewFor(widgetId).findViewById(R.id.mealList);
        Intent listIntent = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
        // The factory is built from the list's own intent. onDataSetChanged must run before
        // getCount so the rows are loaded.
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(WidgetService.class).onGetViewFactory(listIntent);
        rows.onDataSetChanged();
        assertEquals(2, rows.getCount());
        // Rows are applied into a FrameLayout parent to get real TextViews.
        TextView side = (TextView) rows.getViewAt(0).apply(app, new FrameLayout(app));
        TextView main = (TextView) rows.getViewAt(1).apply(app, new FrameLayout(app));
        assertEquals("Arroz", side.getText().toString());
        assertEquals(dish, main.getText().toString());
        // The side dish stays plain. The favourite is bold in gray_dark, and the two rows differ
        // in colour.
        assertEquals(Typeface.NORMAL, side.getTypeface().getStyle());
        assertEquals(Typeface.BOLD, main.getTypeface().getStyle());
        assertEquals(app.getColor(R.color.gray_dark), main.getCurrentTextColor());
        assertTrue(side.getCurrentTextColor() != main.getCurrentTextColor());
    }
}
