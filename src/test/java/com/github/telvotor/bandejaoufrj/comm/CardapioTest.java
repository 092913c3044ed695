/*
 * Unit tests for the menu model. They check how NaiveClassifier labels sheet rows and breaks ties,
 * the three forms of Cardapio's prepared period text, how hasMenu and isExpired depend on both
 * meals and on the begin and expiry times, and that a Cardapio written with exportTo reads back
 * equal until clearCache.
 */
package com.github.telvotor.bandejaoufrj.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardapioTest {

    @Test
    public void classifierLabelsRowsAndBreaksTiesInCheckOrder() {
        NaiveClassifier classifier = new NaiveClassifier();
        // Going by the rows given, label 1 is the title, 2 a meal header, 3 an item row, 4 the
        // notice, 5 the update line and 6 a blank row.
        String[][] rows = {
                {"Cardápio Semanal - 07 a 13 de dezembro de 2026", "1"},
                {"Almoço Segunda-feira Terça-feira Quarta-feira Quinta-feira Sexta-feira Sábado Domingo", "2"},
                {"JANTA", "2"},
                {"Prato principal Frango assado Peixe frito", "3"},
                {"O cardápio poderá sofrer alteração sem comunicação prévia", "4"},
                {"Atualizado em 05/12/2026 Nutrição", "5"},
                {"   ", "6"},
                // ties go by check order: ignore, title, header, update
                {"O cardápio poderá sofrer mudanças em dezembro", "4"},
                {"Segunda 7 de dezembro", "1"},
                {"Janta atualizado", "2"},
        };
        for (String[] row : rows)
            assertEquals(row[0], Integer.parseInt(row[1]), classifier.classify(row[0]));
    }

    /**
     * Months are zero-based in GregorianCalendar, so 11 is December, 8 September, 9 October and 0
     * January. Start is midnight on the first day and expiry is 20:00 on the last day.
     */
    private static Cardapio period(int y1, int m1, int d1, int y2, int m2, int d2) {
        Cardapio cardapio = new Cardapio();
        cardapio.setStartsAt(new GregorianCalendar(y1, m1, d1));
        cardapio.setExpiresAt(new GregorianCalendar(y2, m2, d2, 20, 0));
        return cardapio;
    }

    @Test
    public void menuPeriodPreparedHasThreeForms() {
        // Next year keeps each period in the future. Without that, an expired period would print
        // the waiting text instead.
        int y = new GregorianCalendar().get(Calendar.YEAR) + 1;
        // Days are padded to two characters. A same-month week ends with the year, a week crossing
        // months in one year has no year, and a week crossing years shows both years. A period
        // three years back gives "Aguardando novo cardápio".
        assertEquals("De  7 a 13 de dezembro de " + y, period(y, 11, 7, y, 11, 13).getMenuPeriodPrepared());
        assertEquals("De 28 de setembro a  4 de outubro", period(y, 8, 28, y, 9, 4).getMenuPeriodPrepared());
        assertEquals("De 28 de dezembro de " + y + " a  3 de janeiro de " + (y + 1), period(y, 11, 28, y + 1, 0, 3).getMenuPeriodPrepared());
        assertEquals("Aguardando novo cardápio", period(y - 3, 11, 7, y - 3, 11, 13).getMenuPeriodPrepared());
    }

    private static Calendar hoursFromNow(int hours) {
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return calendar;
    }

    @Test
    public void hasMenuNeedsBothMealsInsideTheWeek() {
        Cardapio cardapio = new Cardapio();
        assertFalse(cardapio.isExpired()); // undated: never expired
        assertFalse(cardapio.hasMenu());

        List<List<String>> items = Arrays.asList(Arrays.asList("Frango"), Arrays.asList("Peixe"));
        // An empty dinner list is not enough; both meals need items before hasMenu is true.
        cardapio.setLunch(Arrays.asList("Prato"), items);
        cardapio.setDinner(Arrays.asList("Prato"), new ArrayList<>());
        assertFalse(cardapio.hasMenu());
        cardapio.setDinner(Arrays.asList("Prato"), items);
        assertTrue(cardapio.hasMenu());

        // A begin time still in the future counts as expired and hides the menu. So does an expiry
        // already past. With begin a day back and expiry an hour ahead, the menu is valid again.
        cardapio.setBeginsAt(hoursFromNow(1));
        assertTrue(cardapio.isExpired());
        assertFalse(cardapio.hasMenu());
        cardapio.setBeginsAt(hoursFromNow(-24));
        cardapio.setExpiresAt(hoursFromNow(-1));
        assertTrue(cardapio.isExpired());
        cardapio.setExpiresAt(hoursFromNow(1));
        assertFalse(cardapio.isExpired());
        assertTrue(cardapio.hasMenu());
    }

    @Test
    public void exportToAndBackGivesTheSameCardapioUntilClearCache() {
        Cardapio cardapio = new Cardapio();
        List<List<String>> lunch = new ArrayList<>(), dinner = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            lunch.add(Arrays.asList("Salada " + d, "Frango " + d));
            dinner.add(Arrays.asList("Sopa " + d, "Peixe " + d, "Fruta " + d));
        }
        cardapio.setLunch(Arrays.asList("Entrada", "Prato"), lunch);
        cardapio.setDinner(Arrays.asList("Entrada", "Prato", "Sobremesa"), dinner);
        // Every date field gets a different offset, so a mix-up between fields would fail the
        // comparisons below.
        cardapio.setStartsAt(hoursFromNow(-10));
        cardapio.setEndsAt(hoursFromNow(20));
        cardapio.setBeginsAt(hoursFromNow(-30));
        cardapio.setExpiresAt(hoursFromNow(40));
        cardapio.setCrawledAt(hoursFromNow(-1));
        cardapio.setTitle("Cardápio Semanal");
        cardapio.setUpdatedAt("05/12/2026");
        cardapio.setUpdatedBy("Nutrição");
        cardapio.setAcceptingAny(true);

        // Writes under the key "PV". The constructor taking a context and a key reads the same
        // slot back.
        cardapio.exportTo(RuntimeEnvironment.getApplication(), "PV");
        Cardapio back = new Cardapio(RuntimeEnvironment.getApplication(), "PV");

        assertEquals(cardapio.getLunchHeaders(), back.getLunchHeaders());
        assertEquals(cardapio.getDinnerHeaders(), back.getDinnerHeaders());
        // Indices -1 and 7 fall outside the seven days, so both copies must also agree on what
        // they return out of range.
        for (int d = -1; d <= 7; d++) {
            assertEquals(cardapio.getLunchAt(d), back.getLunchAt(d));
            assertEquals(cardapio.getDinnerAt(d), back.getDinnerAt(d));
        }
        // Calendars are compared by milliseconds, the instant they hold.
        assertEquals(cardapio.getStartsAt().getTimeInMillis(), back.getStartsAt().getTimeInMillis());
        assertEquals(cardapio.getEndsAt().getTimeInMillis(), back.getEndsAt().getTimeInMillis());
        assertEquals(cardapio.getBeginsAt().getTimeInMillis(), back.getBeginsAt().getTimeInMillis());
        assertEquals(cardapio.getExpiresAt().getTimeInMillis(), back.getExpiresAt().getTimeInMillis());
        assertEquals(cardapio.getCrawledAt().getTimeInMillis(), back.getCrawledAt().getTimeInMillis());
        assertEquals(Arrays.asList("Cardápio Semanal", "05/12/2026", "Nutrição", true),
                Arrays.asList(back.getTitle(), back.getUpdatedAt(), back.getUpdatedBy(), back.isAcceptingAny()));

        // After clearCache, a fresh read of "PV" has no menu.
        Cardapio.clearCache(RuntimeEnvironment.getApplication());
        assertFalse(new Cardapio(RuntimeEnvironment.getApplication(), "PV").hasMenu());
    }
}
