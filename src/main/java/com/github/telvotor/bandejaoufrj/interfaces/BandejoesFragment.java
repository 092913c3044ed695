/*
 * Shows every Bandejao as a swipeable page in a ViewPager, each titled with its name. The adapter
 * creates a new BandejaoFragment for each position and passes the position as the "bandejao"
 * argument. That fragment uses it as an index into the same Bandejoes.getAll() array, so the page
 * order follows the array.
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
import com.github.telvotor.bandejaoufrj.bl.Bandejoes;

public class BandejoesFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final FragmentManager fm = getChildFragmentManager();
        final View view = inflater.inflate(R.layout.viewpager3, container, false);

        final ViewPager vPager = view.findViewById(R.id.pager);
        // The child fragment manager is used, so the pages live and go with this fragment.
        vPager.setAdapter(new BandejoesAdapter(fm));

        return view;
    }

    public class BandejoesAdapter extends FragmentStatePagerAdapter {

        public BandejoesAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return Bandejoes.getAll().length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter keeps only the fragments of nearby pages and saves the
            // state of the others, so this may be called again for a position already shown.
            Fragment fragment = new BandejaoFragment();
            Bundle args = new Bundle();
            args.putInt("bandejao", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return Bandejoes.getAll()[position].name;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone on
            // notifyDataSetChanged, so all pages are rebuilt from the current array instead of
            // being reused.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }
    }
}
