/*
 * Binds emergency contact entries into swipeable list rows. Each row shows the contact's name and
 * phone, and the row's edit and delete buttons are registered so that their clicks reach the
 * adapter's item-child click listener.
 */
package com.valmetor.gbpassenger.setting.emergencyselector;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.setting.emergencyselector.data.EmergencyHistoryContacts.EmergencyHistoryContactsInfo;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;

import java.util.List;

public class EmergencySelectorAdapter extends BaseQuickAdapter<EmergencyHistoryContactsInfo, BaseViewHolder> {

  /**
   * Keeps the same list reference that is handed to the base adapter.
   */
  private List<EmergencyHistoryContactsInfo> mData;

  public EmergencySelectorAdapter(int layoutResId, @Nullable List<EmergencyHistoryContactsInfo> data) {
    super(layoutResId, data);
    this.mData = data;
  }

  @Override
  protected void convert(int position, BaseViewHolder helper, EmergencyHistoryContactsInfo item) {
    // The cast assumes that the row layout's root view is a SwipeMenuLayout; any other root would
    // throw ClassCastException.
    SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.itemView;
    helper.setText(R.id.name, item.name)
            .setText(R.id.login_phone_input, item.phone)
            .addOnClickListener(R.id.delete_tv)
            .addOnClickListener(R.id.edit_tv);
    // Swiping is re-enabled on every bind because row views are recycled between items.
    swipeMenuLayout.setSwipeEnable(true);
  }

}
