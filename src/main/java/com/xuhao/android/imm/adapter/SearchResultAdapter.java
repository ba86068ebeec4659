/*
 * Backs a ListView of map search results, one row per PoiItem showing its title and snippet. The
 * owner swaps the list with setData and moves the highlight with setSelectedPosition; neither call
 * notifies the view, so the owner refreshes it after changing either. getView builds a two-line
 * row once, reuses it, and marks the row at the selected position.
 */
package com.xuhao.android.imm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** Places found around the map centre: name and address per row; the selected row is marked. */
public class SearchResultAdapter extends BaseAdapter {
    private final Context mContext;
    private List<PoiItem> mData = new ArrayList<>();
    /**
     * Starts at 0, so the first result is marked until the owner chooses another; a position
     * outside the list marks no row.
     */
    private int mSelectedPosition;

    public SearchResultAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<PoiItem> data) {
        // A null list becomes an empty one, so getCount and getView need no null checks; a given
        // list is kept as the same object.
        mData = data == null ? new ArrayList<PoiItem>() : data;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Only a LinearLayout is reused; its children are expected at index 0 for the title and 1
        // for the address, as built below.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            // 12 dp of padding in pixels, for example 36 px at density 3.0.
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            TextView title = new TextView(mContext);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            TextView sub = new TextView(mContext);
            sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            sub.setTextColor(Color.GRAY);
            row.addView(title);
            row.addView(sub);
        }
        PoiItem item = mData.get(position);
        TextView title = (TextView) row.getChildAt(0);
        TextView sub = (TextView) row.getChildAt(1);
        // Text and colour are set in both cases because a recycled row may still show the previous
        // row's check mark and colour.
        boolean selected = position == mSelectedPosition;
        title.setText(selected ? "\u2713 " + item.getTitle() : item.getTitle());
        title.setTextColor(selected ? 0xFF2F80ED : Color.BLACK);
        sub.setText(item.getSnippet());
        return row;
    }
}
