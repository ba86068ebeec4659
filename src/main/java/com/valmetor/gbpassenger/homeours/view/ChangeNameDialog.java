/*
 * Shows a full-width, top-anchored dialog with a text field for a new name, whose argument is
 * shown only as a hint. newInstance stores the hint in the arguments, parseBundle reads it back,
 * and initData puts it on the field after findViews has bound the views. Confirming hands
 * non-empty text to the registered OnSelectedListener and closes the dialog; the back icon only
 * closes it.
 */
package com.valmetor.gbpassenger.homeours.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.util.ResHelper;

import javax.annotation.Nullable;

public class ChangeNameDialog extends BaseDialogFragment {

    TextView mSure;
    ImageView mBack;
    String mHintContent;
    EditText mEditText;

    public interface OnSelectedListener {
        void onSelected(String name);
    }

    /**
     * Without a listener the confirm button does nothing at all: there is no empty check, no
     * callback and no dismissal.
     */
    private OnSelectedListener mOnSelectedListener = null;

    public static ChangeNameDialog newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("mContent", content);
        ChangeNameDialog fragment = new ChangeNameDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        mHintContent = bundle.getString("mContent");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses a no-title style with the bottom-entry dialog style resource; it is set in onCreate
        // because setStyle must run before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.popupwindow_changenname;
    }

    @Override
    protected void findViews() {
        mSure = (TextView) findViewById(R.id.sure_changename);
        mBack = (ImageView) findViewById(R.id.back_changename);
        mEditText = (EditText) findViewById(R.id.et_name);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.TOP);
        setDialogSizePercent(1.0F);
        setCancelable(true);
    }

    @Override
    protected void initData() {
        mEditText.setHint(mHintContent);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }

    @Override
    protected void setListener() {
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectedListener != null) {
                    // TextUtils.isEmpty only rejects zero length, so a name of only spaces passes
                    // and is sent as typed, untrimmed.
                    if (TextUtils.isEmpty(mEditText.getText().toString())) {
                        ToastUtils.showCenterToast(getActivity(), ResHelper.getString(R.string.ours_name_notempty));
                    } else {
                        mOnSelectedListener.onSelected(mEditText.getText().toString());
                        // dismissAllowingStateLoss lets the dialog close even after the host's
                        // state has been saved, where a plain dismiss would throw.
                        ChangeNameDialog.this.dismissAllowingStateLoss();
                    }
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeNameDialog.this.dismissAllowingStateLoss();
            }
        });

    }

}
