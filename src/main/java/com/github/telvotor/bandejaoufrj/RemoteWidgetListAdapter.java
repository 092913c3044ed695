/*
 * Builds the rows of a home-screen widget's list, one row per menu item of the current meal, and
 * marks items that match a saved favorite. The constructor reads the color, widget id and servidor
 * id from the intent extras. When the host calls onDataSetChanged, it fills mMenu, mHeaders and
 * mFavoritos from a Cardapio for that servidor. getCount and getViewAt then read those fields, so
 * the list stays empty until onDataSetChanged has run.
 */
package com.github.telvotor.bandejaoufrj;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.github.telvotor.bandejaoufrj.bl.Favoritos;
import com.github.telvotor.bandejaoufrj.bl.Servidores;
import com.github.telvotor.bandejaoufrj.comm.Cardapio;
import com.github.telvotor.bandejaoufrj.helpers.Utils;
import com.github.telvotor.bandejaoufrj.model.Servidor;

import java.util.ArrayList;
import java.util.List;

public class RemoteWidgetListAdapter implements RemoteViewsService.RemoteViewsFactory {

    private static final String TAG = "RemoteWidgetListAdapter";

    private final Integer mColor;

    private final Integer mWidgetId;

    private final Integer mServidorId;

    private final Context mContext;

    private boolean[] mFavoritos;

    private List<String> mMenu;

    private List<String> mHeaders;

    public RemoteWidgetListAdapter(Context context, Intent intent) {
        mColor = (Integer) intent.getExtras().get("color");
        mWidgetId = (Integer) intent.getExtras().get("appWidgetId");
        mServidorId = (Integer) intent.getExtras().get("servidorId");
        mContext = context;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDataSetChanged() {
        int dayOfTheWeek = Utils.getDayOfTheWeek();
        int hourOfDay = Utils.getHourOfDay();

        // From 14:00 to 19:59 the dinner menu is shown; any other hour shows lunch. From 20:00 on
        // it shows the next day's lunch instead, so day 6 at 21h wraps to (6+1)%7 = 0.
        boolean isDinner = hourOfDay >= 14 && hourOfDay < 20;
        if( hourOfDay >= 20 )
            dayOfTheWeek = (dayOfTheWeek + 1) % 7;

        Servidor servidor = Servidores.getById(mServidorId);
        Cardapio cardapio = new Cardapio(mContext, servidor.key.name());

        if (isDinner) {
            mMenu = cardapio.getDinnerAt(dayOfTheWeek);
            mHeaders = cardapio.getDinnerHeaders();
        }
        else {
            mMenu = cardapio.getLunchAt(dayOfTheWeek);
            mHeaders = cardapio.getLunchHeaders();
        }

        // A missing or expired menu gives an empty list, and mFavoritos is reset along with it so
        // it keeps the same length as mMenu.
        if (mMenu == null || cardapio.isExpired()) {
            mMenu = new ArrayList<>();
            mHeaders = new ArrayList<>();
            mFavoritos = new boolean[0];
        } else
            mFavoritos = Favoritos.checkFavoritesPresentIn(mContext, mMenu, mHeaders, servidor);
    }

    @Override
    public int getCount() {
        return mMenu == null ? 0 : mMenu.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {

        // Favorite rows use the bold layout and the widget color, and other rows use the plain
        // layout.
        int layout = mFavoritos[position] ? R.layout.widget2_widgetlist_bolditem : R.layout.widget2_widgetlist_item;

        RemoteViews row = new RemoteViews(mContext.getPackageName(), layout);

        row.setOnClickFillInIntent(R.id.text, new Intent());
        row.setTextViewText(R.id.text, mMenu.get(position));

        if( mFavoritos[position] )
            row.setTextColor(R.id.text, mColor);

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        return new RemoteViews(mContext.getPackageName(), R.layout.widget2_widgetlist_item);
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts are possible: bold for favorites and plain for the rest.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
