/*
 * Handles the toolbar back button by closing the keyboard and the quick-word layout before
 * finishing the chat screen.
 */
package com.xuhao.android.imm.listener;

import android.view.View;

import com.xuhao.android.im.type.Identity;
import com.xuhao.android.imm.contract.ChatContract.ChatView;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.utils.OkEventHelper;

public class ToolbarBackClickListener implements View.OnClickListener{
    private ChatView mView;

    public ToolbarBackClickListener(ChatView view){
        mView = view;
    }

    @Override
    public void onClick(View view){
        if(mView != null){
            //点击返回键
            if(IMConst.getIdentity() == Identity.DRIVER){
                OkEventHelper.onEvent(IMConst.getIdentity(),
                        57);
            }
            // Cleanup runs before finish, so the keyboard and layout are closed as the screen goes
            // away.
            mView.hideSoftKeyboard();
            mView.hideQuickLayout();
            mView.finish();
        }
    }
}
