/*
 * Holds one parsed menu: lunch and dinner header lists with matching item columns, the sheet's
 * update info and title, and the calendar window that decides whether it is still current. It is
 * filled by the setters during parsing or restored from a SharedPreferences file named SHARED_PREF
 * plus a key. exportTo writes it back under the same key, using flat keys for lists, matrices and
 * calendars. isExpired compares now with beginsAt and expiresAt, and hasMenu and
 * getMenuPeriodPrepared build on it.
 */
package com.github.telvotor.bandejaoufrj.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.github.telvotor.bandejaoufrj.helpers.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.time.DateFormatUtils;

public class Cardapio {

    /**
     * Prefix of every cache file name; clearCache appends the ServidorCardapio names, so only
     * files saved under those names as sharedKey are cleared by it.
     */
    private static final String SHARED_PREF = "com.github.telvotor.bandejaoufrj.Bot2023.cache.";

    private List<String> lunchHeaders = new ArrayList<>();
    private List<String> dinnerHeaders = new ArrayList<>();

    /**
     * Indexed by sheet column after transposition: each inner list holds one value per header, in
     * header order.
     */
    private List<List<String>> lunchItems = new ArrayList<>();
    private List<List<String>> dinnerItems = new ArrayList<>();

    private String updatedAt;
    private String updatedBy;
    private String title;

    private Calendar startsAt;
    private Calendar endsAt;

    /**
     * beginsAt and expiresAt bound when the menu counts as current; startsAt and endsAt hold the
     * parsed week starting from its first day.
     */
    private Calendar beginsAt;
    private Calendar expiresAt;

    /**
     * parseMenuPeriod sets this true on every title row and clears it only when a full date
     * parses.
     */
    private boolean acceptingAny;
    private Calendar crawledAt;

    public Cardapio() {

    }

    /**
     * Loads each field from the cache file. A field whose keys are missing keeps its initializer
     * value (empty lists, null calendars and strings, false), since every loader returns the
     * default passed in. Mode 0 is Context.MODE_PRIVATE.
     */
    public Cardapio(Context context, String sharedKey) {
        this();

        SharedPreferences sharedPreferences = context
                .getSharedPreferences(SHARED_PREF + sharedKey, 0);

        lunchHeaders = loadList(sharedPreferences, "lunchHeaders", lunchHeaders);
        dinnerHeaders = loadList(sharedPreferences, "dinnerHeaders", dinnerHeaders);

        lunchItems = loadMatrix(sharedPreferences, "lunchItems", lunchItems);
        dinnerItems = loadMatrix(sharedPreferences, "dinnerItems", dinnerItems);

        startsAt = loadCalendar(sharedPreferences, "startsAt", startsAt);
        endsAt = loadCalendar(sharedPreferences, "endsAt", endsAt);

        beginsAt = loadCalendar(sharedPreferences, "beginsAt", beginsAt);
        expiresAt = loadCalendar(sharedPreferences, "expiresAt", expiresAt);

        crawledAt = loadCalendar(sharedPreferences, "crawledAt", crawledAt);

        updatedAt = sharedPreferences.getString("updatedAt", updatedAt);
        updatedBy = sharedPreferences.getString("updatedBy", updatedBy);
        title = sharedPreferences.getString("title", title);

        acceptingAny = sharedPreferences.getBoolean("acceptingAny", acceptingAny);
    }

    /**
     * Writes the fields into the same file the loading constructor reads; commit writes
     * synchronously, blocking until the file is stored.
     */
    public void exportTo(Context context, String sharedKey) {
        SharedPreferences.Editor editor = context
                .getSharedPreferences(SHARED_PREF + sharedKey, 0)
                .edit();

        exportList(editor, "lunchHeaders", lunchHeaders);
        exportList(editor, "dinnerHeaders", dinnerHeaders);

        exportMatrix(editor, "lunchItems", lunchItems);
        exportMatrix(editor, "dinnerItems", dinnerItems);

        exportCalendar(editor, "startsAt", startsAt);
        exportCalendar(editor, "endsAt", endsAt);

        exportCalendar(editor, "beginsAt", beginsAt);
        exportCalendar(editor, "expiresAt", expiresAt);

        exportCalendar(editor, "crawledAt", crawledAt);

        editor.putString("updatedAt", updatedAt);
        editor.putString("updatedBy", updatedBy);
        editor.putString("title", title);

        editor.putBoolean("acceptingAny", acceptingAny);
        editor.commit();
    }

    /**
     * Stores a list as prefix_size plus one string per index, for example lunchHeaders_size = 2,
     * lunchHeaders_0 and lunchHeaders_1.
     */
    private void exportList(SharedPreferences.Editor editor, String prefix, List<String> list) {
        editor.putInt(prefix + "_size", list.size());

        for (int i = 0; i != list.size(); ++i)
            editor.putString(String.format(Locale.US, "%s_%d", prefix, i), list.get(i));
    }

    /**
     * Rebuilds a list from prefix_size and prefix_0 onward; a missing size key or any missing
     * element key returns the whole default, never a partial list.
     */
    private List<String> loadList(SharedPreferences sharedPreferences,
                                  String prefix,
                                  List<String> defaultValue) {
        List<String> result = new ArrayList<>();

        String sizeKey = prefix + "_size";

        if (sharedPreferences.contains(sizeKey)) {
            int size = sharedPreferences.getInt(sizeKey, 0);

            for (int i = 0; i != size; ++i) {
                String key = String.format(Locale.US, "%s_%d", prefix, i);

                if (!sharedPreferences.contains(key))
                    return defaultValue;

                result.add(sharedPreferences.getString(key, ""));
            }

            return result;
        }

        return defaultValue;
    }

    /**
     * The _rows key holds the width (length of each inner list) and _cols holds the height;
     * loadMatrix reads them the same way, so the pair stays consistent. Cells are keyed
     * prefix_x_y, with x as the inner index: for [[a,b,c],[d,e,f]] under lunchItems,
     * lunchItems_rows is 3, lunchItems_cols is 2 and lunchItems_2_1 holds f.
     */
    private void exportMatrix(SharedPreferences.Editor editor,
                              String prefix,
                              List<List<String>> matrix) {
        int height = matrix.size();
        int width = matrix.isEmpty() ? 0 : matrix.get(0).size();

        String widthKey = prefix + "_rows";
        String heightKey = prefix + "_cols";

        editor.putInt(widthKey, width);
        editor.putInt(heightKey, height);

        for (int y = 0; y != height; ++y) {
            for (int x = 0; x != width; ++x) {
                editor.putString(String.format(Locale.US, "%s_%d_%d", prefix, x, y), matrix.get(y).get(x));
            }
        }
    }

    /**
     * Needs both size keys, then rebuilds height lists of width cells each; any missing cell key
     * returns the default for the whole matrix.
     */
    private List<List<String>> loadMatrix(SharedPreferences sharedPreferences,
                                          String prefix,
                                          List<List<String>> defaultValue) {
        List<List<String>> matrix = new ArrayList<>();

        String widthKey = prefix + "_rows";
        String heightKey = prefix + "_cols";

        if (!sharedPreferences.contains(widthKey) || !sharedPreferences.contains(heightKey))
            return defaultValue;

        int width = sharedPreferences.getInt(widthKey, 0);
        int height = sharedPreferences.getInt(heightKey, 0);

        for (int y = 0; y != height; ++y) {
            List<String> row = new ArrayList<>();

            for (int x = 0; x != width; ++x) {
                String key = String.format(Locale.US, "%s_%d_%d", prefix, x, y);

                if (!sharedPreferences.contains(key))
                    return defaultValue;

                String value = sharedPreferences.getString(key, "");
                row.add(value);
            }

            matrix.add(row);
        }

        return matrix;
    }

    /**
     * Calendars are stored as epoch milliseconds and restored into a Calendar.getInstance in the
     * default time zone.
     */
    private Calendar loadCalendar(SharedPreferences sharedPreferences, String key, Calendar defaultValue) {
        if (!sharedPreferences.contains(key))
            return defaultValue;

        long value = sharedPreferences.getLong(key, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);

        return calendar;
    }

    /**
     * A null calendar writes nothing, so if the key was never written, loadCalendar later returns
     * its default.
     */
    private void exportCalendar(SharedPreferences.Editor editor, String key, Calendar calendar) {
        if (calendar != null)
            editor.putLong(key, calendar.getTimeInMillis());
    }

    /**
     * Clears the file of each servidor key, the sharedKey suffix that exportTo writes under.
     */
    public static void clearCache(Context context) {
        Log.e("Bot", "Cleaning cache");
        for (Bot2023.ServidorCardapio key : Bot2023.ServidorCardapio.values())
            context.getSharedPreferences(SHARED_PREF + key.name(), 0)
                    .edit()
                    .clear()
                    .commit();
    }

    public List<String> getLunchHeaders() {
        return lunchHeaders;
    }

    public List<String> getDinnerHeaders() {
        return dinnerHeaders;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Calendar getStartsAt() {
        return startsAt;
    }

    public Calendar getEndsAt() {
        return endsAt;
    }

    public Calendar getBeginsAt() {
        return beginsAt;
    }

    public Calendar getExpiresAt() {
        return expiresAt;
    }

    public Calendar getCrawledAt() {
        return crawledAt;
    }

    /**
     * Calendar.before and after return false for a null argument, so a Cardapio with no window is
     * never expired. Example: with beginsAt on 9 March at 20:00 and expiresAt on 16 March at
     * 20:00, the evening of 12 March gives false, and any time before the first or after the
     * second gives true.
     */
    public boolean isExpired() {
        Calendar now = new GregorianCalendar();

        if (now.before(beginsAt))
            return true;

        //noinspection RedundantIfStatement
        if (now.after(expiresAt))
            return true;

        return false;
    }

    public boolean isAcceptingAny() {
        return acceptingAny;
    }

    /**
     * Returns one column of lunch items, one value per lunch header, or null for an out-of-range
     * index rather than throwing.
     */
    public List<String> getLunchAt(int index) {
        if (index < 0 || index >= lunchItems.size())
            return null;

        return lunchItems.get(index);
    }

    public List<String> getDinnerAt(int index) {
        if (index < 0 || index >= dinnerItems.size())
            return null;

        return dinnerItems.get(index);
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setStartsAt(Calendar startsAt) {
        this.startsAt = startsAt;
    }

    public void setEndsAt(Calendar endsAt) {
        this.endsAt = endsAt;
    }

    public void setBeginsAt(Calendar beginsAt) {
        this.beginsAt = beginsAt;
    }

    public void setExpiresAt(Calendar expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setCrawledAt(Calendar crawledAt) {
        this.crawledAt = crawledAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAcceptingAny(boolean acceptingAny) {
        this.acceptingAny = acceptingAny;
    }


    /**
     * Keeps the lists passed in rather than copies, so later changes the caller makes to them show
     * through this Cardapio.
     */
    public void setLunch(List<String> lunchHeaders, List<List<String>> lunchItems) {
        this.lunchHeaders = lunchHeaders;
        this.lunchItems = lunchItems;
    }

    public void setDinner(List<String> dinnerHeaders, List<List<String>> dinnerItems) {
        this.dinnerHeaders = dinnerHeaders;
        this.dinnerItems = dinnerItems;
    }

    /**
     * Builds a Portuguese date-range label from startsAt to expiresAt (not endsAt). Differing
     * years name both years, differing months name both months, and otherwise one month and the
     * year is named. For 10 to 16 March 2025 the last form gives "De 10 a 16 de", the month name
     * from Utils.gregorianCalendar2month, and "de 2025". %2d pads single-digit days with a space.
     */
    public String getMenuPeriodPrepared() {
        if (isExpired())
            return "Aguardando novo cardápio";

        // Checked after isExpired, because isExpired returns false when the window is null.
        if (startsAt == null || expiresAt == null)
            return "Aguardando novo cardápio";

        int startDay = startsAt.get(Calendar.DAY_OF_MONTH);
        int startMonth = startsAt.get(Calendar.MONTH);
        int startYear = startsAt.get(Calendar.YEAR);

        int endDay = expiresAt.get(Calendar.DAY_OF_MONTH);
        int endMonth = expiresAt.get(Calendar.MONTH);
        int endYear = expiresAt.get(Calendar.YEAR);

        if (startYear != endYear)
            //noinspection ConstantConditions
            return String.format(Locale.US, "De %2d de %s de %4d a %2d de %s de %4d", startDay,
                    Utils.gregorianCalendar2month.get(startMonth), startYear,
                    endDay, Utils.gregorianCalendar2month.get(endMonth), endYear);

        if (startMonth != endMonth)
            //noinspection ConstantConditions
            return String.format(Locale.US, "De %2d de %s a %2d de %s", startDay,
                    Utils.gregorianCalendar2month.get(startMonth), endDay,
                    Utils.gregorianCalendar2month.get(endMonth));

        //noinspection ConstantConditions
        return String.format(Locale.US, "De %2d a %2d de %s de %d", startDay, endDay,
                Utils.gregorianCalendar2month.get(startMonth), startYear);
    }

    /**
     * True only when both meals have headers and items and the window has not expired; a null
     * window counts as not expired.
     */
    public boolean hasMenu() {
        return !(lunchItems.isEmpty()
                || lunchHeaders.isEmpty()
                || dinnerItems.isEmpty()
                || dinnerHeaders.isEmpty())

                && !isExpired();
    }

    /**
     * True when crawledAt lies within the last three hours. Example: crawled at 10:00 and now
     * 12:30 gives now minus three hours = 09:30, which is before 10:00, so true. A null crawledAt
     * gives false.
     */
    public boolean updatedRecently() {
        Calendar now = new GregorianCalendar();
        DateFormatUtils.format(now, "%yyyy%MM%Dd %HH:%mm");

        now.add(Calendar.HOUR_OF_DAY, -3);

        return now.before(crawledAt);
    }
}
