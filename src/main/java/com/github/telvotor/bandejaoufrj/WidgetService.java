/*
 * Hands the widget's list host a RemoteWidgetListAdapter built from the application context and
 * the widget's intent.
 */
package com.github.telvotor.bandejaoufrj;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetService extends RemoteViewsService {

    private static final String TAG = "WidgetService";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new RemoteWidgetListAdapter(getApplicationContext(), intent);
    }

}
