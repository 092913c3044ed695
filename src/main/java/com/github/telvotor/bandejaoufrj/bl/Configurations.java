/*
 * Saves and reads the app-wide servidor id in a private SharedPreferences file. commit writes
 * before it returns, and getServidorId gives 0 when nothing has been saved.
 */
package com.github.telvotor.bandejaoufrj.bl;

import android.content.Context;

public class Configurations {

    private static final String TAG = "Settings";

    private static final String SHARED_PREF = "com.github.telvotor.bandejaoufrj.Settings";

    public static void setServidorId(Context context, int servidorId) {
        context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE)
                .edit()
                .putInt("servidorId", servidorId)
                .commit();
    }

    public static int getServidorId(Context context) {
        return context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).getInt("servidorId", 0);
    }

}
