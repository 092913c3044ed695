/*
 * Runs MainActivity3 over a menu stored on the device and checks which day and meal it opens on,
 * and that the chosen tab survives a change of day from the drawer. The expected day and tab
 * follow from the clock: from 20:00 the next day is shown, and from 14:00 to before 20:00 the
 * dinner tab is shown. storeWeek and currentPage are also used by the other activity and widget
 * tests.
 */
package com.github.telvotor.bandejaoufrj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.telvotor.bandejaoufrj.comm.Cardapio;
import com.github.telvotor.bandejaoufrj.customviews.MainDrawer;
import com.github.telvotor.bandejaoufrj.helpers.Utils;
import com.github.telvotor.bandejaoufrj.interfaces.MainActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    /** Stores a valid week for the default servidor: day d's lunch is "Prato d", its dinner "Janta d". */
    static void storeWeek(String key) {
        // Each day has two items, matching the two headers set below.
        List<List<String>> lunch = new ArrayList<>(), dinner = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            lunch.add(Arrays.asList("Arroz", "Prato " + d));
            dinner.add(Arrays.asList("Arroz", "Janta " + d));
        }
        // Begins one day back and expires six days ahead, so the stored week is in force whenever
        // the test runs. The same two calendars serve as start and begin, and as end and expiry.
        Calendar begins = Calendar.getInstance(), expires = Calendar.getInstance();
        begins.add(Calendar.DAY_OF_MONTH, -1);
        expires.add(Calendar.DAY_OF_MONTH, 6);
        Cardapio cardapio = new Cardapio();
        cardapio.setLunch(Arrays.asList("Acompanhamento", "Prato principal"), lunch);
        cardapio.setDinner(Arrays.asList("Acompanhamento", "Prato principal"), dinner);
        cardapio.setStartsAt(begins);
        cardapio.setBeginsAt(begins);
        cardapio.setEndsAt(expires);
        cardapio.setExpiresAt(expires);
        // The key chooses the stored slot. The activity tests store under "CENTRAL" and the widget
        // test under "PV".
        cardapio.exportTo(RuntimeEnvironment.getApplication(), key);
    }

    /** The ViewPager page on screen (not its title strip). */
    static View currentPage(ViewPager pager) {
        // A child whose left edge equals the pager's scroll offset is the page on screen. Decor
        // children, such as the title strip, sit at that offset too and are skipped.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()
                    && !((ViewPager.LayoutParams) pager.getChildAt(i).getLayoutParams()).isDecor)
                return pager.getChildAt(i);
        throw new AssertionError("no page on screen");
    }

    @Test
    public void opensOnTodaysMealAndKeepsTheTabAcrossDays() {
        storeWeek("CENTRAL");
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        ShadowLooper.idleMainLooper();

        int hour = Utils.getHourOfDay();
        // Day of the week is moved to the next day from 20:00 and wrapped mod 7. For example, day
        // 6 at 21:00 becomes 0.
        int day = (Utils.getDayOfTheWeek() + (hour >= 20 ? 1 : 0)) % 7;
        int tab = hour >= 14 && hour < 20 ? 1 : 0;
        MainDrawer drawer = activity.findViewById(R.id.drawer_layout);
        TextView title = activity.findViewById(R.id.title);
        ViewPager pager = activity.findViewById(R.id.pager);

        assertEquals(drawer.getNameOfDay(day), title.getText().toString());
        assertEquals(tab, pager.getCurrentItem());
        // Rows read "header: item". The lunch tab shows "Prato d" and the dinner tab "Janta d" for
        // day d.
        assertEquals(Arrays.asList("Acompanhamento: Arroz", "Prato principal: " + (tab == 0 ? "Prato " : "Janta ") + day),
                MenuDownloadTest.shownRows(activity));

        // The user moves to the other tab, then picks another day in the drawer: the tab stays.
        pager.setCurrentItem(1 - tab, false);
        // Adding 3 mod 7 always gives a day other than the current one.
        int other = (day + 3) % 7;
        // 3 is Gravity.LEFT; false opens the drawer without animation.
        drawer.openDrawer(3, false);
        // The buttons are indexed by the same day numbers, with 0 being Monday.
        activity.findViewById(new int[]{R.id.btSegunda, R.id.btTerca, R.id.btQuarta, R.id.btQuinta,
                R.id.btSexta, R.id.btSabado, R.id.btDomingo}[other]).performClick();
        ShadowLooper.idleMainLooper();

        pager = activity.findViewById(R.id.pager);
        assertEquals(drawer.getNameOfDay(other), title.getText().toString());
        assertEquals(1 - tab, pager.getCurrentItem());
        // The pager kept the tab chosen by hand, so the new day shows the other meal.
        assertEquals(Arrays.asList("Acompanhamento: Arroz", "Prato principal: " + (tab == 1 ? "Prato " : "Janta ") + other),
                MenuDownloadTest.shownRows(activity));
        assertTrue(drawer.getWeekDay() == other);
    }
}
