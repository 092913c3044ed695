/*
 * Binds two parallel string lists to the rows of one layout. Each row is inflated from mResId, or
 * a recycled row is reused, and the strings at the same position in both lists go into the
 * TextViews whose ids are mIds[0] and mIds[1]. The row count comes from the first list alone, so
 * the second must hold at least as many items. Observers are not kept, so later changes to the
 * lists are not announced to the ListView. Every row reports itself disabled, which makes the list
 * display-only.
 */
package com.github.telvotor.bandejaoufrj.helpers;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

public class DoubleListAdapter implements ListAdapter {

    private final LayoutInflater mInflater;
    private final List<String> mSrc1;
    private final List<String> mSrc2;
    private final int mResId;
    /**
     * The first entry is the TextView id for mSrc1 and the second is the id for mSrc2; with fewer
     * than two entries, getView throws.
     */
    private final int[] mIds;

    public DoubleListAdapter(Context context, int resId, int[] ids, List<String> src1, List<String> src2) {
        mInflater = LayoutInflater.from(context);
        mResId = resId;
        mIds = ids;
        mSrc1 = src1;
        mSrc2 = src2;
    }

    @Override
    public int getCount() {
        return mSrc1.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Inflating with attachToRoot false lets the ListView attach the row itself while still
        // using the parent's layout params.
        if (view == null)
            view = mInflater.inflate(mResId, parent, false);

        final TextView text1 = view.findViewById(mIds[0]);
        final TextView text2 = view.findViewById(mIds[1]);

        text1.setText(mSrc1.get(position));
        text2.setText(mSrc2.get(position));

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return mSrc1.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
