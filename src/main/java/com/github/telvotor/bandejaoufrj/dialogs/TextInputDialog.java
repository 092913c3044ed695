/*
 * Asks the user for text and lets the caller validate it before the dialog closes. Title, message,
 * button texts and callbacks are stored by chained setters and applied in onCreate to the
 * dialog_input layout. On confirm, the typed text is passed to onConfirm. The dialog closes on a
 * null result; otherwise it stays open with the returned text shown in txtError.
 */
package com.github.telvotor.bandejaoufrj.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.R;

import java.util.function.Consumer;

import kotlin.jvm.functions.Function2;

public class TextInputDialog extends Dialog {

    private String mTitle, mMessage, mConfirmText, mCancelText;

    /**
     * The first argument is the dialog and the second is the current content of edtField, read at
     * the moment of the click.
     */
    private Function2<
            TextInputDialog, String, String> onConfirm;

    private Consumer<TextInputDialog> onCancel;

    public TextInputDialog(Context context) {
        super(context);
    }

    public TextInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TextInputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);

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

        EditText textField = findViewById(R.id.edtField);
        TextView textError = findViewById(R.id.txtError);

        // The confirm callback returns an error message, or null to accept the input
        btnConfirm.setOnClickListener( v -> {
            if (onConfirm != null) {
                // Example: a check that returns "Required" for an empty string leaves the dialog
                // open and shows Required in txtError; once the user types text it accepts, it
                // returns null and the dialog closes.
                String errorText = onConfirm.invoke(this, textField.getText().toString());
                if (errorText == null) {
                    dismiss();
                } else {
                    textError.setText(errorText);
                    // The error view stays visible after each later failed attempt and only its
                    // text changes; a successful attempt closes the dialog anyway.
                    textError.setVisibility(View.VISIBLE);
                }
            } else {
                // Without a validator, any input is accepted and the dialog simply closes,
                // discarding the text.
                dismiss();
            }
        });

        // Cancel never validates; it calls onCancel, if one is set, and then closes.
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

    public TextInputDialog setConfirmText(String str) {
        mConfirmText = str;
        return this;
    }

    public TextInputDialog setCancelText(String str) {
        mCancelText = str;
        return this;
    }

    public TextInputDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    public TextInputDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TextInputDialog setOnConfirm(Function2<TextInputDialog, String, String> callback) {
        this.onConfirm = callback;
        return this;
    }

    public TextInputDialog setOnCancel(Consumer<TextInputDialog> callback) {
        this.onCancel = callback;
        return this;
    }

}
