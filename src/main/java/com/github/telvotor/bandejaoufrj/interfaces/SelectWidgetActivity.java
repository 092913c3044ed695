/*
 * Chains two OptionsDialog choices: confirming a theme opens the servidor dialog, and confirming a
 * servidor stores both ids for the widget in Themes, draws the widget through
 * WidgetProvider.updateWidget and returns RESULT_OK with the widget id. The chosen theme waits in
 * mTheme between the two dialogs, so the order theme-then-servidor is required.
 */
package com.github.telvotor.bandejaoufrj.interfaces;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.WidgetProvider;
import com.github.telvotor.bandejaoufrj.bl.Servidores;
import com.github.telvotor.bandejaoufrj.bl.Themes;
import com.github.telvotor.bandejaoufrj.dialogs.OptionsDialog;
import com.github.telvotor.bandejaoufrj.model.Theme;

import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Configures a widget being placed: the user picks its theme, then its servidor. Backing out of
 * either choice cancels the placement.
 */
public class SelectWidgetActivity extends AppCompatActivity {

    private static final String TAG = "SelectWidgetActivity";

    private int mWidgetId;

    /**
     * Set only by the theme dialog's confirm; selectServidor reads its id, so it must run after
     * that confirm.
     */
    private Theme mTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_widget);

        // Until both choices are made, leaving the activity cancels the placement.
        setResult(RESULT_CANCELED);

        mWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        OptionsDialog dialog = new OptionsDialog(this);
        dialog.setTitle("Escolha o tema");
        dialog.setOptions(
                Stream.of(Themes.getAll())
                        .map(it -> it.name)
                        .collect(Collectors.toList())
        );
        dialog.setOnConfirm((index) -> {
            // The index maps straight into Themes.getAll(), since the option names were taken from
            // that same array in the same order.
            mTheme = Themes.getAll()[index];
            selectServidor();
        });
        // Finishing here keeps the RESULT_CANCELED set above; the lambda returns null because the
        // cancel callback expects a value.
        dialog.setOnCancel(() -> {
            finish();
            return null;
        });
        dialog.show();
    }

    private void selectServidor() {
        OptionsDialog dialog = new OptionsDialog(this);
        dialog.setTitle("Escolha o cardápio");
        dialog.setOptions(
                Stream.of(Servidores.getAll())
                        .map(it -> it.name)
                        .collect(Collectors.toList())
        );
        dialog.setOnConfirm((index) -> {
            // Both ids are saved before the redraw, because updateWidget reads them back from
            // Themes by widget id.
            Themes.setThemeIdForWidget(this, mWidgetId, mTheme.id);
            Themes.setServidorIdForWidget(this, mWidgetId, Servidores.getAll()[index].id);

            WidgetProvider.updateWidget(this, AppWidgetManager.getInstance(this), mWidgetId);

            // The widget id goes back with RESULT_OK, so the host keeps the placed widget instead
            // of removing it.
            Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mWidgetId);
            setResult(RESULT_OK, result);
            finish();
        });
        dialog.setOnCancel(() -> {
            finish();
            return null;
        });
        dialog.show();
    }

}
