/*
 * A RecyclerView row holder whose title text is fixed when the holder is created. It finds two
 * text views in the row and builds the title from two string resources and a color resource
 * through SpannableStringUtils. The adapter binds nothing into it later, so every instance shows
 * the same title.
 */
package com.valmetor.gbpassenger.homenew.adapter;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;

public class HomeListTitleAndEmptyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Refers to the same view passed to super, kept in a field of this class.
     */
    public View itemView;
    private TextView homeUsecarApprovalTitleTv;
    private TextView homeUsecarApprovalEmptyTv;

    public HomeListTitleAndEmptyViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        initView(itemView);
    }

    private void initView(View itemView) {
        homeUsecarApprovalTitleTv = itemView.findViewById(R.id.home_usecar_approval_title_tv);
        homeUsecarApprovalEmptyTv = itemView.findViewById(R.id.home_usecar_approval_empty_tv);
        String checkTxt = ResHelper.getString(R.string.home_usercar_title_coupon_txt);
        String redTag = ResHelper.getString(R.string.home_usercar_title_coupon_use_tag_txt);
        SpannableString spannableString = SpannableStringUtils.createColorIndexString(checkTxt, redTag, R.color.ved6253);
        // When the helper returns null, the plain resource text is shown instead, so the row still
        // gets an unstyled title.
        if (spannableString != null) {
            homeUsecarApprovalTitleTv.setText(spannableString);
        } else {
            homeUsecarApprovalTitleTv.setText(checkTxt);
        }
    }
}
