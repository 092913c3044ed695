/*
 * Gives fragments the same broadcast mechanism as BaseActivity, working through the Context
 * captured in onAttach and cleared in onDetach. Callbacks added with connectEvent become an
 * IntentFilter at each onResume. A single receiver, created on first use, is registered then and
 * unregistered at onPause. sendBroadcast sends an intent limited to this app's package, and while
 * the fragment is detached it logs the call and drops it.
 */
package com.github.telvotor.bandejaoufrj.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    private Context mContext;
    private BroadcastReceiver mReceiver;
    /**
     * Maps each action to its callbacks in the order they were connected; a callback added twice
     * runs twice.
     */
    private Map<String, List<Consumer<Intent>>> mCallbacks = new TreeMap<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    public void connectEvent(String action, Consumer<Intent> callback) {
        List<Consumer<Intent>> callbacks = mCallbacks.getOrDefault(action, null);

        if (callbacks == null) {
            callbacks = new ArrayList<>();
            mCallbacks.put(action, callbacks);
        }

        callbacks.add(callback);
    }

    public void sendBroadcast(String action) {
        // Between onDetach and the next onAttach there is no context, so the broadcast is skipped
        // with a warning.
        if (mContext == null) {
            Log.w(TAG, "Ignoring sendBroadcast, context is not available");
            return;
        }
        final Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!mCallbacks.isEmpty()) {

            final IntentFilter filter = new IntentFilter();
            for (final String key : mCallbacks.keySet())
                filter.addAction(key);

            // mContext is available here because onAttach always runs before onResume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                mContext.registerReceiver(getReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
            else
                mContext.registerReceiver(getReceiver(), filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregisters with the same context used for registration; it is still set because
        // onDetach comes after onPause.
        if (mReceiver != null)
            mContext.unregisterReceiver(mReceiver);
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
