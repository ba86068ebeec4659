/*
 * Image view that acts as its own click listener and routes each tap to one of two callbacks,
 * depending on mClickEnable. setClickEnable updates the flag and reapplies the image through
 * switchPhoneImg. Taps are dropped while no listener is set.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.valmetor.gbpassenger.R;

public class IMImageView extends AppCompatImageView implements View.OnClickListener {

    /**
     * Defaults to true, so taps reach onIMClick until setClickEnable(false) is called.
     */
    private boolean mClickEnable = true;
    private OnIMClickListener mClickListener;

    public interface OnIMClickListener {

        void onIMClick();

        void onShowCannotDialog();
    }


    /**
     * Registers the click handler without calling switchPhoneImg, so this constructor sets no
     * image.
     */
    public IMImageView(Context context) {
        super(context);

        initListener();
    }

    public IMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initData();
    }

    public IMImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData();
    }

    private void initData() {
        switchPhoneImg();

        initListener();
    }

    private void initListener() {
        this.setOnClickListener(this);
    }

    public void setClickEnable(boolean clickEnable) {
        mClickEnable = clickEnable;
        switchPhoneImg();
    }

    private void switchPhoneImg() {
        if (mClickEnable) {
            this.setImageResource(R.drawable.pax_ic_im);
        } else {
            this.setImageResource(R.drawable.pax_ic_im);
        }
    }

    public void setIMClickListener(OnIMClickListener listener) {
        mClickListener = listener;
    }


    /**
     * The flag is checked at tap time, so a change to mClickEnable takes effect on the next tap.
     */
    @Override
    public void onClick(View view) {
        if (mClickListener != null) {
            if (mClickEnable) {
                mClickListener.onIMClick();
            } else {
                mClickListener.onShowCannotDialog();
            }
        }
    }
}
