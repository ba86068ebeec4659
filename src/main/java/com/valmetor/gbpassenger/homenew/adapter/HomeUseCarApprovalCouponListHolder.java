/*
 * Fills one recycled coupon row from a HomeUseCarCouponBean, choosing between two alternative
 * sub-layouts by the bean's numeric type. The constructors look up every child view once through
 * initView. setData then shows one container and hides the other, and dispatches to a per-type
 * method that writes icons, colors, typefaces and texts into that container. Because a holder is
 * reused for rows of different types, each per-type method sets the visibilities it depends on
 * rather than relying on layout defaults. The status lines are built with SpannableStringUtils
 * builders, so a count or quota segment can get its own color.
 */
package com.valmetor.gbpassenger.homenew.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarCouponBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SpannableStringUtils;

/**
 * View holder whose fields mirror the children of the two row containers. Only the container
 * chosen for the current type is visible at a time.
 */
public class HomeUseCarApprovalCouponListHolder extends RecyclerView.ViewHolder {
    /**
     * Set to the same view passed to the ViewHolder super constructor, so callers can use it
     * directly.
     */
    public View itemView;

    /**
     * 上端出发的地方
     */
    private RelativeLayout homeUsecarApprovalAirlineTopAddressLayout;
    /**
     * Lower address row of the two-row layout, hidden for types 5, 9 and 10 and shown for types 7
     * and 8.
     */
    private RelativeLayout homeUsecarApprovalAirlineBottomAddressLayout;
    private TextView homeUsecarApprovalTitleTv;
    private View homeUsecarApprovalAirlineLineView;

    /**
     * Container for the two-row layout used by types 5, 7, 8, 9 and 10; its children below are
     * looked up inside it, not in the whole item.
     */
    private View homeUsecarCouponAirlineView;
    private ImageView homeUsecarApprovalAirlineTopAddressIv;
    private ImageView homeUsecarApprovalAirlineBottomAddressIv;
    private TextView homeUsecarApprovalAirlineTopAddressTv;
    private TextView homeUsecarApprovalAirlineBottomAddressTv;
    private TextView homeUsecarApprovalAirlineRightTopTv;
    private TextView homeUsecarApprovalAirlineRightBottomTv;

    /**
     * Container for the single-line layout used by types 6 and 11 to 16, and also left visible for
     * any type that setData does not handle.
     */
    private View homeUsecarCouponOldView;
    private ImageView homeUsecarApprovalTypeIconIv;
    private TextView homeUsecarApprovalFirstAddressTv;
    private TextView homeUsecarApprovalSecondAddressTv;
    private ImageView homeUsecarApprovalCenterTagIv;
    private TextView homeUsecarApprovalItemContentTv;

    /**
     * Leaves the title row with whatever visibility the inflated layout gives it.
     */
    public HomeUseCarApprovalCouponListHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        initView(itemView);
    }

    /**
     * Shows the title row when isNotAddTitle is true and hides it when false, then fills the title
     * from two string resources. The second string is passed to createColorIndexString with a
     * color resource; if that call returns null, the plain first string is shown instead.
     */
    public HomeUseCarApprovalCouponListHolder(View itemView, boolean isNotAddTitle) {
        super(itemView);
        this.itemView = itemView;
        initView(itemView);
        homeUsecarApprovalTitleTv.setVisibility(isNotAddTitle == true ? View.VISIBLE : View.GONE);
        String needString = ResHelper.getString(R.string.home_usercar_title_coupon_txt);
        String needStringRed = ResHelper.getString(R.string.home_usercar_title_coupon_use_tag_txt);
        SpannableString span = SpannableStringUtils.createColorIndexString(needString, needStringRed, R.color.ved6253);
        if (null != span) {
            homeUsecarApprovalTitleTv.setText(span);
        } else {
            homeUsecarApprovalTitleTv.setText(needString);
        }
    }

    /**
     * The nested lookups search only inside their container, so the inflated layout must contain
     * both container ids; if either one is absent, its nested lookups fail.
     */
    private void initView(View itemView) {
        homeUsecarApprovalAirlineTopAddressLayout = (RelativeLayout) itemView.findViewById(R.id.home_usecar_approval_airline_top_address_layout);
        homeUsecarApprovalAirlineBottomAddressLayout = (RelativeLayout) itemView.findViewById(R.id.home_usecar_approval_airline_bottom_address_layout);
        homeUsecarApprovalTitleTv = itemView.findViewById(R.id.home_usecar_approval_title_tv);
        homeUsecarApprovalAirlineLineView = (ImageView) itemView.findViewById(R.id.home_usecar_approval_airline_line_view);

        homeUsecarCouponAirlineView = itemView.findViewById(R.id.home_usecar_coupon_airline_view);
        homeUsecarApprovalAirlineTopAddressIv = (ImageView) homeUsecarCouponAirlineView.findViewById(R.id.home_usecar_approval_airline_top_address_iv);
        homeUsecarApprovalAirlineBottomAddressIv = (ImageView) homeUsecarCouponAirlineView.findViewById(R.id.home_usecar_approval_airline_bottom_address_iv);
        homeUsecarApprovalAirlineTopAddressTv = (TextView) homeUsecarCouponAirlineView.findViewById(R.id.home_usecar_approval_airline_top_address_tv);
        homeUsecarApprovalAirlineBottomAddressTv = (TextView) homeUsecarCouponAirlineView.findViewById(R.id.home_usecar_approval_airline_bottom_address_tv);
        homeUsecarApprovalAirlineRightTopTv = (TextView) homeUsecarCouponAirlineView.findViewById(R.id.home_usecar_approval_airline_right_top_tv);
        homeUsecarApprovalAirlineRightBottomTv = (TextView) homeUsecarCouponAirlineView.findViewById(R.id.home_usecar_approval_airline_right_bottom_tv);

        homeUsecarCouponOldView = itemView.findViewById(R.id.home_usecar_coupon_old_view);
        homeUsecarApprovalTypeIconIv = (ImageView) homeUsecarCouponOldView.findViewById(R.id.home_usecar_approval_type_icon_iv);
        homeUsecarApprovalFirstAddressTv = (TextView) homeUsecarCouponOldView.findViewById(R.id.home_usecar_approval_first_address_tv);
        homeUsecarApprovalSecondAddressTv = (TextView) homeUsecarCouponOldView.findViewById(R.id.home_usecar_approval_second_address_tv);
        homeUsecarApprovalCenterTagIv = (ImageView) homeUsecarCouponOldView.findViewById(R.id.home_usecar_approval_center_tag_iv);
        homeUsecarApprovalItemContentTv = (TextView) homeUsecarCouponOldView.findViewById(R.id.home_usecar_approval_item_content_tv);
    }

    /**
     * A null bean leaves the row untouched. Types 5 and 7 to 10 show the two-row container, while
     * every other value shows the single-line container. A type outside 5 to 16 only switches
     * containers and writes no text, so it keeps whatever the previous binding set.
     */
    public void setData(Context mContext, HomeUseCarCouponBean mCouponBean) {
        if (null == mCouponBean) return;
        if (mCouponBean.type == 7 || mCouponBean.type == 8 || mCouponBean.type == 9 || mCouponBean.type == 10 || mCouponBean.type == 5) {
            // 机票
            chooseViewItemShow(true);
        } else {
            chooseViewItemShow(false);
        }
        switch (mCouponBean.type) {
            case 5:
                useCarServiceNotOpenProcess(mContext, mCouponBean);
                break;
            case 6:
                useCarServiceEmptyProcess(mContext, mCouponBean);
                break;
            case 7:
            case 8:
                // 接送机
                sendAndPickProcess(mContext, mCouponBean);
                break;
            case 9:
            case 10:
                useCarApprovalInCityProcess(mContext, mCouponBean);
                break;
            case 11:
            case 12:
                youCantDoOrNotDoWhatYouWantProcess(mContext, mCouponBean);
                break;
            case 13:
            case 14:
                useCarChangChunCityProcess(mContext, mCouponBean);
                break;
            case 15:
            case 16:
                useCarDialyProcess(mContext, mCouponBean);
                break;
            default:
                break;
        }
    }

    /**
     * Type 6: shows only the start city in gray and the remark below it, hiding both icons. The
     * second address is cleared so text from an earlier binding of this holder does not remain.
     */
    private void useCarServiceEmptyProcess(Context mContext, HomeUseCarCouponBean mCouponBean) {
        homeUsecarApprovalCenterTagIv.setVisibility(View.GONE);
        homeUsecarApprovalTypeIconIv.setVisibility(View.GONE);
        homeUsecarApprovalFirstAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Color_555555));
        homeUsecarApprovalSecondAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Color_555555));
        homeUsecarApprovalFirstAddressTv.setText(mCouponBean.startCity);
        homeUsecarApprovalSecondAddressTv.setText("");
        homeUsecarApprovalItemContentTv.setText(mCouponBean.remark);
    }

    /**
     * Type 5: one-row variant of the two-row layout. It hides the bottom row and the connecting
     * line, and shows the start city in green bold with the title and remark on the right. A null
     * or empty remark becomes "" before the builder is created.
     */
    private void useCarServiceNotOpenProcess(Context mContext, HomeUseCarCouponBean mCouponBean) {
        homeUsecarApprovalTypeIconIv.setVisibility(View.GONE);
        homeUsecarApprovalAirlineBottomAddressLayout.setVisibility(View.GONE);
        homeUsecarApprovalAirlineLineView.setVisibility(View.GONE);
        homeUsecarApprovalAirlineBottomAddressTv.setVisibility(View.GONE);

        homeUsecarApprovalAirlineTopAddressIv.setImageResource(R.mipmap.home_use_car_green_icon);
        homeUsecarApprovalAirlineTopAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Color_14B98A));
        setTypeface(homeUsecarApprovalAirlineTopAddressTv, false);
        homeUsecarApprovalAirlineTopAddressTv.setText(mCouponBean.startCity);
        homeUsecarApprovalAirlineRightTopTv.setText(mCouponBean.titleName);
        SpannableStringUtils.Builder spanBuilder = SpannableStringUtils.getBuilder(TextUtils.isEmpty(mCouponBean.remark) == true ? "" : mCouponBean.remark);
        if (null != spanBuilder) {
            homeUsecarApprovalAirlineRightBottomTv.setText(spanBuilder.create());
        }
    }

    /**
     * Makes the two containers mutually exclusive: true shows the two-row one and hides the
     * single-line one, false does the reverse.
     */
    private void chooseViewItemShow(boolean isAirView) {
        homeUsecarCouponAirlineView.setVisibility(isAirView == true ? View.VISIBLE : View.GONE);
        homeUsecarCouponOldView.setVisibility(isAirView == true ? View.GONE : View.VISIBLE);
    }

    /**
     * Types 9 and 10 share the one-row layout of type 5. Only type 9 with isShowQuota equal to 1
     * adds a quota segment. For example, remark "R" and quota "200" produce "R :  200 " followed
     * by the money-unit string, with the color call made right after the quota text and before the
     * unit.
     */
    private void useCarApprovalInCityProcess(Context mContext, HomeUseCarCouponBean mCouponBean) {
        homeUsecarApprovalTypeIconIv.setVisibility(View.GONE);
        homeUsecarApprovalAirlineBottomAddressLayout.setVisibility(View.GONE);
        homeUsecarApprovalAirlineLineView.setVisibility(View.GONE);
        homeUsecarApprovalAirlineBottomAddressTv.setVisibility(View.GONE);

        homeUsecarApprovalAirlineTopAddressIv.setImageResource(R.mipmap.home_use_car_green_icon);
        homeUsecarApprovalAirlineTopAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Color_14B98A));
        setTypeface(homeUsecarApprovalAirlineTopAddressTv, false);
        homeUsecarApprovalAirlineTopAddressTv.setText(mCouponBean.startCity);
        homeUsecarApprovalAirlineRightTopTv.setText(mCouponBean.titleName);
        String remark = TextUtils.isEmpty(mCouponBean.remark) == true ? "" : mCouponBean.remark;
        SpannableStringUtils.Builder spanBuilder = SpannableStringUtils.getBuilder(remark);
        if ((mCouponBean.type == 9) && (mCouponBean.isShowQuota == 1)) {
            spanBuilder.append(" : ").append(" " + mCouponBean.quota + " ")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.ve51d44)).append(ResHelper.getString(R.string.home_use_car_coupon_item_number_unit_money_txt));
        }
        if (null != spanBuilder) {
            homeUsecarApprovalAirlineRightBottomTv.setText(spanBuilder.create());
        }
    }

    /**
     * Types 11 and 12 on the single-line layout. Type 12 shows start and end addresses separated
     * by the center tag. Type 11 shows only titleName and clears the second text.
     */
    private void youCantDoOrNotDoWhatYouWantProcess(Context mContext, HomeUseCarCouponBean mCouponBean) {
        homeUsecarApprovalTypeIconIv.setVisibility(View.GONE);
        if (mCouponBean.type == 12) {
            homeUsecarApprovalCenterTagIv.setVisibility(View.VISIBLE);
            homeUsecarApprovalFirstAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Color_555555));
            homeUsecarApprovalSecondAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Color_555555));
            homeUsecarApprovalFirstAddressTv.setText(mCouponBean.startAddress);
            homeUsecarApprovalSecondAddressTv.setText(mCouponBean.endAddress);
        } else {
            homeUsecarApprovalCenterTagIv.setVisibility(View.GONE);
            homeUsecarApprovalFirstAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Color_555555));
            homeUsecarApprovalFirstAddressTv.setText(mCouponBean.titleName);
            homeUsecarApprovalSecondAddressTv.setText("");
        }
        // The count segment is added whenever isShowTime is 1 and does not check for "-1", unlike
        // the other types. The quota segment is skipped when quota equals "-1", and quota must be
        // non-null whenever isShowQuota is 1 because equals is called on it.
        String remark = TextUtils.isEmpty(mCouponBean.remark) == true ? "" : mCouponBean.remark;
        SpannableStringUtils.Builder spanBuilder = SpannableStringUtils.getBuilder(remark);
        if (mCouponBean.isShowTime == 1) {
            spanBuilder.append(" " + ResHelper.getString(R.string.home_use_car_coupon_item_number_left_desc_txt)).append(" " + mCouponBean.remainNum + " ")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.ve51d44)).append(ResHelper.getString(R.string.home_use_car_coupon_item_number_unit_num_txt));
        }
        if ((mCouponBean.isShowQuota == 1) && !(mCouponBean.quota.equals("-1"))) {
            spanBuilder.append(" · ").append(" " + mCouponBean.quota + " ")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.ve51d44)).append(ResHelper.getString(R.string.home_use_car_coupon_item_number_unit_num_money_txt));
        }
        if (null != spanBuilder) {
            homeUsecarApprovalItemContentTv.setText(spanBuilder.create());
        }
    }

    /**
     * A true flag gives the normal style and false gives bold, so callers pass false for the
     * highlighted green address. A null view is ignored.
     */
    private void setTypeface(TextView tv, boolean isNormalTypeface) {
        if (null != tv) {
            tv.setTypeface(Typeface.defaultFromStyle(isNormalTypeface == true ? Typeface.NORMAL : Typeface.BOLD));
        }
    }

    /**
     * Types 7 and 8 on the two-row layout. The bottom row and the line are made visible again
     * because types 5, 9 and 10 hide them on a reused holder.
     */
    private void sendAndPickProcess(Context mContext, HomeUseCarCouponBean mCouponBean) {
        homeUsecarApprovalTypeIconIv.setVisibility(View.GONE);

        homeUsecarApprovalAirlineBottomAddressLayout.setVisibility(View.VISIBLE);
        homeUsecarApprovalAirlineLineView.setVisibility(View.VISIBLE);
        homeUsecarApprovalAirlineBottomAddressTv.setVisibility(View.VISIBLE);

        // Type 7 grays the top (start) row and makes the bottom (end) row green and bold. Type 8
        // reverses this, making the top green and bold and the bottom gray.
        if (mCouponBean.type == 7) {
            homeUsecarApprovalAirlineTopAddressIv.setImageResource(R.mipmap.home_use_car_gay_icon);
            homeUsecarApprovalAirlineBottomAddressIv.setImageResource(R.mipmap.home_use_car_green_icon);
            homeUsecarApprovalAirlineTopAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Color_999999));
            homeUsecarApprovalAirlineBottomAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Color_14B98A));
            setTypeface(homeUsecarApprovalAirlineTopAddressTv, true);
            setTypeface(homeUsecarApprovalAirlineBottomAddressTv, false);
        } else {
            homeUsecarApprovalAirlineTopAddressIv.setImageResource(R.mipmap.home_use_car_green_icon);
            homeUsecarApprovalAirlineBottomAddressIv.setImageResource(R.mipmap.home_use_car_gay_icon);
            homeUsecarApprovalAirlineTopAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Color_14B98A));
            homeUsecarApprovalAirlineBottomAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.Color_999999));
            setTypeface(homeUsecarApprovalAirlineTopAddressTv, false);
            setTypeface(homeUsecarApprovalAirlineBottomAddressTv, true);
        }
        homeUsecarApprovalAirlineTopAddressTv.setText(mCouponBean.startCity);
        homeUsecarApprovalAirlineBottomAddressTv.setText(mCouponBean.endCity);
        homeUsecarApprovalAirlineRightTopTv.setText(mCouponBean.shuttleTitle);

        // With shuttleName "S" and remainNum "3", the right bottom text becomes "S · " plus the
        // left-count description, then " 3 " and the count unit. When remainNum is "-1" or
        // isShowTime is not 1, only "S" is shown.
        String shuttleName = TextUtils.isEmpty(mCouponBean.shuttleName) == true ? "" : mCouponBean.shuttleName;
        SpannableStringUtils.Builder spanBuilder = SpannableStringUtils.getBuilder(shuttleName);
        if ((mCouponBean.isShowTime == 1) && !(mCouponBean.remainNum.equals("-1"))) {
            spanBuilder.append(" · " + ResHelper.getString(R.string.home_use_car_coupon_item_number_left_desc_txt)).append(" " + mCouponBean.remainNum + " ")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.ve51d44)).append(ResHelper.getString(R.string.home_use_car_coupon_item_number_unit_num_txt));
        }
        if (null != spanBuilder) {
            homeUsecarApprovalAirlineRightBottomTv.setText(spanBuilder.create());
        }
    }

    /**
     * Types 13 and 14: the start city in black, followed by "· titleName" in gray, with a combined
     * status line below.
     */
    private void useCarChangChunCityProcess(Context mContext, HomeUseCarCouponBean mCouponBean) {
        homeUsecarApprovalCenterTagIv.setVisibility(View.GONE);
        homeUsecarApprovalTypeIconIv.setVisibility(View.GONE);
        homeUsecarApprovalFirstAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.v000000));
        homeUsecarApprovalSecondAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.v999999));

        homeUsecarApprovalFirstAddressTv.setText(mCouponBean.startCity);
        homeUsecarApprovalSecondAddressTv.setText("· " + mCouponBean.titleName);

        // The " · " separator after the start time is always appended, so an empty startTime and
        // remark still render as " · ". With startTime "T" and remark "R" the line begins "T · R".
        String startTime = TextUtils.isEmpty(mCouponBean.startTime) == true ? "" : mCouponBean.startTime;
        SpannableStringUtils.Builder spanBuilder = SpannableStringUtils.getBuilder(startTime);
        spanBuilder.append( " · " + (TextUtils.isEmpty(mCouponBean.remark) == true ? "" : mCouponBean.remark));
        if ((mCouponBean.isShowTime == 1) && !(mCouponBean.remainNum.equals("-1"))) {
            spanBuilder.append(" · " + ResHelper.getString(R.string.home_use_car_coupon_item_number_left_desc_txt)).append(" " + mCouponBean.remainNum + " ")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.ve51d44)).append(ResHelper.getString(R.string.home_use_car_coupon_item_number_unit_num_txt));
        }
        if (null != spanBuilder) {
            homeUsecarApprovalItemContentTv.setText(spanBuilder.create());
        }
    }

    /**
     * Types 15 and 16: titleName in black, an empty second text, and the remark with an optional
     * count segment. The count segment follows the same isShowTime and "-1" rule as types 7, 8, 13
     * and 14.
     */
    private void useCarDialyProcess(Context mContext, HomeUseCarCouponBean mCouponBean) {
        homeUsecarApprovalCenterTagIv.setVisibility(View.GONE);
        homeUsecarApprovalTypeIconIv.setVisibility(View.GONE);
        homeUsecarApprovalFirstAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.v000000));
        homeUsecarApprovalSecondAddressTv.setTextColor(ContextCompat.getColor(mContext, R.color.v999999));

        homeUsecarApprovalFirstAddressTv.setText(mCouponBean.titleName);
        homeUsecarApprovalSecondAddressTv.setText("");

        String remark = TextUtils.isEmpty(mCouponBean.remark) == true ? "" : mCouponBean.remark;
        SpannableStringUtils.Builder spanBuilder = SpannableStringUtils.getBuilder(remark);
        if ((mCouponBean.isShowTime == 1) && !(mCouponBean.remainNum.equals("-1"))) {
            spanBuilder.append(" · " + ResHelper.getString(R.string.home_use_car_coupon_item_number_left_desc_txt)).append(" " + mCouponBean.remainNum + " ")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.ve51d44)).append(ResHelper.getString(R.string.home_use_car_coupon_item_number_unit_num_txt));
        }
        if (null != spanBuilder) {
            homeUsecarApprovalItemContentTv.setText(spanBuilder.create());
        }
    }
}
