/*
 * Shows a message dialog with a confirm button and an optional second button, configured through
 * chained setters that only store values. onCreate, which runs when the dialog is created, puts
 * the stored title, message and button texts into the dialog_notification layout. It also attaches
 * the click handlers, each of which calls its callback with the dialog and then dismisses it. The
 * message is kept as Spanned so that styled text can be shown.
 */
package com.github.telvotor.bandejaoufrj.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.R;

import java.util.function.Consumer;

public class NotificationDialog extends Dialog {

    private String mTitle, mConfirmText, mAlternativeText;
    /**
     * Both setMessage overloads write here; a plain String is wrapped in a SpannableString so
     * onCreate has only one type to set.
     */
    private Spanned mMessage;

    private Consumer<NotificationDialog> onConfirm, onAlternative;

    public NotificationDialog(Context context) {
        super(context);
    }

    public NotificationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NotificationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification);

        if (mTitle != null) {
            TextView txtView = findViewById(R.id.txtTitle);
            txtView.setText(mTitle);
        }

        if (mMessage != null) {
            TextView txtView = findViewById(R.id.txtMessage);
            txtView.setText(mMessage);
        }

        Button btnConfirm = findViewById(R.id.btConfirm);
        Button btnAlternative = findViewById(R.id.btAlternative);

        if (mConfirmText != null)
            btnConfirm.setText(mConfirmText);

        // The second button is made visible only when its text was set; otherwise it keeps the
        // visibility given by the layout.
        if (mAlternativeText != null) {
            btnAlternative.setText(mAlternativeText);
            btnAlternative.setVisibility(View.VISIBLE);
        }

        btnConfirm.setOnClickListener( v -> {
            if (onConfirm != null)
                onConfirm.accept(this);
            dismiss();
        });

        // With no onAlternative callback, the button still dismisses the dialog.
        btnAlternative.setOnClickListener( (v) -> {
            if (onAlternative != null)
                onAlternative.accept(this);
            dismiss();
        });
    }

    public Spanned getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getConfirmText() {
        return mConfirmText;
    }

    public String getAlternativeText() {
        return mAlternativeText;
    }

    public NotificationDialog setConfirmText(String str) {
        mConfirmText = str;
        return this;
    }

    public NotificationDialog setAlternativeText(String str) {
        mAlternativeText = str;
        return this;
    }

    public NotificationDialog setMessage(String message) {
        mMessage = new SpannableString(message);
        return this;
    }

    /**
     * Accepts styled text as is; its spans are kept when onCreate puts it in txtMessage.
     */
    public NotificationDialog setMessage(Spanned message) {
        mMessage = message;
        return this;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) for String arguments only; the text goes to txtTitle
     * because onCreate turns the window title bar off.
     */
    public NotificationDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public NotificationDialog setOnConfirm(Consumer<NotificationDialog> callback) {
        this.onConfirm = callback;
        return this;
    }

    public NotificationDialog setOnAlternative(Consumer<NotificationDialog> callback) {
        this.onAlternative = callback;
        return this;
    }
}
