/*
 * Inflates the main menu and forwards its play, instructions and rank buttons to an optional
 * listener. Clicks made while no listener is set are ignored.
 */
package com.github.telvotor.bandejaoufrj.game.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.telvotor.bandejaoufrj.R;

public class FragmentMain extends Fragment {

    private FragmentMainListener mListener;

    public void setListener(FragmentMainListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_fragment_main, container, false);

        // Play Button
        view.findViewById(R.id.btPlay).setOnClickListener(v -> {

            // The listener is read when the click happens, so it can be set after the view exists.
            if (FragmentMain.this.mListener != null)
                FragmentMain.this.mListener.onPlayPressed();
        });

        // Instructions button
        view.findViewById(R.id.btInstructions).setOnClickListener(v -> {

            if (FragmentMain.this.mListener != null)
                FragmentMain.this.mListener.onInstructionsPressed();
        });

        // Rank button
        view.findViewById(R.id.btRank).setOnClickListener(v -> {

            if (FragmentMain.this.mListener != null)
                FragmentMain.this.mListener.onRankPressed();
        });

        return view;
    }

    /**
     * The host screen implements this interface to move from the menu to play, instructions or
     * ranking.
     */
    public interface FragmentMainListener {
        void onPlayPressed();
        void onInstructionsPressed();
        void onRankPressed();
    }
}
