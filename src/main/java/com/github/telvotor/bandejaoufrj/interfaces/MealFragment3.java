/*
 * Lists the dishes of one meal for one week day, taken from the fragment arguments "meal_type" and
 * "week_day". The list is rebuilt on creation and on every CARDAPIO_CHANGED event, each time
 * reading the current server from Configurations.
 */
package com.github.telvotor.bandejaoufrj.interfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.github.telvotor.bandejaoufrj.EventReceiver;
import com.github.telvotor.bandejaoufrj.R;
import com.github.telvotor.bandejaoufrj.bl.Configurations;
import com.github.telvotor.bandejaoufrj.bl.Servidores;
import com.github.telvotor.bandejaoufrj.comm.Cardapio;
import com.github.telvotor.bandejaoufrj.helpers.DoubleListAdapter;
import com.github.telvotor.bandejaoufrj.model.Servidor;

import java.util.ArrayList;
import java.util.List;

public class MealFragment3 extends BaseFragment {

    private static final String TAG = "MealFragment3";
    /**
     * Set in onAttach and used by refresh to read configuration and build the menu.
     */
    private Context mContext;
    private View mView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_meal, null);

        connectEvent(EventReceiver.CARDAPIO_CHANGED, this::onCardapioChanged);

        refresh();
        return mView;
    }

    private void onCardapioChanged(Intent intent) {
        refresh();
    }

    private void refresh() {

        Servidor servidor = Servidores.getById(Configurations.getServidorId(mContext));

        Cardapio cardapio = new Cardapio(mContext, servidor.key.name());

        List<String> dishes;
        List<String> headers;

        // A meal type of 0 selects lunch. Any other value selects dinner.
        if (getMealType()==0) {
            dishes = cardapio.getLunchAt(getWeekDay());
            headers = cardapio.getLunchHeaders();
        }
        else {
            dishes = cardapio.getDinnerAt(getWeekDay());
            headers = cardapio.getDinnerHeaders();
        }

        // A missing list or an expired menu leaves both lists empty, so the ListView shows its
        // empty view instead of stale dishes.
        if (dishes==null || headers==null || cardapio.isExpired()) {
            dishes = new ArrayList<>();
            headers = new ArrayList<>();
        }

        // Each row shows a header in text1 and the matching dish in text2.
        int[] layoutFields = new int[]{R.id.text1, R.id.text2};

        DoubleListAdapter listAdapter = new DoubleListAdapter(mContext, R.layout.my_simple_list_3, layoutFields, headers, dishes);
        ListView listItems = mView.findViewById(R.id.listItems);
        listItems.setEmptyView(mView.findViewById(R.id.layerEmptyView));
        listItems.setCacheColorHint(0x00000000);
        listItems.setAdapter(listAdapter);
    }

    /**
     * getArguments must be non-null. A missing key reads as 0, which means lunch.
     */
    private int getMealType() {
        return getArguments().getInt("meal_type");
    }

    private int getWeekDay() {
        return getArguments().getInt("week_day");
    }


}
