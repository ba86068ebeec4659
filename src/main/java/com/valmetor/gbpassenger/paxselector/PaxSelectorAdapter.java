/*
 * Binds each history entry into a swipeable row showing name and phone, and registers the content
 * and delete views as click targets for PaxSelectorActivity's child-click listener. Position 0,
 * where the activity inserts the logged-in user's own row, is drawn in a highlight color and
 * cannot be swiped.
 */
package com.valmetor.gbpassenger.paxselector;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.paxselector.data.HistoryContacts;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;

import java.util.List;

public class PaxSelectorAdapter extends BaseQuickAdapter<HistoryContacts.HistoryContactsInfo, BaseViewHolder> {

    private List<HistoryContacts.HistoryContactsInfo> mData;

    public PaxSelectorAdapter(int layoutResId, List<HistoryContacts.HistoryContactsInfo> data) {
        super(layoutResId, data);
        mData = data;
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, HistoryContacts.HistoryContactsInfo item) {
        SwipeMenuLayout itemView = (SwipeMenuLayout) helper.itemView;
        helper.setText(R.id.name, item.psnName);
        helper.setText(R.id.login_phone_input, item.psnPhone);

        helper.addOnClickListener(R.id.delete)
                .addOnClickListener(R.id.content);
        // 第一项为当前用户本人，高亮显示且不可滑动删除
        helper.setTextColor(R.id.name, itemView.getResources().getColor(position == 0 ? R.color.vc8161d : R.color.v333333));
        // Swiping is blocked only for index 0, so the user's own entry can never reach the delete
        // button.
        itemView.setSwipeEnable(position != 0);
    }

}
