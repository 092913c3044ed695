/*
 * Downloads one menu spreadsheet as CSV and turns it into a Cardapio holding the lunch and dinner
 * menus plus the week they cover. downloadCardapio picks the sheet URL for a ServidorCardapio, and
 * downloadDataFromUri fetches the text with OkHttp. parseTableFromCSV then splits it into cleaned
 * cells plus one joined text per row. parseMenusFromTableData walks those rows in order and lets
 * rowClassifier decide what each row is. Title rows go to parseMenuPeriod for the date window, and
 * menu rows are gathered per meal, then transposed so each Cardapio entry is one column of the
 * sheet.
 */
package com.github.telvotor.bandejaoufrj.comm;

import android.util.Log;

import com.github.telvotor.bandejaoufrj.helpers.Utils;
import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("WeakerAccess")
public class Bot2023 {

    private static final long MAX_CARDAPIO_SIZE = 10 * 1024 * 1024;
    private static final String TAG = "Bot2025";
    /**
     * Spreadsheet document IDs, one per ServidorCardapio value; downloadCardapio substitutes them
     * for the %s in one of the format strings below.
     */
    private static final String CARDAPIO_CENTRAL = "1YvCqBrNw5l4EFNplmpRBFrFJpjl4EALlVNDk3pwp_dQ";
    private static final String CARDAPIO_PV = "1gymUpZ2m-AbDgH7Ee7uftbqWmKBVYxoToj28E8c-Dzc";
    private static final String CARDAPIO_CAXIAS = "1LBtA7knM0m-HIlsmMOym0eySM35d9f-WcsS9po4Luac";
    private static final String CARDAPIO_MACAE = "1j_YEVOl8tzvSHmcE4TzTa38uMe210yOUKSxeDC15A4I";
    /**
     * Both formats export sheet gid 0 as CSV. The first goes through the visualization query
     * endpoint with one header row. The second goes through the published-to-web endpoint, which
     * only PV uses.
     */
    private static final String FORMAT_CSV_2025 = "https://docs.google.com/spreadsheets/d/%s/gviz/tq?tqx=out:csv&gid=0&headers=1";
    private static final String FORMAT_CSV_PUBLISH_2025 = "https://docs.google.com/spreadsheets/d/%s/pub?gid=0&single=true&output=csv";
    /**
     * Gives each row one of the CardapioClassifier ROW_ codes, judged from the row's space-joined
     * text.
     */
    private final NaiveClassifier rowClassifier = new NaiveClassifier();
    public static final String PROBLEM_NOTIFICATION = "com.github.telvotor.bandejaoufrj.Bot2023.NOTIFY";

    /**
     * Day is any standalone one- or two-digit number, year is any standalone four-digit number,
     * and month is an unaccented lowercase Portuguese month name; parseMenuPeriod uses only the
     * first match of each.
     */
    private static final Pattern dayRegex = Pattern.compile("\\b\\d{1,2}\\b");
    private static final Pattern yearRegex = Pattern.compile("\\b\\d{4}\\b");
    private static final Pattern monthRegex =
            Pattern.compile("(janeiro|fevereiro|marco|abril|maio|junho|julho|agosto|setembro|outubro|novembro|dezembro)");

    /**
     * Selects which spreadsheet to download; Cardapio.clearCache also uses each constant's name()
     * as a cache file suffix, so renaming or adding a constant changes which files get cleared.
     */
    public enum ServidorCardapio {
        CENTRAL,
        PV,
        CAXIAS,
        MACAE,
    }

    /**
     * Builds the URL for quemPediu, downloads and parses it, and wraps any CsvException in an
     * IOException, so callers handle network, HTTP and CSV failures as one exception type.
     */
    public Cardapio downloadCardapio(ServidorCardapio quemPediu) throws IOException {
        String url = null;

        switch (quemPediu) {
            case CENTRAL:
                url = String.format(FORMAT_CSV_2025, CARDAPIO_CENTRAL);
                break;
            case PV:
                url = String.format(FORMAT_CSV_PUBLISH_2025, CARDAPIO_PV);
                break;
            case CAXIAS:
                url = String.format(FORMAT_CSV_2025, CARDAPIO_CAXIAS);
                break;
            case MACAE:
                url = String.format(FORMAT_CSV_2025, CARDAPIO_MACAE);
                break;
        }

        // url stays null only for a constant with no case above; a null quemPediu fails earlier,
        // in the switch, with a NullPointerException.
        if (url == null)
            throw new IOException("Opção de servidor inválida");

        // A "bandejaoufrj.sheets" system property (such as http://localhost:PORT) stands in for the
        // spreadsheet host; without it the URL stays as written.
        String sheets = System.getProperty("bandejaoufrj.sheets");
        if (sheets != null)
            url = url.replace("https://docs.google.com", sheets);

        try {
            return parseCardapioFromCSV(url);
        } catch (CsvException e) {
            throw new IOException(e);
        }
    }

    /**
     * Fetches uri with a blocking execute call on a new OkHttpClient, so it must run off the
     * Android main thread, and returns the whole body as one String.
     */
    private String downloadDataFromUri(String uri, @SuppressWarnings("SameParameterValue") long limit) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(uri)
                .build();

        Response response = client.newCall(request).execute();
        ResponseBody body = response.body();

        // A non-2xx status or a missing body closes the response and becomes an IOException, so no
        // partial text is returned.
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new IOException("Could not download the requested data");
        }

        return body.string();
    }

    /**
     * Fills table and texts as parallel lists, where texts entry i is row i of table joined by
     * spaces, then hands both to the row walker.
     */
    private Cardapio parseCardapioFromCSV(String uri) throws IOException, CsvException {
        String csvCardapio = downloadDataFromUri(uri, MAX_CARDAPIO_SIZE);
        List<List<String>> table = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        parseTableFromCSV(csvCardapio, table, texts);
        return parseMenusFromTableData(table, texts);
    }

    /**
     * Walks the rows in sheet order with a pointer to the active meal: the first ROW_HEADER
     * selects lunch, every later one selects dinner, and menu rows seen before any header count as
     * lunch. ROW_EMPTY rows, and codes with no case such as ROW_UNKNOWN and ROW_IGNORE, change
     * nothing.
     */
    private Cardapio parseMenusFromTableData(List<List<String>> table,
                                             List<String> texts) {

        Cardapio result = new Cardapio();

        List<String> lunchHeaders = new ArrayList<>();
        List<String> dinnerHeaders = new ArrayList<>();
        List<List<String>> lunchItems = new ArrayList<>();
        List<List<String>> dinnerItems = new ArrayList<>();

        Log.d(TAG, "Parsing table!!!");

        List<String> currentHeaders = null;
        List<List<String>> currentItems = null;

        for (int i = 0; i != table.size(); i++) {
            List<String> row = table.get(i);
            String rowText = texts.get(i);

            int rowClass = rowClassifier.classify(rowText);
            Log.d(TAG, CardapioClassifier.formatRowClass(rowClass) + " : " + rowText);

            switch (rowClass) {
                case CardapioClassifier.ROW_EMPTY:
                    break;

                case CardapioClassifier.ROW_HEADER:
                    if (currentHeaders == null) {
                        currentHeaders = lunchHeaders;
                        currentItems = lunchItems;
                    } else {
                        currentHeaders = dinnerHeaders;
                        currentItems = dinnerItems;
                    }
                    break;

                case CardapioClassifier.ROW_MENU: {
                    if (currentHeaders == null) {
                        currentHeaders = lunchHeaders;
                        currentItems = lunchItems;
                    }

                    // Each menu row's first cell becomes a header and the rest become its items.
                    // Example: row [Prato, a, b] adds header Prato and items [a, b]; after a
                    // second row [Salada, c, d], the transposed lunch becomes [[a, c], [b, d]],
                    // one list per column.
                    List<String> subList = row.subList(1, row.size());
                    currentHeaders.add(row.get(0));
                    currentItems.add(subList);
                }
                break;

                case CardapioClassifier.ROW_UPDATE:
                    // An update row needs at least three cells, or get throws
                    // IndexOutOfBoundsException; cell 1 is stored as the update time text and cell
                    // 2 as who updated it, both as given.
                    result.setUpdatedAt(row.get(1));
                    result.setUpdatedBy(row.get(2));
                    break;

                case CardapioClassifier.ROW_TITLE:
                    // A later title row replaces the period set by an earlier one, because
                    // parseMenuPeriod resets every period field first.
                    parseMenuPeriod(rowText, result);
                    break;
            }
        }

        // Transposing turns the per-row item lists into one list per sheet column, which is what
        // Cardapio.getLunchAt and getDinnerAt index.
        result.setLunch(lunchHeaders, transposeList(lunchItems));
        result.setDinner(dinnerHeaders, transposeList(dinnerItems));
        result.setCrawledAt(new GregorianCalendar());

        Log.d(TAG, String.format("lunch items size is %dx%d, headers is %d", lunchItems.size(), lunchItems.isEmpty() ? 0 : lunchItems.get(0).size(), lunchHeaders.size()));
        Log.d(TAG, String.format("dinner items size is %dx%d, headers is %d", dinnerItems.size(), dinnerItems.isEmpty() ? 0 : dinnerItems.get(0).size(), dinnerHeaders.size()));

        return result;
    }

    // Inverte as linhas pelas colunas da matriz
    private List<List<String>> transposeList(List<List<String>> matrix) {
        // Width comes from the first row only: a shorter later row throws
        // IndexOutOfBoundsException, and cells beyond that width in longer rows are dropped.
        if (matrix.isEmpty() || matrix.get(0).isEmpty())
            return new ArrayList<>();

        // Example: the 2x3 input [[a,b,c],[d,e,f]] gives three rows, [[a,d],[b,e],[c,f]].
        int height = matrix.size();
        int width = matrix.get(0).size();
        List<List<String>> result = new ArrayList<>();

        for (int i = 0; i != width; i++) {
            List<String> row = new ArrayList<>();
            for (int j = 0; j != height; j++)
                row.add(matrix.get(j).get(i));
            result.add(row);
        }

        return result;
    }


    /**
     * Fills the menu window from a title row. It first clears every period field and sets
     * acceptingAny, so a title without a usable day or month leaves no window and accepting any.
     * Only a complete parse clears acceptingAny.
     */
    private void parseMenuPeriod(String rowText, Cardapio result) {
        result.setExpiresAt(null);
        result.setBeginsAt(null);
        result.setStartsAt(null);
        result.setEndsAt(null);
        result.setTitle(null);
        result.setAcceptingAny(true);

        // The month pattern is unaccented lowercase, so the text is lowercased with a fixed locale
        // and passed through Utils.removeAccent before matching.
        String text = Utils.removeAccent(rowText.toLowerCase(Locale.US));

        List<String> daysList = new ArrayList<>();
        List<String> monthList = new ArrayList<>();
        List<String> yearList = new ArrayList<>();

        Matcher dayMatcher = dayRegex.matcher(text);
        while (dayMatcher.find())
            daysList.add(dayMatcher.group(0));

        Matcher monthMatcher = monthRegex.matcher(text);
        while (monthMatcher.find())
            monthList.add(monthMatcher.group(0));

        Matcher yearMatcher = yearRegex.matcher(text);
        while (yearMatcher.find())
            yearList.add(yearMatcher.group(0));

        if (!daysList.isEmpty()) {
            try {
                int year;
                Integer month;
                // A missing month or year falls back to the current one. A month name absent from
                // Utils.month2gregorianCalendar returns early, keeping the cleared state.
                int day = Integer.parseInt(daysList.get(0));

                if (monthList.isEmpty())
                    month = new GregorianCalendar().get(Calendar.MONTH);
                else
                    month = Utils.month2gregorianCalendar.get(monthList.get(0));

                if (month == null)
                    return;

                if (yearList.isEmpty())
                    year = new GregorianCalendar().get(Calendar.YEAR);
                else
                    year = Integer.parseInt(yearList.get(0));

                // Example: for "10 de marco de 2025", if marco maps to March, startsAt is 10 March
                // at midnight and endsAt is 17 March. expiresAt is 16 March at 20:00, and beginsAt
                // is 9 March at 20:00, the evening before.
                GregorianCalendar startsAt = new GregorianCalendar(year, month, day);
                GregorianCalendar endsAt = (GregorianCalendar) startsAt.clone();
                endsAt.add(Calendar.DAY_OF_MONTH, 7);

                GregorianCalendar expiresAt = new GregorianCalendar(year, month, day, 20, 0);
                expiresAt.add(Calendar.DAY_OF_MONTH, 6);

                GregorianCalendar startsAtBeginning = new GregorianCalendar(year, month, day, 20, 0);
                startsAtBeginning.add(Calendar.DAY_OF_MONTH, -1);

                result.setBeginsAt(startsAtBeginning);
                result.setExpiresAt(expiresAt);
                result.setStartsAt(startsAt);
                result.setEndsAt(endsAt);
                result.setTitle(rowText);
                result.setAcceptingAny(false);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Reads every CSV record and normalizes each cell. A newline with whitespace around it becomes
     * a comma and space, runs of two or more whitespace characters collapse to one space, and the
     * ends are stripped, so "Arroz\n  Feijao" becomes "Arroz, Feijao".
     */
    private void parseTableFromCSV(String csvCardapio, List<List<String>> table, List<String> texts) throws IOException, CsvException {
        StringReader stringReader = new StringReader(csvCardapio);
        CSVReader reader = new CSVReader(stringReader);

        for (String[] columns : reader.readAll()) {
            List<String> row = Stream.of(columns)
                    .map(elem -> elem
                            .replaceAll("\\s*\n\\s*", ", ")
                            .replaceAll("\\s\\s+", " ")
                            .strip())
                    .collect(Collectors.toList());

            // The joined text is what the classifier and parseMenuPeriod read; the cell list is
            // what menu and update rows take values from.
            texts.add(String.join(" ", row));
            table.add(row);
        }

    }


}
