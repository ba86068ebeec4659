/*
 * Drives the chartered full-day or half-day booking screen. It reads a scene bean from its
 * arguments and builds a SubDailyOrderDetailPresenter and a SubDailyPresenter that are linked to
 * each other and to this view. Taps, picker choices and activity results are passed on to those
 * presenters. The presenters call back through the view interfaces to set texts, show or hide the
 * retry banners and the prepay row, and enable or disable the submit button. The scene's
 * service-type list decides which tabs appear and which type is selected first, and its start/end
 * day and time strings bound the date picker.
 */
package com.valmetor.gbpassenger.home.subdaily;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.bubbleview.PaxPopupWindow;
import com.valmetor.gbpassenger.bubbleview.RelativePos;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.data.CityInfo;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;
import com.valmetor.gbpassenger.home.TaxiDatePickerDialog;
import com.valmetor.gbpassenger.home.common.submit.solution.IResultSolution;
import com.valmetor.gbpassenger.home.common.submit.solution.ResultSolutionFactory;
import com.valmetor.gbpassenger.home.data.CarTypeResponse;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.subcontainer.OnSubContainFragmentInteractionListener;
import com.valmetor.gbpassenger.home.subcontainer.SubContainerChildListener;
import com.valmetor.gbpassenger.home.subcontainer.databean.SubCurrPageParams;
import com.valmetor.gbpassenger.home.subdaily.widget.SubDailyOrderDetailContract;
import com.valmetor.gbpassenger.home.subdaily.widget.SubDailyOrderDetailLayout;
import com.valmetor.gbpassenger.home.subdaily.widget.SubDailyOrderDetailPresenter;
import com.valmetor.gbpassenger.home.widget.PickLocationLayout;
import com.valmetor.gbpassenger.homenew.data.CharteredServiceTypeBean;
import com.valmetor.gbpassenger.homenew.data.HqCharteredDailyUseCarBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.projectview.HqProjectIdEditActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.TextHasUnderLineLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 整天 或 半天用车
 */
public class SubDailyFragment extends BaseFragmentWithUIStuff implements SubDailyContract.View, SubDailyOrderDetailContract.DailyOrderDetailExposedView, SubContainerChildListener {
    /**
     * Card holding the form; initData gives it the elevation taken from R.dimen.elevation.
     */
    private LinearLayout mDailyContent;
    /**
     * Its enabled state is switched by the estimate, error, progress and commit callbacks below,
     * while confirmBtnCanClick changes only its clickability.
     */
    private Button mOrderSubmitBtn;
    private PickLocationLayout mPickLocation;
    private LinearLayout mSelectCalendarLayout;
    private TextView mSelectCalendarTextView;
    private SubDailyOrderDetailLayout mDailyDetailLayout;
    private TaxiDatePickerDialog mDatePickerDialog;
    /**
     * Last date picked in the dialog, null until the first pick; it is passed back as the default
     * selection whenever the dialog is reopened with a start/end range.
     */
    private Date mSelectDate = null;
    /**
     * Retry banner for the date; it slides in from showStartDateError, and tapping it asks the
     * presenter to fetch the pre-time again.
     */
    private FrameLayout mSelectCalendarErrorLayout;
    /**
     * Retry banner for the service type; it slides in from showServiceTypeError, and tapping it
     * calls serviceTypeTroubleShot.
     */
    private FrameLayout mServiceTypeErrorLayout;
    /**
     * Filled from the scene in parseBundle; the type id of its first entry becomes the default
     * selection.
     */
    private List<CharteredServiceTypeBean> serviceTypeList = new ArrayList<>(); //当前page选择的tag限制list
    private TextView mServiceTypeTv;
    //预付车费
    private LinearLayout mPrepayLayout;
    private ImageView mAboutPrepayBtn;
    private TextView mPrepayPrice;
    //预付的描述内容
    private CharSequence mCarPrepayAboutString;
    /**
     * Created together with mDailyPresenter in initServiceTypeTagsListener, and null before that;
     * each holds a reference to the other.
     */
    private SubDailyOrderDetailPresenter mDailyDetailPresenter;
    private SubDailyPresenter mDailyPresenter;
    /**
     * Scene data from the arguments; setListener reads its template id and fixed end address, and
     * showDatePickDialog reads its day, time and reserve-time fields.
     */
    private HqCharteredDailyUseCarBean userSceneDetailsData;
    private ImageView mImvMealTip;
    /**
     * 气泡
     */
    private PaxPopupWindow mPaxPopupWindow;
    /**
     * 默认选中的 用车类型： -1 = 未选择
     */
    public int mServiceType = -1;
    /**
     * Divider above the detail block; it is inset 24dp on each side only when passenger selection
     * is enabled.
     */
    private View mDailyOrderDetailTopLine;
    private OnSubContainFragmentInteractionListener mListener;
    private View mSubHomeDialyLayout; //包裹 按天/半天layout控件
    private TextHasUnderLineLayout mHomeDaily; //按天
    private TextHasUnderLineLayout mHomeHalfDaily; //半天
    /**
     * Meal text last reported through mealChanged; the meal bubble stays closed while it is null
     * or empty.
     */
    private String mDailyMeal; //缓存餐食

    /**
     * Stores the bean under "scene_details_data", the same key that parseBundle reads back.
     */
    public static SubDailyFragment getInstance(HqCharteredDailyUseCarBean userSceneDetailsData) {
        SubDailyFragment mSubDailyFragment = new SubDailyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scene_details_data", userSceneDetailsData);
        mSubDailyFragment.setArguments(bundle);
        return mSubDailyFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_sub_daily;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        // The scene's service list is copied into serviceTypeList; an empty list finishes the host
        // activity, which is cast to SubDailyActivity here.
        if (bundle != null) {
            userSceneDetailsData = bundle.getParcelable("scene_details_data");
            serviceTypeList.addAll(userSceneDetailsData.charteredServiceList);
            if (serviceTypeList.size() <= 0) {
                ((SubDailyActivity) getActivity()).finish();
            }
        }
    }

    @Override
    protected void findViews() {
        mDailyContent = (LinearLayout) findViewById(R.id.layout_daily_content);
        mOrderSubmitBtn = (Button) findViewById(R.id.daily_days_submit_order);
        mPickLocation = (PickLocationLayout) findViewById(R.id.daily_pick_location);
        mSelectCalendarLayout = (LinearLayout) findViewById(R.id.daily_layout_make_order_time);
        mSelectCalendarTextView = (TextView) findViewById(R.id.daily_txt_show_make_order_time);
        mDailyDetailLayout = (SubDailyOrderDetailLayout) findViewById(R.id.daily_order_detail);
        mSelectCalendarErrorLayout = (FrameLayout) findViewById(R.id.daily_pick_date_net_retry_layout);
        mServiceTypeErrorLayout = (FrameLayout) findViewById(R.id.daily_service_type_net_retry_layout);
        mServiceTypeTv = (TextView) findViewById(R.id.daily_txt_service_type);
        //预付车费
        mPrepayLayout = (LinearLayout) findViewById(R.id.daily_prepay_layout);
        mAboutPrepayBtn = (ImageView) findViewById(R.id.daily_car_prepay_about_btn);
        mPrepayPrice = (TextView) findViewById(R.id.daily_car_prepay_price);

        mImvMealTip = (ImageView) findViewById(R.id.imv_daily_meal_tip); //全天/半天 餐食TIP

        mDailyOrderDetailTopLine = findViewById(R.id.daily_order_detail_top_line);
        // 用车类型 按天/半天 单独分出去
        mSubHomeDialyLayout = findViewById(R.id.home_sub_daily_layout);
        mHomeDaily = (TextHasUnderLineLayout) findViewById(R.id.home_daily);
        // Tab labels are set once here; initObjects then hides both tabs until the service list
        // shows which ones to reveal.
        mHomeDaily.setTabText(R.string.home_daily);
        mHomeHalfDaily = (TextHasUnderLineLayout) findViewById(R.id.home_half_daily);
        mHomeHalfDaily.setTabText(R.string.home_half_daily);
    }

    @Override
    protected void initObjects() {
        //全天 / 半天 单独控件分离出去 （此初始状态 全部隐藏）
        mHomeDaily.setVisibility(View.GONE);
        mHomeHalfDaily.setVisibility(View.GONE);

        // Runs after both tabs are hidden, so initSelectTab reveals only the types that the scene
        // offers.
        initServiceTypeTagsListener();
        // When Login.isUserType is true, passenger selection is off; otherwise it is on, and the
        // divider gets 24dp margins converted to pixels with the application context.
        if (Login.isUserType()) {
            mDailyDetailLayout.setCSelectPassenger(false);     //企业无乘车人
        } else {
            mDailyDetailLayout.setCSelectPassenger(true);      //企业有乘车人
            //有乘车人
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDailyOrderDetailTopLine.getLayoutParams();
            params.leftMargin = ScreenHelper.dip2pixels(PaxApplication.APP.getApplicationContext(), 24);
            params.rightMargin = ScreenHelper.dip2pixels(PaxApplication.APP.getApplicationContext(), 24);
            mDailyOrderDetailTopLine.setLayoutParams(params);
        }
    }

    /**
     * 初始化service tag标签
     */
    private void initServiceTypeTagsListener() {
        // Tab visibility is settled before the default tab is selected, so the selection below
        // applies to tabs already shown.
        initSelectTab(serviceTypeList);//初始化api 返回的service tag 数据
        if (!serviceTypeList.isEmpty() && serviceTypeList.size() > 0) { //判断是否有标签 数据 防止崩溃
            // For example, a list holding ids 7 then 6 opens on the half-day tab (id 7).
            int serviceType = serviceTypeList.get(0).charteredServiceTypeId; //默认选中第一个标签

            // The null checks stop the presenters from being built twice. The detail presenter
            // must exist first because SubDailyPresenter takes it in its constructor, and
            // setDailyPresenter then adds the back link.
            if (null == mDailyDetailPresenter && null == mDailyPresenter) {
                mDailyDetailPresenter = new SubDailyOrderDetailPresenter(mDailyDetailLayout, getChildFragmentManager());
                mDailyDetailLayout.setPresenter(mDailyDetailPresenter);
                mDailyDetailLayout.setExposedView(this);

                mDailyPresenter = new SubDailyPresenter(this, serviceType, mDailyDetailPresenter, userSceneDetailsData);
                mDailyDetailPresenter.setDailyPresenter(mDailyPresenter);

                mDailyDetailLayout.showSelectTime(false);
            }
            // mServiceType starts at -1, so this first call notifies the presenter for any id
            // other than -1.
            selectTab(serviceType);
        }
    }


    //全天 or 半天
    private void selectTab(int type) {
        // Does nothing once the fragment has no activity, for example after it is detached.
        if (getActivity() == null) return;

        // Tapping the tab that is already selected is ignored. For example, with mServiceType at 6
        // a tap on half-day sets 7, underlines mHomeHalfDaily, clears mHomeDaily and sends 7 to
        // the presenter.
        if (mServiceType != type) {
            mServiceType = type;
            mHomeDaily.setTabSelect(mServiceType == 6);
            mHomeHalfDaily.setTabSelect(mServiceType == 7);

            if (mServiceType != -1) {
                // Drops the cached meal bubble so the next tap builds a new one with the meal text
                // current at that time.
                if (mPaxPopupWindow != null) {
                    mPaxPopupWindow = null;
                }
            }
            mDailyPresenter.notifyServiceTypeHasChanged(mServiceType);
        }
    }

    /**
     * 初始化 api返回的数据是否加载全天/半天tab
     */
    private void initSelectTab(List<CharteredServiceTypeBean> serviceTypeList) {
        // An empty or null list leaves the tab bar exactly as it was.
        if (serviceTypeList == null || serviceTypeList.isEmpty()) { //空判断
            return;
        }
        // With one type the whole tab bar is hidden, but the caller still selects that type. With
        // several types each tab shows only for id 6 (full day) or 7 (half day), and any other id
        // shows nothing.
        if (serviceTypeList.size() == 1) { //当list只有一个元素时 layour.setVis(gone)
            mSubHomeDialyLayout.setVisibility(View.GONE);
        } else {
            mSubHomeDialyLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < serviceTypeList.size(); i++) {
                int mServiceType = serviceTypeList.get(i).charteredServiceTypeId;
                switch (mServiceType) {
                    case 6: //全天
                        mHomeDaily.setVisibility(View.VISIBLE);
                        break;
                    case 7: //半天
                        mHomeHalfDaily.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void initData() {
        float elevation = getResources().getDimension(R.dimen.elevation);
        ViewCompat.setElevation(mDailyContent, elevation);
    }

    @Override
    protected void setListener() {
        mHomeDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tabs go through selectTab, which ignores a tap on the current type.
                selectTab(6);
            }
        });

        mHomeHalfDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(7);
            }
        });

        mOrderSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter checks and submits the order; the outcome returns through
                // showCommitSuccess or showCommitError.
                mDailyPresenter.submitOrder();
            }
        });

        //全天 半天 可选择起点位置
        if (userSceneDetailsData.charteredTemplateId == 7 ||
                userSceneDetailsData.charteredTemplateId == 6) {
            // The start point can be picked only for template ids 6 and 7; the choice comes back
            // in onActivityResult under SELECT_STATRT_ADDRESS.
            mPickLocation.getBeginLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailyPresenter.toBeginLocationPickerActivity(RequestCodeForResult.SELECT_STATRT_ADDRESS);
                }
            });
        }

        if (userSceneDetailsData != null) {
            // The end point is pickable only when the scene fixes no end address. The result comes
            // back under request SELECT_END_ADDRESS.
            if (userSceneDetailsData.charterUseCarEndAddress == null) {
                //如果charterUseCarEndAddress为空：终点位置可以自由选择
                mPickLocation.setOnEndLocationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDailyPresenter.toEndLocationPickerActivity(RequestCodeForResult.SELECT_END_ADDRESS);
                    }
                });
            }
        }


        mSelectCalendarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same entry point is also part of the view interface, so the presenter can
                // open the picker too.
                showDatePickDialog();
            }
        });

        mSelectCalendarErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying is left to the presenter, which hides the banner through
                // hideStartDateError when the fetch succeeds.
                mDailyPresenter.fetchDailyPreTime();
            }
        });

        mServiceTypeErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDailyPresenter.serviceTypeTroubleShot();
            }
        });

        //预付说明按钮
        mAboutPrepayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help dialog opens only after showCarPrepay has stored text; hidePrepayLayout
                // empties that text, so taps are then ignored.
                if (!TextUtils.isEmpty(mCarPrepayAboutString)) {
                    SYDialogUtil.showTitleDialog(getActivity(), R.string.txt_tip, Gravity.LEFT,
                            mCarPrepayAboutString, R.string.app_ok, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });

        mImvMealTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped tip icon is the anchor for the bubble.
                showPopupBubble(v);
            }
        });
    }

    @Override
    public void showEndLocationText(String locationStr, String hintStr) {
        // The end field shows both the address text and a hint line, which the presenter supplies
        // together.
        mPickLocation.setEndLocationText(locationStr);
        mPickLocation.setEndHintLocationText(hintStr);
    }

    @Override
    public void showServiceTypeText(String typeText) {
        mServiceTypeTv.setText(typeText);
    }

    @Override
    public void showServiceTypeError() {
        // Submit is disabled at once. The banner slides from -200px to 0 over 500 ms with a bounce
        // and becomes visible when the animation starts; it is skipped when the banner is already
        // visible, so repeated errors do not restart it.
        mOrderSubmitBtn.setEnabled(false);
        if (mServiceTypeErrorLayout.getVisibility() != View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mServiceTypeErrorLayout, FrameLayout.TRANSLATION_Y.getName(), new float[]{-200, 0}).setDuration(500);
            animator.setInterpolator(new BounceInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mServiceTypeErrorLayout.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }

    @Override
    public void hideServiceTypeError() {
        // Hiding the banner does not re-enable submit; showEstimateInfo or showCommitError does
        // that.
        mServiceTypeErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOrderDateText(String text) {
        mSelectCalendarTextView.setText(text);
    }

    @Override
    public void showUsable() {
    }

    @Override
    public void showUnUsable(String msg) {
    }

    @Override
    public void showStartDateError() {
        // Uses the same slide-in and guard as showServiceTypeError, applied to the date banner.
        mOrderSubmitBtn.setEnabled(false);

        if (mSelectCalendarErrorLayout.getVisibility() != View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSelectCalendarErrorLayout, FrameLayout.TRANSLATION_Y.getName(), new float[]{-200, 0}).setDuration(500);
            animator.setInterpolator(new BounceInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mSelectCalendarErrorLayout.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }

    @Override
    public void hideStartDateError() {
        // As with the service banner, submit stays disabled until a later callback enables it.
        mSelectCalendarErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void mealChanged(String meal) {
        // Only cached here; it is read when the tip icon is tapped.
        mDailyMeal = meal;
    }

    @Override
    public void showDatePickDialog() {
        // Nothing opens before initServiceTypeTagsListener has built the presenters.
        if (mDailyPresenter != null) {
            //如果结束时间，小于当前时间，进行toast提示用户
            if (!TextUtils.isEmpty(userSceneDetailsData.charteredStartDay)) {
                // Both dates are reduced to yyyy-MM-dd. If the scene's end day is before today,
                // the scene is out of service, so a toast is shown instead of the dialog.
                Date endDate = TimeFormatUtils.parseStringToDate(userSceneDetailsData.charteredEndDay, "yyyy-MM-dd");
                Date currentDate = TimeFormatUtils.parseDateToDate(new Date(), "yyyy-MM-dd");
                if (TimeFormatUtils.leftSmallRightDate(endDate, currentDate)) {
                    showToast(R.string.current_scene_is_out_of_service_txt);
                    return;
                }
            }

            // The dialog is built once and reused. Its listener saves the pick as the next default
            // and tells the presenter about the new date.
            if (mDatePickerDialog == null) {
                mDatePickerDialog = TaxiDatePickerDialog.newInstance();
                mDatePickerDialog.setOnSelectedListener(new TaxiDatePickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(Date startDate, Date selectedDate) {
                        mSelectDate = selectedDate;
                        mDailyPresenter.notifyOrderDateHasChanged(selectedDate);
                    }
                });
            }

            // Stops a second tap from showing the same dialog instance twice.
            if (mDatePickerDialog.isShowing()) {
                return;
            }

            if (userSceneDetailsData != null) {
                // The branch depends on the scene's four date/time strings. All four present, with
                // equal start and end day and equal start and end time, pins the picker to that
                // one moment. All four empty lets the presenter work out the earliest start from
                // the reserve time. Any other mix intersects the limits through
                // getPreciselyLimitedTime.
                if (!TextUtils.isEmpty(userSceneDetailsData.charteredStartDay) &&//传递了单天 开始时间
                        !TextUtils.isEmpty(userSceneDetailsData.charteredEndDay) &&
                        !TextUtils.isEmpty(userSceneDetailsData.charteredStartTime) &&
                        !TextUtils.isEmpty(userSceneDetailsData.charteredEndTime) &&
                        userSceneDetailsData.charteredStartDay.equals(userSceneDetailsData.charteredEndDay) &&
                        userSceneDetailsData.charteredStartTime.equals(userSceneDetailsData.charteredEndTime)) {
                    //如果 返回的 scene 有 当天的时间限制 预计日期选项select只能选中当天
                    Date date = TimeFormatUtils.convertMMddHHmmTime(userSceneDetailsData.charteredStartDay, userSceneDetailsData.charteredStartTime);

                    // The single-moment path shows the dialog and returns here, so the 5-minute
                    // step and the previous pick below are not applied; the default selection is
                    // cleared instead.
                    mDatePickerDialog.setShowDays(7);
                    mDatePickerDialog.setSameDayDate(date);
                    mDatePickerDialog.setDefaultSelectDate(null);
                    mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
                    return;
                } else if (TextUtils.isEmpty(userSceneDetailsData.charteredStartDay) &&//未传递时间 开始日期
                        TextUtils.isEmpty(userSceneDetailsData.charteredStartTime) &&
                        TextUtils.isEmpty(userSceneDetailsData.charteredEndDay) &&
                        TextUtils.isEmpty(userSceneDetailsData.charteredEndTime)) {
                    // The reserve time goes to the presenter before its start date is read as the
                    // picker's lower bound. The end date is set to null because the same dialog
                    // instance is reused across openings.
                    mDailyPresenter.setSkipMinuteTime(userSceneDetailsData.charteredReserveTime);
                    mDatePickerDialog.setStartDate(mDailyPresenter.getStartDate());
                    mDatePickerDialog.setShowDays(7);
                    mDatePickerDialog.setEndDate(null);
                } else {
                    //对时间进行一轮交集运算，重新获取日期，用于最小时间的设置
                    List<Date> dateList = TimeFormatUtils.getPreciselyLimitedTime(userSceneDetailsData.charteredStartDay, userSceneDetailsData.charteredStartTime, userSceneDetailsData.charteredEndDay, userSceneDetailsData.charteredEndTime, userSceneDetailsData.charteredReserveTime);
                    // A null result means no window is left after the intersection and shows the
                    // out-of-service toast. Otherwise entry 0 is the start bound and entry 1 is
                    // the end bound.
                    if (null == dateList) {
                        showToast(R.string.current_scene_is_out_of_service_txt);
                        return;
                    }
                    mDatePickerDialog.setStartDate(dateList.get(0));
                    mDatePickerDialog.setShowDays(7);
                    mDatePickerDialog.setEndDate(dateList.get(1));
                }
            } else {
                //设置数据
                mDailyPresenter.setSkipMinuteTime(userSceneDetailsData.charteredReserveTime);
                //表示中台未传递 开始时间.则重新获取
                mDatePickerDialog.setStartDate(mDailyPresenter.getStartDate());
                mDatePickerDialog.setShowDays(7);
            }


            // Applies to the range paths only: minutes move in steps of 5 and the last pick is
            // preselected.
            mDatePickerDialog.setMinuteStep(5);
            mDatePickerDialog.setDefaultSelectDate(mSelectDate);

            mDatePickerDialog.show(getChildFragmentManager(), "dataPicker");
        }
    }


    @Override
    public void showBeginLocationText(String locationText) {
        mPickLocation.setBeginLocationText(locationText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry extras are handled; the request code selects the handler, and
        // unknown codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                switch (requestCode) {
                    case RequestCodeForResult.SELECT_STATRT_ADDRESS: {
                        PoiInfoBean poiInfoBean = extras.getParcelable("lat_lng");
                        // When an entered location is present, it replaces location before the
                        // presenter gets the POI.
                        if (poiInfoBean.enterLocation != null) {
                            poiInfoBean.location = poiInfoBean.enterLocation;
                        }
                        mDailyPresenter.notifyBeginAddressChanged(poiInfoBean);
                        break;
                    }
                    case RequestCodeForResult.SELECT_END_ADDRESS: {
                        PoiInfoBean poiInfoBean = extras.getParcelable("lat_lng");
                        if (poiInfoBean.enterLocation != null) {
                            poiInfoBean.location = poiInfoBean.enterLocation;
                        }
                        mDailyPresenter.notifyEndLocationChanged(poiInfoBean);
                        break;
                    }
                    case RequestCodeForResult.SELECT_PAX: {
                        SelectContact contact = extras.getParcelable("pax_selector");
                        // A missing contact is ignored; for SELECT_DRIVER the driver list is
                        // forwarded as it arrives.
                        if (contact != null) {
                            mDailyDetailPresenter.notifyPassengerChanged(contact);
                        }
                        break;
                    }
                    case RequestCodeForResult.SELECT_DRIVER: {
                        ArrayList<HqDriverBean> drivers = extras.getParcelableArrayList("drivers");
                        mDailyDetailPresenter.notifySelectDriverHasChanged(drivers);
                        break;
                    }
                    // EDIT_PROJECT_ID is the request code used when opening HqProjectIdEditActivity
                    // from showProjectIdAlert.
                    case RequestCodeForResult.EDIT_PROJECT_ID: {
                        String projectId = extras.getString("HqProjectId");
                        // This is the end of the round trip started in showProjectIdAlert.
                        editProjectId(projectId);
                        break;
                    }
                }
            }
        }
    }

    private void editProjectId(String projectId) {
        // Ignored before the presenters exist.
        if (mDailyPresenter != null) {
            mDailyPresenter.notifyEditProjectIdChanged(projectId);
        }
    }

    @Override
    public void showEstimateInfo(String price, String couponPrice, String adString) {
        // The price, coupon and ad arguments are not shown here; the new estimate enables submit
        // only when the presenter's canSubmit agrees.
        if (mDailyPresenter.canSubmit()) {
            mOrderSubmitBtn.setEnabled(true);
        } else {
            mOrderSubmitBtn.setEnabled(false);
        }
    }

    @Override
    public void clearEstimateInfo(String price, String couponPrice, String adString) {
        // The estimate reset, the estimate error and the car-type error all disable submit and
        // clear the prepay row in the same way.
        mOrderSubmitBtn.setEnabled(false);
        hidePrepayLayout();
    }

    @Override
    public void showEstimateError() {
        mOrderSubmitBtn.setEnabled(false);
        hidePrepayLayout();
    }

    @Override
    public void showLoadCarTypeSuccess(CarTypeResponse.CarType currentCarType) {
    }

    @Override
    public void showLoadCarTypeError() {
        mOrderSubmitBtn.setEnabled(false);
        hidePrepayLayout();
    }

    @Override
    public void showPayTypeHasChanged(PayWayData payWayData) {
        // Detail-layout pay changes are sent on to the main presenter so it can recompute.
        mDailyPresenter.notifyPayTypeChanged();
    }

    @Override
    public void estimateInProgress(boolean isInProgress) {
        // Only disables submit; enabling again is left to showEstimateInfo once the estimate
        // arrives.
        if (isInProgress) {
            // 预估中将提交按钮置灰
            mOrderSubmitBtn.setEnabled(false);
        }
    }

    @Override
    public void confirmBtnCanClick(boolean canClick) {
        // Changes clickability only, so a button that stays enabled can still ignore taps while a
        // submit is in progress.
        mOrderSubmitBtn.setClickable(canClick);
    }

    @Override
    public void showCommitSuccess(OrderResult orderResult) {
        // Return code 1 goes straight to the dispatch screen. Any other code is handled by a
        // solution from ResultSolutionFactory, after a serviceType of 0 is replaced by the
        // presenter's current type.
        if (orderResult.returnCode != 1) {
            if (orderResult.serviceType == 0) {
                orderResult.serviceType = mDailyPresenter.getServiceType();
            }
            IResultSolution solution = ResultSolutionFactory.makeSolution(orderResult, this, mDailyPresenter.getOrderSubmitPresenter());
            solution.execute();
            return;
        }
        gotoOrderPending(orderResult);
    }

    @Override
    public void showCommitError(String error) {
        // An empty error shows no toast. Submit is re-enabled so the user can retry, and the
        // prepay row is cleared.
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
        mOrderSubmitBtn.setEnabled(true);
        hidePrepayLayout();
    }

    @Override
    public void showProjectIdAlert(String message) {
        // Confirm opens the project id editor with an empty id under EDIT_PROJECT_ID; cancel only
        // closes the dialog.
        SYDialogUtil.showDialog(getActivity(), message, R.string.project_id_know, R.string.home_app_cancel, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
                // Request EDIT_PROJECT_ID returns to onActivityResult, which forwards the id
                // through editProjectId.
                HqProjectIdEditActivity.start(getActivity(), "", RequestCodeForResult.EDIT_PROJECT_ID, false);
            }
        }, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showAccountNoMoney(String message) {
    }

    @Override
    public void showAccountHasPostPayOrder() {
        // Notice only, with a single accept button that closes the dialog.
        SYDialogUtil.showDialog(getActivity(), ResHelper.getString(R.string.app_has_order_wait_pay), R.string.home_app_accept, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showCanNotSelectDriver(String message) {
    }

    @Override
    public void showAlertDriverPay(String msg, Runnable submitRun) {
    }

    @Override
    public void showLoadingDialog() {
        showPDialog(getString(R.string.home_order_submit_loading_text), false);
    }

    @Override
    public void closeLoadingDialog() {
        closePDialog();
    }

    @Override
    public void gotoOrderPending(OrderResult orderResult) {
        // DISPATCH_ORDER is the request code passed to DispatchOrderActivity.
        DispatchOrderActivity.start(getActivity(), orderResult, RequestCodeForResult.DISPATCH_ORDER);
    }

    @Override
    public void refreshPayFlag() {
        // Tells the detail presenter that the business status changed so that it refreshes the pay
        // flag.
        mDailyDetailPresenter.notifyBizStatusChanged();
    }

    @Override
    public void showCarPrepay(String prepayPrice, String prepayAboutString) {
        // Shows the row, formats the price with my_account_rmb and stores the help text read by
        // the about button.
        mPrepayLayout.setVisibility(View.VISIBLE);
        mCarPrepayAboutString = prepayAboutString;
        mPrepayPrice.setText(getString(R.string.my_account_rmb, prepayPrice));
    }

    @Override
    public void hidePrepayLayout() {
        // Resets to the same state as before any prepay: the row is gone, the help text is empty
        // and the price reads "0" through my_account_rmb.
        mPrepayLayout.setVisibility(View.GONE);
        mCarPrepayAboutString = "";
        mPrepayPrice.setText(ResHelper.getString(R.string.my_account_rmb, "0"));
    }

    @Override
    public void isShowThirdParty(boolean isShow) {
        mDailyDetailLayout.isShowThirdParty(false);
    }

    @Override
    public void onCityChange(CityInfo cityInfo, String departInfo, String destinationInfo) {
    }

    private void showPopupBubble(View anchorView) {
        // Nothing happens without an anchor or a meal. The bubble is built lazily at
        // RelativePos(0, 2) with padding 15 and closes on an outside touch. An existing bubble is
        // dismissed and shown again, so repeated taps move it instead of stacking copies, and it
        // keeps the meal text it was built with.
        if (anchorView == null || TextUtils.isEmpty(mDailyMeal)) return;
        if (mPaxPopupWindow == null) {
            mPaxPopupWindow = new PaxPopupWindow.PaxPopupWindowBuilder(getActivity(), R.layout.type_daily_detail_show, mDailyMeal)
                    .withRelativePos(new RelativePos(0, 2))
                    .withCancelOnTouchOutside(true)
                    .withPadding(15)
                    .build();
        } else {
            mPaxPopupWindow.dismissPopuoWindow();
        }
        mPaxPopupWindow.showPopupWindow(anchorView);
    }

    @Override
    public void onResumeToFront() {
    }

    @Override
    public void onNavigationSelected(int lastId, int selectedId) {
        // Every navigation change resets the container's top bar to Const.TEXT_NORMAL through the
        // listener set in onAttach.
        mListener.onUpdateMainTopBar(Const.TEXT_NORMAL); //还原 LastTopBarUpdate
    }

    @Override
    public void onConfirmViewClose(int navigationId) {

    }

    @Override
    public void updateCurrentSelectPageParams(SubCurrPageParams currPageParams) {

    }


////////////////////////////// 附着 Activity接口

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnSubContainFragmentInteractionListener; any other context
        // throws at attach time.
        if (context instanceof OnSubContainFragmentInteractionListener) {
            mListener = (OnSubContainFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach so the fragment no longer holds the host.
        mListener = null;
    }
}
