/*
 * Inflates the in-game overlay and forwards its pause button to an optional listener. Clicks made
 * while no listener is set are ignored.
 */
package com.github.telvotor.bandejaoufrj.game.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.telvotor.bandejaoufrj.R;

public class FragmentInGame extends Fragment {

    private FragmentInGameListener mListener;

    public void setListener(FragmentInGameListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_fragment_ingame, container, false);

        // The listener is read at click time, so setListener can be called before or after the
        // view is created.
        view.findViewById(R.id.btPause).setOnClickListener(v -> {
            if (FragmentInGame.this.mListener != null)
                FragmentInGame.this.mListener.onPausePressed();
        });

        return view;
    }

    public interface FragmentInGameListener {
        void onPausePressed();
    }
}
