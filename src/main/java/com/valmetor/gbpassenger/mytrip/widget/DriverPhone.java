/*
 * Phone icon that shows an enabled or greyed image according to canCallPhone. On each click it
 * reports either a call request or a cannot-call request to the one registered listener.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.valmetor.gbpassenger.R;

public class DriverPhone extends AppCompatImageView implements View.OnClickListener
{

    private OnCallPhoneClickListener mClickListener;
    /**
     * Defaults to allowed, so the attribute-based constructors show the enabled icon.
     */
    private boolean canCallPhone = true;

    public DriverPhone(Context context)
    {
        super(context);
        // This constructor only attaches the click handler and sets no image until setCanCallPhone
        // is called, unlike the attribute-based constructors.
        initListener();
    }

    public DriverPhone(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initData();
    }

    public DriverPhone(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData()
    {
        switchPhoneImg();
        initListener();
    }

    private void initListener()
    {
        setOnClickListener(this);
    }

    public void setCanCallPhone(boolean canCallPhone)
    {
        this.canCallPhone = canCallPhone;
        switchPhoneImg();
    }

    private void switchPhoneImg()
    {
        if (canCallPhone) {
            setImageResource(R.drawable.ic_phone);
        } else {
            setImageResource(R.drawable.ic_phone_gray);
        }
    }

    public void setCallPhoneClickListener(OnCallPhoneClickListener listener)
    {
        this.mClickListener = listener;
    }

    @Override
    public void onClick(View view)
    {
        // With no listener registered, a click does nothing.
        if (mClickListener != null)
        {
            if (canCallPhone)
            {
                mClickListener.onCallPhone();
            }
            else
            {
                mClickListener.onShowCannotDialog();
            }
        }
    }

    /**
     * 接口回调入口
     */
    public interface OnCallPhoneClickListener
    {
        /**
         * onClick calls only onCallPhone and onShowCannotDialog; this view does not call
         * shareTripCall.
         */
        void onCallPhone();
        void onShowCannotDialog();
        void shareTripCall();
    }

}
