/*
 * Holds one condition row's views, looked up once when the holder is created, and draws a bean
 * into them: the tag icon shows its selection state and the name text shows its name.
 */
package com.valmetor.gbpassenger.home.subcontainer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarConditionBean;

public class HomeUseCarConditionSelectedListHolder extends RecyclerView.ViewHolder {
    private RelativeLayout content;
    public ImageView ivUsecarConditionSelectTag;
    public TextView tvUsecarConditionName;
    public TextView tvUsecarConditionDesc;

    public HomeUseCarConditionSelectedListHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {
        content = view.findViewById(R.id.content);
        ivUsecarConditionSelectTag = view.findViewById(R.id.iv_usecar_condition_select_tag);
        tvUsecarConditionName = view.findViewById(R.id.tv_usecar_condition_name);
        tvUsecarConditionDesc = view.findViewById(R.id.tv_usecar_condition_desc);
    }

    /**
     * A null bean leaves the views as they were, which on a recycled holder means the previous
     * row's icon and name. Picks R.drawable.xuanzhong for a selected bean and R.drawable.weixuan
     * otherwise; the description view is not filled here.
     */
    public void setData(HomeUseCarConditionBean moduleBean) {
        if (moduleBean != null) {
            ivUsecarConditionSelectTag.setImageResource(moduleBean.isSelected ? R.drawable.xuanzhong : R.drawable.weixuan);
            tvUsecarConditionName.setText(moduleBean.name);  // title

        }
    }

}
