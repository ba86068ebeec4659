/*
 * Collects a quick phrase's title and content from the add view and submits them through the
 * QuickWordManager singleton, turning its success or error callback into view updates. The
 * caller's completion listener runs only after a success, and only after the view has been told.
 */
package com.xuhao.android.imm.presenter;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.xuhao.android.imm.listener.OnAddQuickWordCompleted;
import com.xuhao.android.imm.quick.QuickWordManager;
import com.xuhao.android.imm.view.IAddQuickWordView;

public class AddQuickWordPresenter extends AbsPresenter<IAddQuickWordView> {

    public AddQuickWordPresenter(@NonNull IAddQuickWordView view) {
        super(view);
    }


    /**
     * role is passed on as the identity that picks the driver or passenger endpoint. A null
     * completion listener is allowed and is simply skipped.
     */
    public void addQuickWord(String userId, int role, final OnAddQuickWordCompleted onAddQuickWordCompleted) {
        QuickWordManager.getInstance().addQuickWord(userId,
                mView.getQuickTitle(),
                mView.getContent(),
                role,
                new MyAddCallBack() {
                    @Override
                    public void onSuccess() {
                        mView.addQuickWordSuccess();
                        if (null != onAddQuickWordCompleted) {
                            onAddQuickWordCompleted.onAddQuickWordComplete();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        mView.addQuickWordFailed(s);
                    }
                });
    }

    public interface MyAddCallBack {
        public void onSuccess();

        public void onError(String s);

    }
}
