/*
 * Inflates fragment_game and wires its btPlay button to start GameActivity; nothing else on the
 * page reacts.
 */
package com.github.telvotor.bandejaoufrj.interfaces;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.telvotor.bandejaoufrj.R;

/**
 * The drawer's Passatempo page: its button opens the game.
 */
public class GameFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_game, container, false);
        // The intent is built with the hosting activity as context and started through the
        // fragment's own startActivity.
        view.findViewById(R.id.btPlay).setOnClickListener(v -> startActivity(new Intent(getActivity(), GameActivity.class)));
        return view;
    }
}
