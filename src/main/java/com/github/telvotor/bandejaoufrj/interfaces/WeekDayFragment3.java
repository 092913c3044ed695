/*
 * Builds a ViewPager whose MealsAdapter makes a new MealFragment3 for each position, passing the
 * position as "meal_type" and this fragment's "week_day". getCurrentPage reports the meal on
 * screen, or the "current_page" argument when the pager does not exist yet.
 */
package com.github.telvotor.bandejaoufrj.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.telvotor.bandejaoufrj.R;

/**
 * One weekday, taken from the "week_day" argument: two MealFragment3 pages, lunch and dinner,
 * opening on the "current_page" argument.
 */
public class WeekDayFragment3 extends Fragment {

    /**
     * Page titles; the array's length sets the page count, and an index here is the meal_type
     * handed to MealFragment3 (0 Almoço, 1 Janta).
     */
    private static final String[] MEALS = new String[]{"Almoço", "Janta"};

    private ViewPager mPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.viewpager3, container, false);

        mPager = view.findViewById(R.id.pager);
        mPager.setAdapter(new MealsAdapter(getChildFragmentManager()));
        mPager.setCurrentItem(getArguments().getInt("current_page"));

        return view;
    }

    public int getCurrentPage() {
        // Before onCreateView runs, mPager is null, so the starting page from the arguments is
        // returned instead.
        if (mPager == null)
            return getArguments().getInt("current_page");
        return mPager.getCurrentItem();
    }

    /**
     * An inner class, not static, so getItem can read the enclosing fragment's arguments for
     * "week_day".
     */
    public class MealsAdapter extends FragmentStatePagerAdapter {

        public MealsAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return MEALS.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // A new fragment on every call; FragmentStatePagerAdapter keeps or restores the
            // created pages itself.
            Fragment fragment = new MealFragment3();
            Bundle args = new Bundle();
            args.putInt("meal_type", position);
            args.putInt("week_day", getArguments().getInt("week_day"));
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return MEALS[position];
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is treated as changed, so notifyDataSetChanged reloads the menus.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }
}
