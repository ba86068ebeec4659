/*
 * Single-line input screen for three cases, selected by request code: nickname, ID number and
 * coupon exchange code. start packs the title, an optional hint, the current value, an optional
 * right top-bar text and the request code into the intent extras. initData reads these extras,
 * picks the edit field and its limits, pre-fills it, and installs the confirm handler on the right
 * top-bar text. When confirmed, the handler validates the input for the current mode and returns
 * it under EDIT_CONTENT, using the request code as the result code. A text watcher undoes emoji
 * insertions in every mode, and special characters in nickname mode. It restores the text captured
 * just before each change.
 */
package com.valmetor.gbpassenger.myaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.controller.CheckIdNumber;
import com.valmetor.gbpassenger.util.StringUtils;
import com.valmetor.gbpassenger.widget.view.ClearEditText;
import com.valmetor.gbpassenger.widget.view.ContainsEmojiEditText;

/**
 * 用户中心 昵称及其他信息编辑
 */

public class CommonEditActivity extends BaseTitleBarActivityWithUIStuff {

    /** 昵称请求码 **/
    public static final int USER_INFO_NAME_REQUEST_CODE = 4100;
    /** 证件号码请求码 **/
    public static final int USER_INFO_ID_REQUEST_CODE = 4098;
    /** 优惠券兑换码请求码 **/
    public static final int COUPON_REQUEST_CODE = 4097;


    /**
     * Extra keys. EDIT_CONTENT carries the hint into the screen and also carries the entered text
     * back in the result intent.
     */
    public static final String TITLE_CONTENT = "title";
    public static final String CODE_KEY = "code_key";
    public static final String EDIT_CONTENT = "edit_text";
    public static final String INPUT_REAL_VALUE = "input_value";
    private static final String NAV_RIGHT_CONTENT = "nav_right_text";

    private String mTitle = "";
    /**
     * Stays -1 until initData reads CODE_KEY. Every branch below compares against it.
     */
    private int mRequestCode = -1;

    private String inputAfterText;//检测输入表情，执行撤回操作
    /**
     * Set just before the watcher restores text with setText. The change that restore causes is
     * then skipped once, instead of being snapshotted or checked again.
     */
    private boolean resetText;

    TextView mEditCommonTitle;
    ClearEditText mEditCommonEditText;

    /**
     * The hint and right text are stored only when non-empty, while realValue is stored even when
     * null. requestCode is both the startActivityForResult code and the mode value read back from
     * CODE_KEY.
     */
    public static void start(Context context, String rightHeadertext, @NonNull String title, String editctx, String realValue, @NonNull int requestCode) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(rightHeadertext)) {
            bundle.putString(NAV_RIGHT_CONTENT, rightHeadertext);
        }
        bundle.putString(TITLE_CONTENT, title);
        bundle.putInt(CODE_KEY, requestCode);
        if (!TextUtils.isEmpty(editctx)) {
            bundle.putString(EDIT_CONTENT, editctx);
        }
        bundle.putString(INPUT_REAL_VALUE, realValue);

        IntentUtil.redirectForResult(context, CommonEditActivity.class, false, bundle, requestCode);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_common_edit;
    }

    @Override
    protected void findViews() {
        // Leaves the bar title blank; initData puts the real title into mEditCommonTitle.
        setTitle(" ");
        mEditCommonTitle = (TextView)findViewById(R.id.edit_common_title);

        LinearLayout editLayout = (LinearLayout)findViewById(R.id.common_edittext_layout);
        ViewCompat.setElevation(editLayout, getResources().getDimension(R.dimen.elevation));
        mEditCommonEditText = (ClearEditText)findViewById(R.id.edit_common_edittext);

    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        // The extras are read here instead of in parseBundle. They must contain the keys that
        // start writes, because getExtras is used without a null check.
        Bundle bundle = getIntent().getExtras();
        mTitle = bundle.getString(TITLE_CONTENT);
        mRequestCode = bundle.getInt(CODE_KEY);
        // In ID mode, the default field is hidden and the field reference is switched to the ID
        // field. Any later code that uses mEditCommonEditText then works on the ID field.
        if(mRequestCode == USER_INFO_ID_REQUEST_CODE) {
            mEditCommonEditText.setVisibility(View.GONE);
            mEditCommonEditText = (ClearEditText)findViewById(R.id.edit_id_edittext);
            mEditCommonEditText.setVisibility(View.VISIBLE);
        } else if (mRequestCode == USER_INFO_NAME_REQUEST_CODE){
            // Nicknames are limited to 10 characters. Other modes get no length filter here.
            InputFilter[] filters = {new InputFilter.LengthFilter(10) };
            mEditCommonEditText.setFilters(filters);
        }

        String editHintStr = bundle.getString(EDIT_CONTENT);
        String realValueStr = bundle.getString(INPUT_REAL_VALUE);


        if (!TextUtils.isEmpty(editHintStr)) {
            mEditCommonEditText.setHint(editHintStr);
            mEditCommonEditText.requestFocus();
            SoftInputUtil.openSoftInput(getContext());
        }
        // Pre-fills the current value and puts the cursor after its last character.
        if (!TextUtils.isEmpty(realValueStr)) {
            mEditCommonEditText.requestFocus();
            mEditCommonEditText.setText(realValueStr);
            mEditCommonEditText.setSelection(mEditCommonEditText.getText().length());
            SoftInputUtil.openSoftInput(getContext());
        }
        // Focus and the soft keyboard are requested even when neither a hint nor a value was
        // given.
        mEditCommonEditText.requestFocus();
        SoftInputUtil.openSoftInput(getContext());
        mEditCommonTitle.setText(mTitle);
        String rightText = bundle.getString(NAV_RIGHT_CONTENT);
        // The confirm handler exists only when a right text was supplied. Without it, the screen
        // cannot return a result.
        if (!TextUtils.isEmpty(rightText)) {
            TopBarLeftBackAndRightTextAdapter topBarBackAdapter = new TopBarLeftBackAndRightTextAdapter(this);
            topBarBackAdapter.setRightTextStr(rightText);
            //设置topbar样式
            mTopbarView.setAdapter(topBarBackAdapter);
            //顶部栏点击事件回调
            mTopbarView.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-empty input is returned according to the mode. Empty input shows a
                    // mode-specific prompt, except in coupon mode, where nothing happens.
                    if (!TextUtils.isEmpty(mEditCommonEditText.getText().toString())) {
                        Intent intent = new Intent();
                        intent.putExtra(EDIT_CONTENT, mEditCommonEditText.getText().toString());
                        if(mRequestCode == COUPON_REQUEST_CODE) {
                            CommonEditActivity.this.setResult(COUPON_REQUEST_CODE, intent);
                            finish();
                        } else if(mRequestCode == USER_INFO_ID_REQUEST_CODE) {
                            // Only 15- or 18-character input reaches CheckIdNumber.isCard. For
                            // example, a 16-character entry is rejected with the same prompt
                            // without being checked.
                            if ( mEditCommonEditText.getText().length() == 15  || mEditCommonEditText.getText().length() == 18) {
                                if(CheckIdNumber.isCard(mEditCommonEditText.getText().toString())) {
                                    CommonEditActivity.this.setResult(USER_INFO_ID_REQUEST_CODE, intent);
                                    finish();
                                } else {
                                    ToastUtils.showCenterToast(CommonEditActivity.this,getResources().getString(R.string.user_input_right_id));
                                }
                            } else {
                                ToastUtils.showCenterToast(CommonEditActivity.this,getResources().getString(R.string.user_input_right_id));
                            }
                        } else if(mRequestCode == USER_INFO_NAME_REQUEST_CODE) {
                            CommonEditActivity.this.setResult(USER_INFO_NAME_REQUEST_CODE, intent);
                            finish();
                        }
                    }else {
                        if(mRequestCode == COUPON_REQUEST_CODE) {
                            //兑换码为空时不提示
                        } else if(mRequestCode == USER_INFO_ID_REQUEST_CODE) {
                            ToastUtils.showCenterToast(CommonEditActivity.this,getResources().getString(R.string.user_hint_id_no_notify));
                        } else if (mRequestCode == USER_INFO_NAME_REQUEST_CODE) {
                            ToastUtils.showCenterToast(CommonEditActivity.this,getResources().getString(R.string.user_input_username));
                        }
                    }
                }
            });

        }
    }

    @Override
    protected void setListener() {
        mEditCommonEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captures the text before every user change, which the undo below restores.
                // Restores triggered by the watcher itself are skipped, so the snapshot keeps the
                // last accepted text.
                try {
                    if (!resetText) {
                        inputAfterText = s.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // This change came from the watcher's own setText. The flag is consumed so the
                    // next user change is checked again.
                    if (resetText) {
                        resetText = false;
                    } else {
                        // Two or more inserted characters, such as an emoji or a paste, are
                        // checked as one block from where the insert starts. With 2 characters
                        // inserted at 3, characters 3 and 4 are checked.
                        if (count >= 2) {//表情符号的字符长度最小为2
                            CharSequence input = s.subSequence(start, start + count);
                            if (ContainsEmojiEditText.containsEmoji(input.toString())) {
                                // The flag must be set before setText, because setText re-enters
                                // this watcher.
                                resetText = true;
                                Toast.makeText(CommonEditActivity.this, R.string.common_not_support_emoji, Toast.LENGTH_SHORT).show();
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                mEditCommonEditText.setText(inputAfterText);
                                CharSequence text = mEditCommonEditText.getText();
                                // Moves the cursor to the end of the restored text.
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        } else if (count == 1 && mRequestCode == USER_INFO_NAME_REQUEST_CODE) {
                            if (StringUtils.isSpecialChar(s.toString())) {
                                showToast(getString(R.string.user_info_input_invalid_char));
                                // The flag is set before the restore for the same reason as in the
                                // emoji branch.
                                resetText = true;
                                //是特殊字符就将文本还原为输入之前的内容
                                mEditCommonEditText.setText(inputAfterText);
                                CharSequence text = mEditCommonEditText.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
