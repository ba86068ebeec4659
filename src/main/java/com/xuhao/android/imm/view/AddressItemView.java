/*
 * Shows one address-search suggestion as a row: the constructor inflates the item layout into this
 * LinearLayout, and bindData writes the Tip's name into its single text view.
 */
package com.xuhao.android.imm.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.xuhao.android.imm.R;

public class AddressItemView extends LinearLayout implements ViewBinder<Tip> {
    TextView mNameTextView;

    public AddressItemView(Context context) {
        super(context);
        // Passing this as root attaches the layout to this view, so findViewById on root finds the
        // child.
        View root = inflate(context, R.layout.im_address_item,this);
        mNameTextView = root.findViewById(R.id.name_textView);
    }

    @Override
    public void bindData(Tip data) {
        mNameTextView.setText(data.getName());
    }
}
