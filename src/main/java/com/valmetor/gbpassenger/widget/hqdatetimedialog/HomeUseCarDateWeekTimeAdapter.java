/*
 * Shows days as a vertical week label over a date, and keeps at most one day selected. setData
 * copies the given list, so later changes to the caller's list do not reach the adapter. A tap
 * marks only the tapped day as selected, redraws all rows and then reports the day to the
 * listener. getSelectedItem reads the same flags, falling back to the first day when none is set.
 */
package com.valmetor.gbpassenger.widget.hqdatetimedialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Week row of the date-time dialog: one cell per day (week label over "MM-dd"); tapping a cell
 * selects it alone and tells the listener.
 */
public class HomeUseCarDateWeekTimeAdapter extends RecyclerView.Adapter<HomeUseCarDateWeekTimeAdapter.Holder> {
    public interface HqDateTimeAdapterListener {
        void changeSelectedItem(HqDateTimeBean hqDateTimeBean);
    }

    private final Context mContext;
    private final List<HqDateTimeBean> mData = new ArrayList<>();
    private HqDateTimeAdapterListener mListener;

    public HomeUseCarDateWeekTimeAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<HqDateTimeBean> data) {
        mData.clear();
        // A null list leaves the adapter empty instead of failing.
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectedListener(HqDateTimeAdapterListener listener) {
        mListener = listener;
    }

    /** Index of the selected day, 0 when none is selected. */
    public int getSelectedIndex() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected) return i;
        }
        // With no selected flag, index 0 is returned. getSelectedItem then yields the first day
        // even though it is not selected.
        return 0;
    }

    public HqDateTimeBean getSelectedItem() {
        // Returns null only when there is no data, because getSelectedIndex would otherwise return
        // 0 on an empty list.
        return mData.isEmpty() ? null : mData.get(getSelectedIndex());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // 8 dp of vertical padding, converted to pixels with the screen density.
        int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView week = new TextView(mContext);
        week.setTextSize(13);
        TextView date = new TextView(mContext);
        date.setTextSize(11);
        cell.addView(week);
        cell.addView(date);
        return new Holder(cell, week, date);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        HqDateTimeBean bean = mData.get(position);
        holder.week.setText(bean.dateOfWeek);
        holder.date.setText(bean.dateOfMonth);
        // Both texts share one colour, red-orange for the selected day and grey for the rest.
        int color = Color.parseColor(bean.isSelected ? "#ED6253" : "#555555");
        holder.week.setTextColor(color);
        holder.date.setTextColor(color);
        holder.itemView.setSelected(bean.isSelected);
        // The listener is set again on every bind, so recycled cells never keep an old row's
        // handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so it stays correct
                // after changes. It can be out of range while the row is being removed, and such
                // taps are ignored.
                int pos = holder.getAdapterPosition();
                if (pos < 0 || pos >= mData.size()) return;
                // Clears every other flag, so the tapped day is the only one selected.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).isSelected = i == pos;
                }
                // A full refresh is needed because the old selected row changes colour as well.
                notifyDataSetChanged();
                // The listener runs after the flags are updated, so getSelectedItem already
                // returns the tapped day inside the callback.
                if (mListener != null) mListener.changeSelectedItem(mData.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView week, date;

        Holder(View itemView, TextView week, TextView date) {
            super(itemView);
            this.week = week;
            this.date = date;
        }
    }
}
