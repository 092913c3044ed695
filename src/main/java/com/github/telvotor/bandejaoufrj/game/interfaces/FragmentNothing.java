/*
 * Inflates a fixed layout with no listeners or arguments.
 */
package com.github.telvotor.bandejaoufrj.game.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.telvotor.bandejaoufrj.R;

public class FragmentNothing extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_fragment_nothing, container, false);
    }

}
