/*
 * Handles taps in the quick-word list for the current identity: it sends a phrase, deletes one, or
 * opens the add dialog. Sending and deleting go through ChatPresenter, and dialogs and toasts
 * through ChatView. Sending a phrase also reports an event through OkEventHelper.
 */
package com.xuhao.android.imm.listener;

import android.view.View;
import android.widget.Toast;

import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.QuickWordAdapter;
import com.xuhao.android.imm.contract.ChatContract.ChatView;
import com.xuhao.android.imm.http.QuickWordBean;
import com.xuhao.android.imm.presenter.ChatPresenter;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.utils.OkEventHelper;

public class QuickWordSelectedListener implements QuickWordAdapter.MyItemClickListener{
    private ChatView mView;

    private ChatPresenter mChatPresenter;

    public QuickWordSelectedListener(ChatView view, ChatPresenter presenter){
        mView = view;
        this.mChatPresenter = presenter;
    }

    @Override
    public void onItemClick(View view, QuickWordBean quickWord){
        mView.hideQuickLayout();
        // Assumes the view already holds a conversation; its serve type is attached to the
        // reported event.
        Conversation conversation = mView.getConversation();
        int serveType = conversation.getServeType();
        //快捷语发送
        OkEventHelper.onEvent(1,
                serveType,
                "",
                new int[]{226});
        mChatPresenter.sendTextMessage(quickWord.getContent());
    }

    @Override
    public void onItemDelete(View view, QuickWordBean quickWord){
        // The deletion carries the current identity from IMConst, where the driver listener passes
        // 0.
        mChatPresenter.deleteQuickWord(quickWord, IMConst.getIdentity());
    }

    @Override
    public void onFootViewClick(int currentNumber){
        // Same ten-entry cap as the driver list: 9 still opens the dialog, while 10 or more shows
        // a toast.
        if(currentNumber >= 10){
            Toast.makeText(mView.getContext(),
                    R.string.im_add_quick_word_over,
                    Toast.LENGTH_LONG).show();
        }else{
            mView.showAddQuickDialog();
        }
    }
}
