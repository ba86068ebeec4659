/*
 * Click handler that switches the chat to text input mode and then closes the quick-word layout.
 * It does nothing without a view.
 */
package com.xuhao.android.imm.listener;

import android.view.View;

import com.xuhao.android.imm.contract.ChatContract.ChatView;

public class InputModeClickListener implements View.OnClickListener{
    private ChatView mView;

    public InputModeClickListener(ChatView view){
        mView = view;
    }

    @Override
    public void onClick(View view){
        if(mView != null){
            mView.showInputView();
            mView.hideQuickLayout();
        }
    }
}
