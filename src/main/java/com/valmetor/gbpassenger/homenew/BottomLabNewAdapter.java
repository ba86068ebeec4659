/*
 * Supplies the left, center and right pieces of a top bar. Each piece is inflated once and then
 * reused through a view holder kept in the view's tag. One int, mFragmentTag, picks what the
 * center title and right button show: a fixed string resource, the caller's mCenterText, or
 * nothing. The left piece is always a back control that finishes the activity. Callers set the tag
 * through a constructor or one of the notify methods, which store the new state and then ask the
 * base adapter to rebind positions 1 and 2. Every piece gets top padding equal to the status bar
 * height.
 */
package com.valmetor.gbpassenger.homenew;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xuhao.android.lib.widget.topbarview.adapter.BaseTopBarAdapter;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BottomLabNewAdapter extends BaseTopBarAdapter {
    /**
     * IMAGE_ONLY_BACK and CENTER_TEXT sit far above the 0 to 34 range of the other tags. Neither
     * has a case label, so both reach the default branches. There only CENTER_TEXT is tested by
     * name, and IMAGE_ONLY_BACK ends with both the center text and the right button hidden.
     */
    public static final int IMAGE_ONLY_BACK = 1000;//仅有返回按钮
    public static final int CENTER_TEXT = 1001;//返回按钮 + 文字
    /**
     * IMAGE_HONGQI has no case in either switch, so it hides both the center text and the right
     * button.
     */
    public static final int IMAGE_HONGQI = 0;
    public static final int TEXT_EXAMINAPP = 1;//查看审批单（派务员端）
    public static final int TEXT_TRIP = 2;//我的行程
    public static final int TEXT_NONE = 3;
    public static final int TEXT_APPLYLIST = 4;//审批单(申请人端)
    public static final int TEXT_HOBBIES = 5;//常用乘车人
    public static final int TEXT_EXAMINDETAIL = 6;//审批单详情（派务员端）
    public static final int TEXT_APPLYDETAIL = 7;//审批单详情（申请人端）
    public static final int TEXT_BUSSINEAPPLY = 8;//用车申请
    public static final int TEXT_TRAVELAPPLY = 9;//差旅申请
    /**
     * Tags 10, 12 to 15, 18 and 21 to 23 have no case in either switch, so they show neither
     * center text nor right button.
     */
    public static final int TEXT_PERSONALINFO = 10;//个人积分
    public static final int TEXT_STORECARDEXCHANGE = 11;//积分兑换
    public static final int TEXT_STORECARDEXCHANGELIST = 12;//积分兑换列表
    public static final int TEXT_COUPON = 13;//优惠券
    public static final int TEXT_COUPON_EXPIRED = 14;//已过期
    public static final int TEXT_TICKET_SERVICE = 15;//抢票会打車
    public static final int TEXT_ITINERARY = 16; //按行程开发票
    public static final int TEXT_INVOICE = 17;//支付宝发票
    public static final int TEXT_ACCOUNT_DETAIL = 18;//账户余额明细
    public static final int TEXT_SECURITY_CENTER = 19;//安全中心
    public static final int TEXT_EMERGENCY_CONTACTS = 20;//紧急联系人
    public static final int TEXT_EMERGENCY_SELECTOR = 21;//报警
    public static final int TEXT_ASSISTANT_BOSS_SELECTOR = 22;//选择老板
    public static final int TEXT_CHOOSE_CAR_GROUP = 23; //选择车型
    public static final int TEXT_TO_PRIVATE_PAY = 24;//转个人账户支付
    public static final int TEXT_SECOND_APPLY = 25;//申请二审
    public static final int TEXT_EXAMINE_HISTORY = 26;//审核历史列表
    public static final int TEXT_RECHECK_APPLY_DETAIL = 27;//已审申请单明细
    public static final int TEXT_RECHECK_EXAMINE_DETAIL = 28;//已审审批单明细查看
    public static final int TEXT_RECHECK_EXAMINE_REJECT = 29;//已审审批单驳回
    public static final int TEXT_ORDER_CANCEL_CONFIRM = 30;//取消费用确认
    public static final int TEXT_CHOOSE_ROUTE = 31;//路线估价
    public static final int TEXT_CHOOSE_LUGGAGE = 32;//选择行李
    public static final int TEXT_CARPOOL_FEE_DETAIL = 33;//实时拼车费用估价
    public static final int TEXT_CARPOOL_WAITING = 34;//实时拼车等待中

    /**
     * The starting tag, kept by the one-argument constructor: the center text is hidden and the
     * right button is shown with whatever text the layout gives it.
     */
    private int mFragmentTag = TEXT_EXAMINAPP;
    /**
     * Null until a constructor or notifyCenterText sets it; it is read only when mFragmentTag
     * equals CENTER_TEXT.
     */
    private String mCenterText;

    public BottomLabNewAdapter(Activity activity) {
        super(activity);
    }

    /**
     * The annotation has no members and source retention, so it restricts nothing; any int is
     * accepted and unknown values fall to the default branches.
     */
    public BottomLabNewAdapter(Activity activity, @CenterTextImType int textImType) {
        super(activity);
        mFragmentTag = textImType;
    }

    /**
     * For the text to appear, pass CENTER_TEXT as textImType; with any other tag mCenterText is
     * stored but never read.
     */
    public BottomLabNewAdapter(Activity activity, @CenterTextImType int textImType, String centerText) {
        super(activity);
        mFragmentTag = textImType;
        mCenterText = centerText;
    }

    /**
     * Changes only the tag; mCenterText keeps its earlier value, which is what appears if the new
     * tag is CENTER_TEXT.
     */
    public void notifyCenterTextIm(@CenterTextImType int textImType, int userType) {
        mFragmentTag = textImType;
        //下面两个viewType的position固定，局部更新
        notifyItemChanged(1);
        notifyItemChanged(2);
    }

    /**
     * This sets both mFragmentTag and mCenterText. The new text appears only while mFragmentTag
     * is CENTER_TEXT.
     */
    public void notifyCenterText(@CenterTextImType int textImType, String centerText) {
        // Both fields are assigned before the refresh so the rebind reads the new pair. Example:
        // notifyCenterText(CENTER_TEXT, "") sets neither text nor visibility, so the center keeps
        // whatever it showed before.
        mFragmentTag = textImType;
        mCenterText = centerText;
        //中间viewType的position固定，局部更新
        notifyItemChanged(1);
        notifyItemChanged(2);
    }

    /**
     * Inflates the back layout only when no view is offered for reuse; otherwise it takes the
     * holder cached in the view's tag.
     */
    @Override
    public View getLeftView(View convertView, ViewGroup parent) {
        Context c = parent.getContext();
        LeftViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(c).inflate(R.layout.layout_back, parent, false);
            viewHolder = new LeftViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // The cast assumes any convertView passed here was created by this method and so
            // carries a LeftViewHolder.
            viewHolder = (LeftViewHolder) convertView.getTag();
        }

        // The listener is replaced on every call and finishes mActivity, a field inherited from
        // the base adapter.
        viewHolder.mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        // Padding is reapplied on every call, whether the view is new or reused, so the top inset
        // tracks the current status bar height.
        convertView.setPadding(0, StatusBarUtils.getStatusBarHeight(parent.getContext()), 0, 0);
        return convertView;
    }

    /**
     * Binds the title view: the switch on mFragmentTag decides both the text and its visibility on
     * each call.
     */
    @Override
    public View getCenterView(View convertView, ViewGroup parent) {
        Context c = parent.getContext();
        CenterViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(c).inflate(R.layout.topbar_mainnew_center, parent, false);
            // Inflating with the parent but without attaching gives the view params generated by
            // that parent. The cast therefore expects the parent to produce RelativeLayout params
            // and throws ClassCastException otherwise.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
            convertView.setLayoutParams(params);
            // Done only on first inflation; reused views keep the background they already have.
            convertView.setBackgroundResource(R.drawable.selector_click_drawable);
            viewHolder = new CenterViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CenterViewHolder) convertView.getTag();
        }

        switch (mFragmentTag) {
            // Tags 1, 2, 4, 5 and 8 hide the center text. Their explicit cases act exactly as the
            // default branch would for any tag other than CENTER_TEXT.
            case TEXT_EXAMINAPP:
                viewHolder.mCenterTextView.setVisibility(View.GONE);
                break;
            case TEXT_TRIP:
                viewHolder.mCenterTextView.setVisibility(View.GONE);
                break;
            case TEXT_APPLYLIST:
                viewHolder.mCenterTextView.setVisibility(View.GONE);
                break;
            case TEXT_HOBBIES:
                viewHolder.mCenterTextView.setVisibility(View.GONE);
                break;
            case TEXT_EXAMINE_HISTORY:
                // Cases that show text always set the text before making the view visible, so a
                // reused view never flashes an older title.
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.recheck_examine_history_text));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            case TEXT_ITINERARY:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.invoice_make_by_itinerary));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            case TEXT_INVOICE:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.invoice_record_invoice));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            // Two tags share one title string, and two more share another just below, so
            // new-detail and rechecked-detail screens read the same.
            case TEXT_EXAMINDETAIL:
            case TEXT_RECHECK_EXAMINE_DETAIL:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.examinapp_details));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            case TEXT_APPLYDETAIL:
            case TEXT_RECHECK_APPLY_DETAIL:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.appdetails_apply));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            case TEXT_BUSSINEAPPLY:
                viewHolder.mCenterTextView.setVisibility(View.GONE);
                break;
            case TEXT_TRAVELAPPLY:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.apply_travelbussine));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            case TEXT_TO_PRIVATE_PAY:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.to_private_pay_title));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            case TEXT_SECOND_APPLY:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.recheck_apply_title));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            case TEXT_RECHECK_EXAMINE_REJECT:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.recheck_examine_reject_title));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            case TEXT_CHOOSE_ROUTE:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.mytrip_choose_route));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            case TEXT_CHOOSE_LUGGAGE:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.apply_choose_luggage_title));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            case TEXT_CARPOOL_FEE_DETAIL:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.estimate_carpool_fee_title));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;
            case TEXT_CARPOOL_WAITING:
                viewHolder.mCenterTextView.setText(ResHelper.getString(R.string.carpool_waiting_title));
                viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                break;

            default:
                // CENTER_TEXT is the one tag whose title comes from the caller rather than from a
                // string resource.
                if (mFragmentTag == CENTER_TEXT) {
                    // With empty or null text, neither text nor visibility is touched, so the view
                    // keeps the state of its previous bind.
                    if (!TextUtils.isEmpty(mCenterText)) {
                        viewHolder.mCenterTextView.setText(mCenterText);
                        viewHolder.mCenterTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Every other unmatched tag, such as IMAGE_ONLY_BACK, 0 or 3, hides the center
                    // text.
                    viewHolder.mCenterTextView.setVisibility(View.GONE);
                }
                break;
        }
        convertView.setPadding(0, StatusBarUtils.getStatusBarHeight(parent.getContext()), 0, 0);
        return convertView;
    }

    /**
     * Binds the right button the same way: one switch on mFragmentTag sets its text and
     * visibility, and unmatched tags hide it.
     */
    @Override
    public View getRightView(View convertView, ViewGroup parent) {
        Context c = parent.getContext();
        RightViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(c).inflate(R.layout.top_right, parent, false);
            viewHolder = new RightViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RightViewHolder) convertView.getTag();
        }

        switch (mFragmentTag) {
            case TEXT_EXAMINAPP:
                // Made visible without setting text. It shows the layout's text, or on a reused
                // view whatever text an earlier bind left there.
                viewHolder.rightBtn.setVisibility(View.VISIBLE);
                break;
            case TEXT_TRIP:
                viewHolder.rightBtn.setText(ResHelper.getString(R.string.mytrip_order_invoice));
                viewHolder.rightBtn.setVisibility(View.VISIBLE);
                break;
            case TEXT_NONE:
                // Same result as the default branch; TEXT_NONE and TEXT_HOBBIES are listed only to
                // make the hidden state explicit.
                viewHolder.rightBtn.setVisibility(View.GONE);
                break;
            case TEXT_APPLYLIST:
                viewHolder.rightBtn.setText(ResHelper.getString(R.string.examinapp_list));
                viewHolder.rightBtn.setVisibility(View.VISIBLE);
                break;
            case TEXT_HOBBIES:
                viewHolder.rightBtn.setVisibility(View.GONE);
                break;
            case TEXT_APPLYDETAIL:
                viewHolder.rightBtn.setText(ResHelper.getString(R.string.applist_revoke));
                viewHolder.rightBtn.setVisibility(View.VISIBLE);
                break;
            case TEXT_BUSSINEAPPLY:
                viewHolder.rightBtn.setVisibility(View.GONE);
                break;
            case TEXT_STORECARDEXCHANGE:
                viewHolder.rightBtn.setText(ResHelper.getString(R.string.storecard_exchange_list));
                viewHolder.rightBtn.setVisibility(View.VISIBLE);
                break;
            case TEXT_SECURITY_CENTER:
                viewHolder.rightBtn.setText(ResHelper.getString(R.string.hq_security_center_emergency_function_desc));
                viewHolder.rightBtn.setVisibility(View.VISIBLE);
                break;
            case TEXT_EMERGENCY_CONTACTS:
                viewHolder.rightBtn.setText(ResHelper.getString(R.string.hq_security_center_emergency_person_added_right_text));
                viewHolder.rightBtn.setVisibility(View.VISIBLE);
                break;
            case TEXT_ORDER_CANCEL_CONFIRM:
                viewHolder.rightBtn.setText(ResHelper.getString(R.string.cancel_order_fees_desc_txt));
                viewHolder.rightBtn.setVisibility(View.VISIBLE);
                break;
            // Both carpool tags show the same right text, matching the fact that each also has its
            // own center title above.
            case TEXT_CARPOOL_FEE_DETAIL:
            case TEXT_CARPOOL_WAITING:
                viewHolder.rightBtn.setText(ResHelper.getString(R.string.estimate_carpool_fee_desc));
                viewHolder.rightBtn.setVisibility(View.VISIBLE);
                break;
            default:
                // Covers CENTER_TEXT as well, so a caller-supplied title always comes with no
                // right button.
                viewHolder.rightBtn.setVisibility(View.GONE);
                break;
        }
        convertView.setPadding(0, StatusBarUtils.getStatusBarHeight(parent.getContext()), 0, 0);
        return convertView;
    }

    /**
     * Holds the back container found by id, so reused views skip the lookup and only get a new
     * listener.
     */
    private class LeftViewHolder {
        private LinearLayout mLayoutBack;

        public LeftViewHolder(View convertView) {
            mLayoutBack = (LinearLayout) convertView.findViewById(R.id.layout_back);
        }
    }

    /**
     * Holds the right button's TextView, so each rebind changes only its text and visibility.
     */
    private class RightViewHolder {
        private TextView rightBtn;

        public RightViewHolder(View convertView) {
            rightBtn = (TextView) convertView.findViewById(R.id.rightbtn);
        }
    }

    /**
     * Holds the title TextView and center image looked up on inflation; getCenterView changes only
     * the text view.
     */
    private class CenterViewHolder {
        private TextView mCenterTextView;
        private ImageView mCenterImage;

        public CenterViewHolder(View convertView) {
            mCenterTextView = (TextView) convertView.findViewById(R.id.tv_topbar_center);
            mCenterImage = (ImageView) convertView.findViewById(R.id.im_top_center);
        }
    }

    /**
     * Marks tag parameters for readers only; with no allowed values listed and source retention,
     * nothing checks the ints at compile time or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CenterTextImType {

    }
}
