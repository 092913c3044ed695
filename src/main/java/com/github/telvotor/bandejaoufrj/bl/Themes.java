/*
 * Holds the fixed list of widget themes and the per-widget settings kept in a private
 * SharedPreferences file. Each widget gets its own keys for theme and servidor, made from a prefix
 * plus the widget id. A widget with no saved value reads 0, which is theme 0 here and servidor 0
 * in Servidores. getById returns null for an unknown theme id.
 */
package com.github.telvotor.bandejaoufrj.bl;

import android.content.Context;
import android.util.Log;

import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.model.Theme;

public class Themes {

    private static final String TAG = "Themes";
    private static final String SHARED_PREF = "com.github.telvotor.bandejaoufrj.Theme";

    /**
     * Ids run from 0 to 8 in array order, but getById matches on the id field rather than the
     * position, so each id must stay unique.
     */
    private static final Theme[] all = new Theme[] {
            new Theme(0, "Laranja", R.drawable.newtheme_preview_0, R.layout.widget2_theme0, R.layout.widget2_theme0, false, R.color.widget2_color0),
            new Theme(1, "Novo clássico", R.drawable.newtheme_preview_1, R.layout.widget2_theme1, R.layout.widget2_theme1, false, R.color.widget2_color1),
            new Theme(2, "Clássico", R.drawable.theme0_preview, R.layout.widget_theme0, R.layout.widget_theme0, true, R.color.gray_dark),
            new Theme(3, "Limão", R.drawable.theme1_preview, R.layout.widget_theme1, R.layout.widget_theme1, true, R.color.gray_dark),
            new Theme(4, "Neve", R.drawable.theme2_preview, R.layout.widget_theme2, R.layout.widget_theme2, true, R.color.gray_dark),
            new Theme(5, "Morango", R.drawable.theme3_preview, R.layout.widget_theme3, R.layout.widget_theme3, true, R.color.gray_dark),
            new Theme(6, "Rosa", R.drawable.theme4_preview, R.layout.widget_theme4, R.layout.widget_theme4, true, R.color.gray_dark),
            new Theme(7, "Dia e Noite", R.drawable.theme5_preview, R.layout.widget_theme5_day, R.layout.widget_theme5_night, true, R.color.gray_dark),
            new Theme(8, "Preto e Branco", R.drawable.theme6_preview, R.layout.widget_theme2, R.layout.widget_theme0, true, R.color.gray_dark2),
    };

    public static Theme[] getAll() {
        return all;
    }

    public static Theme getById(int id) {
        for (Theme theme : all)
            if (theme.id == id)
                return theme;
        return null;
    }

    /**
     * The key includes the widget id; widget 42 gets "theme_id_for_42". commit writes before it
     * returns, so a read straight after sees the new theme.
     */
    public static void setThemeIdForWidget(Context context, int widgetId, int themeId) {
        Log.d(TAG, String.format("Assigning theme %d for widget %d", themeId, widgetId));

        context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE)
                .edit()
                .putInt("theme_id_for_" + widgetId, themeId)
                .commit();
    }

    public static int getThemeIdForWidget(Context context, int widgetId) {
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).getInt("theme_id_for_" + widgetId, 0);
    }

    /**
     * This per-widget servidor id is kept apart from the app-wide one in Configurations, under
     * keys such as "servidor_id_for_42".
     */
    public static void setServidorIdForWidget(Context context, int widgetId, int servidorId) {
        context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE)
                .edit()
                .putInt("servidor_id_for_" + widgetId, servidorId)
                .commit();
    }

    public static int getServidorIdForWidget(Context context, int widgetId) {
        // A widget with no saved servidor id falls back to 0, the first entry in Servidores.
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).getInt("servidor_id_for_" + widgetId, 0);
    }

}
