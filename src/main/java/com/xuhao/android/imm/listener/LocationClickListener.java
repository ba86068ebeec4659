/*
 * Click handler that opens the ChatView's location dialog; a null view turns the click into a
 * no-op.
 */
package com.xuhao.android.imm.listener;

import android.view.View;

import com.xuhao.android.imm.contract.ChatContract.ChatView;

public class LocationClickListener implements View.OnClickListener{
    private ChatView mView;

    public LocationClickListener(ChatView view){
        mView = view;
    }

    @Override
    public void onClick(View view){
        if(mView != null){
            mView.showLocationDialog();
        }
    }
}
