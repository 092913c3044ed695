/*
 * Hosts the app's navigation drawer and keeps at most one of its eleven buttons highlighted. After
 * inflation each button is looked up by id and wired so a tap closes the left drawer and calls
 * selectWeekDay with that button's constant. selectWeekDay is the single path for a change of
 * section: it stores the value, clears every highlight, highlights the matching button and then
 * tells the listener, if one is set, through the callback for that kind of section.
 */
package com.github.telvotor.bandejaoufrj.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.telvotor.bandejaoufrj.R;

public class MainDrawer extends DrawerLayout {


    /**
     * Values 0 to 6 are the days Monday to Sunday; selectWeekDay and the listener rely on every
     * day being at most SUNDAY and every other section being above it.
     */
    public static final int MONDAY = 0, TUESDAY = 1, WEDNESDAY = 2, THURSDAY = 3, FRIDAY = 4, SATURDAY = 5,
            SUNDAY = 6, GAME = 7, FAVORITES = 8, BANDEJOES = 9, ABOUT = 10;

    private DrawerButton btMonday, btTuesday, btWednesday, btThursday, btFriday, btSaturday,
            btSunday, btGame, btFavorites, btBandejoes, btAbout;

    private MainDrawerListener mListener;
    /**
     * Stays -1 until the first selection, meaning no section is chosen yet.
     */
    private int mCurrentDay = -1;

    public MainDrawer(@NonNull Context context) {
        this(context, null);
    }

    public MainDrawer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MainDrawer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        btMonday = findViewById(R.id.btSegunda);
        btMonday.setOnClickListener(view -> {
            closeDrawer(Gravity.LEFT);
            selectWeekDay(MONDAY);
        });

        btTuesday = findViewById(R.id.btTerca);
        btTuesday.setOnClickListener(view -> {
            closeDrawer(Gravity.LEFT);
            selectWeekDay(TUESDAY);
        });

        btWednesday = findViewById(R.id.btQuarta);
        btWednesday.setOnClickListener(view -> {
            closeDrawer(Gravity.LEFT);
            selectWeekDay(WEDNESDAY);
        });

        btThursday = findViewById(R.id.btQuinta);
        btThursday.setOnClickListener(view -> {
            closeDrawer(Gravity.LEFT);
            selectWeekDay(THURSDAY);
        });

        btFriday = findViewById(R.id.btSexta);
        btFriday.setOnClickListener(view -> {
            closeDrawer(Gravity.LEFT);
            selectWeekDay(FRIDAY);
        });

        btSaturday = findViewById(R.id.btSabado);
        btSaturday.setOnClickListener(view -> {
            closeDrawer(Gravity.LEFT);
            selectWeekDay(SATURDAY);
        });

        btSunday = findViewById(R.id.btDomingo);
        btSunday.setOnClickListener(view -> {
            closeDrawer(Gravity.LEFT);
            selectWeekDay(SUNDAY);
        });

        btGame = findViewById(R.id.btPassatempo);
        btGame.setOnClickListener(view -> {
            closeDrawer(Gravity.LEFT);
            selectWeekDay(GAME);
        });

        btFavorites = findViewById(R.id.btFavoritos);
        btFavorites.setOnClickListener(view -> {
            closeDrawer(Gravity.LEFT);
            selectWeekDay(FAVORITES);
        });

        btBandejoes = findViewById(R.id.btBandejoes);
        btBandejoes.setOnClickListener(view -> {
            closeDrawer(Gravity.LEFT);
            selectWeekDay(BANDEJOES);
        });

        btAbout = findViewById(R.id.btSobre);
        btAbout.setOnClickListener(view -> {
            closeDrawer(Gravity.LEFT);
            selectWeekDay(ABOUT);
        });
    }

    public int getWeekDay() {
        return mCurrentDay;
    }

    /**
     * Clearing every button before setting one keeps at most one highlighted; a value outside 0 to
     * 10 is still stored but leaves none selected.
     */
    public void selectWeekDay(int weekDay) {
        mCurrentDay = weekDay;
        btMonday.setSelected(false);
        btTuesday.setSelected(false);
        btWednesday.setSelected(false);
        btThursday.setSelected(false);
        btFriday.setSelected(false);
        btSaturday.setSelected(false);
        btSunday.setSelected(false);
        btGame.setSelected(false);
        btFavorites.setSelected(false);
        btBandejoes.setSelected(false);
        btAbout.setSelected(false);
        switch (weekDay){
        case MONDAY:
            btMonday.setSelected(true);
            break;
        case TUESDAY:
            btTuesday.setSelected(true);
            break;
        case WEDNESDAY:
            btWednesday.setSelected(true);
            break;
        case THURSDAY:
            btThursday.setSelected(true);
            break;
        case FRIDAY:
            btFriday.setSelected(true);
            break;
        case SATURDAY:
            btSaturday.setSelected(true);
            break;
        case SUNDAY:
            btSunday.setSelected(true);
            break;
        case GAME:
            btGame.setSelected(true);
            break;
        case FAVORITES:
            btFavorites.setSelected(true);
            break;
        case BANDEJOES:
            btBandejoes.setSelected(true);
            break;
        case ABOUT:
            btAbout.setSelected(true);
            break;
        }

        if (mListener != null) {

            // Any value up to SUNDAY, negative ones included, goes to onSelectWeekDay; FAVORITES
            // (8) fails that test and the GAME test and reaches onSelectFavorites.
            if (weekDay <= SUNDAY)
                mListener.onSelectWeekDay(weekDay);

            else if (weekDay == GAME)
                mListener.onSelectGame(weekDay);

            else if (weekDay == FAVORITES)
                mListener.onSelectFavorites(weekDay);

            else if (weekDay == BANDEJOES)
                mListener.onSelectBandejoes(weekDay);

            else if (weekDay == ABOUT)
                mListener.onSelectAbout(weekDay);
        }
    }

    /**
     * Replaces any earlier listener; null stops notifications without affecting highlighting.
     */
    public void setListener(MainDrawerListener listener) {
        mListener = listener;
    }

    /**
     * Title for a section: the Portuguese day name for 0 to 6, and the app name for any other
     * value, such as GAME or -1.
     */
    public CharSequence getNameOfDay(int weekDay) {
        switch (weekDay) {
        case MONDAY:
            return "Segunda-feira";
        case TUESDAY:
            return "Terça-feira";
        case WEDNESDAY:
            return "Quarta-feira";
        case THURSDAY:
            return "Quinta-feira";
        case FRIDAY:
            return "Sexta-feira";
        case SATURDAY:
            return "Sábado";
        case SUNDAY:
            return "Domingo";
        default:
            return "BandejãoUFRJ";
        }
    }

    /**
     * Each callback receives the selected constant, so one implementation can serve several
     * sections.
     */
    public interface MainDrawerListener {
        void onSelectWeekDay(int weekDay);
        void onSelectGame(int weekDay);
        void onSelectFavorites(int weekDay);
        void onSelectBandejoes(int weekDay);
        void onSelectAbout(int weekDay);
    }

}
