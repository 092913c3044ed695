package com.github.telvotor.bandejaoufrj;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.github.telvotor.bandejaoufrj.bl.Themes;
import com.github.telvotor.bandejaoufrj.helpers.Utils;
import com.github.telvotor.bandejaoufrj.interfaces.MainActivity3;
import com.github.telvotor.bandejaoufrj.model.Theme;

/**
 * Fills each home-screen widget with its theme's layout, a header naming the day and meal shown
 * and the meal list served by WidgetService. UPDATE_WIDGETS refreshes every widget.
 */
public class WidgetProvider extends AppWidgetProvider {

    /**
     * Tag kept for log calls; no shown line uses it.
     */
    private static final String TAG = "WidgetProvider";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns the standard widget broadcasts into onUpdate and the like.
        // UPDATE_WIDGETS is not one of them, so it is handled after.
        super.onReceive(context, intent);

        if (EventReceiver.UPDATE_WIDGETS.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Every placed widget of this provider. With none, the array is empty and onUpdate
            // does nothing.
            int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
            onUpdate(context, manager, widgetIds);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds)
            updateWidget(context, appWidgetManager, widgetId);

        // The rows are read again, as the menu or the favourites may have changed.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.mealList);
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        // Both values are read back from what SelectWidgetActivity stored for this widget id.
        Theme theme = Themes.getById(Themes.getThemeIdForWidget(context, widgetId));
        int servidorId = Themes.getServidorIdForWidget(context, widgetId);

        // The same meal RemoteWidgetListAdapter lists: dinner from 14:00 to 19:59, lunch otherwise,
        // the next day's from 20:00. Night is from 20:00 to 5:59, so the 20:00 refresh switches it.
        int hourOfDay = Utils.getHourOfDay();
        int dayOfTheWeek = Utils.getDayOfTheWeek();
        boolean isDinner = hourOfDay >= 14 && hourOfDay < 20;
        // Wraps within 0..6: day 6 at 21:00 becomes day 0.
        if (hourOfDay >= 20)
            dayOfTheWeek = (dayOfTheWeek + 1) % 7;
        boolean isNight = hourOfDay >= 20 || hourOfDay < 6;

        // Night and day use different layouts, so the theme's whole layout is swapped rather than
        // restyled.
        RemoteViews views = new RemoteViews(context.getPackageName(), isNight ? theme.layoutNight : theme.layoutDay);
        views.setTextViewText(R.id.widgetHeader, Utils.getStrWeekDay(dayOfTheWeek) + " - " + (isDinner ? "Janta" : "Almoço"));

        Intent listIntent = new Intent(context, WidgetService.class);
        // Resolved here to an ARGB int, so the service gets a plain colour and not a resource id.
        listIntent.putExtra("color", context.getColor(theme.colorRes));
        listIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        listIntent.putExtra("servidorId", servidorId);
        // Extras don't tell intents apart, so the data does: each widget gets a factory of its own.
        listIntent.setData(Uri.parse(listIntent.toUri(Intent.URI_INTENT_SCHEME)));

        views.setRemoteAdapter(R.id.mealList, listIntent);
        views.setEmptyView(R.id.mealList, R.id.layerEmptyView);

        // Each row's empty fill-in intent completes this template: a tap opens the app.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity3.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setPendingIntentTemplate(R.id.mealList, openApp);

        // Nothing reaches the host before this call; the views above are only a description.
        appWidgetManager.updateAppWidget(widgetId, views);
    }

}
