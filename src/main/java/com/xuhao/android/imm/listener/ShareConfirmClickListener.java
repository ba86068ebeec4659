/*
 * Click handler confirming location sharing: it first hides the sharing tips, then asks the
 * ChatView to open location. It is ignored without a view.
 */
package com.xuhao.android.imm.listener;

import android.view.View;

import com.xuhao.android.imm.contract.ChatContract.ChatView;

public class ShareConfirmClickListener implements View.OnClickListener{
    private ChatView mView;

    public ShareConfirmClickListener(ChatView view){
        mView = view;
    }

    @Override
    public void onClick(View view){
        if(mView != null){
            mView.hideShareTips();
            mView.openLocation();
        }
    }
}
