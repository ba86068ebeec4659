/*
 * Reacts to soft-keyboard open and close events for the chat view.
 */
package com.xuhao.android.imm.listener;

import com.xuhao.android.imm.contract.ChatContract.ChatView;
import com.xuhao.android.imm.utils.SoftKeyboardHelper;

public class SoftKeyboardListener implements SoftKeyboardHelper.SoftKeyboardStateListener{
    private ChatView mView;

    public SoftKeyboardListener(ChatView view){
        mView = view;
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx){
        if(mView != null){
            // The keyboard height is ignored; the view only decides whether to reveal the latest
            // message.
            mView.shouldShowLastMessage();
        }
    }

    @Override
    public void onSoftKeyboardClosed(){
        if(mView != null){
            // Completes MoreClickListener's deferred request: the flag is cleared first so the
            // menu shows once. Without the flag, closing the keyboard hides the menu.
            if(mView.isNeedShowMenu()){
                mView.setNeedShowMenu(false);
                mView.showMenu();
            }else{
                mView.hideMenu();
            }
        }
    }
}
