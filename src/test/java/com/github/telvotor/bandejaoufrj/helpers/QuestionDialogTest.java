/*
 * Checks QuestionDialog inside a Robolectric FragmentActivity. The show helper sets the message
 * and, optionally, a listener that records its callbacks in a shared list. It then commits the
 * dialog and drains the main looper, so getDialog() returns the visible AlertDialog. One test
 * clicks the positive button on one dialog and the negative button on another. The other test
 * expects a dialog restored after recreation to be gone, and expects showing a dialog without a
 * message or without a listener to throw IllegalStateException.
 */
package com.github.telvotor.bandejaoufrj.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionDialogTest {

    /**
     * JUnit creates a fresh instance for each test, so this list holds only the current test's
     * callbacks, in click order.
     */
    private final List<String> calls = new ArrayList<>();

    private QuestionDialog show(FragmentActivity activity, String message, boolean withListener) {
        QuestionDialog dialog = new QuestionDialog();
        dialog.setMessage(message);
        if (withListener)
            dialog.setListener(new QuestionDialog.Listener() {
                public void onConfirm(DialogFragment d) { calls.add("confirm"); }
                public void onCancel(DialogFragment d) { calls.add("cancel"); }
            });
        dialog.show(activity.getSupportFragmentManager(), "question");
        // Runs the commit now rather than later, so the fragment and its dialog exist before the
        // looper is drained and getDialog() is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void okAndCancelarReachTheListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ((AlertDialog) show(activity, "Apagar?", true).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the work the click posted before the second dialog is shown, so the two callbacks
        // are recorded in order.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) show(activity, "Apagar?", true).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("confirm", "cancel"), calls);
    }

    @Test
    public void aMissingMessageOrListenerThrowsButARestoredDialogCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();

        // Rebuilt by the system after a rotation, it has lost both and closes.
        show(controller.get(), "Apagar?", true);
        // Destroys and rebuilds the activity, which re-creates the fragment under its tag without
        // calling the setters again.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        FragmentActivity activity = controller.get();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("question"));

        // The exception escapes from inside show, during the commit or the looper drain.
        assertThrows(IllegalStateException.class, () -> show(activity, null, true));
        assertThrows(IllegalStateException.class, () -> show(activity, "Apagar?", false));
    }
}
