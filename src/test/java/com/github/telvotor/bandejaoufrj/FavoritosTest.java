/*
 * Tests the Favoritos screen and how favourites are matched against a menu. Favourites are written
 * straight through FavoritosManager. The screen is reached by storing a menu, building
 * MainActivity3 and clicking Favoritos in the drawer. Dialogs are driven by filling edtField and
 * clicking btConfirm. The helpers are static, so EventReceiverTest reuses save and POST to set up
 * its notifications. The permission test follows the path from the explanation dialog, through a
 * denied request, to the app's settings page. The last test calls Favoritos' matching methods
 * directly on lists of items and headers.
 */
package com.github.telvotor.bandejaoufrj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.bl.Favoritos;
import com.github.telvotor.bandejaoufrj.bl.Servidores;
import com.github.telvotor.bandejaoufrj.customviews.MainDrawer;
import com.github.telvotor.bandejaoufrj.dal.FavoritosManager;
import com.github.telvotor.bandejaoufrj.interfaces.MainActivity3;
import com.github.telvotor.bandejaoufrj.model.Favorito;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {

    static final String POST = Manifest.permission.POST_NOTIFICATIONS;
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each word string becomes its own Favorito for the servidor, so save(1, "a", "b") stores two
     * favourites.
     */
    static void save(int servidorId, String... words) {
        for (String w : words) {
            Favorito f = new Favorito();
            f.setWords(w);
            f.setServidorId(servidorId);
            new FavoritosManager(RuntimeEnvironment.getApplication()).save(f);
        }
    }

    /** Opens the app on a stored menu (so no download starts) and picks Favoritos in the drawer. */
    static MainActivity3 openFavoritos() {
        MainActivity3Test.storeWeek("CENTRAL");
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        ((MainDrawer) activity.findViewById(R.id.drawer_layout)).openDrawer(3, false);
        activity.findViewById(R.id.btFavoritos).performClick();
        // Idling runs the work the click posted, so the Favoritos screen is in place when the
        // activity is returned.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static List<String> listed(MainActivity3 activity) {
        ListView list = activity.findViewById(R.id.listFavorites);
        List<String> shown = new ArrayList<>();
        // Rows come from the adapter's getView, so the text reads the same whether or not the
        // ListView has made child views. Each row is cast to a TextView.
        for (int i = 0; i < list.getCount(); i++)
            shown.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        return shown;
    }

    /**
     * A null words leaves any field alone, for dialogs such as the remove and permission prompts.
     * The same Dialog is returned so a caller can check isShowing afterwards.
     */
    static Dialog confirm(Dialog dialog, String words) {
        if (words != null)
            ((EditText) dialog.findViewById(R.id.edtField)).setText(words);
        dialog.findViewById(R.id.btConfirm).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void addListRemoveAndInfo() {
        shadowOf(app).grantPermissions(POST);
        save(1, "feijão"); // another servidor's favourite is not listed
        MainActivity3 activity = openFavoritos();
        assertEquals("Favoritos", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList(), listed(activity));

        // Permission granted: + opens the words dialog at once. Two characters once trimmed: it stays open.
        activity.findViewById(R.id.btFavAdd).performClick();
        // The latest dialog is read right after each click, so each step acts on the dialog that
        // click opened.
        Dialog words = ShadowDialog.getLatestDialog();
        confirm(words, "  ab   ");
        TextView error = words.findViewById(R.id.txtError);
        assertTrue(words.isShowing());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("A palavra deve ser composta por pelo menos três caracteres", error.getText().toString());
        // Accepted words are stored normalised and the list reloads, sorted.
        assertFalse(confirm(words, "  Frango   ASSADO ").isShowing());
        activity.findViewById(R.id.btFavAdd).performClick();
        confirm(ShadowDialog.getLatestDialog(), "Arroz");
        // "  Frango   ASSADO " was stored as "frango assado" and "Arroz" as "arroz", which sorts
        // first.
        assertEquals(Arrays.asList("arroz", "frango assado"), listed(activity));

        // A tap asks to remove that favourite.
        ListView list = activity.findViewById(R.id.listFavorites);
        // Position 0 is "arroz" in the sorted list.
        list.performItemClick(null, 0, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.txtMessage)).getText().toString().startsWith("Remover 'arroz' da lista"));
        // Confirming the prompt deletes that favourite, and the list reloads with one row.
        confirm(ask, null);
        assertEquals(Arrays.asList("frango assado"), listed(activity));

        activity.findViewById(R.id.btFavInfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.info_favorites), ((TextView) info.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void refusalAfterTheExplanationOffersTheSettingsPage() {
        // Permission denied, with the rationale asked for: + opens an explanation dialog instead
        // of the words dialog.
        shadowOf(app).denyPermissions(POST);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(POST, true);
        MainActivity3 activity = openFavoritos();

        activity.findViewById(R.id.btFavAdd).performClick();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals("Permissão para envio de notificação", ((TextView) explain.findViewById(R.id.txtTitle)).getText().toString());
        // Confirming the explanation is what sends the permission request checked next.
        confirm(explain, null);

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{POST}, asked.requestedPermissions);
        // Robolectric does not answer permission requests, so the denial is delivered by hand,
        // with the request code the activity used.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        Dialog refused = ShadowDialog.getLatestDialog();
        TextView review = refused.findViewById(R.id.btAlternative);
        assertEquals("Sem permissão para envio de notificação", ((TextView) refused.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, review.getVisibility());
        assertEquals("Rever permissão", review.getText().toString());
        review.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent opens this app's own details page through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void matchingNeedsEveryWordNoExcludedOneAndMarksOneRowPerFavourite() {
        save(0, "frango -molho", "ACOMPANHAMENTO", "arroz integral");
        save(1, "feijão");
        // Trace per row, matching case-insensitively. Row 0 "Arroz branco" is the first under
        // Acompanhamento, so ACOMPANHAMENTO marks it. Row 1 holds "molho", which "frango -molho"
        // excludes. Row 2 "Frango grelhado" matches "frango -molho". Row 3 is a second
        // Acompanhamento row, and "feijão" belongs to servidor 1.
        List<String> items = Arrays.asList("Arroz branco", "Frango ao molho", "Frango grelhado", "Feijão");
        List<String> headers = Arrays.asList("Acompanhamento", "Prato principal", "Opção", "Acompanhamento");

        // "frango -molho" skips the row with molho; the header match marks only its first row;
        // "arroz integral" lacks "integral"; servidor 1's "feijão" does not count here.
        assertArrayEquals(new boolean[]{true, false, true, false},
                Favoritos.checkFavoritesPresentIn(app, items, headers, Servidores.getById(0)));
        // The matching favourites come back with their words as saved, capitals kept. They are
        // compared as a set, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("frango -molho", "ACOMPANHAMENTO")),
                new HashSet<>(Arrays.asList(Favoritos.getFavoritesPresentIn(app, items, headers, 0))));
    }
}
