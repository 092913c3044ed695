/*
 * Inflates one instructions page chosen by the integer "number" argument. Values 0 to 3 each map
 * to a dedicated layout, and any other value falls back to a generic layout showing that number.
 */
package com.github.telvotor.bandejaoufrj.game.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.telvotor.bandejaoufrj.R;

public class FragmentInstructionPage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be set before this runs, or the getInt call fails on null.
        Bundle args = getArguments();
        // A missing key gives -1, which falls through every case to the generic layout.
        final int number = args.getInt("number", -1);

        switch (number) {

            case 0:
                return inflater.inflate(R.layout.game_fragment_instruction_1, container, false);

            case 1:
                return inflater.inflate(R.layout.game_fragment_instruction_2, container, false);

            case 2:
                return inflater.inflate(R.layout.game_fragment_instruction_3, container, false);

            case 3:
                return inflater.inflate(R.layout.game_fragment_instruction_4, container, false);
        }

        // This fallback is reached only for numbers outside 0 to 3. For example, -1 shows "Remove
        // -1".
        View view = inflater.inflate(R.layout.game_fragment_instruction, container, false);
        ((TextView)view.findViewById(R.id.text)).setText("Remove " + number);
        return view;
    }
}
