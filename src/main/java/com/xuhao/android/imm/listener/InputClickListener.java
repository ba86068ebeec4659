/*
 * Click handler on the input area that lets the ChatView decide whether to show the last message.
 * It is ignored when the view is null.
 */
package com.xuhao.android.imm.listener;

import android.view.View;

import com.xuhao.android.imm.contract.ChatContract.ChatView;

public class InputClickListener implements View.OnClickListener{
    private ChatView mView;

    public InputClickListener(ChatView view){
        mView = view;
    }

    @Override
    public void onClick(View view){
        if(mView != null){
            mView.shouldShowLastMessage();
        }
    }
}
