/*
 * Lists the favorites stored for the current servidor id, sorted by their words, and deletes one
 * after the user confirms. FAVORITOS_CHANGED and CARDAPIO_CHANGED broadcasts both reload the list
 * through updateListModels. Deleting only calls the manager and broadcasts FAVORITOS_CHANGED, so
 * the list refreshes through the receiver that BaseFragment registers while the fragment is
 * resumed. updateListModels uses mFavoritosManager and mListFavoritos from onCreateView, so it
 * needs the view to exist.
 */
package com.github.telvotor.bandejaoufrj.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.telvotor.bandejaoufrj.EventReceiver;
import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.bl.Configurations;
import com.github.telvotor.bandejaoufrj.dal.FavoritosManager;
import com.github.telvotor.bandejaoufrj.dialogs.ConfirmDialog;
import com.github.telvotor.bandejaoufrj.model.Favorito;

import java.util.Collections;
import java.util.List;

public class FavoritosFragment extends BaseFragment {

    private static final String TAG = "FavoritosFragment";

    private FavoritosManager mFavoritosManager;
    private ListView mListFavoritos;
    private List<Favorito> mFavoritos;
    private Favorito mCurrentFavorite;
    /**
     * A separate copy of the attached context, because BaseFragment keeps its own private;
     * updateListModels uses it for the configuration lookup and for the adapter.
     */
    private Context mContext;

    public FavoritosFragment() {
        // The events are connected in the constructor so that BaseFragment's onResume already
        // finds them when it builds its filter.
        connectEvent(EventReceiver.FAVORITOS_CHANGED, intent -> updateListModels());
        connectEvent(EventReceiver.CARDAPIO_CHANGED, intent -> updateListModels());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mFavoritosManager = new FavoritosManager(getActivity());
        View view = inflater.inflate(R.layout.fragment_favoritos, container, false);

        mListFavoritos = view.findViewById(R.id.listFavorites);
        mListFavoritos.setOnItemClickListener((parent, v, position, id) -> confirmAndDeleteFavorite(position));
        updateListModels();

        return view;
    }

    protected void confirmAndDeleteFavorite(int position) {

        Context context = getContext();
        if (context == null)
            return;

        // The clicked favorite is kept in a field for the confirm callback; a second click before
        // confirming replaces it, and that newer item is the one deleted.
        mCurrentFavorite = mFavoritos.get(position);
        String message = String.format("Remover '%s' da lista de favoritos? Você não receberá notificações quando este item aparecer no cardápio.", mCurrentFavorite.getWords());

        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("Remover favorito");
        dialog.setMessage(message);

        dialog.setConfirmText("Sim");
        dialog.setCancelText("Não");

        dialog.setOnConfirm(d -> {
            mFavoritosManager.delete(mCurrentFavorite);
            sendBroadcast(EventReceiver.FAVORITOS_CHANGED);
        });

        dialog.show();
    }

    private void updateListModels() {
        int servidorId = Configurations.getServidorId(mContext);
        mFavoritos = mFavoritosManager.getByServidorId(servidorId);

        // String.compareTo compares char codes, so uppercase words sort before lowercase ones and
        // accented letters sort after "z".
        Collections.sort(mFavoritos, (a, b) -> a.getWords().compareTo(b.getWords()));

        // With this constructor the layout's root must be a TextView, and each row shows the
        // favorite's toString().
        ArrayAdapter<Favorito> adapter = new ArrayAdapter(
                mContext,
                R.layout.favorites_list_item_1,
                mFavoritos);

        // Each reload sets a new adapter instead of updating the old one.
        mListFavoritos.setAdapter(adapter);
    }

}
