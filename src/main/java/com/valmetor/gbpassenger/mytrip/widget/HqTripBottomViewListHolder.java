/*
 * View holder for one bottom-bar item. It caches the icon, label, unread badge and right divider
 * views, and setData styles them from an HqTripBottomItemBean. Both colors are resolved once per
 * holder in the constructor and reused on every bind.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.MessageCountView;

public class HqTripBottomViewListHolder extends RecyclerView.ViewHolder {

    public View itemView;


    private TextView hqPublicNameTv;
    private ImageView hqPublicLeftIv;
    private MessageCountView messageCount;
    private View hqPublicNameLineV;

    private int normalColor;
    private int unenableColor;

    public HqTripBottomViewListHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        normalColor = ResHelper.getColor(R.color.v555555);
        unenableColor = ResHelper.getColor(R.color.vcccccc);
        initView(itemView);
    }

    private void initView(View itemView) {
        hqPublicNameTv = itemView.findViewById(R.id.hq_public_name_tv);
        hqPublicLeftIv = itemView.findViewById(R.id.hq_public_left_iv);
        messageCount = itemView.findViewById(R.id.message_count);

        hqPublicNameLineV = itemView.findViewById(R.id.hq_public_name_line_v);
    }

    /**
     * Every branch sets both the text color and the badge visibility, so a recycled holder does
     * not keep the previous item's state. A null bean leaves the views unchanged.
     */
    public void setData(HqTripBottomItemBean hqTripBottomItemBean) {
        if (hqTripBottomItemBean != null) {
            hqPublicLeftIv.setImageResource(hqTripBottomItemBean.iconId);
            hqPublicNameTv.setText(hqTripBottomItemBean.iconMsgId);
            // Type 2 is styled by its permit. With imPermit 1 the text is normal and the badge
            // shows when iconMsgCount > 0: a count of 3 shows it and a count of 0 hides it. Any
            // other permit greys the text and hides the badge.
            if (hqTripBottomItemBean.iconTypeId == 2){
                if(hqTripBottomItemBean.imPermit == 1) {
                    hqPublicNameTv.setTextColor(normalColor);
                    if (hqTripBottomItemBean.iconMsgCount > 0){
                        messageCount.setVisibility(View.VISIBLE);
                    }else {
                        messageCount.setVisibility(View.GONE);
                    }
                }else{
                    messageCount.setVisibility(View.GONE);
                    hqPublicNameTv.setTextColor(unenableColor);
                }
            }else{
                messageCount.setVisibility(View.GONE);
                hqPublicNameTv.setTextColor(normalColor);
            }

            // Only the value 1 shows the divider; 0 or any other value hides it.
            hqPublicNameLineV.setVisibility(hqTripBottomItemBean.showRightLine == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
