/*
 * Shows the end-of-game screen from three integer arguments: the age reached and the counts of
 * good and bad foods. The age is drawn on a custom image view and also picks a title. The mix of
 * counts picks a closing message. The three buttons forward to an optional listener set through
 * setListener.
 */
package com.github.telvotor.bandejaoufrj.game.interfaces;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.game.customviews.TextImageView;

public class FragmentEndGame extends Fragment {

    private FragmentEndGameListener mListener;

    public void setListener(FragmentEndGameListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_fragment_endgame, container, false);

        // Show score
        final Bundle args = getArguments();
        // getArguments() must not be null here, and any missing key reads as 0.
        final int idade = args.getInt("idade");
        final int badFoods = args.getInt("badFoods");
        final int goodFoods = args.getInt("goodFoods");

        Paint scorePaint = new Paint();
        scorePaint.setColor(Color.parseColor("#a1a1a1"));
        scorePaint.setTypeface(Typeface.create("Roboto",Typeface.BOLD));

        // TextImageView is a custom view that draws the age number over an image, using the paint
        // built above.
        TextImageView scoreText = view.findViewById(R.id.eaglePlate);
        scoreText.setRelativeTextHeight(0.30f);
        scoreText.setTextPaint(scorePaint);
        scoreText.setText(Integer.toString(idade));

        // Show title
        TextView placa = view.findViewById(R.id.placa);
        placa.setText(getTitleForAge(idade));

        // Show text
        ((TextView)view.findViewById(R.id.endMessage)).setText(getTextFor(idade,goodFoods,badFoods));

        // Button Listener
        view.findViewById(R.id.btVoltar).setOnClickListener(v -> {

            // A click before setListener, or after the listener is cleared, does nothing.
            if (FragmentEndGame.this.mListener != null)
                FragmentEndGame.this.mListener.onVoltarPressed();
        });

        // Button Listener
        view.findViewById(R.id.btRestart).setOnClickListener(v -> {

            if (FragmentEndGame.this.mListener != null)
                FragmentEndGame.this.mListener.onRestartPressed();
        });

        // Button Listener
        view.findViewById(R.id.btShare).setOnClickListener(v -> {

            if (FragmentEndGame.this.mListener != null)
                FragmentEndGame.this.mListener.onSharePressed();

        });

        return view;
    }

    private CharSequence getTextFor(int idade, int goodFoods, int badFoods) {

        // The order of the checks matters. Fewer than 10 items in total always gives the first
        // message, so 0 good and 5 bad foods still get the neutral text, not the bad-foods one.
        if (goodFoods + badFoods < 10) {
            return "Nada mal, mas que tal tentar novamente?";

        } else if (goodFoods == 0) {
            return "Viveu " + idade + " anos mas escolheu\n apenas alimentos ruins... :/";

        } else if (badFoods == 0) {
            return "Viveu " + idade + " anos escolhendo\n apenas alimentos saúdaveis no\n BandejãoFRJ!!!";

        } else {
            return "Viveu " + idade + " anos comendo\n alimentos saúdaveis no\n BandejãoFRJ!";
        }
    }

    /**
     * Each bound is an inclusive upper limit checked in ascending order. For example, 22 gives
     * Graduando, 30 gives Pós-doutorando, 80 gives Reitor and 81 or more gives Emérito.
     */
    private String getTitleForAge(int idade) {
        if (idade <= 22)
            return "Graduando";

        else if (idade <= 24)
            return "Mestrando";

        else if (idade <= 29)
            return "Doutorando";

        else if (idade <= 31)
            return "Pós-doutorando";

        else if (idade <= 41)
            return "Professor";

        else if (idade <= 49)
            return "Coordenador de Curso";

        else if (idade <= 57)
            return "Chefe de Departamento";

        else if (idade <= 67)
            return "Vice-reitor";

        else if (idade <= 80)
            return "Reitor";

        else
            return "Emérito";
    }

    /**
     * The host screen implements this interface to act on the three end-screen buttons.
     */
    public interface FragmentEndGameListener {
        void onRestartPressed();
        void onVoltarPressed();
        void onSharePressed();
    }
}
