/*
 * Dialog in which a passenger types a quick phrase and submits it through an
 * AddQuickWordPresenter. The presenter reads the text back through getContent and getQuickTitle
 * and reports back through addQuickWordSuccess or addQuickWordFailed. The findViews, initObjects
 * and related overrides are the base dialog's setup hooks. The completion listener is handed to
 * the presenter when Finish is tapped, as it stands at that moment.
 */
package com.xuhao.android.imm.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;

import com.xuhao.android.imm.R;
import com.xuhao.android.imm.listener.OnAddQuickWordCompleted;
import com.xuhao.android.imm.presenter.AddQuickWordPresenter;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.view.IAddQuickWordView;

/**
 * Passenger's "add quick phrase" dialog: one content field (up to 30 chars, no emoji); the phrase
 * is saved for the passenger (identity 1). Uses the same dialog layout as the driver, title hidden.
 */
public class PassengerAddQuickWordFragment extends BaseDialogFragment implements View.OnClickListener, IAddQuickWordView {
    private EditText textEditText;
    private AddQuickWordPresenter mAddQuickWordPresenter;
    private OnAddQuickWordCompleted mOnAddQuickWordCompleted;
    Conversation mConversation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle is called before super.onCreate, ahead of the dialog being created, so the
        // no-title theme takes effect.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when the fragment was created without arguments.
            mConversation = getArguments().getParcelable("conversation");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.im_dialog_quickword_driver;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        // The shared layout has a title field, but the passenger only enters content, so the field
        // is hidden and getQuickTitle returns an empty string.
        findViewById(R.id.title_edit_text).setVisibility(View.GONE);
        textEditText = (EditText) findViewById(R.id.content_edit_text);
        // Reuses the nested watcher of DriverAddQuickWordFragment, with this field as its target.
        textEditText.addTextChangedListener(new DriverAddQuickWordFragment.MaxLengthWatcher(30, textEditText));
        textEditText.requestFocus();
        ((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_finish)).setOnClickListener(this);
        // Adjust-resize lets the dialog window shrink when the keyboard appears, instead of being
        // covered by it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initObjects() {
        mAddQuickWordPresenter = new AddQuickWordPresenter(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window attributes are read after super.onActivityCreated, once the dialog window
        // exists; the 0.95 size fraction is applied last, after the full-width setting.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
        setDialogSizePercent(0.95f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            hideInputSoft();
            dismiss();
        } else if (v.getId() == R.id.tv_finish) {
            // Blank or whitespace-only content is rejected here with a toast and never reaches the
            // presenter.
            if (TextUtils.isEmpty(textEditText.getText().toString().trim())) {
                Toast.makeText(getContext(), R.string.im_quick_word_content_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // The presenter pulls the text through getContent; the listener is passed as currently
            // set, and is null if setOnAddQuickWordCompleted was never called.
            mAddQuickWordPresenter.addQuickWord(IMConst.getUserID(), 1, mOnAddQuickWordCompleted);
        }
    }

    @Override
    public String getQuickTitle() {
        return "";
    }

    @Override
    public String getContent() {
        return textEditText.getText().toString().trim();
    }

    @Override
    public void addQuickWordSuccess() {
        // Only acts while isShowing() is true, so an answer that arrives after the dialog closed
        // does nothing.
        if (isShowing()) {
            Toast.makeText(getContext(), R.string.im_add_success, Toast.LENGTH_SHORT).show();
            hideInputSoft();
            dismiss();
        }
    }

    @Override
    public void addQuickWordFailed(String msg) {
        if (isShowing()) {
            Toast.makeText(getActivity(), String.format(getString(R.string.im_quickword_add_failed), msg), Toast.LENGTH_SHORT).show();
        }
    }

    public void setOnAddQuickWordCompleted(OnAddQuickWordCompleted onAddQuickWordCompleted) {
        mOnAddQuickWordCompleted = onAddQuickWordCompleted;
    }

    /**
     * Uses the field's window token to hide the keyboard, so it does not stay open after the
     * dialog is dismissed.
     */
    private void hideInputSoft() {
        InputMethodManager imm = (InputMethodManager) textEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(textEditText.getApplicationWindowToken(), 0);
        }
    }
}
