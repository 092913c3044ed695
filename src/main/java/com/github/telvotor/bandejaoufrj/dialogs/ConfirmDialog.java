/*
 * Shows a two-button confirmation dialog whose texts and callbacks are set through chained setters
 * before it is shown. The setters only store values in fields; onCreate, which runs when the
 * dialog is created, reads those fields into the dialog_confirm layout and wires up the buttons.
 * Values set after that point are not applied to the views.
 */
package com.github.telvotor.bandejaoufrj.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.R;

import java.util.function.Consumer;

public class ConfirmDialog extends Dialog {

    private String mTitle, mMessage, mConfirmText, mCancelText;

    private Consumer<ConfirmDialog> onConfirm, onCancel;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar is turned off before setContentView, as the window requires, because the
        // title is shown in the layout's txtTitle view instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);

        // A null field leaves whatever text the layout already shows.
        if (mTitle != null) {
            TextView txtView = findViewById(R.id.txtTitle);
            txtView.setText(mTitle);
        }

        if (mMessage != null) {
            TextView txtView = findViewById(R.id.txtMessage);
            txtView.setText(mMessage);
        }

        Button btnConfirm = findViewById(R.id.btConfirm);
        Button btnCancel = findViewById(R.id.btCancel);

        if (mConfirmText != null)
            btnConfirm.setText(mConfirmText);

        if (mCancelText != null)
            btnCancel.setText(mCancelText);

        // Each button passes the dialog to its callback before dismissing it, so the callback can
        // still read its values; both callbacks are optional.
        btnConfirm.setOnClickListener( v -> {
            if (onConfirm != null)
                onConfirm.accept(this);
            dismiss();
        });

        // onCancel runs only from this button; cancelling the dialog by other means dismisses it
        // without calling onCancel.
        btnCancel.setOnClickListener( (v) -> {
            if (onCancel != null)
                onCancel.accept(this);
            dismiss();
        });
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    public String getCancelText() {
        return mCancelText;
    }

    public ConfirmDialog setConfirmText(String str) {
        mConfirmText = str;
        return this;
    }

    public ConfirmDialog setCancelText(String str) {
        mCancelText = str;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    /**
     * Overloads rather than overrides Dialog.setTitle(CharSequence): a String argument lands here
     * and is shown in txtTitle, while a CharSequence argument goes to the window title, which
     * onCreate turns off.
     */
    public ConfirmDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ConfirmDialog setOnConfirm(Consumer<ConfirmDialog> callback) {
        this.onConfirm = callback;
        return this;
    }

    public ConfirmDialog setOnCancel(Consumer<ConfirmDialog> callback) {
        this.onCancel = callback;
        return this;
    }
}
