/*
 * Card on the details of a completed order that shows the state of a re-check application from
 * secondApplyInfo and opens the matching screen on tap. setRecheckData decides whether the card is
 * visible, fills the title and description, installs the click handler, and then colours the
 * description by approvalStatus. setListener routes taps by the same status, either to starting an
 * application or to viewing an existing one.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.apply.details.RecheckApplyDetailsActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.valmetor.gbpassenger.mytrip.normal.RecheckApplyActivity;
import com.valmetor.gbpassenger.util.ResHelper;

public class CompleteOrderDetailsRecheckApplyView extends RelativeLayout {

    private Context mContext;
    private RelativeLayout mRlRecheckApply;
    private TextView mTvRecheckTitle;
    private TextView mTvRecheckDesc;
    private ImageView mIvRecheckArrow;

    public CompleteOrderDetailsRecheckApplyView(Context context) {
        super(context);
        initView(context);
    }

    public CompleteOrderDetailsRecheckApplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CompleteOrderDetailsRecheckApplyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.complete_order_detail_recheck_apply, this, true);
        findView();
        // Elevation is applied to the inner layout, so findView must have run first.
        ViewCompat.setElevation(mRlRecheckApply, getResources().getDimension(R.dimen.elevation));
    }

    private void findView() {
        mRlRecheckApply = (RelativeLayout)findViewById(R.id.rl_recheck_apply);
        mTvRecheckTitle = (TextView)findViewById(R.id.tv_recheck_title);
        mTvRecheckDesc = (TextView)findViewById(R.id.tv_recheck_desc);
        mIvRecheckArrow = (ImageView)findViewById(R.id.iv_recheck_arrow);
    }

    /**
     * 10 待申请  0 待确认 1  通过 2  驳回
     */
    public void setRecheckData(TripDetailInfoResponse.TripInfoEntity tripInfoEntity) {
        // The hide rules are checked in this order: no entity; Login.isUserType() is false; no
        // apply info or an empty status; an order placed for someone else whose rider phone equals
        // the logged-in phone.
        if(tripInfoEntity == null){
            setVisibility(GONE);
            return;
        }
        if (!Login.isUserType()) {
            setVisibility(GONE);
            return;
        }
        TripDetailInfoResponse.SecondApplyInfoBean secondApplyInfoBean = tripInfoEntity.secondApplyInfo;
        if (secondApplyInfoBean == null || TextUtils.isEmpty(secondApplyInfoBean.approvalStatus))
        {
            setVisibility(GONE);
            return;
        }

        if (tripInfoEntity.isOrderOthers == 1 //为他人叫单
                && !TextUtils.isEmpty(tripInfoEntity.riderPhone) && Login.getPhone().equals(tripInfoEntity.riderPhone)) //当前用户是乘车人
        {
            setVisibility(GONE);
            return;
        }
        // The card is shown only after every hide rule has passed; an unknown status in the switch
        // below hides it again.
        setVisibility(VISIBLE);
        mTvRecheckTitle.setText(secondApplyInfoBean.approvalStatusTitle);
        mTvRecheckDesc.setText(secondApplyInfoBean.approvalStatusDesc);
        // The listener is installed before the status switch, so even a status that hides the card
        // already has a handler attached.
        setListener(secondApplyInfoBean, tripInfoEntity.orderNo);
        // approvalStatus was checked for emptiness above, so the string switch never receives
        // null.
        switch (secondApplyInfoBean.approvalStatus) {
            case "0":
                mTvRecheckDesc.setTextColor(ResHelper.getColor(R.color.vee7164));
                break;
            case "1":
                mTvRecheckDesc.setTextColor(ResHelper.getColor(R.color.v14b98a));
                break;
            case "2":
                mTvRecheckDesc.setTextColor(ResHelper.getColor(R.color.vee7164));
                break;
            case "10":
                break;
            // Status "11" sets no colour and only hides the arrow.
            case "11":
                mIvRecheckArrow.setVisibility(GONE);
                break;
            default:
                // Any status outside the listed ones hides the whole card.
                setVisibility(GONE);
                break;
        }
    }

    /**
     * 10 待申请  0 待确认 1  通过 2  驳回
     */
    private void setListener(final TripDetailInfoResponse.SecondApplyInfoBean bean, final String orderNo) {
        // Replaces any earlier handler and captures this bean and order number. Taps only see new
        // data after another call to setRecheckData.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (bean.approvalStatus) {
                    case "10":
                        // Opening the application screen needs both an order number and at least
                        // one over-standard reason; otherwise the tap does nothing.
                        if (!TextUtils.isEmpty(orderNo)
                                && bean.overStandardReasons != null && !bean.overStandardReasons.isEmpty()) {
                            RecheckApplyActivity.start(mContext, orderNo, bean.overStandardReasons);
                        }
                        break;
                    case "0":
                    case "1":
                    case "2":
                        if (!TextUtils.isEmpty(bean.applyId)) {
                            // applyId is passed as text. Without it the tap does nothing, and
                            // statuses other than the four listed also do nothing on tap.
                            RecheckApplyDetailsActivity.start(mContext, "" + bean.applyId);
                        }
                        break;
                }
            }
        });
    }
}
