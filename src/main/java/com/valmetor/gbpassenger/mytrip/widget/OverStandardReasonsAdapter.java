/*
 * Quick adapter that renders each over-standard reason as one formatted text line in a single item
 * layout.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.mytrip.data.OverStandardReasonsBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

public class OverStandardReasonsAdapter extends BaseQuickAdapter<OverStandardReasonsBean,BaseViewHolder> {


    public OverStandardReasonsAdapter(@Nullable List<OverStandardReasonsBean> data) {
        super(R.layout.item_recheck_apply_detail_reason, data);
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, OverStandardReasonsBean item) {
        // Fills the format string with a 1-based index, the standard description and the reason;
        // position 0 gives "1". An empty or null overReason is replaced by an empty string.
        helper.setText(R.id.tv_recheck_apply_detail_reason, String.format(ResHelper.getString(R.string.recheck_detail_over_standard_reason),
                "" + (position + 1), item.standardDesc, TextUtils.isEmpty(item.overReason) ? "" : item.overReason));
    }
}
