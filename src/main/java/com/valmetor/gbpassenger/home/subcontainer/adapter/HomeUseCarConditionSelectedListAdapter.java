/*
 * Shows a list of use-car conditions, lets the user pick one, and returns the picked ones on
 * request. Binding fills each row through the holder. Tapping the name or the tag icon rewrites
 * every item's isSelected flag so that only the tapped row is set, then redraws the whole list.
 * Tapping the description opens scene details for that row's sceneId instead. getSelectedList
 * reads the same flags that the clicks write.
 */
package com.valmetor.gbpassenger.home.subcontainer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.RecyclerBaseAdapter;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarConditionBean;
import com.valmetor.gbpassenger.submitapply.scene.SceneDetailsActivity;

import java.util.ArrayList;

public class HomeUseCarConditionSelectedListAdapter extends RecyclerBaseAdapter<HomeUseCarConditionBean> {

    public HomeUseCarConditionSelectedListAdapter(Context context) {
        super(context);
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new HomeUseCarConditionSelectedListHolder(inflateView(context,
                R.layout.hq_usecar_condition_item_layout, parent, false));
    }


    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HomeUseCarConditionBean mDatabean = getItem(position);
        if (holder instanceof HomeUseCarConditionSelectedListHolder) {
            final HomeUseCarConditionSelectedListHolder mHomeConditionListHolder =
                    (HomeUseCarConditionSelectedListHolder) holder;
            mHomeConditionListHolder.setData(mDatabean);

            // The name and the tag icon share this listener, so tapping either one selects the
            // row. It uses the position captured at bind time; the full notifyDataSetChanged
            // rebinds every row, so each listener gets its current position again.
            View.OnClickListener temp = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(position);
                    notifyDataSetChanged();
                }
            };
            mHomeConditionListHolder.tvUsecarConditionName.setOnClickListener(temp);
            mHomeConditionListHolder.ivUsecarConditionSelectTag.setOnClickListener(temp);
            mHomeConditionListHolder.tvUsecarConditionDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SceneDetailsActivity.start(mContext, mDatabean.sceneId);
                }
            });
        }
    }

    /**
     * Single choice: for 3 items and position 1 the flags become false, true, false. A position
     * outside the list clears every flag.
     */
    private void setSelected(int position) {
        for (int index = 0; index < mItemList.size(); index++) {
            mItemList.get(index).isSelected = index == position;
        }
    }

    /**
     * Returns a new list in list order. After a click it holds at most one item; before any click
     * it reflects the flags the data came with.
     */
    public ArrayList<HomeUseCarConditionBean> getSelectedList() {
        ArrayList<HomeUseCarConditionBean> selectedDatas = new ArrayList<>();
        for (HomeUseCarConditionBean dataBean : mItemList) {
            if (dataBean.isSelected) {
                selectedDatas.add(dataBean);
            }
        }
        return selectedDatas;
    }
}
