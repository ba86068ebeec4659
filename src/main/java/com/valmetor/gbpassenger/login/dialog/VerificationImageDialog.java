/*
 * Shows an image verification code in a dialog, takes the typed answer and submits it for one
 * phone number. A Builder puts the phone, action and completion listener straight into the new
 * dialog's fields. initObjects creates the presenter, and initData then uses it to request the
 * first image, so the presenter must exist first. The presenter answers through the view methods
 * here: an image is decoded and the keyboard opens, an error hint hides the keyboard, and success
 * closes the dialog and calls the listener.
 */
package com.valmetor.gbpassenger.login.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;

public class VerificationImageDialog extends BaseDialogFragment implements IVerificationImageContract.BaseVerifiView {

    public interface OnCompleteListener {
        void onComplete(DialogFragment dialog);
    }

    /**
     * Sent with every image fetch and commit; the presenter throws if it is empty.
     */
    private String mPhoneNum;
    /**
     * Passed to commit, where only "logout" changes the request; null or any other value keeps the
     * default URL.
     */
    private String mAction;//验证操作
    private EditText mCodeInputEd;//输入框
    private TextView mConfirmTv;
    private ImageView mCodeImage;
    private TextView mFailPoint;
    private TextView mChangeCodeImg;
    private TextView mCloseDialog;//关闭Dialog

    private IVerificationImageContract.BaseVerifiPresenter mPresenter;
    private IBaseView mLoadingView;
    /**
     * May be null, in which case a successful commit only dismisses the dialog.
     */
    private OnCompleteListener mCompleteListener;

    /**
     * build writes values directly into the dialog's fields, so nothing goes through parseBundle,
     * which is empty.
     */
    public static class Builder {
        private String mPhoneNum;
        private OnCompleteListener mCompleteListener;
        private IBaseView mView;
        private String mAction;

        /**
         * Leaves mAction null, so commit posts to the default URL.
         */
        public Builder(String mPhoneNum) {
            this.mPhoneNum = mPhoneNum;
        }

        public Builder(String mPhoneNum,String mAction) {
            this.mPhoneNum = mPhoneNum;
            this.mAction = mAction;
        }

        public Builder setView(IBaseView view) {
            mView = view;
            return this;
        }

        public Builder setCompleteListener(OnCompleteListener completeListener) {
            mCompleteListener = completeListener;
            return this;
        }

        public VerificationImageDialog build() {
            VerificationImageDialog dialog = new VerificationImageDialog();
            dialog.mPhoneNum = mPhoneNum;
            dialog.mAction = mAction;
            dialog.mLoadingView  = mView;
            dialog.mCompleteListener = mCompleteListener;
            return dialog;
        }
    }

    @Override
    public void fillEmptyInput() {
        mCodeInputEd.setText("");
    }

    @Override
    public void showCommitSuccess() {
        // Dismisses before notifying, and allowing state loss lets the dismiss go ahead even after
        // state has been saved.
        dismissAllowingStateLoss();
        if (mCompleteListener != null) {
            mCompleteListener.onComplete(this);
        }
    }

    @Override
    public void showCommitError(String msg) {
        // Reveals the hint line and shows the message, then asks for a fresh image for the same
        // phone.
        mFailPoint.setVisibility(View.VISIBLE);
        Toast.makeText(PaxApplication.APP.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        mPresenter.fetchCodeImage(mPhoneNum);
    }

    @Override
    public void showCodeImage(byte[] array) {
        // Decodes only while the dialog is showing, so a reply that arrives after closing changes
        // nothing; decodeByteArray returns null for bytes that are not an image, and the ImageView
        // is then cleared.
        if (isShowing()) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
            mCodeImage.setImageBitmap(bitmap);
            showKeyboard();
        }
    }

    @Override
    public void showErrorPoint(String msg) {
        mFailPoint.setText(msg);
        // Posted to the input's queue so focus and the keyboard drop after the current event; the
        // field stays unfocusable until showKeyboard turns focus back on.
        mCodeInputEd.post(new Runnable() {
            @Override
            public void run() {
                mCodeInputEd.setFocusable(false);
                mCodeInputEd.clearFocus();
                InputMethodManager imm = (InputMethodManager)mCodeInputEd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCodeInputEd.getWindowToken(), 0);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //默认无头，只显示内容
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogSizePercent(0.95f);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_verification_code;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mConfirmTv = (TextView) findViewById(R.id.tv_verification_code_confirm);
        mCodeInputEd = (EditText) findViewById(R.id.ed_verification_code_input);
        mCodeImage = (ImageView) findViewById(R.id.im_verification_code_image);
        mFailPoint = (TextView) findViewById(R.id.tv_verification_code_point);
        mChangeCodeImg = (TextView) findViewById(R.id.tv_verification_code_img_change);
        mCloseDialog = (TextView) findViewById(R.id.verification_close_img);
    }

    @Override
    protected void initObjects() {
        // Binds the presenter to this dialog as its view; initData and every listener below call
        // it.
        mPresenter = new VerificationImagePresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.fetchCodeImage(mPhoneNum);
    }

    @Override
    protected void setListener() {
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty and is never sent.
                String code = mCodeInputEd.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    mPresenter.commit(mPhoneNum, code,mAction);
                } else {
                    // Empty input never reaches the presenter; the user gets a toast and the
                    // keyboard again.
                    Toast.makeText(getContext(), R.string.dialog_please_enter_the_characters_in_the_figure, Toast.LENGTH_SHORT).show();
                    showKeyboard();
                }
            }
        });

        mCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image asks for a new one, just like the change-image text below.
                mPresenter.fetchCodeImage(mPhoneNum);
            }
        });

        mCodeInputEd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch clears the typed code and the hint and reopens the keyboard;
                // returning false still lets the EditText handle the touch itself.
                showKeyboard();
                mCodeInputEd.setText("");
                mFailPoint.setText("");
                return false;
            }
        });

        mChangeCodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.fetchCodeImage(mPhoneNum);
            }
        });

        mCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener, so only a successful commit reports
                // completion.
                dismiss();
            }
        });
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * Replaces any listener set through the Builder; it must be set before a commit succeeds to be
     * called.
     */
    public void setCompleteListener(OnCompleteListener completeListener) {
        mCompleteListener = completeListener;
    }

    /**
     * 打开键盘
     */
    private void showKeyboard() {
        // Posted so it runs after pending view work; it restores the focusability that
        // showErrorPoint removed before asking for focus and the soft keyboard.
        mCodeInputEd.post(new Runnable() {
            @Override
            public void run() {
                mCodeInputEd.setFocusable(true);
                mCodeInputEd.setFocusableInTouchMode(true);
                mCodeInputEd.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mCodeInputEd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mCodeInputEd, 0);
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
