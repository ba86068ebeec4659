/*
 * Acts only when the finger lifts, closing the menu and the quick-word layout independently of
 * each other. Returning false keeps the input field's own touch handling running.
 */
package com.xuhao.android.imm.listener;

import android.view.MotionEvent;
import android.view.View;

import com.xuhao.android.imm.contract.ChatContract.ChatView;

/**
 * 输入框，触摸弹回到输入状态时，如果菜单抽屉或者快捷语布局未关闭，需先关闭
 */
public class InputTouchListener implements View.OnTouchListener{
    private ChatView mView;

    public InputTouchListener(ChatView view){
        this.mView = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event){
        if(mView != null){
            int action = event.getAction();
            switch(action){
                // Only ACTION_UP matters; down and move events pass through untouched.
                case MotionEvent.ACTION_UP:
                    if(mView.isMenuShown()){
                        mView.hideMenu();
                    }
                    if(mView.isQuickLayoutShown()){
                        mView.hideQuickLayout();
                    }
                    break;
            }
        }
        return false;
    }
}
