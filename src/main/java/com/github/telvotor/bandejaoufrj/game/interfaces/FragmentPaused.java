/*
 * Inflates the pause overlay and forwards its continue and give-up buttons to an optional
 * listener. Clicks made while no listener is set are ignored.
 */
package com.github.telvotor.bandejaoufrj.game.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.telvotor.bandejaoufrj.R;

public class FragmentPaused extends Fragment {

    private FragmentPausedListener mListener;

    public void setListener(FragmentPausedListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_fragment_paused, container, false);

        // The null check is done on each click, so the listener can change while the overlay is
        // showing.
        view.findViewById(R.id.btContinue).setOnClickListener(v -> {
            if (FragmentPaused.this.mListener != null)
                FragmentPaused.this.mListener.onContinuePressed();
        });

        view.findViewById(R.id.btDesistir).setOnClickListener(v -> {
            if (FragmentPaused.this.mListener != null)
                FragmentPaused.this.mListener.onDesistirPressed();
        });

        return view;
    }

    /**
     * The host screen implements this interface to resume the game or to quit it from the pause
     * overlay.
     */
    public interface FragmentPausedListener {
        void onContinuePressed();
        void onDesistirPressed();
    }
}
