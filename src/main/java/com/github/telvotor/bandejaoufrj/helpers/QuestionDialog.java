/*
 * Shows an AlertDialog with a message and "Ok" and "Cancelar" buttons, and reports the choice to a
 * Listener. setMessage and setListener must both be called before the fragment is shown, because
 * onCreateDialog throws IllegalStateException when either is missing. Neither value is saved in
 * the instance state. "Ok" calls onConfirm and "Cancelar" calls onCancel, and each passes this
 * fragment.
 */
package com.github.telvotor.bandejaoufrj.helpers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class QuestionDialog extends DialogFragment {

    private Listener mListener;
    private String mMessage;

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A dialog that the system rebuilds after a restart has lost its message and listener: it
        // closes, returning super's dialog. Otherwise super's result is ignored and an AlertDialog
        // is built.
        Dialog restored = super.onCreateDialog(savedInstanceState);
        if (savedInstanceState != null && (mMessage == null || mListener == null)) {
            dismissAllowingStateLoss();
            return restored;
        }

        if (mMessage == null)
            throw new IllegalStateException("Message is not set");

        if (mListener == null)
            throw new IllegalStateException("Listener is not set");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage( mMessage );

        // AlertDialog buttons close the dialog after their click handler runs, so the listener
        // does not need to dismiss it.
        builder.setPositiveButton("Ok",
                (dialog, which) -> mListener.onConfirm(QuestionDialog.this));

        builder.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onCancel(QuestionDialog.this);
                    }
                });

        return builder.create();
    }


    /**
     * Both methods receive the fragment itself, so one listener can tell several dialogs apart.
     */
    public interface Listener {

        public void onConfirm(DialogFragment dialog);
        public void onCancel(DialogFragment dialog);
    }
}
