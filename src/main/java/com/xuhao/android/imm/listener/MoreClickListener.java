/*
 * Toggles the chat's menu drawer and keeps it coordinated with the soft keyboard through the
 * ChatView.
 */
package com.xuhao.android.imm.listener;

import android.view.View;

import com.xuhao.android.imm.contract.ChatContract.ChatView;

public class MoreClickListener implements View.OnClickListener{

    private ChatView mView;

    public MoreClickListener(ChatView view){
        mView = view;
    }

    @Override
    public void onClick(View view){
        if(mView != null){
            // When the menu is open, a click closes it and toggles the keyboard back.
            if(mView.isMenuShown()){
                mView.hideMenu();
                mView.toggleSoftInput();
            }else{
                mView.showInputView();
                // With the keyboard up, the menu is deferred: the flag is set and the keyboard
                // toggled, and SoftKeyboardListener shows the menu once the keyboard reports
                // closed.
                if(mView.isSoftKeyboardOpened()){
                    mView.setNeedShowMenu(true);
                    mView.toggleSoftInput();
                }else{
                    mView.showMenu();
                    mView.hideQuickLayout();
                }
            }
        }
    }
}
