/*
 * Click handler that switches the chat to voice input mode and then closes the quick-word layout.
 * A null view makes it a no-op.
 */
package com.xuhao.android.imm.listener;

import android.view.View;

import com.xuhao.android.imm.contract.ChatContract.ChatView;

public class VoiceModeClickListener implements View.OnClickListener{
    private ChatView mView;

    public VoiceModeClickListener(ChatView view){
        mView = view;
    }

    @Override
    public void onClick(View view){
        if(mView != null){
            mView.showVoiceView();
            mView.hideQuickLayout();
        }
    }
}
