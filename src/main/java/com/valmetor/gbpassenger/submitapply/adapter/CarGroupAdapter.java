/*
 * Shows car group names as labels of which at most one is selected, and only while selection is
 * enabled. All rows share the enabled flag and the selected position. setSelectPosition updates
 * both and rebinds the whole list, so each convert call recomputes its row's selected and enabled
 * state from them.
 */
package com.valmetor.gbpassenger.submitapply.adapter;

import android.view.View;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;

import java.util.List;

public class CarGroupAdapter extends BaseQuickAdapter<CarGroupBean,BaseViewHolder>{
    private boolean enabled;
    private int mPosition;

    public CarGroupAdapter(List<CarGroupBean> data) {
        super(R.layout.item_car_group, data);
    }

    @Override
    protected void convert(final int position, BaseViewHolder helper, CarGroupBean item) {
        TextView textView = helper.getView(R.id.tv_car_item);
        textView.setText(item.carGroupName);
        // While disabled, every row is unselected and its label is disabled, so the label takes no
        // clicks.
        if (enabled) {
            if (mPosition == position){
                textView.setSelected(true);
            }else {
                textView.setSelected(false);
            }
        } else {
            textView.setSelected(false);
        }
        textView.setEnabled(enabled);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the current enabled flag and moves the selection to this row; the full
                // rebind clears the old selection.
                setSelectPosition(enabled,position);

            }
        });
    }

    public void setSelectPosition(boolean enabled, int position) {
        this.enabled = enabled;
        this.mPosition = position;
        notifyDataSetChanged();
    }

    public int getPosition() {
        return mPosition;
    }
}
