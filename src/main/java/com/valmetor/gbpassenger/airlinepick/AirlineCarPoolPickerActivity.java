/*
 * Lets a passenger pick a flight for a booking. A flight number, typed or tapped in a history
 * list, plus a date from a picker dialog is posted to the flight-info endpoint. The results are
 * filtered, then either checked directly or offered in a list dialog, and checked against their
 * return codes before a confirm dialog. A confirmed flight is posted to a carpool-time check. The
 * flight, an invalid flag and any check result are then returned to the caller as RESULT_OK
 * extras. mPlaneNumber, isGTOne and the visibility of the time and city views carry state between
 * these steps.
 */
package com.valmetor.gbpassenger.airlinepick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.airlinepick.adapter.AirlineHistoryAdapter;
import com.valmetor.gbpassenger.airlinepick.data.AirlineEntity;
import com.valmetor.gbpassenger.airlinepick.data.AirlineStatusResponse;
import com.valmetor.gbpassenger.airlinepick.data.FlightInfoBean;
import com.valmetor.gbpassenger.airlinepick.data.FlightInfoResponse;
import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
import com.valmetor.gbpassenger.airlinepick.widget.AirLineFlightDataDialog;
import com.valmetor.gbpassenger.airlinepick.widget.AirLinePickerDataDialog;
import com.valmetor.gbpassenger.airlinepick.widget.SureFlightInfoDialog;
import com.valmetor.gbpassenger.citymanager.CityManager;
import com.valmetor.gbpassenger.common.TimeFormatUtils;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.AirlineEntityDao;
import com.valmetor.gbpassenger.home.airport.data.AirFlightCheckTimeBean;
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.widget.LineItemDecoration;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 航班信息选择器
 */
public class AirlineCarPoolPickerActivity extends BaseActivityWithUIStuff implements View.OnClickListener{
    /**
     * Return codes compared with each flight entity's returnCode in checkInValide and
     * notifyInfoList; 263 entries are dropped before any flight is shown.
     */
    public static final String FLIGHT_NORMAL = "0";
    public static final String FLIGHT_FACT_BEFORE_CURR_TIME = "260";
    public static final String FLIGHT_EXPECT_BEFORE_CURR_TIME = "261";
    public static final String FLIGHT_CANCEL = "262";
    public static final String TERMINAL_INVALIDE = "263";
    public static final String INTERNATIONAL_FLIGHT_LESS_THAN_TWELVE_HOURS = "265";
    public static final String CURR_CITY_INTER_USECAR_SERVICE_NO_OPEN = "266";
    /**
     * Values compared with entity.internationalType: international flights get the extra handling
     * in handInternalFlight, and domestic flights get their dates reformatted in the result.
     */
    public static final int INTERNATIONAL_FLIGHT = 1;
    public static final int DOMESTIC_FLIGHT = 0;

    /**
     * Compared only in handSucessData, against the status response's code and isOpen fields.
     */
    private static final String REQUEST_SUCCESS = "0";
    private static final String HLZH_CODE = "1";

    private TextView mTvTime;
    private EditText mNumEdit;
    private TextView mTvDeleteFlightInfoNum;//删除航班号按钮
    private LinearLayout mLlHistory;
    private RecyclerView mHistoryList;
    private TextView mGuideText;
    private View mGuideTextBelowLine;

    private LinearLayout mLlHLZH;
    private TextView mTvHLZHTip;
    private ImageView mIvHLZHTip;
    private TextView mTvChoiceAirportCity;//航班城市选择
    private LinearLayout mLLFlightInfo;//航班信息面板

    /**
     * Adapter and its backing list for the history panel; getFlightInfo appends to the list, and
     * updateUI shows the panel only while the list is non-empty and the number field is empty.
     */
    private AirlineHistoryAdapter mHistoryAdapter;
    private List<FlightInfoBean> mHistoryData;

    private AirLinePickerDataDialog mDataPickerDialog;//航班日历选择
    private AirLineFlightDataDialog mFlightDataDialog;//航班列表选择
    private SureFlightInfoDialog mSureFlightInfoDialog;//确认航班弹框

    /**
     * Starts as the bundle's number and is overwritten with the trimmed field text each time the
     * date picker opens; updateUI compares the current text against it to decide whether the
     * chosen time must be cleared.
     */
    private String mPlaneNumber;
    /**
     * Passed unchanged to the date picker on every show to bound the selectable range.
     */
    private String startDate;
    private String endDate;
    /**
     * Read from the bundle with a default of 63 when the key is absent; 65 switches the
     * flight-info request type to 0, and 63 enables the international and city checks in
     * checkInValide.
     */
    private int mServiceType;
    private String mCityId;
    /**
     * Forwarded as isLimitedCityId in the flight-info request only.
     */
    private int isLimitedCityId = 0;

    /**
     * Set true when the flight list dialog is shown and false when a search yields zero or one
     * flight; the confirm dialog's cancel handler reopens the keyboard only while it is false.
     */
    private boolean isGTOne = false;//是否有多条航班可选

    /**
     * Keys of the extras in the result Intent built by the three-argument setResult; the carpool
     * key is present only when the server check returned data.
     */
    public static final String AIR_LINE_INFO_RESULT = "air_line_info_result";
    public static final String AIR_LINE_INFO_RESULT_IS_INVALIDE = "air_line_info_result_is_invalide";
    public static final String AIR_LINE_INFO_RESULT_IS_SUPPORT_CARPOOL = "air_line_info_result_is_support_carpool";
    private TextView mTvTitle;
    private View mVFlightNumBelow;
    private View mVFlightTimeBelow;

    TextView tv_title;
    LinearLayout ll_back;

    /**
     * Packs the arguments under the same keys parseBundle reads and starts this activity for a
     * result; request is the request code the caller will receive back.
     */
    public static void start(Context context, String startDate, String endDate, String planeNumber, int serviceType,String cityId,int isLimitedCity ,int request) {
        Bundle bundle = new Bundle();
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        bundle.putString("planeNumber", planeNumber);
        bundle.putInt("serviceType", serviceType);
        bundle.putInt("isLimitedCity", isLimitedCity);
        bundle.putString("cityId", cityId);
        IntentUtil.redirectForResult(context, AirlineCarPoolPickerActivity.class, false, bundle, request);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            mServiceType = bundle.getInt("serviceType", 63);
            isLimitedCityId = bundle.getInt("isLimitedCity", 0);
            mPlaneNumber = bundle.getString("planeNumber");
            startDate = bundle.getString("startDate");
            endDate = bundle.getString("endDate");
            // A missing or empty city id falls back to the city currently held by CityManager, so
            // requests always carry some city.
            mCityId = bundle.getString("cityId", "");
            if (TextUtils.isEmpty(mCityId)) {
                mCityId = CityManager.getInstance().getCityId();
            }
        }
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_airline_picker;
    }

    @Override
    protected void findViews() {
        mNumEdit = (EditText) findViewById(R.id.airline_picker_et_num);
        mTvDeleteFlightInfoNum = (TextView) findViewById(R.id.tv_delete_flight_info_num);
        mTvTime = (TextView) findViewById(R.id.airline_picker_tv_time);
        mHistoryList = (RecyclerView) findViewById(R.id.airline_picker_history_list);
        mLlHistory = (LinearLayout) findViewById(R.id.airline_picker_history_ll);
        mGuideText = (TextView) findViewById(R.id.airline_picker_et_num_extra);

        mLlHLZH = (LinearLayout) findViewById(R.id.airline_picker_hlzh_ll);
        mTvHLZHTip = (TextView) findViewById(R.id.airline_picker_hlzh_tv);
        mIvHLZHTip = (ImageView) findViewById(R.id.airline_picker_hlzh_iv);
        mTvChoiceAirportCity = (TextView) findViewById(R.id.tv_choice_airport_city);
        mLLFlightInfo = (LinearLayout) findViewById(R.id.ll_flight_info);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        mGuideTextBelowLine = findViewById(R.id.v_airline_picker_et_num_extra_below_line);
        mVFlightNumBelow = findViewById(R.id.v_flight_num_below);
        mVFlightTimeBelow = findViewById(R.id.v_flight_time_below);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("航班信息");

        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        initElevation();
    }

    /**
     * Raises the flight info panel by the elevation dimension via ViewCompat, so the call works on
     * API levels without View.setElevation.
     */
    private void initElevation() {
        ViewCompat.setElevation(mLLFlightInfo, getResources().getDimension(R.dimen.elevation));
    }

    @Override
    protected void initObjects() {
        initAirLinePickerDataDialog();
        initAirLineFlightDataDialog();
        initSureFlightInfoDialog();
    }

    private void initAirLinePickerDataDialog() {
        mDataPickerDialog = AirLinePickerDataDialog.newInstance(mServiceType);
        mDataPickerDialog.setOnSelectedListener(new OnSelectedListener<Date>() {
            @Override
            public void onSelected(Date selectedDate) {
                mTvTime.setText(TimeFormatUtils.parseDateToString(selectedDate, "yyyy年MM月dd日"));
                String num = mNumEdit.getText().toString();
                if (!TextUtils.isEmpty(num)) {
                    requestFlightInfo(num, TimeFormatUtils.parseDateToString(selectedDate, "yyyy-MM-dd"));
                }
            }
        });
    }

    private void initAirLineFlightDataDialog() {
        mFlightDataDialog = AirLineFlightDataDialog.newInstance();
        // A flight chosen from the list goes through the same return-code checks as a lone search
        // result.
        mFlightDataDialog.setOnSelectedListener(new OnSelectedListener<AirPortResponse.AirPlaneEntity>() {
            @Override
            public void onSelected(AirPortResponse.AirPlaneEntity entity) {
                checkInValide(entity);
            }
        });
    }

    private void initSureFlightInfoDialog() {
        mSureFlightInfoDialog = SureFlightInfoDialog.newInstance();
        // Confirming does not finish right away: the two-argument setResult first runs the carpool
        // time check.
        mSureFlightInfoDialog.setOnClickSureListener(new SureFlightInfoDialog.OnClickSureListener() {
            @Override
            public void onClickSure(AirPortResponse.AirPlaneEntity entity) {
                setResult(entity, false);
            }
        });
        // After cancelling, the keyboard is reopened only when the flight came directly from a
        // search, so the user can retype; after the list dialog it stays closed.
        mSureFlightInfoDialog.setOnClickCancelListener(new SureFlightInfoDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel() {
                if (!isGTOne) {
                    openSoftInput();
                }
            }
        });
    }

    private void openSoftInput() {
        SoftInputUtil.openSoftInput(getContext());
    }

    @Override
    protected void initData() {
        mNumEdit.setText(mPlaneNumber);
        if (!TextUtils.isEmpty(mPlaneNumber)) {
            mNumEdit.setSelection(mPlaneNumber.length());
            mVFlightNumBelow.setVisibility(View.GONE);
            mVFlightTimeBelow.setVisibility(View.GONE);
        }
        initHeader();

        initHistoryRecycleView();
        initHistoryAdapter();

        // Loads the history list from the server; the adapter's empty view covers the time before
        // it answers or an empty reply.
        getFlightInfo();
    }

    /**
     * Posts the login token and app version to the status endpoint and forwards the reply to
     * handSucessData, with a progress dialog shown between onBefore and onAfter.
     */
    private void initAirlineStatus() {
        PostRequest request = PaxOk.post(RequestUrl.getAirlineStatus())
                .params("token", Login.getToken())
                .params("car-vs", PaxApplication.PF.getVersionName());
        request.execute(new JsonCallback<AirlineStatusResponse>(getContext()) {
            @Override
            public void onSuccess(AirlineStatusResponse airlineStatusResponse, Call call, Response response) {
                handSucessData(airlineStatusResponse);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showPDialog();
            }

            @Override
            public void onAfter(AirlineStatusResponse airlineStatusResponse, Exception e) {
                super.onAfter(airlineStatusResponse, e);
                closePDialog();
            }
        });
    }

    /**
     * The panel becomes visible only when code is REQUEST_SUCCESS and isOpen is HLZH_CODE; in
     * every other case it keeps its current visibility and no image is loaded.
     */
    private void handSucessData(AirlineStatusResponse airlineStatusResponse) {
        if (airlineStatusResponse != null) {
            if (REQUEST_SUCCESS.equals(airlineStatusResponse.code)) {
                //code正确,查看是否开开关
                if (HLZH_CODE.equals(airlineStatusResponse.isOpen)) {
                    mLlHLZH.setVisibility(View.VISIBLE);
                } else {
                    return;
                }
                // The remote image uses the bundled icon both as placeholder and as error image,
                // so a failed load still shows an icon.
                if (!TextUtils.isEmpty(airlineStatusResponse.fightUrl)) {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.icon_airline_hlzh).error(R.drawable.icon_airline_hlzh);
                    GlideImageLoader.load(getContext(), airlineStatusResponse.fightUrl, mIvHLZHTip, options);
                }
            } else {
                return;
            }
        }
    }

    private void initHistoryRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHistoryList.setLayoutManager(linearLayoutManager);
        mHistoryList.addItemDecoration(new LineItemDecoration(getContext()));
        mHistoryList.setHasFixedSize(true);
    }

    /**
     * The list object is shared with the adapter, so later addAll calls on mHistoryData must be
     * followed by notifyDataSetChanged to redraw.
     */
    private void initHistoryAdapter() {
        mHistoryData = new ArrayList<>();
        mHistoryAdapter = new AirlineHistoryAdapter(mHistoryData);
        mHistoryAdapter.bindToRecyclerView(mHistoryList);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty_adapter, null);
        mHistoryAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void setListener() {
        mNumEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String s = v.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        if (s.trim().length() <= 10) {
                            showAirLinePickerDataDialog();
                            flag = true;
                        } else {
                            showToast(R.string.airline_input_flight_num_error);
                        }
                    } else {
                      finish();
                    }
                }
                return flag;
            }
        });
        // Tapping the time row opens the picker only once a number has been typed; otherwise it
        // asks for one.
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = mNumEdit.getText().toString();
                if (!TextUtils.isEmpty(num)) {
                    showAirLinePickerDataDialog();
                } else {
                    showToast(getString(R.string.airline_please_input_airline_num));
                }
            }
        });

        // Every text change, including those made by setText in this class, runs updateUI; the
        // subscription is registered with the base class through addSubscribe.
        Subscription subscribe = RxTextView.textChanges(mNumEdit).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                updateUI();
            }
        });
        addSubscribe(subscribe);

        mGuideText.setOnClickListener(new View.OnClickListener() {
            // The guide text is visible only for inputs longer than two characters, so this tap
            // applies the same 10-character limit but needs no empty check.
            @Override
            public void onClick(View v) {
                if (mNumEdit.getText().toString().trim().length() <= 10) {
                    showAirLinePickerDataDialog();
                } else {
                    showToast(R.string.airline_input_flight_num_error);
                }
            }
        });
        mHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FlightInfoBean info = (FlightInfoBean) adapter.getItem(position);
                if (info != null) {
                    switch (view.getId()) {
                        case R.id.item_airline_history_ll:
                            if (!TextUtils.isEmpty(info.flightNumber)) {
                                mNumEdit.setText(info.flightNumber);
                                mNumEdit.setSelection(info.flightNumber.length());
                                showAirLinePickerDataDialog();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        initChoiceAirportCityListener();
        initDeleteFlightNumberListener();
    }

    private void initChoiceAirportCityListener() {
        // Reopens the flight list dialog with whatever data the last multi-result search left in
        // it.
        mTvChoiceAirportCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAirLineFilghtDataDialog();
            }
        });
    }

    private void initDeleteFlightNumberListener() {
        // Clearing the field runs updateUI's empty branch, which resets mPlaneNumber and the time
        // row, and the keyboard is opened for a new number.
        mTvDeleteFlightInfoNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumEdit.setText("");
                openSoftInput();
            }
        });
    }

    private void initHeader() {
        mTvTitle.setText(getString(R.string.airline_flight_information));
    }

    /**
     * Removes the record from the local GreenDao table and from the displayed list, and hides the
     * panel when the list becomes empty; any exception is only printed.
     */
    private void deleteAirlineNum(final AirlineEntity info) {
        try {
            AirlineEntityDao airlineEntityDao = GreenDaoManager.getInstance().getSession().getAirlineEntityDao();
            airlineEntityDao.delete(info);
            mHistoryData.remove(info);
            mHistoryAdapter.notifyDataSetChanged();
            if (mHistoryData == null || mHistoryData.size() == 0) {
                setHistoryListVisable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the number-related views from the trimmed field text and is driven by the
     * text-change subscription.
     */
    private void updateUI() {
        String eidtText = mNumEdit.getText().toString().trim();
        if (eidtText.length() > 0) {
            setHistoryListVisable(false);
            mTvDeleteFlightInfoNum.setVisibility(View.VISIBLE);
            // Editing a number that differs from the last one sent to the picker hides the chosen
            // time and the city chooser, because they belonged to the old number.
            if (!TextUtils.isEmpty(mPlaneNumber) && !eidtText.equals(mPlaneNumber)) {
                flightNumChangeUpdateUI();
            }
            // Forces upper case by rewriting the field; that setText emits another text change,
            // which re-enters updateUI and finds the text already upper case, so the recursion
            // stops after one level. The cursor goes to the end because the length does not
            // change.
            if(!eidtText.equals(eidtText.toUpperCase()) ){
                mNumEdit.setText(eidtText.toUpperCase());
                mNumEdit.setSelection(eidtText.length());
            }
            // The guide line needs at least three characters: "MU" hides it, "MU5" shows it.
            if (TextUtils.isEmpty(eidtText) || eidtText.length() <= 2) {
                eidtText = "";
            }
            updateGuideTextUI(eidtText);
        } else {
            mPlaneNumber = "";
            mTvDeleteFlightInfoNum.setVisibility(View.GONE);
            if (mHistoryData != null && mHistoryData.size() > 0) {
                setHistoryListVisable(true);
            }
            updateGuideTextUI("");
            flightNumChangeUpdateUI();
        }
    }

    /**
     * Empty or null text hides the guide row and its underline together and clears the text; any
     * other value shows both.
     */
    private void updateGuideTextUI(String eidtText) {
        if (TextUtils.isEmpty(eidtText)) {
            mGuideText.setVisibility(View.GONE);
            mGuideTextBelowLine.setVisibility(View.GONE);
            mGuideText.setText(null);
        } else {
            mGuideText.setVisibility(View.VISIBLE);
            mGuideTextBelowLine.setVisibility(View.VISIBLE);
            mGuideText.setText(eidtText);
        }
    }

    /**
     * Hides the time row, both underlines and the city chooser, returning the screen to its state
     * before a date was picked.
     */
    private void flightNumChangeUpdateUI() {
        mTvTime.setText("");
        mTvTime.setVisibility(View.GONE);

        mVFlightNumBelow.setVisibility(View.GONE);
        mVFlightTimeBelow.setVisibility(View.GONE);

        mTvChoiceAirportCity.setVisibility(View.GONE);

    }

    /**
     * Posts the number, the yyyy-MM-dd date, city, limit flag and a type derived from the service
     * type, and hands a successful reply to notifyInfoList with the same date string.
     */
    private void requestFlightInfo(String planeNumber, final String currSelectDate) {
        HttpParams params = new HttpParams();
        params.put("version", PaxApplication.PF.getVersionName());
        params.put("date", currSelectDate);
        params.put("planeNumber", planeNumber);
        // Service type 65 is sent as type 0 and every other value as 1.
        params.put("type", mServiceType == 65 ? 0 : 1);
        params.put("cityId", mCityId);
        params.put("isLimitedCityId", isLimitedCityId);

        PostRequest request = PaxOk.post(RequestUrl.getflightInfo()).params(params);
        request.execute(new JsonCallback<AirPortResponse>(this) {
            @Override
            public void onSuccess(AirPortResponse airPortResponse, Call call, Response response) {
                // Only returnCode 1 reaches notifyInfoList; a null reply shows a generic no-flight
                // message and any other code shows the server's msg.
                if (airPortResponse != null && airPortResponse.returnCode==1) {
                    switch (airPortResponse.returnCode) {
                        case 1:
                            notifyInfoList(airPortResponse, currSelectDate);
                            break;
                        default:
                            noSearchAirline(airPortResponse.msg);
                            break;
                    }
                } else if(airPortResponse == null){
                    noSearchAirline(ResHelper.getString(R.string.airline_no_flight_info));
                }else {
                    noSearchAirline(airPortResponse.msg);
                }

            }
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showPDialog();
            }

            @Override
            public void onAfter(AirPortResponse airPortResponse, Exception e) {
                super.onAfter(airPortResponse, e);
                closePDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (e instanceof ConnectException) {
                    noSearchAirline(getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * Suppresses the toast when the message is null or empty, so a reply with no msg fails
     * silently.
     */
    private void noSearchAirline(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /**
     * Posts the flight's dates, number, airports and terminals with the service type and city to
     * the carpool time endpoint. Every outcome ends in the three-argument setResult, so the
     * activity finishes whether or not the check succeeds.
     */
    private void checkEnterCarPoolTime(final AirPortResponse.AirPlaneEntity entity, final boolean isInValide){
        //接口检查
        HttpParams params = new HttpParams();
        params.put("flightDate", entity.planDate);
        params.put("flightArrDate", entity.arrDate);
        params.put("planeNumber", entity.planeNumber);
        params.put("serviceTypeId", mServiceType);
        params.put("cityId", mCityId);
        params.put("depCode", entity.depCode);
        params.put("hTerminal", entity.hTerminal);
        params.put("arrCode", entity.arrCode);
        params.put("terminal", entity.terminal);
        PostRequest request = PaxOk.post(RequestUrl.getCheckCarpoolFlightTime())
                .params(params);

        request.execute(new JsonCallback<BaseResp<AirFlightCheckTimeBean>>(this) {
            @Override
            public void onSuccess(BaseResp<AirFlightCheckTimeBean> airFlightResponse, Call call, Response response) {
                // The check bean is attached only when code is 1 and data is non-null; on any
                // other reply or a network error the flight is returned without it.
                if (airFlightResponse != null && airFlightResponse.code == 1 && airFlightResponse.data != null) {
                    setResult(entity, isInValide, airFlightResponse.data);
                } else {
                    setResult(entity, isInValide, null);
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showPDialog();
            }

            @Override
            public void onAfter(BaseResp<AirFlightCheckTimeBean> response, Exception e) {
                super.onAfter(response, e);
                closePDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                setResult(entity, isInValide, null);
            }
        });
    }

    /**
     * A null flight closes the activity without setting a result; otherwise the result is held
     * back until the carpool check answers.
     */
    private void setResult(AirPortResponse.AirPlaneEntity entity, boolean isInValide) {
        if (entity == null) {
            finish();
        } else {
            checkEnterCarPoolTime(entity, isInValide);
        }
    }

    /**
     * Builds the RESULT_OK Intent and finishes; a null flight finishes without a result.
     */
    private void setResult(AirPortResponse.AirPlaneEntity entity, boolean isInValide, AirFlightCheckTimeBean carPoolBean) {
        if (entity == null) {
            finish();
        } else {
            // Domestic arrival and planned dates are rewritten in place to yyyy-MM-dd HH:mm:ss
            // before the entity is parcelled; international dates are returned as received.
            if (entity.internationalType == DOMESTIC_FLIGHT) {
                //国内数据转换
                entity.arrDate = TimeFormatUtils.parseStringDateToString(entity.arrDate, "yyyy-MM-dd HH:mm:ss");
                entity.planDate = TimeFormatUtils.parseStringDateToString(entity.planDate, "yyyy-MM-dd HH:mm:ss");
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable(AIR_LINE_INFO_RESULT, entity);
            bundle.putBoolean(AIR_LINE_INFO_RESULT_IS_INVALIDE, isInValide);
            if (carPoolBean != null) {
                bundle.putParcelable(AIR_LINE_INFO_RESULT_IS_SUPPORT_CARPOOL, carPoolBean);
            }
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The flatMap with Observable.just passes each flight through unchanged, the filter drops
     * entries whose returnCode is TERMINAL_INVALIDE, and toList gathers the rest so their count
     * picks the branch.
     */
    private void notifyInfoList(AirPortResponse airPortResponse, final String currSelectDate) {
        Observable.from(airPortResponse.data).flatMap(new Func1<AirPortResponse.AirPlaneEntity, Observable<AirPortResponse.AirPlaneEntity>>() {
            @Override
            public Observable<AirPortResponse.AirPlaneEntity> call(AirPortResponse.AirPlaneEntity entity) {
                return Observable.just(entity);
            }
        }).filter(new Func1<AirPortResponse.AirPlaneEntity, Boolean>() {
            @Override
            public Boolean call(AirPortResponse.AirPlaneEntity entity) {
                return !TERMINAL_INVALIDE.equals(entity.returnCode);
            }
        }).toList().subscribe(new Action1<List<AirPortResponse.AirPlaneEntity>>() {
            @Override
            public void call(List<AirPortResponse.AirPlaneEntity> entities) {
                // Zero usable flights shows a toast and reopens the keyboard for a new number; one
                // flight goes straight to checkInValide; more than one fills the list dialog with
                // the flights and the searched date and shows it.
                if (entities.size() <= 0) {
                    //没有可用的航班数据
                    isGTOne = false;//表示小于等于1条
                    showToast(R.string.airline_no_flight_info);
                    openSoftInput();
                } else if (entities.size() == 1) {
                    //只有一条数据,直接返回
                    isGTOne = false;//表示小于等于1条
                    AirPortResponse.AirPlaneEntity airPlaneEntity = entities.get(0);
                    checkInValide(airPlaneEntity);
                } else if (entities.size() > 1) {
                    mTvChoiceAirportCity.setVisibility(View.VISIBLE);
                    if (mFlightDataDialog != null) {
                        mFlightDataDialog.setData(entities);
                        mFlightDataDialog.setSelectedDate(currSelectDate);
                    }
                    showAirLineFilghtDataDialog();
                }
            }
        });
    }

    /**
     * Guards against showing twice or after destruction. It snapshots the trimmed number into
     * mPlaneNumber, which updateUI compares against, and switches the view from guide line to time
     * row before showing the picker.
     */
    private void showAirLinePickerDataDialog() {
        if (mDataPickerDialog != null && !mDataPickerDialog.isShowing() && !isDestroyed()) {
            mPlaneNumber = mNumEdit.getText().toString().trim();
            mTvTime.setVisibility(View.VISIBLE);
            mVFlightNumBelow.setVisibility(View.VISIBLE);
            mVFlightTimeBelow.setVisibility(View.VISIBLE);
            mGuideText.setVisibility(View.GONE);
            mGuideTextBelowLine.setVisibility(View.GONE);
            mTvChoiceAirportCity.setVisibility(View.GONE);
            mDataPickerDialog.setServiceType(mServiceType);
            mDataPickerDialog.setStartDateAndEndDate(startDate, endDate);
            mDataPickerDialog.show(getSupportFragmentManager(), "dataPicker");
        }
    }

    /**
     * Marking isGTOne here tells the confirm dialog's cancel handler that the user came from the
     * list, so the keyboard is not reopened.
     */
    private void showAirLineFilghtDataDialog() {
        if (mFlightDataDialog != null && !mFlightDataDialog.isShowing() && !isDestroyed()) {
            isGTOne = true;
            mTvChoiceAirportCity.setVisibility(View.VISIBLE);
            mFlightDataDialog.show(getSupportFragmentManager(), "air_line_flight_data_dialog");
        }
    }

    /**
     * Skips a null flight, an already visible dialog or a destroyed activity; otherwise loads the
     * flight into the dialog before showing it.
     */
    private void showSureFlightInfoDialog(AirPortResponse.AirPlaneEntity entity) {
        if (entity != null && mSureFlightInfoDialog != null && !mSureFlightInfoDialog.isShowing() && !isDestroyed()) {
            mSureFlightInfoDialog.setData(entity);
            mSureFlightInfoDialog.show(getSupportFragmentManager(), "sure_flight_info_dialog");
        }
    }

    /**
     * Checks the return code in order. 262 only shows the server message. With service type 63,
     * 266 shows the message and any international flight is taken over by handInternalFlight. Then
     * 0 and 261 open the confirm dialog, and 260 depends on flightArrCanOrder. A code matching
     * none of these branches does nothing.
     */
    private void checkInValide(AirPortResponse.AirPlaneEntity entity) {
        String returnCode = entity.returnCode;
        if (FLIGHT_CANCEL.equals(returnCode)) {
            showToast(entity.returnMessage);
        } else {
            if (mServiceType == 63) {
                if (CURR_CITY_INTER_USECAR_SERVICE_NO_OPEN.equals(returnCode)) {
                    showToast(entity.returnMessage);
                    return;
                }
                boolean handFlag = handInternalFlight(entity, returnCode);
                if (handFlag) {
                    return;
                }
            }
            if (FLIGHT_NORMAL.equals(returnCode) || FLIGHT_EXPECT_BEFORE_CURR_TIME.equals(returnCode)) {
                //航班正常或者航班预计起飞时间小于当前
                showSureFlightInfoDialog(entity);
            } else if (FLIGHT_FACT_BEFORE_CURR_TIME.equals(returnCode)) {
                //航班实际起飞时间小于此时需要客户选择是否接受
                if (entity.flightArrCanOrder == 1) {
                    //可以继续预定
                    showToast(entity.returnMessage);
                    // flightArrCanOrder equal to 1 shows the server's message and still allows
                    // confirming; any other value shows a one-button dialog instead.
                    showSureFlightInfoDialog(entity);
                } else {
                    //需要重新选择航班
                    SYDialogUtil.showDialog(getContext(),
                            entity.returnMessage,
                            R.string.app_know, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            // The acknowledge button returns the flight flagged invalid, still
                            // going through the carpool check, so the caller can ask for another
                            // flight.
                            setResult(entity, true);
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    }

    /**
     * @return boolean 国际航班已处理时返回true
     * 处理国际航班的逻辑
     */
    private boolean handInternalFlight(final AirPortResponse.AirPlaneEntity entity, String returnCode) {
        // Returns true for every international flight, so checkInValide stops there. A 265 code
        // only shows the message. Other codes get a two-button dialog whose first button returns
        // the flight as valid through the carpool check, and whose second just dismisses it,
        // leaving the picker open.
        boolean flag = false;
        if (entity.internationalType == INTERNATIONAL_FLIGHT) {
            //国际航班
            if (INTERNATIONAL_FLIGHT_LESS_THAN_TWELVE_HOURS.equals(returnCode)) {
                showToast(entity.returnMessage);
            } else {

                SYDialogUtil.showDialog(getContext(),
                        getMessage(entity), getString(R.string.airline_to_internal_use_car), getString(R.string.airline_cancel_use_car),
                        new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int index) {
                                setResult(entity, false);
                                dialog.dismiss();
                            }
                        },
                        new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        });
            }
            flag = true;
        }
        return flag;
    }

    //是否显示历史列表
    private void setHistoryListVisable(boolean visable) {
        // Shows or hides the whole history panel, header and list together.
        mLlHistory.setVisibility(visable ? View.VISIBLE : View.GONE);
    }

    /**
     * Formats the tip with the flight number and colours its first occurrence, for example a
     * number of length 5 found at index i is coloured from i to i+5. SPAN_EXCLUSIVE_INCLUSIVE also
     * extends the colour to text inserted right after it.
     */
    private SpannableStringBuilder getMessage(AirPortResponse.AirPlaneEntity entity) {
        String msg = getString(R.string.airline_internal_flight_tip_content, entity.planeNumber);
        SpannableStringBuilder style = new SpannableStringBuilder(msg);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vff5855)),
                msg.indexOf(entity.planeNumber),
                msg.indexOf(entity.planeNumber) + entity.planeNumber.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * GET request whose data is appended to the history list without clearing it first, so the
     * list holds only what this call added since initHistoryAdapter created it.
     */
    private void getFlightInfo(){
        PaxOk.get(RequestUrl.getNewFlightInfo()).execute(new JsonCallback<FlightInfoResponse>(getContext()) {
            @Override
            public void onSuccess(FlightInfoResponse resp, Call call, Response response) {
                if (resp != null && resp.data != null) {
                    if (resp.data != null) {
                        mHistoryData.addAll(resp.data);
                        mHistoryAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onAfter(FlightInfoResponse resp, Exception e) {
                super.onAfter(resp, e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back row is handled; it closes the activity without setting a result.
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
