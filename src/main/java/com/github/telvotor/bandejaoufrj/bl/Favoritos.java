/*
 * Matches the user's saved favorite patterns for a servidor against a menu whose items are paired
 * with the header at the same index. checkFavoritesPresentIn flags the matching positions, and
 * getFavoritesPresentIn returns the patterns that matched. Both methods lowercase the favorite
 * text and test it through containsFavoriteWords.
 */
package com.github.telvotor.bandejaoufrj.bl;

import android.content.Context;

import com.github.telvotor.bandejaoufrj.dal.FavoritosManager;
import com.github.telvotor.bandejaoufrj.model.Favorito;
import com.github.telvotor.bandejaoufrj.model.Servidor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Favoritos {

    public static boolean[] checkFavoritesPresentIn(Context context, List<String> items, List<String> headers, Servidor servidor) {
        // Only indexes present in both lists are checked, so the result is as long as the shorter
        // list.
        int max = Math.min(items.size(), headers.size());
        FavoritosManager favoritosManager = new FavoritosManager(context);
        List<Favorito> favoritos = favoritosManager.getByServidorId(servidor.id);

        boolean[] result = new boolean[max];

        for (Favorito favorito : favoritos) {
            String favoritoTxt = cleanFavorito(favorito);

            for (int k=0;k<max;++k) {
                String item = items.get(k);
                String header = headers.get(k);

                if (containsFavoriteWords(item, header, favoritoTxt)) {
                    result[k] = true;
                    // The break stops this favorite at its first matching row, so one favorite
                    // flags at most one item; other favorites can still flag other rows.
                    break;
                }
            }
        }

        return result;
    }

    public static String[] getFavoritesPresentIn(Context context, List<String> items, List<String> headers, int servidorId) {
        int max = Math.min(items.size(), headers.size());
        FavoritosManager favoritosManager = new FavoritosManager(context);
        List<Favorito> favoritos = favoritosManager.getByServidorId(servidorId);

        // A set is used so a pattern that matches several rows is returned only once.
        Set<String> results = new HashSet<>();

        for (Favorito favorito : favoritos) {
            String favoritoTxt = cleanFavorito(favorito);

            for (int k=0;k<max;++k) {
                String item = items.get(k);
                String header = headers.get(k);

                if (containsFavoriteWords(item, header, favoritoTxt))
                    results.add(favorito.getWords());
            }
        }

        return results.toArray(new String[results.size()]);
    }

    /**
     * Words in the pattern are split on single spaces. Each plain word must appear as a substring
     * of the item or its header, and each word starting with "-" must appear in neither. For
     * example, "frango -empanado" matches "frango grelhado" but not "frango empanado".
     */
    private static boolean containsFavoriteWords(String current, String title, String favoritoTxt) {
        String currentTxt = current.toLowerCase();
        String titleTxt = title.toLowerCase();
        String[] favoritoSplit = favoritoTxt.split(" ");

        boolean result=true;

        for (String word : favoritoSplit) {
            if (word.startsWith("-")) {
                String part = word.substring(1);
                if (currentTxt.contains(part) || titleTxt.contains(part))
                    result = false;
            } else {
                if (!currentTxt.contains(word) && !titleTxt.contains(word))
                    result = false;
            }
        }

        return result;
    }

    private static String cleanFavorito(Favorito favorito) {
        return favorito.getWords().toLowerCase();
    }

}
