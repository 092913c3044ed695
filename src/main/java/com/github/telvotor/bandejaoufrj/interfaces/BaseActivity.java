/*
 * Lets an activity attach callbacks to broadcast action names and send broadcasts limited to its
 * own package. connectEvent must run before onResume, because the receiver's filter is built there
 * from the actions known at that moment. Later connections take effect only at the next resume. A
 * single receiver, created on first use, is registered on resume and unregistered on pause. It
 * passes each intent to that action's callbacks in the order they were added.
 */
package com.github.telvotor.bandejaoufrj.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

public class BaseActivity extends AppCompatActivity {

    private BroadcastReceiver mReceiver;
    /**
     * Adding the same callback twice for an action makes it run twice per broadcast.
     */
    private Map<String, List<Consumer<Intent>>> mCallbacks = new TreeMap<>();

    public void connectEvent(String action, Consumer<Intent> callback) {
        List<Consumer<Intent>> callbacks = mCallbacks.getOrDefault(action, null);

        if (callbacks == null) {
            callbacks = new ArrayList<>();
            mCallbacks.put(action, callbacks);
        }

        callbacks.add(callback);
    }

    public void sendBroadcast(String action) {
        final Intent intent = new Intent();
        intent.setAction(action);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!mCallbacks.isEmpty()) {

            final IntentFilter filter = new IntentFilter();
            for (final String key : mCallbacks.keySet())
                filter.addAction(key);

            // From Android O on, the receiver is registered with the not-exported flag, so
            // broadcasts from other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                registerReceiver(getReceiver(), filter, RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(getReceiver(), filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // mReceiver stays null until the first resume that has callbacks, so a pause skips
        // unregistering when nothing was registered.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver getReceiver() {
        if (mReceiver == null)
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final List<Consumer<Intent>> callbacks = mCallbacks.getOrDefault(intent.getAction(), null);
                    if (callbacks != null)
                        for (Consumer<Intent> callback : callbacks)
                            callback.accept(intent);
                }
            };
        return mReceiver;
    }

}
