package com.valmetor.gbpassenger.main.leftdrawer;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder the list click listeners of this package hand back; caches the row's child views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View v = mViews.get(id);
        if (v == null) mViews.put(id, v = itemView.findViewById(id));
        return (V) v;
    }
}
