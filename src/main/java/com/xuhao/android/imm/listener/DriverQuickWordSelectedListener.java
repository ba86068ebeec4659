/*
 * Reacts to taps in the driver quick-word list: it sends a phrase as a text message, deletes one,
 * or opens the add dialog. Network actions go to ChatPresenter, and dialogs and toasts to
 * ChatView.
 */
package com.xuhao.android.imm.listener;

import android.view.View;
import android.widget.Toast;

import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.QuickWordDriverAdapter;
import com.xuhao.android.imm.contract.ChatContract.ChatView;
import com.xuhao.android.imm.http.QuickWordBean;
import com.xuhao.android.imm.presenter.ChatPresenter;

public class DriverQuickWordSelectedListener implements QuickWordDriverAdapter.MyItemClickListener{
    private ChatView mView;

    private ChatPresenter mChatPresenter;

    public DriverQuickWordSelectedListener(ChatView view, ChatPresenter presenter){
        mView = view;
        this.mChatPresenter = presenter;
    }

    @Override
    public void onItemClick(View view, QuickWordBean quickWord){
        // The panel is hidden first, then the phrase content is sent as an ordinary text message.
        mView.hideQuickLayout();
        mChatPresenter.sendTextMessage(quickWord.getContent());
    }

    @Override
    public void onItemDelete(View view, QuickWordBean quickWord){
        // Passes a literal 0 as the second argument to deleteQuickWord, where
        // QuickWordSelectedListener passes IMConst.getIdentity().
        mChatPresenter.deleteQuickWord(quickWord, 0);
    }

    @Override
    public void onFootViewAddClick(int number){
        // Caps the list at ten entries: with 9 the dialog opens, while 10 or more shows a toast
        // instead.
        if(number >= 10){
            Toast.makeText(mView.getContext(),
                           R.string.im_driver_add_quick_word_over,
                           Toast.LENGTH_LONG).show();
        }else{
            mView.showAddQuickDialog();
        }
    }
}
