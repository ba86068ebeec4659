/*
 * A dialog where a driver enters a title and content for a new quick word and saves it through
 * AddQuickWordPresenter. The presenter is built with this fragment as its IAddQuickWordView, and
 * this fragment exposes the text through getQuickTitle and getContent. Results come back through
 * addQuickWordSuccess or addQuickWordFailed, and the OnAddQuickWordCompleted set by the host is
 * passed along with the request. MaxLengthWatcher caps the title at 10 characters and the content
 * at 30. It also deletes the character before the cursor when CommonUtils.isEmojiCharacter flags
 * it. Cancel and save taps are logged as statistics events before anything else happens.
 */
package com.xuhao.android.imm.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.xuhao.android.imm.constant.statistic.DriverConst;
import com.xuhao.android.imm.listener.OnAddQuickWordCompleted;
import com.xuhao.android.imm.presenter.AddQuickWordPresenter;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.utils.CommonUtils;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.utils.OkEventHelper;
import com.xuhao.android.imm.view.IAddQuickWordView;

public class DriverAddQuickWordFragment extends BaseDialogFragment implements View.OnClickListener, IAddQuickWordView {

    private TextView mCancelTextView;
    private TextView mSaveTextView;
    private EditText titleEditText;
    private EditText textEditText;
    private AddQuickWordPresenter mAddQuickWordPresenter;
    private OnAddQuickWordCompleted mOnAddQuickWordCompleted;
    /**
     * Read from the "conversation" argument in onCreate; package-private.
     */
    Conversation mConversation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // setStyle runs before super.onCreate, while the dialog does not exist yet, so the
        // no-title Theme_Dialog style is used when it is built.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Dialog);
        super.onCreate(savedInstanceState);
        // Arguments must be present: if the fragment is shown without them, getArguments() returns
        // null and the next line throws.
        Bundle arguments = getArguments();
        mConversation = arguments.getParcelable("conversation");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // Logged as the pair QUICK_WORD, QUICK_WORD_CANCEL with 0 as the first argument. The
            // keyboard is hidden before dismiss, while textEditText still has its window token.
            OkEventHelper.onEvent(0, new int[]{
                    DriverConst.QUICK_WORD, DriverConst.QUICK_WORD_CANCEL,
            });
            hideInputSoft();
            dismiss();
        } else if (id == R.id.tv_finish) {
            // The save tap is logged with QUICK_WORD_SAVE (110), not QUICK_WORD_FINISH, and before
            // validation, so a rejected tap is counted as well.
            OkEventHelper.onEvent(0, new int[]{
                    DriverConst.QUICK_WORD, DriverConst.QUICK_WORD_SAVE,
            });
            // The title is checked first, so when both fields are empty only the title toast
            // appears.
            if (TextUtils.isEmpty(titleEditText.getText().toString())) {
                Toast.makeText(getContext(), R.string.im_quick_word_title_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(textEditText.getText().toString())) {
                Toast.makeText(getContext(), R.string.im_quick_word_content_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // There is no dismiss here; in this class the dialog closes only when the presenter
            // reports back through addQuickWordSuccess.
            mAddQuickWordPresenter.addQuickWord(IMConst.getUserID(), 0, mOnAddQuickWordCompleted);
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
        mSaveTextView = (TextView) findViewById(R.id.tv_finish);
        mCancelTextView = (TextView) findViewById(R.id.tv_cancel);
        titleEditText = (EditText) findViewById(R.id.title_edit_text);
        textEditText = (EditText) findViewById(R.id.content_edit_text);
        // The title is limited to 10 characters and the content to 30; each watcher picks its
        // toast by the id of its EditText.
        titleEditText.addTextChangedListener(new MaxLengthWatcher(10, titleEditText));
        textEditText.addTextChangedListener(new MaxLengthWatcher(30, textEditText));
        mCancelTextView.setOnClickListener(this);

        titleEditText.requestFocus();
        mSaveTextView.setOnClickListener(this);
        // ADJUST_RESIZE makes the window resize for the soft keyboard instead of being covered by
        // it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initObjects() {
        // onClick uses this presenter, so it has to be created here before any tap can arrive.
        mAddQuickWordPresenter = new AddQuickWordPresenter(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets full width and centred gravity, then calls setDialogSizePercent(0.95f) from
        // BaseDialogFragment after those attributes.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
        setDialogSizePercent(0.95f);
    }

    @Override
    public void addQuickWordSuccess() {
        // If the dialog is no longer showing when the result arrives, the success is dropped with
        // no toast and no dismiss.
        if (isShowing()) {
            Toast.makeText(getContext(), R.string.im_add_success, Toast.LENGTH_SHORT).show();
            hideInputSoft();
            dismiss();
        }

    }

    @Override
    public void addQuickWordFailed(String msg) {
        if (isShowing()) {
            // The failure message is put into the im_quickword_add_failed string with
            // String.format, and shown only while the dialog is visible.
            Toast.makeText(getActivity(),
                    String.format(getString(R.string.im_quickword_add_failed), msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both getters return the field's current text on each call, not a saved copy.
     */
    @Override
    public String getQuickTitle() {
        return titleEditText.getText().toString();
    }

    @Override
    public String getContent() {
        return textEditText.getText().toString();
    }

    public void setOnAddQuickWordCompleted(OnAddQuickWordCompleted onAddQuickWordCompleted) {
        this.mOnAddQuickWordCompleted = onAddQuickWordCompleted;
    }

    /**
     * Static, so it keeps no reference to the fragment, only to the EditText it watches.
     */
    static class MaxLengthWatcher implements TextWatcher {
        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(int maxLen, EditText editText) {
            this.maxLen = maxLen;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the EditText's current text rather than s, and compares its length with
            // maxLen.
            Editable editable = editText.getText();
            int len = editable.length();
            if (len > maxLen) {
                //超出长度时弹出提示
                if (editText.getId() == R.id.title_edit_text) {
                    Toast.makeText(editText.getContext(), R.string.im_driver_quick_title_over, Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(editText.getContext(), R.string.im_driver_quick_content_over, Toast.LENGTH_SHORT).show();

                }

                // Example with maxLen 10: pasting that leaves 13 characters with the cursor at 13
                // cuts the text to its first 10 characters and moves the cursor to 10. A cursor at
                // 4 stays at 4.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, maxLen);
                // setText fires this watcher again from inside onTextChanged. The nested call sees
                // a length of exactly maxLen, so it does not cut again.
                editText.setText(newStr);
                // Read again after setText, so the length check and the cursor placement use the
                // new text.
                editable = editText.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            }
            // Runs after every change, whether or not the text was cut. The character just before
            // the cursor is tested, and if CommonUtils.isEmojiCharacter reports it, that one char
            // is deleted, which fires the watcher again.
            int index = editText.getSelectionStart() - 1;
            if (index >= 0 && CommonUtils.isEmojiCharacter(editable.charAt(index))) {
                Editable edit = editText.getText();
                edit.delete(index, index + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable edit) {
            // Same test as in onTextChanged, but with index > 0, so a flagged character at
            // position 0 is not removed here.
            int index = editText.getSelectionStart() - 1;
            if (index > 0 && CommonUtils.isEmojiCharacter(edit.charAt(index))) {
                Editable edit1 = editText.getText();
                edit1.delete(index, index + 1);
            }
        }
    }

    /**
     * Uses the application window token of textEditText, and does nothing when
     * InputMethodManager.isActive() returns false.
     */
    private void hideInputSoft() {
        //隐藏输入法
        InputMethodManager imm = (InputMethodManager) textEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(textEditText.getApplicationWindowToken(), 0);
        }
    }
}
