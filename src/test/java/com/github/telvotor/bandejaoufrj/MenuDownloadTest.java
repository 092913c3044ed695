/*
 * Runs MainActivity3 and Bot2023 against a SheetServer built over a fresh temporary folder, whose
 * origin reaches the app through the bandejaoufrj.sheets system property. writeWeek lays out a
 * weekly menu sheet as CSV in that folder. expected and shownRows compare what the open tab shows
 * with the dish written. The tests cover downloading on resume and on refresh, a failed download
 * that keeps the stored menu and schedules a TRY_AGAIN alarm, switching servidor, and reading a
 * week's period from the sheet title.
 */
package com.github.telvotor.bandejaoufrj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.telvotor.bandejaoufrj.bl.Configurations;
import com.github.telvotor.bandejaoufrj.comm.Bot2023;
import com.github.telvotor.bandejaoufrj.comm.Cardapio;
import com.github.telvotor.bandejaoufrj.helpers.Utils;
import com.github.telvotor.bandejaoufrj.interfaces.MainActivity3;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubs.SheetServer;

/** Menu download and servidor choice, against the spreadsheet stand-in (stubs/SheetServer). */
@RunWith(RobolectricTestRunner.class)
public class MenuDownloadTest {

    /**
     * Sheet keys for the two servidores used here; each served file is named after its key plus
     * ".csv".
     */
    static final String CENTRAL = "1YvCqBrNw5l4EFNplmpRBFrFJpjl4EALlVNDk3pwp_dQ";
    static final String PV = "1gymUpZ2m-AbDgH7Ee7uftbqWmKBVYxoToj28E8c-Dzc";

    /**
     * JUnit creates a new folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SheetServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Must run before the activity is built so that its downloads use this server. It returns the
     * folder so the test can write sheets into it.
     */
    File serve() throws IOException {
        File folder = tmp.newFolder();
        server = new SheetServer(folder);
        System.setProperty("bandejaoufrj.sheets", server.origin());
        return folder;
    }

    @After
    public void stop() throws IOException {
        // The property is cleared even when serve was never called. The server is closed only if
        // one was started.
        System.clearProperty("bandejaoufrj.sheets");
        if (server != null)
            server.close();
    }

    /** The sheet of the week in force now (it begins the Sunday before at 20:00): lunch "DISH d", dinner "Sopa d" on day d. */
    static void writeWeek(File folder, String sheet, String dish) throws IOException {
        Calendar monday = Calendar.getInstance();
        // Adding 4 hours makes Sunday from 20:00 count as the next Monday, the week then in force.
        // Subtracting (DAY_OF_WEEK + 5) % 7 days then lands on Monday, with Calendar's Sunday
        // being 1. For example, Wednesday (4) goes back 2 days and Sunday (1) goes back 6.
        monday.add(Calendar.HOUR_OF_DAY, 4);
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        // The leading comma leaves the first cell for the meal name.
        String days = ",Segunda,Terça,Quarta,Quinta,Sexta,Sábado,Domingo\n";
        // Title row, Almoço header, one "Prato principal" row, a blank row, Janta header, one
        // "Sopa" row, then an update line and a notice line. This gives each meal a single item
        // row.
        StringBuilder csv = new StringBuilder(String.format(Locale.US, "Cardápio Semanal - %d de %s de %d,,,,,,,\nAlmoço",
                monday.get(Calendar.DAY_OF_MONTH), Utils.gregorianCalendar2month.get(monday.get(Calendar.MONTH)), monday.get(Calendar.YEAR)));
        csv.append(days).append("Prato principal");
        for (int d = 0; d < 7; d++)
            csv.append(',').append(dish).append(' ').append(d);
        csv.append("\n,,,,,,,\nJanta").append(days).append("Sopa");
        for (int d = 0; d < 7; d++)
            csv.append(",Sopa ").append(d);
        csv.append("\nAtualizado em,hoje,Teste\nO cardápio poderá sofrer alteração sem comunicação prévia\n");
        Files.writeString(new File(folder, sheet + ".csv").toPath(), csv);
    }

    /** What the open tab shows for the day on screen, as "header: dish". */
    static List<String> expected(String dish) {
        // Uses the same day and tab rule as MainActivity3Test. A single row is expected because
        // each meal in writeWeek has one item.
        int hour = Utils.getHourOfDay();
        int day = (Utils.getDayOfTheWeek() + (hour >= 20 ? 1 : 0)) % 7;
        return Collections.singletonList(hour >= 14 && hour < 20 ? "Sopa: Sopa " + day : "Prato principal: " + dish + " " + day);
    }

    static List<String> shownRows(MainActivity3 activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        List<String> rows = new ArrayList<>();
        // Reads the list on the page currently on screen and builds each row from its adapter,
        // joining text1 and text2.
        ListView list = MainActivity3Test.currentPage(pager).findViewById(R.id.listItems);
        for (int r = 0; r < list.getAdapter().getCount(); r++) {
            View row = list.getAdapter().getView(r, null, list);
            rows.add(((TextView) row.findViewById(R.id.text1)).getText() + ": " + ((TextView) row.findViewById(R.id.text2)).getText());
        }
        return rows;
    }

    static String text(MainActivity3 activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean tryAgainArmed() {
        // True when any scheduled alarm's PendingIntent holds an intent with the TRY_AGAIN action.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .anyMatch(a -> "com.github.telvotor.bandejaoufrj.TRY_AGAIN".equals(shadowOf(a.operation).getSavedIntent().getAction()));
    }

    @Test
    public void resumeAndRefreshDownloadTheMenuAndShowItsPeriod() throws Exception {
        File folder = serve();
        writeWeek(folder, CENTRAL, "Frango");

        // No stored menu: the resume downloads it.
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        AppStart.awaitUpdate(activity);
        assertEquals(expected("Frango"), shownRows(activity));
        // After the download the menu is stored under "CENTRAL". Its prepared period text begins
        // with "De " and is the text shown in txtValidation.
        String period = new Cardapio(app, "CENTRAL").getMenuPeriodPrepared();
        assertTrue(period, period.startsWith("De "));
        assertEquals(period, text(activity, R.id.txtValidation));

        // The sheet changes; the refresh button downloads it again, spinning, and the pages reload.
        writeWeek(folder, CENTRAL, "Peixe");
        activity.findViewById(R.id.btRefresh).performClick();
        assertTrue(AppStart.awaitUpdate(activity));
        assertEquals(expected("Peixe"), shownRows(activity));
    }

    @Test
    public void failedDownloadKeepsTheStoredMenuAndArmsTryAgain() throws Exception {
        serve(); // an empty folder: 404 for every sheet
        // A stored menu is in place first, so the failed refresh has something to keep.
        MainActivity3Test.storeWeek("CENTRAL");
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> before = shownRows(activity);
        String period = text(activity, R.id.txtValidation);
        // No retry alarm is scheduled before the refresh fails.
        assertFalse(tryAgainArmed());

        activity.findViewById(R.id.btRefresh).performClick();
        assertTrue(AppStart.awaitUpdate(activity));

        assertEquals(2, before.size()); // storeWeek: Acompanhamento, Prato principal
        assertEquals(before, shownRows(activity));
        assertEquals(period, text(activity, R.id.txtValidation));
        assertTrue(tryAgainArmed());
    }

    @Test
    public void choosingAServidorShowsItsOwnMenu() throws Exception {
        // Only the PV sheet is served, so the default servidor downloads nothing. The screen shows
        // the waiting text and an empty list.
        writeWeek(serve(), PV, "Bobó");
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        AppStart.awaitUpdate(activity);
        assertEquals("Aguardando novo cardápio", text(activity, R.id.txtValidation));
        assertEquals(Collections.emptyList(), shownRows(activity));

        activity.findViewById(R.id.btServidor).performClick();
        ShadowLooper.idleMainLooper();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.listOptions);
        // The servidor dialog lists four options in this order. Position 1, "IFCS e PV", is saved
        // as servidor id 1.
        assertEquals(Arrays.asList("Central, CT, 2CT e Letras", "IFCS e PV", "Caxias", "Macaé"),
                Arrays.asList(options.getItemAtPosition(0), options.getItemAtPosition(1), options.getItemAtPosition(2), options.getItemAtPosition(3)));
        options.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        assertEquals(1, Configurations.getServidorId(app));
        assertEquals("IFCS e PV", text(activity, R.id.btServidor));
        // The PV menu is stored under the key "PV", and its period now fills txtValidation.
        assertEquals(new Cardapio(app, "PV").getMenuPeriodPrepared(), text(activity, R.id.txtValidation));
        assertEquals(expected("Bobó"), shownRows(activity));
    }

    @Test
    public void titleSetsThePeriodAcrossMonthAndYearEnds() throws Exception {
        // Each case overwrites the CENTRAL sheet with only a title line, so the four dates can
        // come from the title alone.
        File csv = new File(serve(), CENTRAL + ".csv");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // In each case, beginsAt is 20:00 on the Sunday before the first day, startsAt is that
        // first day at midnight, expiresAt is 20:00 on the last day, and endsAt is the midnight
        // after it. The cases cover a week crossing a month end, a week crossing a year end with
        // the year written on both ends, and an upper-case title with no dash.
        String[][] cases = {
                // title, beginsAt, startsAt, expiresAt, endsAt
                {"Cardápio Semanal - 28 de setembro a 4 de outubro de 2026", "2026-09-27 20:00", "2026-09-28 00:00", "2026-10-04 20:00", "2026-10-05 00:00"},
                {"Cardápio Semanal 28 de dezembro de 2026 a 3 de janeiro de 2027", "2026-12-27 20:00", "2026-12-28 00:00", "2027-01-03 20:00", "2027-01-04 00:00"},
                {"CARDÁPIO SEMANAL 1 a 7 de março de 2027", "2027-02-28 20:00", "2027-03-01 00:00", "2027-03-07 20:00", "2027-03-08 00:00"},
        };
        for (String[] c : cases) {
            Files.writeString(csv.toPath(), c[0] + "\n");
            Cardapio cardapio = new Bot2023().downloadCardapio(Bot2023.ServidorCardapio.CENTRAL);
            assertEquals(c[0], cardapio.getTitle());
            assertArrayEquals(Arrays.copyOfRange(c, 1, 5), new String[]{f.format(cardapio.getBeginsAt().getTime()),
                    f.format(cardapio.getStartsAt().getTime()), f.format(cardapio.getExpiresAt().getTime()), f.format(cardapio.getEndsAt().getTime())});
        }
    }
}
