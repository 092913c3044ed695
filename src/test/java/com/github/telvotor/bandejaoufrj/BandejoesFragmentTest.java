/*
 * Starts MainActivity3 after storing a CENTRAL week, switches to the restaurants view and walks
 * its pager: the page count and a title, CT's weekday hours and student price, a page without
 * dinner hours or map, the weekend hours and map tap of page 0, and finally how many fragments
 * remain after a weekday button is pressed.
 */
package com.github.telvotor.bandejaoufrj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.telvotor.bandejaoufrj.interfaces.MainActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BandejoesFragmentTest {

    /**
     * Jumping without animation and idling the main looper lets the page's fragment be created
     * before MainActivity3Test.currentPage looks it up.
     */
    private static View page(ViewPager pager, int position) {
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        return MainActivity3Test.currentPage(pager);
    }

    /**
     * Both visibility and exact text must match, so a hidden view holding the right text still
     * counts as not shown.
     */
    private static boolean shows(View page, int id, String text) {
        TextView view = page.findViewById(id);
        return view.getVisibility() == View.VISIBLE && view.getText().toString().equals(text);
    }

    @Test
    public void restaurantPagesShowTheirHoursPricesAndMaps() {
        MainActivity3Test.storeWeek("CENTRAL");
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        activity.findViewById(R.id.btBandejoes).performClick();
        ShadowLooper.idleMainLooper();

        ViewPager pager = activity.findViewById(R.id.pager);
        // Nine restaurant pages; the positions checked below are 0, 1 and 6.
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals("CT", pager.getAdapter().getPageTitle(1));

        View ct = page(pager, 1);
        assertTrue(shows(ct, R.id.fdWeekdayAlmoco, "Almoço: 10:30 às 14:30"));
        assertTrue(shows(ct, R.id.priceStudent, "Alunos: R$ 2,00"));
        // A value CT lacks leaves its row GONE rather than showing an empty line.
        assertEquals(View.GONE, ct.findViewById(R.id.fdWeekendAlmoco).getVisibility());

        View caxias = page(pager, 6);
        assertEquals(View.VISIBLE, caxias.findViewById(R.id.fdWeekdayAlmoco).getVisibility());
        assertEquals(View.GONE, caxias.findViewById(R.id.fdWeekdayJanta).getVisibility());
        assertEquals(View.GONE, caxias.findViewById(R.id.map_bandejao).getVisibility());

        View central = page(pager, 0);
        assertTrue(shows(central, R.id.fdWeekendAlmoco, "Almoço: 12:00 às 14:00"));
        central.findViewById(R.id.map_bandejao).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Only the geo:lat,lon prefix is checked; anything after it in the URI is left free.
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:-22.8447657,-43.2344314"));

        // Left for a weekday, the restaurant pages go with their page.
        activity.findViewById(R.id.btSegunda).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one fragment should be left in the activity's manager after the weekday switch.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
