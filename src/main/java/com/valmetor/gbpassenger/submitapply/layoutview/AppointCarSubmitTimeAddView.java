/*
 * A compound booking form that inflates rows for the pickup time, start, via points, end, airport
 * pickup and the fee estimate, and keeps every choice the user makes in one SubmitDataBean. Taps
 * on the rows open date dialogs or location and airline pickers that are started for a result; the
 * host page hands those results back through setneedShowData and handFlightInfoResultData, and
 * hands edit-mode data back through initResetData. Picker results, time choices and via-point
 * deletions update the bean, the shared coordinates and the booking dates, then request a new fee
 * estimate. The host must register a TextChangedListener before the rows can be tapped, because
 * most handlers call it directly. The Rx text-change subscription is released when the view is
 * detached.
 */
package com.valmetor.gbpassenger.submitapply.layoutview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

import com.google.gson.Gson;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.airlinepick.AirlinePickerActivity;
import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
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
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;
import com.valmetor.gbpassenger.home.airport.widget.ReceptionChoiceTimeDialog;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.submitapply.adapter.CarpoolEstimatedAdapter;
import com.valmetor.gbpassenger.submitapply.data.ApplyDetailBean;
import com.valmetor.gbpassenger.submitapply.data.ApprovalEstimateAmountBean;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.submitapply.data.CarpoolEstimatedDetailBean;
import com.valmetor.gbpassenger.submitapply.data.CheckAddressBean;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.HqDateTimeCallbackBean;
import com.valmetor.gbpassenger.widget.hqdatetimedialog.HqDateTimeSelectedDialog;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.valmetor.gbpassenger.widget.switchbuttom.HqSwitchButton;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import java.util.ArrayList;
import java.util.Arrays;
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
 * @desc 把所需要的view封装在一起
 */

public class AppointCarSubmitTimeAddView extends LinearLayout {
    /**
     * Context from construction; used for toasts, layout managers and launching the pickers.
     */
    private Context mContext;

    RelativeLayout mSelectTime;

    TextView tv_usercar_time, tv_startAdd, tv_showend, tv_endAdd;
    RelativeLayout rr_startSelect, rr_endSelect, rlAirportService, rlAirlineInformation, rr_avenue;
    HqSwitchButton switchbtnAirportService;
    TextView tvAirlineNumberInfo;
    /**
     * Date-time dialog for ordinary bookings; built once and handed to the host each time the time
     * row is tapped while the flight row is hidden.
     */
    HqDateTimeSelectedDialog mTimeDialog;
    /**
     * Minutes-after-landing chooser; handed to the host instead of mTimeDialog while the flight
     * row is visible.
     */
    private ReceptionChoiceTimeDialog mReceptionChoiceTimeDialog;
    /**
     * Via-point list given to PointCityAdater as its data; it is cleared directly here when the
     * start city changes, on carpool results and on reset.
     */
    List<String> mAvenueList;
    PointCityAdater mAdapter;
    RecyclerView mAvenueRecyclerView;
    /**
     * Host callback, set only through setOnTextCompleteListener; click handlers and clearing call
     * it, so it must be set before the user can act.
     */
    TextChangedListener mListener;
    /**
     * Business mode recorded by showWhichOne; stays -1 until that is called.
     */
    int mTypeFlag = -1;
    /**
     * Set by setIsSameCity; when true, the via and end pickers are limited to the start city's
     * name, and an end in a different city is cleared.
     */
    boolean isSameCity;
    /**
     * Initial gap handed to mTimeDialog.setInterTime; setIntergalTime later sets the dialog
     * directly and leaves this field unchanged.
     */
    int timeIntergrval = 35;
    /**
     * Form data passed to the host in each callback; initResetData and setDataEmpty replace it
     * with a new instance, so a reference the host kept earlier does not see later edits.
     */
    SubmitDataBean mBean;
    private RelativeLayout estimateFeeView;
    private TextView applyEstimateTeeTitle;
    private TextView applyEstimateTeeNum;
    /**
     * Shows the carpool estimate detail rows passed to updateEstimatePrice.
     */
    private CarpoolEstimatedAdapter mCarpoolEstimatedAdapter;
    private RecyclerView applyEstimateTeeRecyclerview;
    /**
     * Flight picked through the airline picker; null means none, which blocks the landing-time
     * dialog and sends an empty flight number to the picker.
     */
    private AirPortResponse.AirPlaneEntity mEntity;
    /**
     * Start and end coordinates for the estimate request; the start is required, and the end may
     * be null, in which case empty strings are sent.
     */
    private OkLocationInfo.LngLat beginPosition, endPosition;
    /**
     * Booking window for the estimate: both equal for an exact time or a flight arrival, start and
     * end hour for a range, and null after the airport toggle or a reset, which makes
     * getEstimateFee skip the request.
     */
    private Date mOrderDate, mOrderEndDate;
    /**
     * "3" while airport pickup is switched on and "" when it is off; sent as serviceType only when
     * not empty.
     */
    private String serviceTypeId = null;
    /**
     * Carpool flag from the last address check, "1" meaning carpool; forwarded to the estimate
     * request and to the airline picker.
     */
    private String mIsCarpool;

    public AppointCarSubmitTimeAddView(Context context) {
        super(context);
        initView(context);
    }

    public AppointCarSubmitTimeAddView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppointCarSubmitTimeAddView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AppointCarSubmitTimeAddView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The layout must be inflated before the view lookups, and the data objects must exist before
     * findViewById, because the listeners and the placeholder estimate bound there use mBean,
     * mTimeDialog and mAvenueList.
     */
    private void initView(Context mContext) {
        this.mContext = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.item_appoint_car_submit_time_add_view, this);
        initDataObject();
        findViewById();
    }


    private void initDataObject() {
        mBean = new SubmitDataBean();
        mTimeDialog = new HqDateTimeSelectedDialog();
        mAvenueList = new ArrayList<>();
        // Gives the dialog its default gap of 35; the host can replace it through setIntergalTime.
        mTimeDialog.setInterTime(timeIntergrval);
        initReceptionChoiceTimeDialog();
    }

    private void initReceptionChoiceTimeDialog() {
        // Entry at index 1 is preselected in the dialog and also stored as the initial
        // laterMinute, so the string array needs at least two items.
        List<String> data = Arrays.asList(getResources().getStringArray(R.array.airport_reception_choice_time_arr));
        mReceptionChoiceTimeDialog = ReceptionChoiceTimeDialog.newInstance();
        mReceptionChoiceTimeDialog.setSelectedTime(data.get(1));
        mReceptionChoiceTimeDialog.setData(data);
        mBean.laterMinute = data.get(1);
    }

    /**
     * Order matters: the estimate list and its adapter are created before the "--" placeholder is
     * shown, and the listeners are attached last because they use every view and adapter found
     * here.
     */
    private void findViewById() {
        mSelectTime = (RelativeLayout) findViewById(R.id.rr_selecttime);
        tv_usercar_time = (TextView) findViewById(R.id.tv_usercar_time);
        rr_startSelect = (RelativeLayout) findViewById(R.id.rr_startselect);
        rlAirportService = (RelativeLayout) findViewById(R.id.rl_airport_service);
        switchbtnAirportService = (HqSwitchButton) findViewById(R.id.switchbtn_airport_service);
        rlAirlineInformation = (RelativeLayout) findViewById(R.id.rl_airline_information);
        tvAirlineNumberInfo = (TextView) findViewById(R.id.tv_airline_number_info);
        tv_startAdd = (TextView) findViewById(R.id.tv_startadd);
        tv_showend = (TextView) findViewById(R.id.tv_showend);
        rr_avenue = (RelativeLayout) findViewById(R.id.rr_avenue);
        rr_endSelect = (RelativeLayout) findViewById(R.id.rr_endselect);
        tv_endAdd = (TextView) findViewById(R.id.tv_endadd);
        estimateFeeView = (RelativeLayout) findViewById(R.id.estimate_fee_view);
        applyEstimateTeeTitle = (TextView) findViewById(R.id.apply_estimate_tee_title);
        applyEstimateTeeNum = (TextView) findViewById(R.id.apply_estimate_tee_num);
        applyEstimateTeeRecyclerview = (RecyclerView) findViewById(R.id.apply_estimate_tee_recyclerview);
        initCarpoolEstimatedRecyleView();
        // Shows "--" and sets the bean's estimatedAmount and carpoolEstimatedDetail to "" before
        // any request is made.
        updateEstimatePrice("--", null);
        mAvenueRecyclerView = (RecyclerView) findViewById(R.id.rv_avenue);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAvenueRecyclerView.setLayoutManager(linearLayoutManager);
        mAvenueRecyclerView.setHasFixedSize(true);
        mAvenueRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
        // The via-point adapter is built on mAvenueList, so clearing that list and calling
        // notifyDataSetChanged empties the visible rows.
        mAdapter = new PointCityAdater(mAvenueList);
        mAdapter.bindToRecyclerView(mAvenueRecyclerView);
        setItemOnClickListener();
    }

    protected void initCarpoolEstimatedRecyleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        applyEstimateTeeRecyclerview.setLayoutManager(linearLayoutManager);
        applyEstimateTeeRecyclerview.setHasFixedSize(true);
        applyEstimateTeeRecyclerview.addItemDecoration(new SpaceItemDecoration(0));
        mCarpoolEstimatedAdapter = new CarpoolEstimatedAdapter();
        mCarpoolEstimatedAdapter.bindToRecyclerView(applyEstimateTeeRecyclerview);
    }

    private void setItemOnClickListener() {

        // RxTextView.textChanges emits the current text as soon as it is subscribed, so
        // combineLatest fires once during construction and then again on each change to the time,
        // start or end text; the Boolean it emits carries no information.
        Observable<CharSequence> obTime = RxTextView.textChanges(tv_usercar_time);
        Observable<CharSequence> obStart = RxTextView.textChanges(tv_startAdd);
        Observable<CharSequence> onEnd = RxTextView.textChanges(tv_endAdd);
        Subscription subscribe = Observable.combineLatest(obTime, obStart, onEnd, new Func3<CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence timeText, CharSequence
                    startText, CharSequence endText) {
                return true;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean status) {
                // The first emission arrives before any listener can be set, which is what this
                // guard covers; afterwards the host receives the live mBean on every text change.
                if (null != mListener && null != mBean) {
                    mListener.onCompleteCallBack(mBean);
                }
            }
        });
        addSubscribe(subscribe);

        //选择用车时间
        RxView.clicks(mSelectTime).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //航班信息不可见时选择预约时间，否则选择落地后的接机时间
                        if (rlAirlineInformation.getVisibility() == View.GONE) {
                            mListener.onSelectUseCarTime(mTimeDialog);
                        } else {
                            // With the flight row shown, a flight must be picked first, because
                            // the landing wait is counted from its arrival.
                            if (null == mEntity) {
                                ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.need_choose_flight_first));
                            } else {
                                mListener.onSelectUseCarTime(mReceptionChoiceTimeDialog);
                            }
                        }
                    }
                });
        //跳转至选择地址页面
        RxView.clicks(rr_startSelect).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    // Without a location fix the picker opens on the managed city with no
                    // coordinate. Request codes SELECT_STATRT_ADDRESS, SELECT_END_ADDRESS and 147
                    // match the cases handled in setneedShowData.
                    @Override
                    public void call(Void aVoid) {
                        if (OkLocation.getCurrentLocation() == null
                                || OkLocation.getCurrentLocation().getLngLat() == null) {
                            LocationPickerActivity.start(getContext(),
                                    2,
                                    false,
                                    true,
                                    CityManager.getInstance().getCityName(),
                                    null, RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
                        } else {
                            // CityFormHelper normalises the located city name; if it throws, the
                            // name stays empty and the picker falls back to the CityManager city.
                            String mCityName = "";
                            try {
                                mCityName = CityFormHelper.getFormCityName(OkLocation.getCurrentLocation().getCityName());
                            } catch (Exception e) {
                            }
                            LocationPickerActivity.start(getContext(),
                                    2,
                                    false,
                                    true,
                                    TextUtils.isEmpty(mCityName)
                                            ? CityManager.getInstance().getCityName()
                                            : mCityName,
                                    OkLocation.getCurrentLocation().getLngLat(), RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
                        }
                    }
                });
        //跳转至选择途径点地址页面 跳转之前判读当前最多添加多少个经停点
        RxView.clicks(rr_avenue).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // In same-city mode the via picker is limited to the start city's name, so
                        // a start must exist first.
                        if (isSameCity && TextUtils.isEmpty(tv_startAdd.getText().toString())) {
                            // 同城 判断起点是否已填写，如果没有填写，toast提示填写起点，拦截下当前操作
                            ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.need_choose_startadd_first));
                        } else if (mAdapter.getData().size() >= 3) {
                            ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_add_avenue));
                        } else {
                            // Request code 147 is the via-point branch that setneedShowData
                            // handles.
                            LocationPickerActivity.start(true,
                                    getContext(),
                                    2,
                                    isSameCity,
                                    false,
                                    isSameCity ? CityHelper.getCityName(mBean.startCityId)
                                            : CityManager.getInstance().getCityName(), null, 147);
                        }
                    }
                });

        //跳转至选择终点地址页面，如果当前是同城的话，需要判断出发地是否已填写，如果没有填写toast提示填写出发地。
        RxView.clicks(rr_endSelect).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aView) {
                        // Same start-first rule as for via points, because same-city end picking
                        // is limited to the start city.
                        if (isSameCity && TextUtils.isEmpty(tv_startAdd.getText().toString())) {
                            // 同城 判断起点是否已填写，如果没有填写，toast提示填写起点，拦截下当前操作
                            ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.need_choose_startadd_first));
                        } else {
                            LocationPickerActivity.start(getContext(),
                                    2,
                                    isSameCity,
                                    false,
                                    isSameCity
                                            ? CityHelper.getCityName(mBean.startCityId)
                                            : CityManager.getInstance().getCityName(), null, RequestCodeForResult.SELECT_END_ADDRESS);
                        }
                    }
                });


        //对经停点地址列表进行点击删除的监听
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete button is handled; the via list goes into the estimate's viaList
                // parameter, so removing a point refreshes the fee.
                switch (view.getId()) {
                    case R.id.tv_delete:
                        mAdapter.removeData(position);
                        mAvenueRecyclerView.invalidateItemDecorations();
                        // 删除经停点，刷新预估价；
                        getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
                        break;
                }
            }
        });


        // The dialog reports either an exact moment (isSureTimeSelected) or a whole-hour range on
        // one day; both paths fill the bean's date, week and time fields and set the booking
        // window.
        mTimeDialog.setDateTimeSelectedListener(new HqDateTimeSelectedDialog.HqDateTimeListener() {
            @Override
            public void sureTimeSelected(HqDateTimeCallbackBean selectedTimeBean) {
                // 预估价获取相关时间变量初始化
                Date date = selectedTimeBean.currentItemDate;

                //判断滑动状态是整天还是小时
                if (selectedTimeBean.isSureTimeSelected) {
                    //具体时间点，结束时间清空
                    mBean.startDate = TimeFormatUtils.parseDateToString(date, "yyyy-MM-dd");
                    mBean.startWeek = TimeUtils.getNumberWeek(date);
                    mBean.startTime = TimeFormatUtils.parseDateToString(date, "HH:mm");
                    mBean.endDate = "";
                    mBean.endWeek = "";
                    mBean.endTime = "";

                    //展示时间
                    tv_usercar_time.setText(TimeFormatUtils.parseDateToString(date, "yyyy-MM-dd HH:mm") + " " + TimeUtils.getWeek(date));

                    // Exact time: the window collapses to one instant, and the end fields are
                    // emptied so the bean carries no range.
                    mOrderDate = mOrderEndDate = date;
                } else {
                    //开始时间
                    //假如小时为个位数，则在前面 加上0补位后 传给后台
                    mBean.startDate = TimeFormatUtils.parseDateToString(date, "yyyy-MM-dd");
                    mBean.startWeek = TimeUtils.getNumberWeek(date);

                    // Hours below 10 are padded for the server: start 8 becomes "08:00", end 9
                    // becomes "09:00"; the displayed text keeps the raw hours, e.g. "8:00-24:00".
                    if (selectedTimeBean.timeOfStartHour < 10) {
                        mBean.startTime = "0" + selectedTimeBean.timeOfStartHour + ":00";
                    } else {
                        mBean.startTime = selectedTimeBean.timeOfStartHour + ":00";
                    }

                    //结束时间
                    mBean.endDate = TimeFormatUtils.parseDateToString(date, "yyyy-MM-dd");
                    mBean.endWeek = TimeUtils.getNumberWeek(date);
                    if (selectedTimeBean.timeOfEndHour < 10) {
                        mBean.endTime = "0" + selectedTimeBean.timeOfEndHour + ":00";
                    } else {
                        //如果结束时间选择的是 24点则传23点55
                        if (selectedTimeBean.timeOfEndHour == 24) {
                            mBean.endTime = "23:55";
                        } else {
                            mBean.endTime = selectedTimeBean.timeOfEndHour + ":00";
                        }
                    }

                    //拼接展示上车时间
                    tv_usercar_time.setText(TimeFormatUtils.parseDateToString(date, "yyyy-MM-dd") + " " + TimeUtils.getWeek(date) + " " + selectedTimeBean.timeOfStartHour + ":00-" + selectedTimeBean.timeOfEndHour + ":00");

                    // The window bounds are rebuilt from the start date and the raw hours, using
                    // the same yyyy-MM-dd HH:mm pattern as the display.
                    mOrderDate = TimeFormatUtils.parseStringToDate(mBean.startDate + " " + selectedTimeBean.timeOfStartHour + ":00", "yyyy-MM-dd HH:mm");
                    mOrderEndDate = TimeFormatUtils.parseStringToDate(mBean.startDate + " " + selectedTimeBean.timeOfEndHour + ":00", "yyyy-MM-dd HH:mm");
                }

                // Each confirmed time triggers an estimate; it is sent only once a start city and
                // start position are also set.
                getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
            }

            @Override
            public void cancelBack() {

            }
        });
        // Stores the chosen landing wait, refreshes the estimate with the flight-derived window,
        // and shows the wait on the time row.
        mReceptionChoiceTimeDialog.setOnSelectedListener(new OnSelectedListener<String>() {
            @Override
            public void onSelected(String selectedTime) {
                mBean.laterMinute = selectedTime;
                getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
                tv_usercar_time.setText(String.format(ResHelper.getString(R.string.airport_fall_ground_after_time), selectedTime));
            }
        });
        // Toggling airport pickup shows or hides the flight row, records the "1"/"0" flag and the
        // service type, and resets the estimate to "--".
        switchbtnAirportService.setOnCheckedChangeListener(new HqSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HqSwitchButton view, boolean isChecked) {
                rlAirlineInformation.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mBean.meetingPlaneService = isChecked ? "1" : "0";
                // Clearing both dates makes the following getEstimateFee call return early, so no
                // estimate is made until handFlightInfoResultData sets the dates again.
                mOrderEndDate = mOrderDate = null;
                serviceTypeId = isChecked ? "3" : "";
                updateEstimatePrice("--", null);
                getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
                // Drops the flight and every date and time field, including laterMinute, so after
                // a toggle both a flight and a landing wait must be chosen again.
                initEmptyFlight();
            }
        });

        RxView.clicks(rlAirlineInformation).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // An existing flight number is handed to the picker, with request code
                        // PICK_AIRLINE.
                        String planeNumber = null == mEntity ? "" : mEntity.planeNumber;
                        // The current flight number, if any, is passed along together with the
                        // start city and carpool flag.
                        AirlinePickerActivity.start(mContext, "", "", planeNumber, 3, mBean.startCityId, 1, mIsCarpool, RequestCodeForResult.PICK_AIRLINE);
                    }
                });
    }

    /**
     * Clears the flight and all time fields in the bean, then empties the flight and time rows.
     */
    private void initEmptyFlight() {
        mEntity = null;
        mBean.flightNo = null;
        mBean.flightDate = null;
        mBean.laterMinute = null;
        mBean.startDate = null;
        mBean.startWeek = null;
        mBean.startTime = null;
        mBean.endDate = null;
        mBean.endWeek = null;
        mBean.endTime = null;
        tvAirlineNumberInfo.setText(null);
        tv_usercar_time.setText("");
    }


    /**
     * Cities passed to the start-address picker; setLimitCity replaces the whole list reference.
     */
    public ArrayList<TravelLimitCityBean> limitCity = new ArrayList<>();

    /**
     * @desc （接机预约限制城市）
     */
    public void setLimitCity(ArrayList<TravelLimitCityBean> limitCity) {
        this.limitCity = limitCity;
    }

    /**
     * @param locationType 需要展示详细地址样式的类型
     */
    public void setneedShowData(int locationType, Bundle bundle) {
        // Delegates with an empty sceneId, which is then sent to the address check.
        setneedShowData(locationType, bundle, "");
    }

    /**
     * @param locationType 需要展示详细地址样式的类型
     * @param bundle
     * @param sceneId
     */
    public void setneedShowData(int locationType, Bundle bundle, String sceneId) {
        // locationType is the picker's request code; each branch reads a PoiInfoBean from the
        // bundle key "lat_lng".
        switch (locationType) {
            //展示起点地址信息
            case RequestCodeForResult.SELECT_STATRT_ADDRESS:
                PoiInfoBean sPoiInfoBean = bundle.getParcelable("lat_lng");
                // An empty name is ignored silently; a missing city or a city with no id shows a
                // toast. In all three cases nothing is stored and no estimate is requested.
                if (TextUtils.isEmpty(sPoiInfoBean.name)) {
                    break;
                } else if (TextUtils.isEmpty(sPoiInfoBean.city)) {
                    //判断如果没有城市的时候
                    ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_city));
                    break;
                } else if (TextUtils.isEmpty(CityHelper.getCityId(sPoiInfoBean.city))) {
                    //判断如果没有城市Id的时候
                    ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_cityid));
                    break;
                }
                beginPosition = sPoiInfoBean.location;

                //记录起点数据
                mBean.startCityId = CityHelper.getCityId(sPoiInfoBean.city);
                // Points are stored as "longitude,latitude".
                mBean.startPoint = sPoiInfoBean.location.mLongitude + "," + sPoiInfoBean.location.mLatitude;
                mBean.startAddr = sPoiInfoBean.name;
                tv_startAdd.setText(sPoiInfoBean.name);
                //告知后台所选起点地址
                checkAddress(mBean.startPoint, sPoiInfoBean.name, sceneId, mBean.startCityId);
                // Choosing a start in a different city than the stored end clears the end address
                // and every via point, because those were picked inside the old city.
                if (isSameCity) {
                    //如果终点城市id不为空并且不等于起点城市id的时候则需要清空终点数据
                    if (!TextUtils.isEmpty(mBean.endCityId) && !mBean.endCityId.equals(mBean.startCityId)) {
                        //回掉记录数据，清空终点相关数据
                        setEndAddEmpty();
                        mAvenueList.clear();
                        mAvenueRecyclerView.invalidateItemDecorations();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Re-estimates with the new start; this still needs a booking date, so before any
                // time is picked nothing is sent.
                getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
                break;
            //展示终点地址信息
            case RequestCodeForResult.SELECT_END_ADDRESS:
                PoiInfoBean ePoiInfoBean = bundle.getParcelable("lat_lng");
                if (TextUtils.isEmpty(ePoiInfoBean.name)) {
                    break;
                } else if (TextUtils.isEmpty(ePoiInfoBean.city)) {
                    //判断如果没有城市的时候
                    ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_city));
                    break;
                } else if (TextUtils.isEmpty(CityHelper.getCityId(ePoiInfoBean.city))) {
                    //判断如果没有城市Id的时候
                    ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_cityid));
                    break;
                }
                // The end branch validates like the start branch but runs neither the address
                // check nor the same-city check.
                endPosition = ePoiInfoBean.location;
                //记录终点数据
                mBean.endCityId = CityHelper.getCityId(ePoiInfoBean.city);
                mBean.endPoint = ePoiInfoBean.location.mLongitude + "," + ePoiInfoBean.location.mLatitude;
                mBean.endAddr = ePoiInfoBean.name;
                tv_endAdd.setText(ePoiInfoBean.name);
                getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
                break;
            //展示途径点信息
            case 147:
                // Via points skip the name and city checks; the new point is added to the adapter
                // and the estimate is refreshed.
                PoiInfoBean avenuePoiInfoBean = bundle.getParcelable("lat_lng");
                mAdapter.addData(avenuePoiInfoBean, mAvenueList.size() - 1);
                mAvenueRecyclerView.invalidateItemDecorations();
                getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
                break;
        }

    }

    /**
     * @param point
     * @param earchPoint
     * @param sceneId
     * @param earchCityId
     * @desc 此方法作用是 客户端 告知后台 乘客叫车的时候点了哪个地址
     */
    private void checkAddress(String point, String earchPoint, String sceneId, String earchCityId) {
        HttpParams loginParams = new HttpParams();
        loginParams.put("point", point);
        loginParams.put("address", earchPoint);
        loginParams.put("sceneId", sceneId);
        loginParams.put("cityId", earchCityId);
        // Posts the address, its point, city id and scene id to the address-check endpoint and
        // reacts to the reply on success or error.
        PaxOk.<BaseResp<CheckAddressBean>>post(RequestUrl.checkAddress()).params(loginParams)
                .execute(new JsonCallback<BaseResp<CheckAddressBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<CheckAddressBean> mResponse, Call call, Response response) {
                        // A non-empty matching of "1" shows airport pickup; any other non-empty
                        // value hides it and unchecks the switch. An empty matching leaves the row
                        // as it was.
                        if (mResponse != null && mResponse.data != null) {
                            if (!TextUtils.isEmpty(mResponse.data.matching)) {
                                if (mResponse.data.matching.equals("1")) {
                                    rlAirportService.setVisibility(View.VISIBLE);
                                } else {
                                    rlAirportService.setVisibility(View.GONE);
                                    switchbtnAirportService.setChecked(false);
                                }
                            }
                            // 根据是否拼车处理经停点的显示
                            mIsCarpool = mResponse.data.isCarpool;
                            initCarpoolInfo(mIsCarpool);
                            if (mResponse.data.carGroup != null) {
                                mListener.onCarGroupChanged(mResponse.data.carGroup, mIsCarpool);
                            }
                        } else {
                            // A missing body, like a request error, hides airport pickup and
                            // unchecks it.
                            rlAirportService.setVisibility(GONE);
                            switchbtnAirportService.setChecked(false);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        rlAirportService.setVisibility(GONE);
                        switchbtnAirportService.setChecked(false);
                    }
                });
    }

    /**
     * @param response_isCarpool 接口返回是否支持拼车决定是否隐藏拼车界面相关view
     * @desc (初始化拼车相关)
     */
    private void initCarpoolInfo(String response_isCarpool) {
        // Only "1" counts as carpool; null or any other value does not.
        boolean isCarpool = TextUtils.equals(response_isCarpool, "1");
        //支持拼车时隐藏经停点
        rr_avenue.setVisibility(!isCarpool && rr_avenue.getVisibility() == VISIBLE ? VISIBLE : GONE);
        //支持拼车时清空经停点
        if (isCarpool) {
            // Via points stored so far are dropped when carpool applies.
            mAvenueList.clear();
        }
    }

    /**
     * @desc 起点终点时间城市改变的时候 请求预估（非空才能请求）
     */
    private void getEstimateFee(String startCityId, OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date mOrderDate, Date mOrderEndDate) {
        // An estimate needs a start city, a start position, a booking date and a logged-in user;
        // otherwise the call does nothing and the shown amount stays as it was.
        if (TextUtils.isEmpty(startCityId) || beginPosition == null
                || mOrderDate == null || !Login.isLogin()) {
            return;
        }
        // Missing coordinates are sent as empty strings; this happens to the end when no end has
        // been picked yet.
        String startLatitude = "";
        String startLongitude = "";
        String endLatitude = "";
        String endLongitude = "";
        if (beginPosition != null) {
            startLatitude = String.valueOf(beginPosition.mLatitude);
            startLongitude = String.valueOf(beginPosition.mLongitude);
        }
        if (endPosition != null) {
            endLatitude = String.valueOf(endPosition.mLatitude);
            endLongitude = String.valueOf(endPosition.mLongitude);
        }
        String startBookingDate = getBookingDate(mOrderDate);
        // A null end date is sent as the current time by getBookingDate.
        String endBookingDate = getBookingDate(mOrderEndDate);
        HttpParams loginParams = new HttpParams();
        if (!TextUtils.isEmpty(serviceTypeId)) {
            loginParams.put("serviceType", serviceTypeId);
        }
        loginParams.put("cityId", startCityId);
        loginParams.put("startBookingDate", startBookingDate);
        loginParams.put("endBookingDate", endBookingDate);
        loginParams.put("bookingStartPointLo", startLongitude);
        loginParams.put("bookingStartPointLa", startLatitude);
        loginParams.put("bookingEndPointLo", endLongitude);
        loginParams.put("bookingEndPointLa", endLatitude);
        loginParams.put("viaList", getAvenueJson());
        // The carpool flag is added only after an address check has supplied one.
        if (!TextUtils.isEmpty(mIsCarpool)) {
            loginParams.put("isCarpool", mIsCarpool);
        }
        PaxOk.<BaseResp<ApprovalEstimateAmountBean>>post(RequestUrl.getApprovalEstimateInfo()).params(loginParams)
                .execute(new JsonCallback<BaseResp<ApprovalEstimateAmountBean>>(getContext()) {
                    @Override
                    public void onSuccess(BaseResp<ApprovalEstimateAmountBean> estimateFee, Call call, Response response) {
                        // Only code 1 with data replaces the shown amount and detail; a failed
                        // request keeps the previous estimate.
                        if (estimateFee != null && estimateFee.code == 1 && estimateFee.data != null) {
                            updateEstimatePrice(estimateFee.data.estimatedAmount,
                                    estimateFee.data.carpoolEstimatedDetail);
                        }
                    }

                    @Override
                    public void onAfter(BaseResp<ApprovalEstimateAmountBean> estimateFee, Exception e) {
                        super.onAfter(estimateFee, e);
                    }
                });
    }

    /**
     * @param entity      航班信息对象
     * @param isInvalide  是否为无效航班
     * @desc (处理航班信息)
     */
    public void handFlightInfoResultData(AirPortResponse.AirPlaneEntity entity, boolean isInvalide) {
        // An invalid flight is ignored. A returnCode of "261" shows the server message, but the
        // flight is still applied.
        if (!isInvalide) {
            if (entity != null && "261".equals(entity.returnCode)) {
                ToastUtils.showCenterToast(mContext, entity.returnMessage);
            }
            mEntity = entity;
            mBean.flightNo = entity.planeNumber;
            mBean.flightDate = entity.planDate;
            // The arrival time becomes the pickup date and time, and the arrival airport becomes
            // the start address and point.
            mBean.startDate = TimeFormatUtils.parseStringDateToString(entity.arrDate, "yyyy-MM-dd");
            mBean.startTime = TimeFormatUtils.parseStringDateToString(entity.arrDate, "HH:mm");
            mBean.startAddr = entity.airportName;
            mBean.startPoint = entity.location;
            mBean.state = entity.state;
            mBean.arrCode = entity.arrCode;
            mBean.depCode = entity.depCode;
            mBean.arrDate = entity.arrDate;
            mBean.carpoolDesc = entity.carpoolDesc;
            // entity.location is split on commas, and its first and second parts are converted to
            // doubles for the start position.
            beginPosition = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(entity.location.split(",")[0]), ConvertUtils.convert2Double(entity.location.split(",")[1]));
            // Both window bounds are set to the arrival so that the next landing-wait choice can
            // request an estimate.
            mOrderEndDate = mOrderDate = TimeFormatUtils.parseStringToDate(entity.arrDate);

            tvAirlineNumberInfo.setText(mEntity == null ? null : mBean.flightNo + " (" + mBean.startDate + ")");
            // The time row is cleared so the user picks a landing wait next; the bean's
            // laterMinute keeps whatever value it had.
            tv_usercar_time.setText(null);
            tv_startAdd.setText(entity.airportName);
        }
    }

    /**
     * Returns the date as whole epoch seconds in a string, dropping milliseconds: 1500000000999 ms
     * gives "1500000000". A null date uses the current time. The default time zone is switched
     * through TimeUtils and restored to the saved id before returning.
     */
    protected String getBookingDate(Date date) {
        String currentTimeZoneId = TimeZone.getDefault().getID();
        TimeUtils.setTimeZone();
        String startBookingDate = "";
        if (date == null) {
            startBookingDate = "" + (Calendar.getInstance(Locale.CHINA).getTimeInMillis() / 1000);
        } else {
            startBookingDate = "" + (date.getTime() / 1000);
        }
        TimeUtils.resetTimeZone(currentTimeZoneId);
        return startBookingDate;
    }


    /**
     * @desc 清空终点相关数据
     */
    private void setEndAddEmpty() {
        // Clears only the end fields and row; the via list is handled by the callers.
        mBean.endAddr = "";
        mBean.endCityId = "";
        mBean.endPoint = "";
        endPosition = null;
        tv_endAdd.setText("");
        //回调里面也对记录的数据进行初始化
        mListener.setEmptyCallBack(mBean);
    }


    /**
     * @param start       是否显示起点
     * @param avenue      是否显示途径点
     * @param point       是否显示终点
     * @param typeFlag    业务模式，为 5 时更换终点标题
     * @desc (显示地点界面的）
     */
    public void showWhichOne(boolean start, boolean avenue, boolean point, int typeFlag) {
        // The estimate row follows the start row's visibility.
        rr_startSelect.setVisibility(start ? VISIBLE : GONE);
        estimateFeeView.setVisibility(start ? VISIBLE : GONE);
        rr_avenue.setVisibility(avenue ? VISIBLE : GONE);
        rr_endSelect.setVisibility(point ? VISIBLE : GONE);
        // Airport pickup always starts hidden and unchecked here; only checkAddress or
        // initResetData can show it again.
        rlAirportService.setVisibility(View.GONE);
        rlAirlineInformation.setVisibility(View.GONE);
        switchbtnAirportService.setChecked(false);
        mTypeFlag = typeFlag;
        //业务模式为 5 时更换终点标题文案
        if (typeFlag == 5) {
            // Only mode 5 changes the end title; other modes keep the title from the layout.
            tv_showend.setText(ResHelper.getString(R.string.usercar_apply_endaddress_nohtml));
        }
    }

    /**
     * @param applyDetailBean 在点击修改服务页进来后，接口请求成功的时候会在这里初始化数据
     * @desc 在点击修改服务页进来后，接口请求成功的时候会在这里初始化数据
     */
    public void initResetData(ApplyDetailBean applyDetailBean) {
        // A new bean starts edit mode, so nothing typed earlier is carried over.
        mBean = new SubmitDataBean();
        updateEstimatePrice(applyDetailBean.estimatedAmount, null);
        //展示机场服务地址的信息、展示接机地址
        if (!TextUtils.isEmpty(applyDetailBean.meetingPlaneService)) {
            boolean isShowFlightService = applyDetailBean.meetingPlaneService.equals("1");
            rlAirportService.setVisibility(isShowFlightService ? View.VISIBLE : View.GONE);
            switchbtnAirportService.setChecked(isShowFlightService);
            rlAirlineInformation.setVisibility(isShowFlightService ? View.VISIBLE : View.GONE);
            mBean.meetingPlaneService = isShowFlightService ? "1" : "0";
        }
        // In flight mode the start city id comes from the stored id or, failing that, from the
        // city name; if neither resolves, the method returns early and the time, start, via and
        // end rows stay unfilled.
        if (rlAirlineInformation.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(applyDetailBean.startCityId)) {
                if (!TextUtils.isEmpty(applyDetailBean.startCityName)) {
                    mBean.startCityId = CityHelper.getCityId(applyDetailBean.startCityName);
                }
            } else {
                mBean.startCityId = applyDetailBean.startCityId;
            }
            if (TextUtils.isEmpty(mBean.startCityId)) {
                return;
            }
            mBean.flightNo = applyDetailBean.flightNo;
            mBean.flightDate = applyDetailBean.flightDate;
            mBean.startDate = applyDetailBean.startDate;
            mBean.startTime = applyDetailBean.startTime;
            mBean.startAddr = applyDetailBean.startAddress;
            mBean.startPoint = applyDetailBean.startPoint;
            tvAirlineNumberInfo.setText(applyDetailBean.flightNo + " (" + applyDetailBean.startDate + ")");
        }

        //展示上车时间
        if (rlAirlineInformation.getVisibility() == View.VISIBLE) {
            mBean.laterMinute = applyDetailBean.laterMinute;
            tv_usercar_time.setText(String.format(ResHelper.getString(R.string.airport_fall_ground_after_time), applyDetailBean.laterMinute));
        } else {
            //记录时间数据
            mBean.startDate = applyDetailBean.startDate;
            mBean.startWeek = applyDetailBean.startWeek;
            mBean.startTime = applyDetailBean.startTime;
            mBean.endDate = applyDetailBean.endDate;
            mBean.endWeek = applyDetailBean.endWeek;
            mBean.endTime = applyDetailBean.endTime;
            // Equal start and end times mean an exact time, shown as "date time week"; otherwise
            // the range is shown as "date week start-end".
            if (!TextUtils.isEmpty(applyDetailBean.startTime)
                    && !TextUtils.isEmpty(applyDetailBean.endTime)
                    && applyDetailBean.endTime.equals(applyDetailBean.startTime)) {
                tv_usercar_time.setText(mBean.startDate + " " + mBean.startTime + " " + TimeUtils.getWeek(mBean.startWeek));
            } else {
                tv_usercar_time.setText(mBean.startDate + " " + TimeUtils.getWeek(mBean.startWeek) + " " + mBean.startTime + "-" + mBean.endTime);
            }
        }
        //如果起点的view状态为可见的话 则回显起点数据
        if (rr_startSelect.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(applyDetailBean.startCityId)) {
                mBean.startCityId = applyDetailBean.startCityId;
            }
            mBean.startPoint = applyDetailBean.startPoint;
            mBean.startAddr = applyDetailBean.startAddress;
            tv_startAdd.setText(mBean.startAddr);
        }

        //是否显示需要经停点
        if (rr_avenue.getVisibility() == View.VISIBLE) {
            // The list is cleared before the stored via points are re-added, so loading twice does
            // not duplicate them.
            if (applyDetailBean.viaList != null && !applyDetailBean.viaList.isEmpty() && mAvenueList != null) {
                //清空集合数据防止录入重复信息
                mAvenueList.clear();
                for (ViaListBean bean : applyDetailBean.viaList) {
                    mAdapter.addData(bean);
                }
            }
        }
        //如果终点的view状态为可见的话 则回显终点数据
        if (rr_endSelect.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(applyDetailBean.endAddress)) {
            mBean.endCityId = applyDetailBean.endCityId;
            mBean.endPoint = applyDetailBean.endPoint;
            mBean.endAddr = applyDetailBean.endAddress;
            tv_endAdd.setText(mBean.endAddr);
        }


        //同城时校验终点城市
        if (isSameCity) {
            //如果终点城市id不为空并且不等于起点城市id的时候则需要清空终点数据
            if (!TextUtils.isEmpty(mBean.endCityId) && !mBean.endCityId.equals(mBean.startCityId)) {
                //回掉记录数据，清空终点相关数据
                setEndAddEmpty();
                mAvenueList.clear();
                mAvenueRecyclerView.invalidateItemDecorations();
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * @param isSame 首次进入制定同城或者跨城的标识
     * @desc 首次进入制定同城或者跨城的标识
     */
    public void setIsSameCity(boolean isSame) {
        // Only stores the flag; it takes effect on the next picker tap or start selection.
        isSameCity = isSame;
    }

    /**
     * @param timeIntergrval .
     * @desc 选择时间 两个时间点的间隔时间
     */
    public void setIntergalTime(String timeIntergrval) {
        // The interval string is converted with PaxAppUtils.StringToInt and applied to the dialog.
        mTimeDialog.setInterTime(PaxAppUtils.StringToInt(timeIntergrval));
    }

    /**
     * @return 经停点数组json格式
     */
    public String getAvenueJson() {
        // JSON of the via points from the adapter, or "" before the adapter exists; this is the
        // value sent as viaList.
        return null != mAdapter ? mAdapter.getCityJson() : "";
    }

    public void updateEstimatePrice(String estimatedAmount, List<CarpoolEstimatedDetailBean> estimatedDetail) {
        // An empty amount keeps the amount already stored, or "--" when there is none. "--" is the
        // no-estimate placeholder and is stored as "" in the bean.
        if (TextUtils.isEmpty(estimatedAmount)) {
            estimatedAmount = mBean.estimatedAmount;
            if (TextUtils.isEmpty(estimatedAmount)) {
                estimatedAmount = "--";
            }
        }
        applyEstimateTeeNum.setText(ResHelper.getString(R.string.apply_estimate_tee_num_txt, estimatedAmount));
        // The text always shows the resolved amount; e.g. "35.5" is stored as is, while "--" is
        // stored as "".
        if ("--".equals(estimatedAmount)) {
            mBean.estimatedAmount = "";
        } else {
            mBean.estimatedAmount = estimatedAmount;
        }
        // A null or empty detail list clears the rows and stores ""; otherwise the list is stored
        // as Gson JSON for submission.
        mCarpoolEstimatedAdapter.setNewData(estimatedDetail);
        if (estimatedDetail == null || estimatedDetail.isEmpty()) {
            mBean.carpoolEstimatedDetail = "";
        } else {
            mBean.carpoolEstimatedDetail = new Gson().toJson(estimatedDetail);
        }
    }

    public String getEstimateAmount() {
        // Returns "" while only the placeholder is shown.
        return mBean != null ? mBean.estimatedAmount : null;
    }

    public String getCarpoolEstimatedDetail() {
        return mBean != null ? mBean.carpoolEstimatedDetail : null;
    }

    /**
     * @desc 清空view的数据 用于提交后进行页面清除操作
     */
    public void setDataEmpty() {
        // The start and end texts are cleared only when their rows are visible; hidden rows keep
        // their text.
        tv_usercar_time.setText("");
        if (rr_startSelect.getVisibility() == View.VISIBLE) {
            tv_startAdd.setText("");
        }
        if (rr_endSelect.getVisibility() == View.VISIBLE) {
            tv_endAdd.setText("");
        }
        mAvenueList.clear();
        mAvenueRecyclerView.invalidateItemDecorations();
        mAdapter.notifyDataSetChanged();
        setEstimateDataEmpty();
        // A new bean is created after the estimate reset, and the host receives it through
        // setEmptyCallBack.
        mBean = new SubmitDataBean();
        mListener.setEmptyCallBack(mBean);
    }

    /**
     * Resets the estimate to "--" and clears the coordinates and booking window, so no estimate is
     * sent until a new start and time are chosen.
     */
    private void setEstimateDataEmpty() {
        updateEstimatePrice("--", null);
        beginPosition = endPosition = null;
        mOrderDate = mOrderEndDate = null;
    }

    /**
     * @desc 设置view状态回调
     */
    public void setOnTextCompleteListener(TextChangedListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Host contract for this form: it shows the time dialogs, receives the form data on each
     * change, is told when the data is cleared, and gets car groups from address checks.
     */
    public interface TextChangedListener {

        /**
         * @desc 点击用车时间回调，将时间选择dialog交给页面展示
         */
        public void onSelectUseCarTime(HqDateTimeSelectedDialog timeDialog);

        /**
         * Called instead of the date-time version while the flight row is visible and a flight has
         * been picked.
         */
        public void onSelectUseCarTime(ReceptionChoiceTimeDialog receptionDialog);


        /**
         * @desc 返回所有view的状态 以及数据
         */
        public void onCompleteCallBack(SubmitDataBean bean);


        /**
         * @desc 清空数据 用于通知页面做什么处理
         */
        public void setEmptyCallBack(SubmitDataBean bean);

        /**
         * Receives the car groups from the address check, with the carpool flag that came in the
         * same reply.
         */
        public void onCarGroupChanged(List<CarGroupBean> carGroupList, String isCarpool);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unSubscribe();
    }


    private CompositeSubscription compositeSubscription;

    /**
     * The composite is created on first use.
     */
    public void addSubscribe(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }


    /**
     * RxJava取消注册，以避免内存泄露
     */
    public void unSubscribe() {
        // After this, an RxJava CompositeSubscription unsubscribes anything added to it straight
        // away.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }
}
