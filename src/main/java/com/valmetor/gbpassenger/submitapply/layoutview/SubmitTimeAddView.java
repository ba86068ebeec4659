/*
 * A form section that collects a booking's use time, start address, up to three via points and
 * destination, stores them in a SubmitDataBean, and asks the server for an estimated fee. Clicking
 * a row either hands a date-time dialog to the listener or opens LocationPickerActivity with a
 * request code. The host passes each picker result back through setneedShowData, which writes the
 * bean, the coordinates and the labels and then calls getEstimateFee. The three label TextViews
 * are merged with combineLatest, so each text change rechecks the form and passes the bean to
 * TextChangedListener once it is complete. Row visibility set by showWhichOne decides which fields
 * are required, and isSameCity ties the destination and via points to the start city;
 * initResetData refills everything from an earlier application.
 */
package com.valmetor.gbpassenger.submitapply.layoutview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.adapter.PointCityAdater;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.submitapply.data.ApplyDetailBean;
import com.valmetor.gbpassenger.submitapply.data.ApprovalEstimateAmountBean;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.HqDateTimeCallbackBean;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.HqDateTimeSelectedDialog;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.subscriptions.CompositeSubscription;

/**
 * The host must call setOnTextCompleteListener before the user can act, because the click, clear
 * and completion handlers call mListener directly. showWhichOne and setIsSameCity should be called
 * before initResetData, which reads row visibility and isSameCity to decide what to restore and
 * whether to drop a cross-city destination.
 */
public class SubmitTimeAddView extends LinearLayout {
    RelativeLayout mSelectTime;
    TextView tv_usercar_time;
    RelativeLayout rr_startSelect;
    TextView tv_startAdd;
    TextView tv_showend;
    RelativeLayout rr_avenue;
    LinearLayout rr_endSelect;
    TextView tv_endAdd;
    RecyclerView mAvenueRecyclerView;
    /**
     * Backing list shared with PointCityAdater. Clearing it and then calling notifyDataSetChanged
     * empties the via rows, and its size gives the insert index for a new via point.
     */
    List<String> mAvenueList;
    PointCityAdater mAdapter;
    SubmitDataBean mBean;
    HqDateTimeSelectedDialog mTimeDialog;
    TextChangedListener mListener;
    /**
     * When true, the destination and via pickers open on the start city and need a start first.
     * Picking a start in a different city from the stored destination clears the destination and
     * all via points.
     */
    boolean isSameCity;
    private Context mContext;
    /**
     * Start coordinates, taken from the picker or parsed from startPoint. While this is null,
     * getEstimateFee sends no request.
     */
    private OkLocationInfo.LngLat beginPosition;
    /**
     * Destination coordinates. The estimate can run without them: they are sent as empty strings
     * when null.
     */
    private OkLocationInfo.LngLat endPosition;
    /**
     * Set by showWhichOne. The value 5 changes the destination label and makes the destination
     * optional in getSubmitState.
     */
    int mTypeFlag = -1;
    /**
     * Start of the booked time. It is the single chosen moment, or the start hour of a chosen
     * range; while it is null, no estimate is requested.
     */
    private Date mOrderDate;
    /**
     * End of the booked time. It equals mOrderDate for a single moment, and is the end hour on the
     * same day for a range.
     */
    private Date mOrderEndDate;
    /**
     * Passed to the time dialog as its interval during construction. setIntergalTime later changes
     * the dialog's value but not this field.
     */
    int timeIntergrval = 35;
    private String serviceTypeId = null;
    /**
     * Only forwarded to the start-address picker. The via and destination pickers are opened
     * without it.
     */
    public ArrayList<TravelLimitCityBean> limitCity = new ArrayList<>();

    public SubmitTimeAddView(Context context) {
        super(context);
        initView(context);
    }

    public SubmitTimeAddView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubmitTimeAddView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public SubmitTimeAddView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.item_bussine_timeaddress, this);
        // Order matters here. findViewById calls updateEstimatePrice, which reads mBean, and it
        // builds the adapter over mAvenueList, so both must exist first.
        initDataObject();
        findViewById();
    }

    private void initDataObject() {
        mBean = new SubmitDataBean();
        mTimeDialog = new HqDateTimeSelectedDialog();
        mAvenueList = new ArrayList<>();
        mTimeDialog.setInterTime(timeIntergrval);
    }

    private void findViewById() {
        mSelectTime = findViewById(R.id.rr_selecttime);
        tv_usercar_time = findViewById(R.id.tv_usercar_time);
        rr_startSelect = findViewById(R.id.rr_startselect);
        tv_startAdd = findViewById(R.id.tv_startadd);
        tv_showend = findViewById(R.id.tv_showend);
        rr_avenue = findViewById(R.id.rr_avenue);
        rr_endSelect = findViewById(R.id.rr_endselect);
        tv_endAdd = findViewById(R.id.tv_endadd);
        estimateFeeView = findViewById(R.id.estimate_fee_view);
        applyEstimateTeeTitle = findViewById(R.id.apply_estimate_tee_title);
        applyEstimateTeeNum = findViewById(R.id.apply_estimate_tee_num);
        // Shows the placeholder. mBean is new, so its estimate is empty and "--" is shown and
        // stored as "".
        updateEstimatePrice("--");
        mAvenueRecyclerView = findViewById(R.id.rv_avenue);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAvenueRecyclerView.setLayoutManager(layoutManager);
        mAvenueRecyclerView.setHasFixedSize(true);
        mAvenueRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
        // The adapter is built on mAvenueList itself, which is why other methods clear that list
        // directly and then notify the adapter.
        mAdapter = new PointCityAdater(mAvenueList);
        mAdapter.bindToRecyclerView(mAvenueRecyclerView);
        setItemOnClickListener();
    }

    private void setItemOnClickListener() {
        //根据数据状态判断提交
        Observable<CharSequence> obTime = RxTextView.textChanges(tv_usercar_time);
        Observable<CharSequence> obStart = RxTextView.textChanges(tv_startAdd);
        Observable<CharSequence> onEnd = RxTextView.textChanges(tv_endAdd);

        // RxTextView emits each label's current text on subscribe, so combineLatest evaluates at
        // once and then again on every change to any of the three labels. The emitted texts are
        // ignored: getSubmitState reads the views and their visibility itself.
        Subscription subscribe = Observable.combineLatest(
                obTime,
                obStart,
                onEnd,
                new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence timeText, CharSequence startText, CharSequence endText) {
                        return getSubmitState();
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean status) {
                if (status) {
                    // This runs on every text change while the form is complete, so the listener
                    // can receive the same bean several times.
                    mListener.onCompleteCallBack(mBean);
                }
            }
        });

        // Only this subscription is tracked, so detaching the view stops the completion callbacks.
        addSubscribe(subscribe);

        //选择用车时间
        RxView.clicks(mSelectTime).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The dialog is only handed to the listener, which shows it; the choice comes back
                // through the dialog listener set below. Clicks within one second of an earlier
                // click are dropped by throttleFirst.
                mListener.onSelectUseCarTime(mTimeDialog);
            }
        });
        //开始地址定位选择
        RxView.clicks(rr_startSelect).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Without a current location, the picker opens on the CityManager city with no
                // coordinates. Request code SELECT_STATRT_ADDRESS routes the pick back to
                // setneedShowData.
                if (OkLocation.getCurrentLocation() == null || OkLocation.getCurrentLocation().getLngLat() == null) {
                    LocationPickerActivity.start(getContext(), 2, false,
                            true, CityManager.getInstance().getCityName(), null, RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
                } else {
                    String mCityName = "";
                    try {
                        // If formatting throws or gives an empty name, the picker falls back to
                        // CityManager's city but still gets the current coordinates.
                        mCityName = CityFormHelper.getFormCityName(OkLocation.getCurrentLocation().getCityName());
                    } catch (Exception e) {
                    }
                    LocationPickerActivity.start(getContext(), 2, false, true,
                            TextUtils.isEmpty(mCityName) ? CityManager.getInstance().getCityName() : mCityName,
                            OkLocation.getCurrentLocation().getLngLat(), RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
                }
            }
        });
        //途径地址点击事件
        RxView.clicks(rr_avenue).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // With same-city rules, the via picker is opened on the start city, so a start
                // must exist first.
                if (isSameCity && TextUtils.isEmpty(tv_startAdd.getText().toString())) {
                    ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.need_choose_startadd_first));
                } else if (mAdapter.getData().size() >= 3) {
                    // Reached when three or more via points already exist, so at most three can be
                    // added.
                    ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_add_avenue));
                } else {
                    // Request code 147 routes the pick to the via case of setneedShowData. With
                    // isSameCity set, the picker is given the start city's name from startCityId.
                    LocationPickerActivity.start(true, getContext(), 2,
                            isSameCity, false, isSameCity ? CityHelper.getCityName(mBean.startCityId) : CityManager.getInstance().getCityName(), null, 147);
                }
            }
        });
        //目的地点击事件
        RxView.clicks(rr_endSelect).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Same start-first rule as the via row, for the same reason: the picker is limited
                // to the start city.
                if (isSameCity && TextUtils.isEmpty(tv_startAdd.getText().toString())) {
                    ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.need_choose_startadd_first));
                } else {
                    // Request code SELECT_END_ADDRESS routes the pick back to the destination
                    // case of setneedShowData.
                    LocationPickerActivity.start(getContext(), 2, isSameCity, false,
                            isSameCity ? CityHelper.getCityName(mBean.startCityId) : CityManager.getInstance().getCityName(), null, RequestCodeForResult.SELECT_END_ADDRESS);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        //途经点删除事件
                        mAdapter.removeData(position);
                        // Redraws the item spacing after the removal. The estimate is then re-run
                        // because the viaList sent to the server has changed.
                        mAvenueRecyclerView.invalidateItemDecorations();
                        //中间点修改，重新预估费用
                        getEstimateFee(mBean.startCityId,
                                beginPosition, endPosition, mOrderDate,
                                mOrderEndDate);
                        break;
                    default:
                        break;
                }
            }
        });

        // The dialog returns two shapes: an exact moment (isSureTimeSelected), or one day with a
        // start hour and an end hour.
        mTimeDialog.setDateTimeSelectedListener(new HqDateTimeSelectedDialog.HqDateTimeListener() {
            @Override
            public void sureTimeSelected(HqDateTimeCallbackBean selectedTimeBean) {
                //单天返回时间选择
                Date date = selectedTimeBean.currentItemDate;

                // Single moment: the end fields are blanked and both order dates point to the same
                // Date. getBookingDate therefore sends equal start and end values.
                if (selectedTimeBean.isSureTimeSelected) {

                    mBean.startDate = TimeFormatUtils.parseDateToString(date, "yyyy-MM-dd");
                    mBean.startWeek = TimeUtils.getNumberWeek(date);
                    mBean.startTime = TimeFormatUtils.parseDateToString(date, "HH:mm");

                    mBean.endDate = "";
                    mBean.endWeek = "";
                    mBean.endTime = "";
                    tv_usercar_time.setText(TimeFormatUtils.parseDateToString(date, "yyyy-MM-dd HH:mm") + " " + TimeUtils.getWeek(date));
                    mOrderDate = mOrderEndDate = date;
                } else {
                    /**返回开始结束日期以及时间段*/
                    mBean.startDate = TimeFormatUtils.parseDateToString(date, "yyyy-MM-dd");
                    mBean.startWeek = TimeUtils.getNumberWeek(date);
                    // Pads hours below 10; for example, 9 becomes "09:00" and 14 becomes "14:00".
                    if (selectedTimeBean.timeOfStartHour < 10) {
                        mBean.startTime = "0" + selectedTimeBean.timeOfStartHour + ":00";
                    } else {
                        mBean.startTime = selectedTimeBean.timeOfStartHour + ":00";
                    }

                    mBean.endDate = TimeFormatUtils.parseDateToString(date, "yyyy-MM-dd");
                    mBean.endWeek = TimeUtils.getNumberWeek(date);
                    if (selectedTimeBean.timeOfEndHour < 10) {
                        mBean.endTime = "0" + selectedTimeBean.timeOfEndHour + ":00";
                    } else if (selectedTimeBean.timeOfEndHour == 24) {
                        // An end hour of 24 is stored as 23:55, keeping the end on the same day,
                        // while the label still shows 24:00. For example, hours 9 and 24 give
                        // startTime "09:00", endTime "23:55" and a label ending in "9:00-24:00".
                        mBean.endTime = "23:55";
                    } else {
                        mBean.endTime = selectedTimeBean.timeOfEndHour + ":00";
                    }
                    tv_usercar_time.setText(TimeFormatUtils.parseDateToString(date, "yyyy-MM-dd") + " " + TimeUtils.getWeek(date) + " " + selectedTimeBean.timeOfStartHour + ":00-" + selectedTimeBean.timeOfEndHour + ":00");
                    // Both order dates are parsed from startDate plus the unpadded hour, so a
                    // range never crosses into another date field.
                    mOrderDate = TimeFormatUtils.parseStringToDate(mBean.startDate + " " + selectedTimeBean.timeOfStartHour + ":00", "yyyy-MM-dd HH:mm");
                    mOrderEndDate = TimeFormatUtils.parseStringToDate(mBean.startDate + " " + selectedTimeBean.timeOfEndHour + ":00", "yyyy-MM-dd HH:mm");
                }

                //时间重新选择后重新预估费用
                getEstimateFee(mBean.startCityId,
                        beginPosition, endPosition, mOrderDate,
                        mOrderEndDate);

            }

            @Override
            public void cancelBack() {

            }
        });
    }

    public void setLimitCity(ArrayList<TravelLimitCityBean> limitCity) {
        this.limitCity = limitCity;
    }

    /**
     * An empty type only stores the value. A non-empty type re-runs the estimate at once, because
     * serviceType is then added to the request.
     */
    public void setCharteredType(String serviceType) {
        serviceTypeId = serviceType;
        if (!TextUtils.isEmpty(serviceTypeId)) {
            getEstimateFee(mBean.startCityId,
                    beginPosition, endPosition, mOrderDate,
                    mOrderEndDate);
        }
    }

    /**
     * 目的地、途经点以及起点返回选择
     */
    public void setneedShowData(int tag, Bundle extras) {
        // tag is the picker request code: SELECT_STATRT_ADDRESS start, SELECT_END_ADDRESS
        // destination, 147 via point.
        switch (tag) {
            // A pick with an empty name is ignored. An empty city, or a city that CityHelper can't
            // map to an id, shows a tip and returns, leaving the earlier start data in place.
            case RequestCodeForResult.SELECT_STATRT_ADDRESS:
                PoiInfoBean sPoiInfoBean = extras.getParcelable("lat_lng");
                if (!TextUtils.isEmpty(sPoiInfoBean.name)) {
                    //缺省判断，如果没有城市不允许提交
                    if (TextUtils.isEmpty(sPoiInfoBean.city)) {
                        ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_city));
                        return;
                    }
                    if (TextUtils.isEmpty(CityHelper.getCityId(sPoiInfoBean.city))) {
                        ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_cityid));
                        return;
                    }
                    beginPosition = sPoiInfoBean.location;
                    mBean.startCityId = CityHelper.getCityId(sPoiInfoBean.city);
                    // Stored as "longitude,latitude", the order in which initResetData splits it
                    // back.
                    mBean.startPoint = sPoiInfoBean.location.mLongitude + "," + sPoiInfoBean.location.mLatitude;
                    mBean.startAddr = sPoiInfoBean.name;
                    // Setting the label also triggers the completion check in combineLatest.
                    tv_startAdd.setText(sPoiInfoBean.name);
                    //判断是否跨城逻辑
                    if (isSameCity && !TextUtils.isEmpty(mBean.endCityId)) {
                        // The new start city differs from the stored destination city. The
                        // destination and all via points are cleared, and the listener gets
                        // setEmptyCallBack.
                        if (!mBean.endCityId.equals(mBean.startCityId)) {
                            setEndAddEmpty();
                            mAvenueList.clear();
                            mAvenueRecyclerView.invalidateItemDecorations();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    getEstimateFee(mBean.startCityId,
                            beginPosition, endPosition, mOrderDate,
                            mOrderEndDate);
                }
                break;
            // Same name and city checks as the start case. A new destination never clears the via
            // points.
            case RequestCodeForResult.SELECT_END_ADDRESS:
                PoiInfoBean ePoiInfoBean = extras.getParcelable("lat_lng");
                if (!TextUtils.isEmpty(ePoiInfoBean.name)) {
                    //缺省判断，如果没有城市不允许提交
                    if (TextUtils.isEmpty(ePoiInfoBean.city)) {
                        ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_city));
                        return;
                    }
                    if (TextUtils.isEmpty(CityHelper.getCityId(ePoiInfoBean.city))) {
                        ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_cityid));
                        return;
                    }
                    endPosition = ePoiInfoBean.location;
                    mBean.endCityId = CityHelper.getCityId(ePoiInfoBean.city);
                    mBean.endPoint = ePoiInfoBean.location.mLongitude + "," + ePoiInfoBean.location.mLatitude;
                    mBean.endAddr = ePoiInfoBean.name;
                    tv_endAdd.setText(ePoiInfoBean.name);
                    getEstimateFee(mBean.startCityId,
                            beginPosition, endPosition, mOrderDate,
                            mOrderEndDate);
                }
                break;
            // Via picks skip the name and city checks. The point is added to the adapter at index
            // mAvenueList.size() - 1.
            case 147:
                PoiInfoBean avenuePoiInfoBean = extras.getParcelable("lat_lng");
                mAdapter.addData(avenuePoiInfoBean, mAvenueList.size() - 1);
                mAvenueRecyclerView.invalidateItemDecorations();
                getEstimateFee(mBean.startCityId,
                        beginPosition, endPosition, mOrderDate,
                        mOrderEndDate);
                break;
            default:
                break;
        }
    }

    /**
     *  获取预估金额  需要起点
     */
    private void getEstimateFee(String cityId, OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate, Date endDate) {
        // The estimate needs a start city id, start coordinates, an order date and a logged-in
        // user. If any is missing, the method returns silently and the shown amount stays
        // unchanged.
        if (TextUtils.isEmpty(cityId) || beginPosition == null || orderDate == null || !Login.isLogin()) {
            return;
        }
        String slat = "";
        String slng = "";
        String elat = "";
        String elng = "";
        if (beginPosition != null) {
            slat = String.valueOf(beginPosition.mLatitude);
            slng = String.valueOf(beginPosition.mLongitude);
        }
        // A missing destination is sent as empty latitude and longitude strings rather than
        // leaving the keys out.
        if (endPosition != null) {
            elat = String.valueOf(endPosition.mLatitude);
            elng = String.valueOf(endPosition.mLongitude);
        }
        // Both bounds are sent as epoch-second strings. A null date becomes the current time in
        // getBookingDate.
        String startBookingDate = getBookingDate(orderDate);
        String endBookingDate = getBookingDate(endDate);
        HttpParams mapParams = new HttpParams();
        // serviceType is sent only after setCharteredType has stored a non-empty value.
        if (!TextUtils.isEmpty(serviceTypeId)) {
            mapParams.put("serviceType", serviceTypeId);
        }
        mapParams.put("cityId", cityId);
        mapParams.put("startBookingDate", startBookingDate);
        mapParams.put("endBookingDate", endBookingDate);
        mapParams.put("bookingStartPointLo", slng);
        mapParams.put("bookingStartPointLa", slat);
        mapParams.put("bookingEndPointLo", elng);
        mapParams.put("bookingEndPointLa", elat);
        // viaList is the adapter's JSON of the current via points, so it must be read after any
        // add or remove.
        mapParams.put("viaList", getAvenueJson());
        PaxOk.post(RequestUrl.getApprovalEstimateInfo())
                .params(mapParams)
                .execute(new JsonCallback<BaseResp<ApprovalEstimateAmountBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<ApprovalEstimateAmountBean> estimateFee, Call call, Response response) {
                        // Only code 1 with data updates the amount, and any other response keeps
                        // the earlier amount. An empty estimatedAmount also keeps the stored
                        // value, through updateEstimatePrice.
                        if (estimateFee != null && estimateFee.code == 1 && estimateFee.data != null) {
                            updateEstimatePrice(estimateFee.data.estimatedAmount);
                        }
                    }

                    @Override
                    public void onAfter(@Nullable BaseResp<ApprovalEstimateAmountBean> estimateFee, @Nullable Exception e) {
                        super.onAfter(estimateFee, e);
                    }
                });
    }

    protected String getBookingDate(Date date) {
        // The default zone id is captured before TimeUtils.setTimeZone, so the same zone can be
        // restored after the value is computed.
        String localTimeZoneId = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        String bookingDate = "";
        // The result is whole epoch seconds as a string; for example, 1,700,000,000,999 ms gives
        // "1700000000". A null date uses the current time from a Calendar built with Locale.CHINA.
        if (date == null) {
            bookingDate += (Calendar.getInstance(Locale.CHINA).getTimeInMillis() / 1000);
        } else {
            bookingDate += (date.getTime() / 1000);
        }
        // Restores the zone saved above. It must stay after the computation and before the return.
        TimeUtils.resetTimeZone(localTimeZoneId);
        return bookingDate;
    }

    /**
     * Clears only the destination fields and endPosition. Callers that also drop via points clear
     * mAvenueList themselves.
     */
    private void setEndAddEmpty() {
        mBean.endAddr = "";
        mBean.endCityId = "";
        mBean.endPoint = "";
        endPosition = null;
        tv_endAdd.setText("");
        mListener.setEmptyCallBack(mBean);
    }

    /**
     * Hidden rows are skipped by getSubmitState, initResetData and setDataEmpty. typeFlag 5 swaps
     * the destination label text, and no other value sets it back.
     */
    public void showWhichOne(boolean isStart, boolean isAvenue, boolean isPoint, int typeFlag) {
        rr_startSelect.setVisibility(isStart ? VISIBLE : GONE);
        rr_avenue.setVisibility(isAvenue ? VISIBLE : GONE);
        rr_endSelect.setVisibility(isPoint ? VISIBLE : GONE);
        mTypeFlag = typeFlag;
        if (typeFlag == 5) {
            tv_showend.setText(ResHelper.getString(R.string.usercar_apply_endaddress_nohtml));
        }
    }


    public void initResetData(ApplyDetailBean applyDetailBean) {
        // A fresh bean drops the previous estimate, so an empty saved estimatedAmount shows "--"
        // instead of an older amount.
        mBean = new SubmitDataBean();
        updateEstimatePrice(applyDetailBean.estimatedAmount);
        mBean.startDate = applyDetailBean.startDate;
        mBean.startWeek = applyDetailBean.startWeek;
        mBean.startTime = applyDetailBean.startTime;

        mBean.endDate = applyDetailBean.endDate;
        mBean.endWeek = applyDetailBean.endWeek;
        mBean.endTime = applyDetailBean.endTime;

        // Either time is empty: the label joins both parts as they are, and both order dates are
        // parsed from startTime.
        if (TextUtils.isEmpty(applyDetailBean.startTime) || TextUtils.isEmpty(applyDetailBean.endTime)) {
            tv_usercar_time.setText(mBean.startDate + " " + TimeUtils.getWeek(mBean.startWeek) + " " + mBean.startTime + "-" + mBean.endTime);
            mOrderDate = TimeFormatUtils.parseStringToDate(mBean.startDate + " " + mBean.startTime, "yyyy-MM-dd HH:mm");
            mOrderEndDate = TimeFormatUtils.parseStringToDate(mBean.startDate + " " + mBean.startTime, "yyyy-MM-dd HH:mm");
        } else if (applyDetailBean.endTime.equals(applyDetailBean.startTime)) {
            /** 单天返回时间选择 */
            tv_usercar_time.setText(mBean.startDate + " " + mBean.startTime + " " + TimeUtils.getWeek(mBean.startWeek));
            // Equal start and end times mean a single moment, so the end date is the same object
            // as the start.
            mOrderDate = TimeFormatUtils.parseStringToDate(mBean.startDate + " " + mBean.startTime, "yyyy-MM-dd HH:mm");
            mOrderEndDate = mOrderDate;
        } else {
            // A range: both ends are parsed on startDate, matching what the time dialog produces.
            tv_usercar_time.setText(mBean.startDate + " " + TimeUtils.getWeek(mBean.startWeek) + " " + mBean.startTime + "-" + mBean.endTime);
            mOrderDate = TimeFormatUtils.parseStringToDate(mBean.startDate + " " + mBean.startTime, "yyyy-MM-dd HH:mm");
            mOrderEndDate = TimeFormatUtils.parseStringToDate(mBean.startDate + " " + mBean.endTime, "yyyy-MM-dd HH:mm");
        }

        // The start is restored only when its row is visible, so showWhichOne must run first.
        // Otherwise mBean.startCityId stays empty and no estimate can run.
        if (rr_startSelect.getVisibility() == VISIBLE) {
            mBean.startCityId = applyDetailBean.startCityId;
            mBean.startPoint = applyDetailBean.startPoint;
            mBean.startAddr = applyDetailBean.startAddress;
            tv_startAdd.setText(mBean.startAddr);
            if (!TextUtils.isEmpty(mBean.startPoint)) {
                if (mBean.startPoint.contains(",")) {
                    String[] startSZ = mBean.startPoint.split(",");
                    if (startSZ != null && startSZ.length > 0) {
                        // Points are stored as "longitude,latitude", the same order case
                        // SELECT_STATRT_ADDRESS writes. For example, "116.4,39.9" gives longitude
                        // 116.4 and latitude 39.9.
                        beginPosition = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(startSZ[0]), ConvertUtils.convert2Double(startSZ[1]));
                    }
                }
            }
        }
        // Clears the backing list and appends each saved via point through the adapter. A null or
        // empty saved list leaves the current via rows as they are.
        if (rr_avenue.getVisibility() == VISIBLE) {
            if (applyDetailBean.viaList != null && !applyDetailBean.viaList.isEmpty()) {
                if (mAvenueList != null) {
                    mAvenueList.clear();
                    for (ViaListBean bean : applyDetailBean.viaList) {
                        mAdapter.addData(bean);
                    }
                }
            }
        }
        // The destination is restored only when its row is visible and the saved address is
        // non-empty; otherwise the earlier destination data stays.
        if (rr_endSelect.getVisibility() == VISIBLE) {
            if (!TextUtils.isEmpty(applyDetailBean.endAddress)) {
                mBean.endCityId = applyDetailBean.endCityId;
                mBean.endPoint = applyDetailBean.endPoint;
                mBean.endAddr = applyDetailBean.endAddress;
                tv_endAdd.setText(mBean.endAddr);
                if (!TextUtils.isEmpty(mBean.endPoint)) {
                    if (mBean.endPoint.contains(",")) {
                        String[] endSZ = mBean.endPoint.split(",");
                        if (endSZ != null && endSZ.length > 0) {
                            endPosition = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(endSZ[0]), ConvertUtils.convert2Double(endSZ[1]));
                        }
                    }
                }
            }
        }
        //判断是否跨城逻辑
        if (isSameCity && !TextUtils.isEmpty(mBean.endCityId)) {
            // Same cross-city rule as a new start pick: saved data whose cities differ loses its
            // destination and via points.
            if (!mBean.endCityId.equals(mBean.startCityId)) {
                setEndAddEmpty();
                mAvenueList.clear();
                mAvenueRecyclerView.invalidateItemDecorations();
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * 预估费用
     */
    private TextView applyEstimateTeeTitle;
    private TextView applyEstimateTeeNum;
    private RelativeLayout estimateFeeView;

    /**
     * Takes effect on the next click or pick. It does not recheck the addresses already chosen.
     */
    public void setIsSameCity(boolean isSame) {
        isSameCity = isSame;
    }

    /**
     * The string is converted by PaxAppUtils.StringToInt and set on the dialog. timeIntergrval
     * itself is not changed.
     */
    public void setIntergalTime(String stringTime) {
        mTimeDialog.setInterTime(PaxAppUtils.StringToInt(stringTime));
    }

    /**
     * Returns "" only when the adapter is missing.
     */
    public String getAvenueJson() {
        if (mAdapter != null) {
            return mAdapter.getCityJson();
        }
        return "";
    }

    /**
     * For example, with the start row hidden and typeFlag 5, a filled time label alone makes the
     * form complete.
     */
    private boolean getSubmitState() {
        boolean tipOne = !TextUtils.isEmpty(tv_usercar_time.getText().toString());
        boolean tipTwo = true;
        if (rr_startSelect.getVisibility() == VISIBLE) {
            tipTwo = !TextUtils.isEmpty(tv_startAdd.getText().toString());
        }
        boolean tipThree = true;
        // typeFlag 5 keeps the destination optional even when its row is visible.
        if (mTypeFlag == 5) {
            tipThree = true;
        } else if (rr_endSelect.getVisibility() == VISIBLE) {
            tipThree = !TextUtils.isEmpty(tv_endAdd.getText().toString());
        }
        return tipOne && tipTwo && tipThree;
    }


    /**
     * Created on the first addSubscribe call and disposed in onDetachedFromWindow.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * An empty result keeps the amount already stored, or "--" if there is none. "--" is stored as an
     * empty estimatedAmount, so getEstimateAmount returns "" when there is no estimate.
     */
    public void updateEstimatePrice(String result) {
        if (TextUtils.isEmpty(result)) {
            result = mBean.estimatedAmount;
            if (TextUtils.isEmpty(result)) {
                result = "--";
            }
        }
        // For example, a stored "12.5" with an empty result shows 12.5 again and keeps it stored.
        applyEstimateTeeNum.setText(ResHelper.getString(R.string.apply_estimate_tee_num_txt, result));
        if ("--".equals(result)) {
            mBean.estimatedAmount = "";
        } else {
            mBean.estimatedAmount = result;
        }
    }

    public String getEstimateAmount() {
        return mBean != null ? mBean.estimatedAmount : null;
    }

    /**
     * Clearing the time label makes the completion check false. In mBean, only the estimate is
     * reset; its addresses and times keep their values.
     */
    public void setDataEmpty() {
        tv_usercar_time.setText("");
        if (rr_startSelect.getVisibility() == VISIBLE) {
            tv_startAdd.setText("");
        }
        if (rr_endSelect.getVisibility() == VISIBLE) {
            tv_endAdd.setText("");
        }

        setEstimateDataEmpty();

        mAvenueList.clear();
        mAvenueRecyclerView.invalidateItemDecorations();
        mAdapter.notifyDataSetChanged();
        // The listener receives the same bean instance that the view keeps using.
        mListener.setEmptyCallBack(mBean);
    }

    private void setEstimateDataEmpty() {
        updateEstimatePrice("--");
        // Nulling the positions and dates makes getEstimateFee return early until a start and a
        // time are picked again.
        beginPosition = null;
        endPosition = null;
        mOrderDate = null;
        mOrderEndDate = null;
    }

    public void setOnTextCompleteListener(TextChangedListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the host. onCompleteCallBack fires on each label change while the form is
     * complete, onSelectUseCarTime must show the given dialog, and setEmptyCallBack follows a
     * cleared destination or a cleared form.
     */
    public interface TextChangedListener {
        void onCompleteCallBack(SubmitDataBean mBean);

        void onSelectUseCarTime(HqDateTimeSelectedDialog mTimeDialog);

        void setEmptyCallBack(SubmitDataBean mBean);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the completion subscription. Per RxJava, a subscription added to an unsubscribed
        // CompositeSubscription is unsubscribed at once, so later adds do nothing after detach.
        unSubscribe();
    }

    public void addSubscribe(Subscription subscription) {
        // Created lazily, so unSubscribe before any add does nothing.
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    public void unSubscribe() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }
}
