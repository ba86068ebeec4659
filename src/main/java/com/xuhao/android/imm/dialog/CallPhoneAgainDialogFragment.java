/*
 * Shows a phone number in a dialog with two buttons. The left button only closes the dialog. The
 * right one closes it and then calls the registered listener, if one is set. The number comes only
 * from setPhoneNum and is copied into the title by initData; parseBundle reads nothing. Each time
 * the dialog starts, the window gets a transparent background and 80% of the screen width.
 */
package com.xuhao.android.imm.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;

import com.xuhao.android.imm.R;

public class CallPhoneAgainDialogFragment extends BaseDialogFragment {

    /**
     * Filled by findViews; the title view shows the number rather than a heading.
     */
    private TextView tvTitle, tvLeft, tvRight;
    private String phoneNum;
    /**
     * Optional; the right button checks it for null before calling it.
     */
    private CallPhoneAgainDialogFragmentOnCallClickListener callPhoneAgainDialogFragmentOnCallClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before super.onCreateView so the window is set up without a title area.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied after super.onStart, on every start of the dialog.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Uses 80% of the display width in pixels: a screen 1080 pixels wide gives (int)(1080 *
        // 0.8) = 864.
        lp.width = (int) (getMaxDialogWidth(getContext()) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Reads the current display width from the context's resources each time it is called.
     */
    public int getMaxDialogWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.im_call_phone_again_dialog_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        tvTitle = (TextView) findViewById(R.id.im_tv_call_phone_title);
        tvLeft = (TextView) findViewById(R.id.im_tv_call_phone_left);
        tvRight = (TextView) findViewById(R.id.im_tv_call_phone_right);
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        // Shows whatever setPhoneNum stored; a null number leaves the title empty.
        tvTitle.setText(phoneNum);
    }

    @Override
    protected void setListener() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then notifies, so the listener runs while the dialog is already
                // closing.
                dismiss();
                if (callPhoneAgainDialogFragmentOnCallClickListener != null) {
                    callPhoneAgainDialogFragmentOnCallClickListener.onCallPhone();
                }
            }
        });
    }

    /**
     * Must be called before the views are initialised for the number to appear; it does not
     * refresh a title that is already shown.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public interface CallPhoneAgainDialogFragmentOnCallClickListener {
        void onCallPhone();
    }

    public void setCallPhoneAgainDialogFragmentOnCallClickListener(CallPhoneAgainDialogFragmentOnCallClickListener callPhoneAgainDialogFragmentOnCallClickListener) {
        this.callPhoneAgainDialogFragmentOnCallClickListener = callPhoneAgainDialogFragmentOnCallClickListener;
    }
}
