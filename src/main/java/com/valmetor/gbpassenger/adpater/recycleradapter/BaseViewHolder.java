/*
 * Holds one RecyclerView row and finds its child views by id, caching each lookup so later binds
 * skip findViewById. Every setter goes through getView and returns the holder itself, so a bind
 * can chain calls such as setText(...).setVisible(...). addOnClickListener records a child id and
 * wires a listener that forwards taps to the adapter's child-click listener with a header-adjusted
 * data position. That listener is reached only once the package-level adapter field has been set.
 */
package com.valmetor.gbpassenger.adpater.recycleradapter;

import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;

/**
 * Row holder of BaseQuickAdapter: caches child views by id and offers chained setters for them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache from view id to child view, filled lazily by getView; a stored null reads as absent,
     * so an id missing from the row is searched again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /** Ids whose clicks go to the adapter's OnItemChildClickListener. */
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    /**
     * Owning adapter, read at click time; while it is null, child clicks registered through
     * addOnClickListener are ignored.
     */
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Returns the cached view or finds and caches it; the cast is unchecked, so asking for the
     * wrong view type fails with ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        // The setters assume the id exists in this row; if it does not, the call on the null view
        // throws NullPointerException.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * This int overload is chosen for any int argument, so the value is resolved by the TextView
     * as a string resource id, not printed as a number.
     */
    public BaseViewHolder setText(@IdRes int viewId, @StringRes int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** Shows the view, or removes it from the layout (GONE). */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Shows the view, or hides it keeping its space (INVISIBLE). */
    public BaseViewHolder setInVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Lets links / ClickableSpans in the TextView receive taps. */
    public BaseViewHolder setMovementMethod(@IdRes int viewId) {
        TextView view = getView(viewId);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public BaseViewHolder setSelected(@IdRes int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /** Routes clicks on the child view to the adapter's OnItemChildClickListener. */
    public BaseViewHolder addOnClickListener(@IdRes final int viewId) {
        // The set ignores a repeated id, but the click listener below is still replaced on each
        // call.
        childClickViewIds.add(viewId);
        View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter != null && adapter.getOnItemChildClickListener() != null) {
                        // Example: with two header rows, a tap at layout position 5 reports data
                        // position 3; a negative result is dropped.
                        int pos = getLayoutPosition() - adapter.getHeaderLayoutCount();
                        if (pos >= 0) {
                            adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, pos);
                        }
                    }
                }
            });
        }
        return this;
    }

    /**
     * Returns the live set, so changes made by the caller change the ids this holder reports.
     */
    public LinkedHashSet<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }
}
