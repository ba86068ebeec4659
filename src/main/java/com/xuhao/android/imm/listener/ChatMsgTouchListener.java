/*
 * Touch handler that acts only on finger-down and dismisses chat overlays through the ChatView. It
 * returns false, so the touched view still handles the event itself.
 */
package com.xuhao.android.imm.listener;

import android.view.MotionEvent;
import android.view.View;

import com.xuhao.android.imm.contract.ChatContract.ChatView;

/**
 * 触摸滑动聊天页面区域，如果菜单抽屉打开，则进行关闭，
 * 如果软键盘打开则关闭软键盘，还要收起快捷语弹出框
 */
public class ChatMsgTouchListener implements View.OnTouchListener{
    private ChatView mView;

    public ChatMsgTouchListener(ChatView view){
        this.mView = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // The menu takes precedence: when it is shown, the keyboard is left as it is on this
            // touch.
            if(mView.isMenuShown()){
                mView.hideMenu();
            }else if(mView.isSoftKeyboardOpened()){
                mView.toggleSoftInput();
            }
            // Checked apart from the branch above, so the quick-word layout closes in either case.
            if(mView.isQuickLayoutShown()){
                mView.hideQuickLayout();
            }
        }
        return false;
    }
}
