/*
 * Binds each route option into a horizontal strip item: a duration text, the distance in
 * kilometres, a title chosen by position, and a selected or unselected look driven by the item's
 * isSelect flag. The item count also sets each item's minimum width, so the items share the screen
 * width between them.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.ChooseRouteItemBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ChooseRouteAdapter extends BaseQuickAdapter<ChooseRouteItemBean, BaseViewHolder> {

    public ChooseRouteAdapter(@Nullable List<ChooseRouteItemBean> data) {
        super(R.layout.choose_route_item_view, data);
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, ChooseRouteItemBean item) {
        helper.setText(R.id.tv_time, TimeUtils.getStringTime(item.time, false));
        DecimalFormat df = new DecimalFormat("0.00");
        // distance is divided by 1000 and shown with two decimals, e.g. 12340 gives "12.34公里".
        helper.setText(R.id.tv_distance, df.format(item.distance / 1000d) + "公里");//公里
        LinearLayout llItem = (LinearLayout) helper.getView(R.id.ll_item);
        // Screen width is split by the item count, e.g. 1080 px over 3 items gives each item at
        // least 360 px. The list is non-empty whenever an item is being bound, so the division has
        // a non-zero divisor.
        llItem.setMinimumWidth(ScreenHelper.getScreenWidth(mContext) / getData().size());
        helper.setBackgroundColor(R.id.ll_item, item.isSelect ? ResHelper.getColor(R.color.vffffff) : ResHelper.getColor(R.color.v0f000000));
        ViewCompat.setElevation(llItem, item.isSelect ? mContext.getResources().getDimension(R.dimen.elevation) : 0);
        helper.setTextColor(R.id.tv_title, item.isSelect ? ResHelper.getColor(R.color.vf5a623) : ResHelper.getColor(R.color.va3a3a3));
        helper.setTextColor(R.id.tv_time, item.isSelect ? ResHelper.getColor(R.color.vf7b200) : ResHelper.getColor(R.color.v666666));
        helper.setTextColor(R.id.tv_distance, item.isSelect ? ResHelper.getColor(R.color.vf5a623) : ResHelper.getColor(R.color.v666666));
        String[] titles = mContext.getResources().getStringArray(R.array.choose_route_title);
        // Positions beyond the title array get no title here, so tv_title keeps whatever text the
        // layout or a recycled view already holds.
        if (position < titles.length)
        {
            String title = ResHelper.getString(R.string.selected_route);
            // Only the first item may show the selected_route string instead of its array title,
            // and only when its own title equals that string.
            if (position == 0 && TextUtils.equals(item.title, title)) {
                helper.setText(R.id.tv_title, title);
            } else {
                helper.setText(R.id.tv_title, titles[position]);
            }

        }
    }
}
