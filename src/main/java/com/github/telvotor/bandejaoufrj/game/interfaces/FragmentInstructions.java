/*
 * Inflates the instructions screen. A ViewPager pages through four FragmentInstructionPage
 * children, which are built by the nested adapter, and a bullet indicator is attached to follow
 * the pager. The back button forwards to an optional listener.
 */
package com.github.telvotor.bandejaoufrj.game.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.game.customviews.BulletPagerView;

public class FragmentInstructions extends Fragment {

    private FragmentInstructionsListener mListener;

    public void setListener(FragmentInstructionsListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_fragment_instructions, container, false);

        // Setup fragment manager: the pages are this fragment's children
        final FragmentManager fragmentManager = getChildFragmentManager();

        // Back button
        view.findViewById(R.id.btVoltar).setOnClickListener(v -> {
            // A click made before setListener is called is ignored.
            if (FragmentInstructions.this.mListener != null)
                FragmentInstructions.this.mListener.onBackPressed();
        });

        // Setup adapter
        final GameInstructionsAdapter adapter = new GameInstructionsAdapter(fragmentManager);

        // Setup view pager
        final ViewPager pager = view.findViewById(R.id.game_pager);
        // The adapter must be set before the bullet view is linked in the next lines, so the
        // bullets can read the pager's page count.
        pager.setAdapter(adapter);

        // Bullets view pager
        final BulletPagerView bulletPagerView = view.findViewById(R.id.bulletPagerView);
        bulletPagerView.setBullets(R.drawable.game_bullet_on, R.drawable.game_bullet_off);
        bulletPagerView.setViewPager(pager);

        return view;
    }

    /**
     * The host screen implements this interface to leave the instructions screen.
     */
    public interface FragmentInstructionsListener {
        void onBackPressed();
    }

    /**
     * This inner adapter creates each page on demand and passes its position as the "number"
     * argument.
     */
    public class GameInstructionsAdapter extends FragmentStatePagerAdapter {

        public GameInstructionsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // A new page is built on every call. Its position i from 0 to 3 selects the matching
            // layout in FragmentInstructionPage's switch.
            final FragmentInstructionPage res = new FragmentInstructionPage();
            Bundle args = new Bundle();
            args.putInt("number", i);
            res.setArguments(args);
            return res;
        }

        @Override
        public int getCount() {
            // The count of 4 matches the cases 0 to 3, so this pager never reaches the generic
            // fallback page.
            return 4;
        }
    }
}
