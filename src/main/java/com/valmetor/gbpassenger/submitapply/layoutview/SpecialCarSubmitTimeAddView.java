/*
 * Collects the time, start point, via points, destination and an optional flight for a
 * chartered-car request, and keeps them in one SubmitDataBean that the host reads through
 * TextChangedListener callbacks. Each row tap is throttled and either opens a picker activity with
 * a request code or hands a dialog to the host to show. Results come back in through the public
 * methods setneedShowData, handFlightInfoResultData and handAirportTerminaData. showWhichOne sets
 * which rows are visible and resets the bean; whether the flight row is visible decides if time is
 * a calendar date/time or a minutes-after-landing choice. isSameCity and limitCity limit the
 * cities accepted, and any change to the four row texts reports the current bean through
 * onCompleteCallBack.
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

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.airlinepick.AirlinePickerActivity;
import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
import com.valmetor.gbpassenger.chooseaddress.LocationPickerActivity;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.citypicker.CityFormHelper;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.citypicker.CityPickerActivity;
import com.valmetor.gbpassenger.citypicker.data.AirportsEntity;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.examinapply.adapter.PointCityAdater;
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;
import com.valmetor.gbpassenger.home.airport.listener.OnTitleCenterBtnClickListener;
import com.valmetor.gbpassenger.home.airport.widget.AirportTerminalDialog;
import com.valmetor.gbpassenger.home.airport.widget.ReceptionChoiceTimeDialog;
import com.valmetor.gbpassenger.submitapply.data.ApplyDetailBean;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func4;
import rx.subscriptions.CompositeSubscription;

//需要用来处理机加包车/送机加包车组合中的时间地点选择
public class SpecialCarSubmitTimeAddView extends LinearLayout {
    private Context mContext;
    /**
     * Every selection is written into this bean. setDataEmpty and initResetData replace it with a
     * new instance rather than clearing it, so a reference taken before those calls goes stale.
     */
    SubmitDataBean mBean;
    /**
     * Wraps the same list instance as mAvenueList, so clearing that list and then calling
     * notifyDataSetChanged updates the via-point rows.
     */
    PointCityAdater mAdapter;
    /**
     * 用来存储途经点数据
     */
    List<String> mAvenueList;
    /*
    * 时间选择弹窗
    * */
    HqDateTimeSelectedDialog mTimeDialog;
    /**
     * Offers minutes-after-landing choices. It takes the place of mTimeDialog whenever the flight
     * row is visible.
     */
    private ReceptionChoiceTimeDialog mReceptionChoiceTimeDialog;
    /*
   * 订阅集合
   *  在 onDetachedFromWindow 中取消订阅
   * */
    private CompositeSubscription compositeSubscription;
    /**
     * The host shows the terminal dialog through this callback. It must be set before the
     * destination row is tapped in type "5".
     */
    ShowAirportTerminalDialogListener mShowAirportTerminalDialogListener;
    private AirportTerminalDialog mAirportTerminalDialog;
    /**
     * Stays "-1" until showWhichOne sets it. Only "5" is tested; it turns destination selection
     * into airport terminal selection.
     */
    String mTypeFlag = "-1";//外部传入的类型标识
    RelativeLayout mSelectTime, rr_startSelect, rr_avenue;
    private RelativeLayout estimateFeeView;
    LinearLayout rr_endSelect;
    TextView tv_usercar_time, tv_startAdd, tv_showend, tv_endAdd, tvAirlineNumberInfo;
    private TextView applyEstimateTeeNum, applyEstimateTeeTitle;
    RecyclerView mAvenueRecyclerView;

    RelativeLayout rlAirlineInformation;
    /**
     * When true, the via and end pickers are limited to the start city, the start must be chosen
     * before them, and a start in another city clears the destination.
     */
    boolean isSameCity;
    /**
     * Value in minutes, handed to mTimeDialog as its interval. The flight picker also divides it
     * into whole days to offset its date range.
     */
    int timeIntergrval = 35; // 定于多久以后的时间；现在是35分钟后
    private AirportsEntity mAirportsEntity;
    /**
     * Non-null only after handFlightInfoResultData accepts a flight. The time row refuses to open
     * the reception dialog until then.
     */
    private AirPortResponse.AirPlaneEntity mEntity;//当前的航班数据 保存下来
    TextChangedListener mListener;
    /**
     * City whose airports the terminal dialog lists. It is set by a start selection and by a
     * terminal choice.
     */
    private String mAirportCityId;
    private String mAirportCityName;
    /**
     * mOrderDate and mOrderEndDate are equal for an exact time or a flight arrival, and are the
     * bounds of a whole-hour period otherwise.
     */
    private Date mOrderDate;
    private Date mOrderEndDate;
    /**
     * Null until setCharteredType is called. A non-empty value triggers a fee request.
     */
    private String serviceTypeId = null;
    /**
     * beginPosition and endPosition hold the coordinates of the chosen start and end points.
     */
    private OkLocationInfo.LngLat beginPosition;
    private OkLocationInfo.LngLat endPosition;
    /**
     * Host-side callbacks: the current bean after any row text changes, the dialog to show for a
     * time tap, and the new bean after fields are cleared.
     */
    public interface TextChangedListener {
        /**
         * 这里最终返回地点全是 Bean,
         * 具体到页面显示是多少，从Bean里面取对应字段显示.
         *
         * @param obj 此时的数据对象
         */

        void onCompleteCallBack(SubmitDataBean obj);

        /*
        * 点击之后唤起时间选择器
        * */
        void onSelectUseCarTime(HqDateTimeSelectedDialog dialog);

        /*
        * 点击之后唤起航班起落地时间管理器
        * */
        void onSelectUseCarTime(ReceptionChoiceTimeDialog dialog);

        /**
         * 数据被清空时回调
         *
         * @param obj 保留的传递对象
         */
        void setEmptyCallBack(SubmitDataBean obj);
    }

    /**
     * All four constructors route to initView, so the view behaves the same whether it is built in
     * code or inflated from XML.
     */
    public SpecialCarSubmitTimeAddView(Context context) {
        super(context);
        initView(context);
    }

    public SpecialCarSubmitTimeAddView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecialCarSubmitTimeAddView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpecialCarSubmitTimeAddView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // The root argument attaches the inflated layout to this view, so the findViewById calls
        // that follow can resolve child ids.
        LayoutInflater.from(context).inflate(R.layout.item_special_car_submit_time_add_view, this);
        // Runs before findViewById because setItemOnClickListener, called at the end of it,
        // registers listeners on the three dialogs and builds the adapter over mAvenueList, all
        // created here.
        initDataObject();
        findViewById();
    }

    private void initDataObject() {
        mBean = new SubmitDataBean();
        mTimeDialog = new HqDateTimeSelectedDialog();
        mAirportTerminalDialog = AirportTerminalDialog.newInstance();
        mAvenueList = new ArrayList<>();
        //默认不显示具体时间段
        mTimeDialog.setInterTime(timeIntergrval);
        mTimeDialog.setVagueTimeVisible(false);
        //初始化弹窗
        initReceptionChoiceTimeDialog();
    }

    private void initReceptionChoiceTimeDialog() {
        List<String> data = Arrays.asList(getResources().getStringArray(R.array.airport_reception_choice_time_arr));
        mReceptionChoiceTimeDialog = ReceptionChoiceTimeDialog.newInstance();
        // Index 1 is the preselected entry, so the array needs at least two items.
        mReceptionChoiceTimeDialog.setSelectedTime(data.get(1));
        mReceptionChoiceTimeDialog.setData(data);
        // Stored in the bean as well, so laterMinute has a value before the user opens the dialog.
        mBean.laterMinute = data.get(1);
    }

    private void findViewById() {
        mSelectTime = (RelativeLayout) findViewById(R.id.rr_selecttime);
        tv_usercar_time = (TextView) findViewById(R.id.tv_usercar_time);
        rr_startSelect = (RelativeLayout) findViewById(R.id.rr_startselect);
        tv_startAdd = (TextView) findViewById(R.id.tv_startadd);

        /*以上为起点的信息 以下为目的地的信息*/
        tv_showend = (TextView) findViewById(R.id.tv_showend);
        rr_avenue = (RelativeLayout) findViewById(R.id.rr_avenue);

        rr_endSelect = (LinearLayout) findViewById(R.id.rr_endselect);
        tv_endAdd = (TextView) findViewById(R.id.tv_endadd);
        //机加包是否实时机查询的显示是通过rl_airline_information控制的
        rlAirlineInformation = (RelativeLayout) findViewById(R.id.rl_airline_information);
        tvAirlineNumberInfo = (TextView) findViewById(R.id.tv_airline_number_info);

        estimateFeeView = findViewById(R.id.estimate_fee_view);
        applyEstimateTeeTitle = findViewById(R.id.apply_estimate_tee_title);
        applyEstimateTeeNum = findViewById(R.id.apply_estimate_tee_num);

        //初始化预估费用显示
        updateEstimatePrice("--");
        //途经点列表
        mAvenueRecyclerView = findViewById(R.id.rv_avenue);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAvenueRecyclerView.setLayoutManager(linearLayoutManager);
        // Row additions and removals do not change the RecyclerView's own size.
        mAvenueRecyclerView.setHasFixedSize(true);
        mAvenueRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
        // The adapter holds mAvenueList itself. Direct list edits therefore need a notify call, as
        // setDataEmpty does.
        mAdapter = new PointCityAdater(mAvenueList);
        mAdapter.bindToRecyclerView(mAvenueRecyclerView);
        // Called last because it subscribes to views that the lines above looked up.
        setItemOnClickListener();
    }

    private void setItemOnClickListener() {
        //监听时间、起点、航班、终点的文本变化，回调当前数据
        Observable<CharSequence> obTime = RxTextView.textChanges(tv_usercar_time);
        Observable<CharSequence> obStart = RxTextView.textChanges(tv_startAdd);
        Observable<CharSequence> obAirline = RxTextView.textChanges(tvAirlineNumberInfo);
        Observable<CharSequence> onEnd = RxTextView.textChanges(tv_endAdd);
        // combineLatest emits only after each of the four sources has emitted.
        // RxTextView.textChanges emits the current text on subscribe, so one emission fires right
        // away and then one follows every text change. The texts themselves are ignored.
        Subscription subscribe = Observable.combineLatest(obTime, obStart, obAirline, onEnd, new Func4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence timeText, CharSequence startText, CharSequence airlineText, CharSequence endText) {

                return true;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The first emission happens inside the constructor, while mListener is still
                // null, so this guard drops it.
                if (mListener != null && mBean != null) {
                    mListener.onCompleteCallBack(mBean);
                }
            }
        });
        // Added to the composite that is unsubscribed on detach. Once a CompositeSubscription is
        // unsubscribed it stays so, and anything added later is unsubscribed at once.
        addSubscribe(subscribe);

        //时间选择
        RxView.clicks(mSelectTime).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()
        ).subscribe(new Action1<Void>() {
            // throttleFirst drops further taps for one second after the first. Without a flight
            // row the date/time dialog goes to the host. Otherwise a flight must be chosen first,
            // and then the minutes-after-landing dialog goes to the host.
            @Override
            public void call(Void aVoid) {
                //此处唤起时间选择器 日期 + 时间;
                if (rlAirlineInformation.getVisibility() == GONE) {
                    mListener.onSelectUseCarTime(mTimeDialog);
                } else {
                    // 说明选择了航班模式有起降模式
                    if (mEntity == null) {
                        ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.need_choose_flight_first));
                    } else {
                        mListener.onSelectUseCarTime(mReceptionChoiceTimeDialog);
                    }
                }
            }
        });
        // Stores the chosen entry as laterMinute and formats it into the time row. That text
        // change fires onCompleteCallBack.
        mReceptionChoiceTimeDialog.setOnSelectedListener(new OnSelectedListener<String>() {
            @Override
            public void onSelected(String selectedTime) {
                mBean.laterMinute = selectedTime;
                getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
                tv_usercar_time.setText(String.format(ResHelper.getString(R.string.airport_fall_ground_after_time), selectedTime));
            }
        });
        //选择航班
        RxView.clicks(rlAirlineInformation).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            // Computes the day offset by integer division of the minute interval. For 35 the
            // result is 0 and the picker opens without a range. For 1440 or 2000 the result is 1,
            // and the range runs from tomorrow to six days after that, both formatted as
            // yyyy-MM-dd.
            @Override
            public void call(Void aVoid) {
                //跳转航班界面
                int offsetDays = timeIntergrval / 24 / 60;//偏移天数
                if (offsetDays <= 0) {
                    AirlinePickerActivity.start(mContext, 3, RequestCodeForResult.PICK_AIRLINE);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DAY_OF_YEAR, offsetDays);//时间向后偏移
                    String startTime = TimeFormatUtils.parseDateToString(calendar.getTime(), "yyyy-MM-dd");
                    calendar.setTime(calendar.getTime());
                    calendar.add(Calendar.DAY_OF_YEAR, 6);
                    String endTime = TimeFormatUtils.parseDateToString(calendar.getTime(), "yyyy-MM-dd");

                    AirlinePickerActivity.start(mContext, startTime, endTime, 3, RequestCodeForResult.PICK_AIRLINE);
                }
            }
        });

        //选择起点
        RxView.clicks(rr_startSelect).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Uses the located city only when the current location has coordinates. If
                // normalising the name throws, it stays empty and the CityManager city is used
                // instead.
                String currentCityName = "";
                //定位模块确认的城市名称
                if (OkLocation.getCurrentLocation() != null && OkLocation.getCurrentLocation().getLngLat() != null) {
                    try {
                        currentCityName = CityFormHelper.getFormCityName(OkLocation.getCurrentLocation().getCityName());

                    } catch (Exception e) {
                    }
                    // Passes limitCity so the picker can restrict start cities, and passes the
                    // device coordinates when they are known.
                    LocationPickerActivity.start(getContext(), 2, false, true,
                            TextUtils.isEmpty(currentCityName) ? CityManager.getInstance().getCityName() : currentCityName,
                            OkLocation.getCurrentLocation().getLngLat(), RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
                } else {
                    LocationPickerActivity.start(getContext(), 2,
                            false, true, CityManager.getInstance().getCityName(), null, RequestCodeForResult.SELECT_STATRT_ADDRESS, limitCity);
                }


            }
        });
//选择途径点
        RxView.clicks(rr_avenue).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // In same-city mode via points are limited to the start city, so a start must
                // exist first.
                if (isSameCity && TextUtils.isEmpty(tv_startAdd.getText().toString())) {
                    ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.need_choose_startadd_first));
                } else {
                    // Allows at most three via points. A fourth tap only shows a toast.
                    if (mAdapter.getData().size() >= 3) {
                        ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_add_avenue));
                    } else {
                        //同城时限定为起点城市
                        LocationPickerActivity.start(true, getContext(), 2, isSameCity, false,
                                isSameCity ? CityHelper.getCityName(mBean.startCityId) : CityManager.getInstance().getCityName(),
                                null, 147);
                    }

                }

            }
        });
        //选择目的地
        RxView.clicks(rr_endSelect).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The same start-first rule applies to the destination in same-city mode.
                if (isSameCity && TextUtils.isEmpty(tv_startAdd.getText().toString())) {
                    ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.need_choose_startadd_first));
                } else {
                    if (mTypeFlag.equals("5")) {
                        //类型5时终点为机场，弹出航站楼选择
                        if (TextUtils.isEmpty(tv_startAdd.getText().toString())) {
                            ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.need_choose_startadd_first));
                        } else {
                            // If the dialog still lists airports of a city other than
                            // mAirportCityId, they are reloaded before it is shown with the last
                            // chosen airport selected.
                            checkData(mAirportTerminalDialog.getData());
                            showAirportTerminalDialog(mAirportsEntity);
                        }

                    } else {
                        // Non-airport destinations use a normal picker, limited to the start city
                        // in same-city mode.
                        LocationPickerActivity.start(getContext(), 2, isSameCity, false,
                                isSameCity ? CityHelper.getCityName(mBean.startCityId) : CityManager.getInstance().getCityName(), null, RequestCodeForResult.SELECT_END_ADDRESS);
                    }
                }

            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        // Removes the tapped via point. Decorations are then recomputed because
                        // the item count changed.
                        mAdapter.removeData(position);
                        mAvenueRecyclerView.invalidateItemDecorations();
                        break;
                    default: {
                    }
                }
            }
        });
        mTimeDialog.setDateTimeSelectedListener(new HqDateTimeSelectedDialog.HqDateTimeListener() {
            @Override
            public void cancelBack() {

            }

            @Override
            public void sureTimeSelected(HqDateTimeCallbackBean selectedTimeBean) {
                Date currentItemDate = selectedTimeBean.currentItemDate;

                // Exact-time mode fills only the start fields. The end fields are blanked so a
                // previous period choice does not linger.
                if (selectedTimeBean.isSureTimeSelected) {
                    mBean.startDate = TimeFormatUtils.parseDateToString(currentItemDate, "yyyy-MM-dd");
                    mBean.startWeek = TimeUtils.getNumberWeek(currentItemDate);
                    mBean.startTime = TimeFormatUtils.parseDateToString(currentItemDate, "HH:mm");
                    mBean.endDate = "";//清空之前值
                    mBean.endWeek = "";
                    mBean.endTime = "";
                    tv_usercar_time.setText(TimeFormatUtils.parseDateToString(currentItemDate, "yyyy-MM-dd HH:mm") + " " + TimeUtils.getWeek(currentItemDate));
                    mOrderDate = mOrderEndDate = currentItemDate;
                } else {
                    // Period mode stores whole hours for both ends on the same date.
                    mBean.startDate = TimeFormatUtils.parseDateToString(currentItemDate, "yyyy-MM-dd");
                    mBean.startWeek = TimeUtils.getNumberWeek(currentItemDate);
                    // Pads single-digit hours, e.g. 9 becomes "09:00" and 14 becomes "14:00".
                    if (selectedTimeBean.timeOfStartHour < 10) {
                        mBean.startTime = "0" + selectedTimeBean.timeOfStartHour + ":" + "00";
                    } else {
                        mBean.startTime = selectedTimeBean.timeOfStartHour + ":" + "00";
                    }

                    mBean.endDate = TimeFormatUtils.parseDateToString(currentItemDate, "yyyy-MM-dd");
                    mBean.endWeek = TimeUtils.getNumberWeek(currentItemDate);
                    if (selectedTimeBean.timeOfEndHour < 10) {
                        mBean.endTime = "0" + selectedTimeBean.timeOfEndHour + ":" + "00";
                    } else {
                        // An end hour of 24 is stored as "23:55", but the display line below still
                        // shows 24:00.
                        if (selectedTimeBean.timeOfEndHour == 24) {
                            mBean.endTime = "23:55";
                        } else {
                            mBean.endTime = selectedTimeBean.timeOfEndHour + ":" + "00";

                        }
                    }
                    // The displayed hours are not padded, e.g. start 9 and end 24 show as
                    // "9:00-24:00".
                    tv_usercar_time.setText(TimeFormatUtils.parseDateToString(currentItemDate, "yyyy-MM-dd") + " " + TimeUtils.getWeek(currentItemDate) + " " + selectedTimeBean.timeOfStartHour + ":" + "00" + "-" + selectedTimeBean.timeOfEndHour + ":" + "00");
                    mOrderDate = TimeFormatUtils.parseStringToDate(mBean.startDate + " " + selectedTimeBean.timeOfStartHour + ":00", "yyyy-MM-dd HH:mm");
                    mOrderEndDate = TimeFormatUtils.parseStringToDate(mBean.startDate + " " + selectedTimeBean.timeOfEndHour + ":00", "yyyy-MM-dd HH:mm");
                }
                // Each confirmed choice, exact or period, triggers a fee request with the new
                // order window.
                getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
            }

        });
        mAirportTerminalDialog.setOnSelectedListener(new OnSelectedListener<AirportsEntity>() {
            @Override
            public void onSelected(AirportsEntity entity) {
                // A picked terminal fills the destination through the same path as an automatic
                // single-airport choice.
                onSelectedItem(entity);
            }
        });
        mAirportTerminalDialog.setOnTitleCenterBtnClickListener(new OnTitleCenterBtnClickListener() {
            @Override
            public void onTitleCenterBtnClick() {
                // In same-city mode the airport city is fixed. Otherwise the city picker opens
                // with request code SELECT_CITY.
                if (isSameCity) {
                    ToastUtils.showCenterToast(mContext, R.string.current_scene_cannot_change_airport_txt);
                } else {
                    CityPickerActivity.start(getContext(), 5, true, RequestCodeForResult.SELECT_CITY);
                }
            }
        });
    }

    /**
     * Besides clearing the flight fields, the two setText calls fire the text-change callback with
     * the bean as it stands.
     */
    private void initEmptyFlight() {
        mEntity = null;
        tvAirlineNumberInfo.setText(null);
        tv_usercar_time.setText(null);
        mBean.flightNo = null;
        mBean.flightDate = null;
        mBean.laterMinute = null;
        mBean.state = null;
        mBean.arrCode = null;
        mBean.depCode = null;
        mBean.arrDate = null;
    }


    /**
     * Does nothing when isFaismiss is true or the result is null.
     */
    public void handFlightInfoResultData(AirPortResponse.AirPlaneEntity result, boolean isFaismiss) {
        if (!isFaismiss) {
            //成功获取请求
            if (result != null) {
                //处理航班信息
                if ("261".equals(result.returnCode)) {
                    // The message for return code "261" is shown, but the result is still
                    // processed below.
                    ToastUtils.showCenterToast(mContext, result.returnMessage);
                }
                if (TextUtils.isEmpty(result.arrCityId)) {
                    // Falls back to resolving the city id from the arrival name when the response
                    // has no id.
                    result.arrCityId = CityHelper.getCityId(result.flightArr);
                }
                // An arrival city outside limitCity is rejected with a toast, and the earlier
                // flight, if any, is kept.
                if (!isLimitCity(result.arrCityId)) {
                    //到达城市不在限制城市内，数据无效
                    ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.apply_choose_car_limitcity));
                } else {
                    // The accepted flight becomes the start: its arrival airport is the start
                    // address and its arrival time the start date and time.
                    mEntity = result;
                    mBean.startCityId = result.arrCityId;
                    mBean.flightNo = result.planeNumber;
                    mBean.flightDate = result.planDate;
                    mBean.startDate = TimeFormatUtils.parseStringDateToString(result.arrDate, "yyyy-MM-dd");
                    mBean.startTime = TimeFormatUtils.parseStringDateToString(result.arrDate, "HH:mm");
                    mBean.startAddr = result.airportName;
                    mBean.startPoint = result.location;
                    // location is a comma-separated pair. The first part is passed as the first
                    // constructor argument and the second part as the second, the same
                    // longitude-then-latitude order that setneedShowData writes into startPoint.
                    beginPosition = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(result.location.split(",")[0]), ConvertUtils.convert2Double(result.location.split(",")[1]));
                    mOrderDate = mOrderEndDate = TimeFormatUtils.parseStringToDate(result.arrDate);
                    tvAirlineNumberInfo.setText(mEntity == null ? null : (mBean.flightNo + " (" + mBean.startDate + ")"));
                    // The time row is cleared so a minutes-after-landing value is chosen again for
                    // this flight.
                    tv_usercar_time.setText(null);
                    tv_startAdd.setText(result.airportName);
                }
            }
        }

    }

    /**
     * A null or empty list means no city restriction in isLimitCity.
     */
    public ArrayList<TravelLimitCityBean> limitCity = new ArrayList<>();

    public void setLimitCity(ArrayList<TravelLimitCityBean> limitCity) {
        this.limitCity = limitCity;
    }

    /**
     * Returns false for an empty id and true when no restriction is set. Otherwise the id must
     * equal some entry's non-empty id, e.g. "12" against entries "10" and "12" returns true.
     */
    private boolean isLimitCity(String cityId) {
        boolean isLimit = false;
        if (!TextUtils.isEmpty(cityId)) {
            if (limitCity == null || limitCity.isEmpty()) {
                isLimit = true;
            } else {
                for (TravelLimitCityBean bean : limitCity) {
                    if (!TextUtils.isEmpty(bean.getCityId()) && bean.getCityId().equals(cityId)) {
                        isLimit = true;
                        break;
                    }
                }
            }

        }
        return isLimit;
    }

    /**
     * 设置包车类型
     *
     * @param serviceTypeId 包车类型
     */
    public void setCharteredType(String serviceTypeId) {
        // An empty or null type only stores the value and requests no fee.
        this.serviceTypeId = serviceTypeId;
        if (!TextUtils.isEmpty(this.serviceTypeId)) {
            getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
        }
    }

    /**
     * @param requestCode 弹窗的类型
     * @param extras      包含的数据对象
     */
    public void setneedShowData(int requestCode, Bundle extras) {
        // Every case reads a PoiInfoBean stored under the key "lat_lng".
        switch (requestCode) {
            case RequestCodeForResult.SELECT_STATRT_ADDRESS: {
                // Case SELECT_STATRT_ADDRESS is the start point. An empty name is ignored silently,
                // and a city that cannot be mapped to an id is rejected with a toast.
                PoiInfoBean sPoiInfoBean = extras.getParcelable("lat_lng");
                if (!TextUtils.isEmpty(sPoiInfoBean.name)) {
                    if (TextUtils.isEmpty(sPoiInfoBean.city)) {
                        ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_city));
                    } else if (TextUtils.isEmpty(CityHelper.getCityId(sPoiInfoBean.city))) {
                        ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_cityid));
                    } else {
                        //经纬度
                        beginPosition = sPoiInfoBean.location;
                        mBean.startCityId = CityHelper.getCityId(sPoiInfoBean.city);
                        mBean.startPoint = sPoiInfoBean.location.mLongitude + "," + sPoiInfoBean.location.mLatitude;
                        // Storing the start city here makes a later type-"5" destination tap list
                        // that city's airports.
                        mAirportCityId = mBean.startCityId;

                        mBean.startAddr = sPoiInfoBean.name;
                        tv_startAdd.setText(sPoiInfoBean.name);
                        //判断终点是否是改变了，同城市下
                        if (isSameCity && !TextUtils.isEmpty(mBean.endCityId) && !mBean.endCityId.equals(mBean.startCityId)) {
                            // In same-city mode a start in a different city from the current
                            // destination clears the destination and every via point.
                            setEndAddEmpty();
                            //并且清空途经点
                            mAvenueList.clear();
                            mAvenueRecyclerView.invalidateItemDecorations();
                            mAdapter.notifyDataSetChanged();
                        }
                        getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
                    }
                }
            }
            break;
            // Case SELECT_END_ADDRESS is the destination. It follows the same name and city checks
            // as case SELECT_STATRT_ADDRESS.
            case RequestCodeForResult.SELECT_END_ADDRESS: {
                PoiInfoBean ePoiInfoBean = extras.getParcelable("lat_lng");
                if (!TextUtils.isEmpty(ePoiInfoBean.name)) {
                    if (TextUtils.isEmpty(ePoiInfoBean.city)) {
                        ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_city));
                    } else if (TextUtils.isEmpty(CityHelper.getCityId(ePoiInfoBean.city))) {
                        ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_empty_cityid));
                    } else {
                        // The order mirrors the start case: coordinates, city id, a
                        // "longitude,latitude" point, then name and text.
                        endPosition = ePoiInfoBean.location;
                        mBean.endCityId = CityHelper.getCityId(ePoiInfoBean.city);
                        mBean.endPoint = ePoiInfoBean.location.mLongitude + "," + ePoiInfoBean.location.mLatitude;
                        mBean.endAddr = ePoiInfoBean.name;
                        tv_endAdd.setText(ePoiInfoBean.name);
                        getEstimateFee(mBean.startCityId, beginPosition, endPosition, mOrderDate, mOrderEndDate);
                    }
                }
            }
            break;
            case 147: {
                PoiInfoBean avenuePoiInfoBean = extras.getParcelable("lat_lng");
                // Adds the via point returned from the picker that the via row starts with code
                // 147.
                mAdapter.addData(avenuePoiInfoBean, mAvenueList.size() - 1);
                mAvenueRecyclerView.invalidateItemDecorations();
            }
            break;
            default:
        }
    }

    /**
     * Called after every time, start, end or service type change with the current start city, both
     * positions and the order window.
     */
    private void getEstimateFee(String startCityId, OkLocationInfo.LngLat beginPosition, OkLocationInfo.LngLat endPosition, Date orderDate, Date orderEndDate) {

    }

    /**
     * Blanks the destination in both the bean and the view, then reports the bean through
     * setEmptyCallBack, so a listener must already be set.
     */
    private void setEndAddEmpty() {
        mBean.endAddr = "";
        mBean.endCityId = "";
        mBean.endPoint = "";
        tv_endAdd.setText("");
        mListener.setEmptyCallBack(mBean);
    }

    //用来适配中间数据处理流程
    public void showWhichOne(boolean timeAlternate, boolean startMeet, boolean avenue, boolean endMeet, String typeFlag) {
        // The flag values decide the visibility of the start and flight rows; the end row's
        // visibility is not changed here.
        rr_startSelect.setVisibility(startMeet ? VISIBLE : GONE);
        rr_avenue.setVisibility(avenue ? VISIBLE : GONE);
        //将avenue全部屏蔽
        rr_avenue.setVisibility(GONE);
        // The flight row's visibility later picks the time dialog in the tap handler and the
        // branch taken in initResetData.
        rlAirlineInformation.setVisibility(timeAlternate ? VISIBLE : GONE);
        estimateFeeView.setVisibility(GONE);
        // endMeet decides whether the end label marks the destination as required. Hosts read the
        // result through getPointRequired.
        mPointRequired = endMeet;
        if (!mPointRequired) {//终点非必填
            tv_showend.setText(ResHelper.getString(R.string.usercar_apply_endaddress_nohtml));
        } else {
            tv_showend.setText(ResHelper.getString(R.string.usercar_apply_endaddress));
        }
        mTypeFlag = typeFlag;
        // initEmptyFlight clears the flight text and fields. setDataEmpty then replaces the bean
        // and calls the listener, so setOnTextCompleteListener must come before this method.
        initEmptyFlight();
        setDataEmpty();
    }

    /**
     * Stays true until showWhichOne reads endMeet.
     */
    private boolean mPointRequired = true;

    public boolean getPointRequired() {
        return mPointRequired;
    }

    public void setIsSameCity(boolean isSameCity) {
        this.isSameCity = isSameCity;
    }

    //设置用车时间的间隔（分钟）
    public void setIntergalTime(String intergalTime) {
        // The parsed value reaches both the time dialog and the flight picker's day offset.
        timeIntergrval = PaxAppUtils.StringToInt(intergalTime);
        mTimeDialog.setInterTime(timeIntergrval);
    }

    //返回所有的途径点信息
    public String getAvenueJson() {
        // Serialised by the adapter from its current via points.
        return mAdapter.getCityJson();
    }

    public void updateEstimatePrice(String price) {
    }

    public String getEstimateAmount() {
        return mBean != null ? mBean.estimatedAmount : null;
    }


    public void setDataEmpty() {
        //复原
        tv_usercar_time.setText("");
        // A hidden row keeps its text, while the bean below is replaced as a whole.
        if (rr_startSelect.getVisibility() == VISIBLE)
            tv_startAdd.setText("");
        if (rr_endSelect.getVisibility() == VISIBLE)
            tv_endAdd.setText("");
        //并且清空途经点
        mAvenueList.clear();
        mAvenueRecyclerView.invalidateItemDecorations();
        mAdapter.notifyDataSetChanged();
        // A new bean drops every field, including a laterMinute set by the reception dialog's
        // default.
        mBean = new SubmitDataBean();
        mListener.setEmptyCallBack(mBean);
    }

    /**
     * Restores a saved request into a new bean. Each block runs only for rows that are currently
     * visible.
     */
    public void initResetData(ApplyDetailBean detailBean) {
        mBean = new SubmitDataBean();
        if (rlAirlineInformation.getVisibility() == VISIBLE) {
            // In flight mode the start city comes from the saved id, or from the saved city name
            // when the id is empty.
            if (TextUtils.isEmpty(detailBean.startCityId)) {
                if (!TextUtils.isEmpty(detailBean.startCityName)) {
                    mBean.startCityId = CityHelper.getCityId(detailBean.startCityName);
                }
            } else {
                mBean.startCityId = detailBean.startCityId;
            }
            // With no resolvable or allowed start city the method returns here. The bean stays
            // empty and the views are left unchanged.
            if (TextUtils.isEmpty(mBean.startCityId) || !isLimitCity(mBean.startCityId)) {
                return;
            }
            mBean.flightNo = detailBean.flightNo;
            mBean.flightDate = detailBean.flightDate;
            mBean.startDate = detailBean.startDate;
            mBean.startTime = detailBean.startTime;
            //销毁后取出起点信息 （机加包）
            mBean.startAddr = detailBean.startAddress;
            mBean.startPoint = detailBean.startPoint;
            // Only the bean is restored for the flight, so mEntity stays null and the time row
            // keeps asking for a flight until one is chosen again.
            tvAirlineNumberInfo.setText(detailBean.flightNo + " (" + detailBean.startDate + ")");
        }

        if (rlAirlineInformation.getVisibility() == VISIBLE) {
            mBean.laterMinute = detailBean.laterMinute;
            tv_usercar_time.setText(String.format(ResHelper.getString(R.string.airport_fall_ground_after_time), detailBean.laterMinute));
        } else {
            mBean.startDate = detailBean.startDate;
            mBean.startWeek = detailBean.startWeek;
            mBean.startTime = detailBean.startTime;
            mBean.endDate = detailBean.endDate;
            mBean.endWeek = detailBean.endWeek;
            mBean.endTime = detailBean.endTime;
            //拼接时间
            if (!TextUtils.isEmpty(detailBean.startTime) && !TextUtils.isEmpty(detailBean.endTime) && detailBean.endTime.equals(detailBean.startTime)) {
                // Equal start and end times mean an exact time, e.g. 10:30 and 10:30 show one
                // time. Different times show as a range with the week first.
                tv_usercar_time.setText(mBean.startDate + " " + mBean.startTime + " " + TimeUtils.getWeek(mBean.startWeek));
            } else {
                tv_usercar_time.setText(mBean.startDate + " " + TimeUtils.getWeek(mBean.startWeek) + " " + mBean.startTime + "-" + mBean.endTime);
            }
        }
        // A visible start row overwrites startCityId with the saved id, even when the flight
        // branch derived it from the name.
        if (rr_startSelect.getVisibility() == VISIBLE) {
            //销毁后取出起点信息 （机加包）
            mBean.startCityId = detailBean.startCityId;
            mBean.startPoint = detailBean.startPoint;
            mBean.startAddr = detailBean.startAddress;
            tv_startAdd.setText(mBean.startAddr);
        }

        if (rr_avenue.getVisibility() == VISIBLE) {
            // Via points are reloaded only when the saved list has entries. An empty saved list
            // keeps the current rows.
            if (detailBean.viaList != null && !detailBean.viaList.isEmpty() && mAvenueList != null) {
                mAvenueList.clear();
                for (ViaListBean viaBean : detailBean.viaList) {
                    mAdapter.addData(viaBean);
                }
            }
        }

        if (rr_endSelect.getVisibility() == VISIBLE) {
            // An empty saved end address leaves the destination blank.
            if (!TextUtils.isEmpty(detailBean.endAddress)) {
                mBean.endCityId = detailBean.endCityId;
                mBean.endPoint = detailBean.endPoint;
                mBean.endAddr = detailBean.endAddress;
                tv_endAdd.setText(mBean.endAddr);
            }
        }
        // Applies the same same-city rule as a fresh start selection after restoring.
        if (isSameCity && !TextUtils.isEmpty(mBean.endCityId) && !mBean.endCityId.equals(mBean.startCityId)) {
            //同城市判断是否终点会变化
            setEndAddEmpty();
            //并且清空途经点
            mAvenueList.clear();
            mAvenueRecyclerView.invalidateItemDecorations();
            mAdapter.notifyDataSetChanged();
        }

        //恢复之后隐藏预估费用
        estimateFeeView.setVisibility(GONE);
    }

    /**
     * The listener is called from several paths without a null check, so set it right after the
     * view is built.
     */
    public void setOnTextCompleteListener(TextChangedListener listener) {
        mListener = listener;
    }


    /*
* Dispatch onDetachedFromWindow to unSubscribe subscription
* */
    @Override
    protected void onDetachedFromWindow() {
        // Releases the subscriptions registered through addSubscribe when the view leaves the
        // window.
        super.onDetachedFromWindow();
        unSubscribe();
    }

    /**
     * The composite is created lazily on first use.
     */
    public void addSubscribe(Subscription subscription) {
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

    public interface ShowAirportTerminalDialogListener {
        void onShowDialog(AirportTerminalDialog dialog);
    }

    public void setOnShowAirportTerminalDialogListener(ShowAirportTerminalDialogListener listener) {
        mShowAirportTerminalDialogListener = listener;
    }

    /**
     * After a city is chosen for the airport destination, that city's airports are loaded into the
     * dialog. Exactly one airport is selected at once and the dialog is dismissed; otherwise the
     * user picks from the reloaded list.
     */
    public void handAirportTerminaData(String cityId) {
        if (!TextUtils.isEmpty(cityId)) {
            List<AirportsEntity> airportsEntity = getAirportsEntity(cityId);
            if (airportsEntity.size() == 1) {
                onSelectedItem(airportsEntity.get(0));
                dissAirportTerminalDialog();
            }
        }
    }

    /**
     * A null entity changes nothing.
     */
    private void onSelectedItem(AirportsEntity entity) {
        if (entity != null) {
            mAirportsEntity = entity;
            mAirportCityId = entity.getCityId();
            mBean.endCityId = entity.getCityId();
            // Built in longitude,latitude order like the other points.
            mBean.endPoint = entity.getCommon_longitude() + "," + entity.getCommon_latitude();
            mBean.endAddr = entity.getAirportName();
            tv_endAdd.setText(entity.getAirportName());
        }
    }

    /**
     * Compares the city of the dialog's first listed airport with mAirportCityId. It reloads only
     * when they differ and mAirportCityId is set, so an empty list with no city chosen loads
     * nothing.
     */
    private void checkData(List<AirportsEntity> entities) {
        String airportCityId = "";
        if (entities != null && entities.size() > 0) {
            airportCityId = entities.get(0).getCityId();
        }

        if (!TextUtils.isEmpty(mAirportCityId) && !TextUtils.equals(airportCityId, mAirportCityId)) {
            getAirportsEntity(mAirportCityId);
        }
    }

    /**
     * Returns an empty list for an empty id. Otherwise it updates both the dialog's list and its
     * title with the city name.
     */
    private List<AirportsEntity> getAirportsEntity(String airportCityId) {
        List<AirportsEntity> mEntities = new ArrayList<>();
        if (!TextUtils.isEmpty(airportCityId)) {
            mEntities = CityHelper.getAirportsById(airportCityId);
            mAirportCityName = CityHelper.getCityName(airportCityId);
            updateAirportTerminalDialogPickerUI(mEntities);
            updateAirportTerminalDialogTitleUI(mAirportCityName);
        }
        return mEntities;
    }

    /**
     * Does nothing while the dialog is already showing. Otherwise it preselects the given airport
     * and passes the dialog to the host to display.
     */
    private void showAirportTerminalDialog(AirportsEntity entity) {
        if (mAirportTerminalDialog != null && mAirportTerminalDialog.isShowing() == false) {
            mAirportTerminalDialog.setSelectedAirportsEntity(entity);
            mShowAirportTerminalDialogListener.onShowDialog(mAirportTerminalDialog);
        }
    }

    private void updateAirportTerminalDialogPickerUI(List<AirportsEntity> entities) {
        if (mAirportTerminalDialog != null) {
            mAirportTerminalDialog.updateAirportTerminalDialogPickerUI(entities);
        }
    }

    private void updateAirportTerminalDialogTitleUI(String airportCityName) {
        if (mAirportTerminalDialog != null) {
            mAirportTerminalDialog.updateAirportTerminalDialogTitleUI(airportCityName);
        }
    }

    private void dissAirportTerminalDialog() {
        if (mAirportTerminalDialog != null && mAirportTerminalDialog.isShowing()) {
            // Allows dismissal even after the host's state has been saved, avoiding the exception
            // a plain dismiss would throw then.
            mAirportTerminalDialog.dismissAllowingStateLoss();
        }
    }
}
