/*
 * Shows a list of string options and reports which one was tapped. The title, options and
 * callbacks are stored by setters and applied in onCreate, which fills the listOptions view from
 * the stored list through an ArrayAdapter. A tap passes the item's position to onConfirm and
 * dismisses the dialog.
 */
package com.github.telvotor.bandejaoufrj.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.R;

import java.util.List;
import java.util.function.Consumer;

import kotlin.jvm.functions.Function0;

public class OptionsDialog extends Dialog {

    private String mTitle;

    /**
     * Must be set before the dialog is created; with no list, the view gets no adapter and shows
     * no rows.
     */
    private List<String> mOptions;

    private ListView mOptionsView;

    /**
     * Receives the zero-based position of the tapped row, which is also its index in mOptions:
     * with options A, B, C, tapping B passes 1.
     */
    private Consumer<Integer> onConfirm;
    private Function0<Void> onCancel;

    public OptionsDialog(Context context) {
        super(context);
    }

    public OptionsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OptionsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_options);

        if (mTitle != null) {
            TextView txtView = findViewById(R.id.txtTitle);
            txtView.setText(mTitle);
            // The title view is made visible only when a title was set; otherwise it keeps the
            // visibility given by the layout.
            txtView.setVisibility(View.VISIBLE);
        }

        mOptionsView = findViewById(R.id.listOptions);
        mOptionsView.setOnItemClickListener( ( parent, v, position, id ) -> {
            if (onConfirm != null)
                onConfirm.accept(position);
            dismiss();
        });

        if (mOptions != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.dialog_options_listitem, mOptions);
            mOptionsView.setAdapter(adapter);
        }

        // onCancel runs only when the dialog is cancelled (back or a tap outside); a selection
        // dismisses it without calling onCancel.
        setOnCancelListener(d -> {
            if (onCancel != null)
                onCancel.invoke();
        });
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be chained.
     */
    public void setOptions(List<String> options) {
        mOptions = options;
    }

    public String getTitle() {
        return mTitle;
    }

    public OptionsDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public OptionsDialog setOnConfirm(Consumer<Integer> callback) {
        this.onConfirm = callback;
        return this;
    }

    public OptionsDialog setOnCancel(Function0<Void> callback) {
        this.onCancel = callback;
        return this;
    }
}
