/*
 * Shows a location's name and address, or hides itself when there is none: bindData fills two text
 * views from a LocationInfo and sets visibility by whether it is null.
 */
package com.xuhao.android.imm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xuhao.android.imm.R;
import com.xuhao.android.imm.bean.LocationInfo;

public class AddressView extends LinearLayout implements ViewBinder<LocationInfo>{
    TextView mNameTextView;
    TextView mAddressTextView;

    public AddressView(Context context) {
        // Chains to the two-argument constructor so inflation happens in one place.
        this(context, null);
    }

    public AddressView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        View root = inflate(context, R.layout.im_address_info_view,this);
        mNameTextView = root.findViewById(R.id.name_textView);
        mAddressTextView = root.findViewById(R.id.address_textView);
    }

    @Override
    public void bindData(LocationInfo data) {
        // Null collapses the view with GONE and leaves the old texts in place; non-null sets
        // VISIBLE first, so a view hidden by an earlier call shows again.
        if(data != null){
            this.setVisibility(VISIBLE);
            // The first line takes getsAddress and the second takes getAddress.
            mNameTextView.setText(data.getsAddress());
            mAddressTextView.setText(data.getAddress());
        }else{
            this.setVisibility(GONE);
        }

    }
}
