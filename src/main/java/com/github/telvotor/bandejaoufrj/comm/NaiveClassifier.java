/*
 * Sorts one row of menu text into a kind by turning it into lowercase tokens and looking for known
 * phrases inside them. Each phrase is tokenized once, at class load, by the same clear routine, so
 * row and phrase tokens compare with plain equals. Checks run in a fixed order: empty, ignore,
 * title, header, update, and anything left is a menu row.
 */
package com.github.telvotor.bandejaoufrj.comm;

import com.github.telvotor.bandejaoufrj.helpers.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class NaiveClassifier extends CardapioClassifier {

    /**
     * Splits on runs of anything other than ASCII letters, digits and hyphen, so "janta - segunda"
     * gives ["janta", "-", "segunda"].
     */
    private static final Pattern splitter = Pattern.compile("[^a-zA-Z0-9-]+");

    private static final List<List<String>> titleSamples = clear(new String[]{
            "Cardápio Semanal", "janeiro",
            "fevereiro", "março",
            "abril", "maio",
            "junho", "julho",
            "agosto", "setembro",
            "outubro", "novembro",
            "dezembro"});

    private static final List<List<String>> headerSamples = clear(new String[]{
            "Janta", "Almoço",
            "segunda", "terça",
            "quarta", "quinta",
            "sexta", "sabado",
            "domingo"
    });

    private static final List<List<String>> updateSamples = clear(
            new String[]{"Atualizado"
    });

    private static final List<List<String>> ignoreSamples = clear(
            new String[]{"O cardápio poderá sofrer", "alteração sem comunicação prévia"
    });

    @Override
    public int classify(String row) {

        List<String> cols = clear(row);

        if (isEmptyRow(cols))
            return ROW_EMPTY;

        if (patternMatches(cols, ignoreSamples))
            return ROW_IGNORE;

        // Order decides ties: a row holding phrases from several lists gets the kind checked
        // first, so "Janta atualizado" is a header, not an update.
        if (patternMatches(cols, titleSamples))
            return ROW_TITLE;

        if (patternMatches(cols, headerSamples))
            return ROW_HEADER;

        if (patternMatches(cols, updateSamples))
            return ROW_UPDATE;

        return ROW_MENU;
    }

    /**
     * True when every token is empty, which also covers an empty list, as String.split gives for a
     * row made only of separators.
     */
    private boolean isEmptyRow(List<String> cols) {
        for (String col : cols)
            if (!col.isEmpty())
                return false;

        return true;
    }

    /**
     * True when any phrase's tokens appear consecutively in the row; i stops where the phrase
     * would run past the end, so a phrase longer than the row never matches.
     */
    private boolean patternMatches(List<String> cols, List<List<String>> patterns) {

        for (List<String> pattern : patterns) {
            START_SEARCH:
            for (int i=0;i<=cols.size() - pattern.size();++i) {

                for (int j=0;j!=pattern.size();++j)
                    if (!pattern.get(j).equals(cols.get(i+j)))
                        continue START_SEARCH;

                return true;
            }
        }

        return false;
    }

    private static List<String> clear(String row) {
        String clean = Utils.removeAccent(row.toLowerCase(Locale.US));
        return Arrays.asList(splitter.split(clean));
    }

    private static List<List<String>> clear(String[] values) {
        List<List<String>> result = new ArrayList<>();
        for (int i=0;i!=values.length;++i)
            result.add(clear(values[i]));
        return result;
    }

}
