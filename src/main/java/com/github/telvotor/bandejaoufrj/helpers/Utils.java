/*
 * Static helpers for Portuguese date names and for tidying text. The weekday numbering is shared:
 * getDayOfTheWeek yields 0 for Monday up to 6 for Sunday, which are the indices getStrWeekDay
 * turns into names. The two month maps convert between Calendar month constants and lowercase
 * Portuguese month names. The name-to-number map uses the key "marco" without the accent, while
 * the reverse map returns "março". A name taken from the reverse map can go through removeAccent
 * before a lookup.
 */
package com.github.telvotor.bandejaoufrj.helpers;

import java.text.Normalizer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

    public static final Map<String, Integer> month2gregorianCalendar = buildMonth2GregorianCalendarMap();
    public static final Map<Integer, String> gregorianCalendar2month = buildGregorianCalendar2MonthMap();

    public static int getHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Expects the 0 (Monday) to 6 numbering from getDayOfTheWeek; 6 and any value outside 0 to 5
     * give "Domingo", and a null argument throws NullPointerException when it is unboxed.
     */
    public static String getStrWeekDay(Integer weekDay) {
        switch (weekDay) {
            case 0:
                return "Segunda-feira";
            case 1:
                return "Terça-feira";
            case 2:
                return "Quarta-feira";
            case 3:
                return "Quinta-feira";
            case 4:
                return "Sexta-feira";
            case 5:
                return "Sábado";
            default:
                return "Domingo";
        }
    }

    public static int getDayOfTheWeek() {
        // Returns a value between 0 and 6 representing the days of the week starting on Monday
        int weekDayCalendar = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2;
        if (weekDayCalendar < 0)
            weekDayCalendar += 7;
        return weekDayCalendar;
    }

    /**
     * Lowercases the whole string, then uppercases the first letter found after the start, a
     * whitespace, a period or an apostrophe. For example, "ARROZ d'água" becomes "Arroz D'Água".
     * Digits do not count as the first letter, so "2 ovos" becomes "2 Ovos".
     */
    public static String capitalizeString(String str) {
        str = str.toLowerCase();
        char[] chars = str.toCharArray();
        boolean found = false;

        for (int i = 0; i < chars.length; i++) {
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i] == '.' || chars[i] == '\'') {
                found = false;
            }
        }

        return String.valueOf(chars);
    }

    public static String removeAccent(String s) {
        // NFD splits each accented letter into a base letter plus a combining mark, and the regex
        // then drops every non-ASCII char, so "março" becomes "marco"; non-ASCII characters that
        // have no ASCII base are removed entirely.
        String normalizedString = Normalizer.normalize(s, Normalizer.Form.NFD);
        return normalizedString.replaceAll("[^\\p{ASCII}]", "");
    }

    public static String cleanText(String data) {

        // The order matters: trimming runs first, then a comma with whitespace on both sides
        // becomes ", " before whitespace runs collapse. For example, " arroz  /feijão " is trimmed
        // to "arroz  /feijão", collapses to "arroz /feijão" and ends as "arroz / feijão".
        data = data
                .replaceAll("^\\s+|\\s+$", "")// Remove leading and trailing white spaces
                .replaceAll("\\s+,\\s+", ", ")// Replace a comma surrounded only by white spaces by ", "
                .replaceAll("\\s+", " ")// Replace multiple white spaces by a single space
                .replaceAll("\\s?/\\s?", " / ");// Put a single space around slashes

        return data;
    }

    private static HashMap<String, Integer> buildMonth2GregorianCalendarMap() {
        final HashMap<String, Integer> map = new HashMap<>();

        map.put("janeiro", Calendar.JANUARY);
        map.put("fevereiro", Calendar.FEBRUARY);
        map.put("marco", Calendar.MARCH);
        map.put("abril", Calendar.APRIL);
        map.put("maio", Calendar.MAY);
        map.put("junho", Calendar.JUNE);
        map.put("julho", Calendar.JULY);
        map.put("agosto", Calendar.AUGUST);
        map.put("setembro", Calendar.SEPTEMBER);
        map.put("outubro", Calendar.OCTOBER);
        map.put("novembro", Calendar.NOVEMBER);
        map.put("dezembro", Calendar.DECEMBER);

        return map;
    }

    private static Map<Integer, String> buildGregorianCalendar2MonthMap() {
        final Map<Integer, String> map = new TreeMap<>();

        map.put(Calendar.JANUARY, "janeiro");
        map.put(Calendar.FEBRUARY, "fevereiro");
        map.put(Calendar.MARCH, "março");
        map.put(Calendar.APRIL, "abril");
        map.put(Calendar.MAY, "maio");
        map.put(Calendar.JUNE, "junho");
        map.put(Calendar.JULY, "julho");
        map.put(Calendar.AUGUST, "agosto");
        map.put(Calendar.SEPTEMBER, "setembro");
        map.put(Calendar.OCTOBER, "outubro");
        map.put(Calendar.NOVEMBER, "novembro");
        map.put(Calendar.DECEMBER, "dezembro");

        return map;
    }

}
