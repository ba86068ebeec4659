/*
 * Shows the chat's extra actions in a RecyclerView, one cell per MenuItem. Cells are plain
 * TextViews built in code, and binding copies the label, icon and click handler from the item at
 * that position.
 */
package com.xuhao.android.imm.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xuhao.android.imm.bean.MenuItem;

import java.util.List;

/** The chat's "more" menu: each entry an icon above its label; a tap runs the entry's listener. */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> {
    private final Context mContext;
    private final List<MenuItem> mItems;

    public MenuAdapter(Context context, List<MenuItem> items) {
        mContext = context;
        mItems = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built without a layout file: the TextView is the whole cell, and the holder keeps it as
        // text.
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Converts 6 dp to pixels and truncates; at density 2.0 the gap between icon and label is
        // 12 px.
        tv.setCompoundDrawablePadding((int) (6 * mContext.getResources().getDisplayMetrics().density));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MenuItem item = mItems.get(position);
        holder.text.setText(item.getTitleRes());
        // The icon goes in the top slot, which places it above the label; 0 leaves the other slots
        // empty.
        holder.text.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
        // Set on every bind so a recycled cell drops the previous entry's handler; a null listener
        // leaves the cell with none.
        holder.text.setOnClickListener(item.getListener());
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty menu instead of failing.
        return mItems == null ? 0 : mItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
