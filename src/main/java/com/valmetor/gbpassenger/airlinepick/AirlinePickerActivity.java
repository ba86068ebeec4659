/*
 * Lets the user type a flight number, pick a date, look the flight up on the server and hand the
 * chosen flight back to the calling screen as an activity result. The start overloads pack extras
 * that parseBundle reads. The view, dialog, data and listener hooks then build the screen, the
 * three dialogs and a history list filled from the server. A confirmed date triggers
 * requestFlightInfo, whose results are filtered in notifyInfoList and routed one at a time through
 * checkInValide to a toast, a confirm dialog or setResult. mPlaneNumber and isGTOne carry state
 * between these steps.
 */
package com.valmetor.gbpassenger.airlinepick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.bumptech.glide.request.RequestOptions;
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
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse;
import com.valmetor.gbpassenger.home.airport.data.AirPortResponse.AirPlaneEntity;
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
 * @Description: 选择或输入航班号
 */


public class AirlinePickerActivity extends BaseActivityWithUIStuff implements View.OnClickListener{
    /**
     * 服务类型
     */
    private int mServiceType;
    /**
     * 航班号输入框
     */
    private EditText mNumEdit;
    /**
     * 填入的航班号
     */
    private String mPlaneNumber;
    /**
     * 航班日期
     */
    private TextView mTvTime;
    /**
     * 历史记录
     */
    private RecyclerView mHistoryList;
    /**
     * 历史记录容器
     */
    private LinearLayout mLlHistory;
    /**
     * 历史记录内容
     */
    private List<FlightInfoBean> mHistoryData;
    /**
     * 历史记录Adapter
     */
    private AirlineHistoryAdapter mHistoryAdapter;
    /**
     * 填充的航班号
     */
    private TextView mGuideText;
    /**
     * 填充航班号底部分割线
     */
    private View mGuideTextBelowLine;
    /**
     * 选择日期Dialog
     */
    private AirLinePickerDataDialog mDataPickerDialog;
    /**
     * 获取航玩数据返回正常数据
     */
    private static final String REQUEST_SUCCESS = "0";
    /**
     * 航班号正常
     **/
    public static final String FLIGHT_NORMAL = "0";
    /**
     * 作为出发航班时，航班时间已过
     **/
    public static final String FLIGHT_FACT_BEFORE_CURR_TIME = "260";
    /**
     * 作为到达航班时，航班时间已过
     */
    public static final String FLIGHT_EXPECT_BEFORE_CURR_TIME = "261";
    /**
     * 该航班已被取消
     **/
    public static final String FLIGHT_CANCEL = "262";
    /**
     * 该航班数据无效
     **/
    public static final String TERMINAL_INVALIDE = "263";
    /**
     * 当前城市国际拼车服务关闭
     */
    public static final String CURR_CITY_INTER_USECAR_SERVICE_NO_OPEN = "266";
    /**
     * 航班起降时间间隔小于12小时
     */
    public static final String INTERNATIONAL_FLIGHT_LESS_THAN_TWELVE_HOURS = "265";
    /**
     * 国内航班
     **/
    public static final int DOMESTIC_FLIGHT = 0;

    /**
     * Matched against internationalType in handInternalFlight; DOMESTIC_FLIGHT is matched in
     * setResult to decide whether dates get reformatted.
     */
    public static final int INTERNATIONAL_FLIGHT = 1;
    /**
     * 航班号和时间选完后在确定中的Flag
     */
    public static final String AIR_LINE_INFO_RESULT = "air_line_info_result";
    /**
     * Key of the boolean result extra; it is true only on the path where a departed flight cannot
     * be ordered and the user acknowledges the notice.
     */
    public static final String AIR_LINE_INFO_RESULT_IS_INVALIDE = "air_line_info_result_is_invalide";

    /**
     * 确认航班信息Dialog
     */
    private SureFlightInfoDialog mSureFlightInfoDialog;
    /**
     * 选择机场dialog
     */
    private AirLineFlightDataDialog mFlightDataDialog;
    /**
     * 航班号大于一
     */
    private boolean isGTOne = false;
    /**
     * 航班布局
     */
    private LinearLayout mLLFlightInfo;
    /**
     * 标题
     */
    private TextView mTvTitle;
    /**
     * Looks up the same view id as mTvTitle, so the text set here is replaced by initHeader when
     * initData runs.
     */
    TextView tv_title;
    /**
     * 机场选择
     */
    private TextView mTvChoiceAirportCity;
    /**
     * 航玩图标
     */
    private LinearLayout mLlHLZH;
    /**
     * Receives the remote icon loaded in handSucessData when the service is reported open.
     */
    private ImageView mIvHLZHTip;
    private TextView mTvHLZHTip;
    /**
     * 航玩code
     */
    private static final String HLZH_CODE = "1";
    /**
     * 后退
     */
    LinearLayout ll_back;
    /**
     * 限制城市标识
     */
    private int isLimitedCityId = 0;
    /**
     * 起始结束时间
     */
    private String startDate;
    /**
     * Passed together with startDate to the date dialog on every show; both stay null when the
     * start overload used does not put them.
     */
    private String endDate;
    /**
     * 城市id
     */
    private String mCityId;
    /**
     * 是否拼车
     */
    private String isCarpool;
    /**
     * 删除航班号
     */
    private TextView mTvDeleteFlightInfoNum;

    /**
     * Each start overload writes only some extras; any key left out takes the default applied in
     * parseBundle, e.g. isLimitedCity becomes 0 and cityId falls back to the current city.
     */
    public static void start(Context context, String planeNumber, int serviceType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("planeNumber", planeNumber);
        bundle.putInt("serviceType", serviceType);
        IntentUtil.redirectForResult(context, AirlinePickerActivity.class, false, bundle, requestCode);
    }

    /**
     * Like the overload above but without isCarpool, so requestFlightInfo will not send that
     * parameter.
     */
    public static void start(Context context, String startDate, String endDate, String planeNumber, int serviceType, String cityId, int isLimitedCityID, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        bundle.putString("planeNumber", planeNumber);
        bundle.putInt("serviceType", serviceType);
        bundle.putInt("isLimitedCity", isLimitedCityID);
        bundle.putString("cityId", cityId);
        IntentUtil.redirectForResult(context, AirlinePickerActivity.class, false, bundle, requestCode);
    }

    /**
     * The only overload that sets isCarpool; a non-empty value is forwarded as a request parameter
     * in requestFlightInfo.
     */
    public static void start(Context context, String startDate, String endDate, String planeNumber, int serviceType, String cityId, int isLimitedCityID, String isCarpool, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        bundle.putString("planeNumber", planeNumber);
        bundle.putInt("serviceType", serviceType);
        bundle.putInt("isLimitedCity", isLimitedCityID);
        bundle.putString("cityId", cityId);
        bundle.putString("isCarpool", isCarpool);
        IntentUtil.redirectForResult(context, AirlinePickerActivity.class, false, bundle, requestCode);
    }

    /**
     * Opens with a date window but no prefilled number, so the edit box starts empty and the
     * history list can show.
     */
    public static void start(Context context, String startDate, String endDate, int serviceType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        bundle.putInt("serviceType", serviceType);
        IntentUtil.redirectForResult(context, AirlinePickerActivity.class, false, bundle, requestCode);
    }

    /**
     * Minimal entry: only the service type is set, so startDate and endDate are null and the city
     * comes from CityManager.
     */
    public static void start(Context context, int serviceType, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", serviceType);
        IntentUtil.redirectForResult(context, AirlinePickerActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // With a null bundle nothing is assigned, leaving mServiceType at 0 and mCityId null
        // instead of the defaults below.
        if (bundle != null) {
            // Defaults to 3 when the extra is missing; 3 enables the extra checks in
            // checkInValide, and 5 switches the request type parameter to 0.
            mServiceType = bundle.getInt("serviceType", 3);
            isLimitedCityId = bundle.getInt("isLimitedCity", 0);
            mPlaneNumber = bundle.getString("planeNumber");
            startDate = bundle.getString("startDate");
            endDate = bundle.getString("endDate");
            mCityId = bundle.getString("cityId", "");
            isCarpool = bundle.getString("isCarpool");
            // An empty or missing cityId is replaced by the current city so the lookup always
            // carries some city id when a bundle was given.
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
        mLlHLZH = ((LinearLayout) findViewById(R.id.airline_picker_hlzh_ll));
        mTvHLZHTip = ((TextView) findViewById(R.id.airline_picker_hlzh_tv));
        mIvHLZHTip = ((ImageView) findViewById(R.id.airline_picker_hlzh_iv));
        mTvChoiceAirportCity = ((TextView) findViewById(R.id.tv_choice_airport_city));
        mLLFlightInfo = ((LinearLayout) findViewById(R.id.ll_flight_info));
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mGuideTextBelowLine = findViewById(R.id.v_airline_picker_et_num_extra_below_line);
        // These two underline views are declared at the bottom of the class; they are shown with
        // the date row and hidden whenever it resets.
        mVFlightNumBelow = findViewById(R.id.v_flight_num_below);
        mVFlightTimeBelow = findViewById(R.id.v_flight_time_below);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("航班信息");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        // Elevation is applied here because the flight info container must already be found.
        initElevation();
    }

    /**
     * 初始化阴影
     */
    private void initElevation() {
        ViewCompat.setElevation(mLLFlightInfo, getResources().getDimension(R.dimen.elevation));
    }

    @Override
    protected void initObjects() {
        //初始化选择dialog
        initAirLinePickerDataDialog();
        //初始化机场选择dialog
        initAirLineFlightDataDialog();
        //初始化填入航班号dialog
        initSureFlightInfoDialog();
    }

    private void initAirLinePickerDataDialog() {
        // Built with the service type from parseBundle, so parseBundle has to run before
        // initObjects; the type is also pushed again on each show.
        mDataPickerDialog = AirLinePickerDataDialog.newInstance(mServiceType);
        mDataPickerDialog.setOnSelectedListener(new OnSelectedListener<Date>() {
            @Override
            public void onSelected(Date date) {
                // The same date is formatted twice: a Chinese year-month-day pattern for display
                // and yyyy-MM-dd for the request parameter.
                mTvTime.setText(TimeFormatUtils.parseDateToString(date, "yyyy年MM月dd日"));
                String editNum = mNumEdit.getText().toString();
                // The lookup uses the untrimmed edit text and is skipped entirely when the box is
                // empty, leaving only the displayed date changed.
                if (!TextUtils.isEmpty(editNum)) {
                    requestFlightInfo(editNum, TimeFormatUtils.parseDateToString(date, "yyyy-MM-dd"));
                }
            }
        });
    }

    /**
     * 初始化机场Dialog/
     */
    private void initAirLineFlightDataDialog() {
        mFlightDataDialog = AirLineFlightDataDialog.newInstance();
        mFlightDataDialog.setOnSelectedListener(new OnSelectedListener<AirPlaneEntity>() {
            @Override
            public void onSelected(AirPlaneEntity airPlaneEntity) {
                // A flight picked from the multi-airport dialog goes through the same status
                // checks as a single search result.
                checkInValide(airPlaneEntity);
            }
        });
    }

    /**
     * 初始化填入航班号dialog
     */
    private void initSureFlightInfoDialog() {
        mSureFlightInfoDialog = SureFlightInfoDialog.newInstance();
        mSureFlightInfoDialog.setOnClickSureListener(new SureFlightInfoDialog.OnClickSureListener() {
            @Override
            public void onClickSure(AirPlaneEntity data) {
                // Confirming always returns the flight with the invalid flag false.
                setResult(data, false);
            }
        });
        mSureFlightInfoDialog.setOnClickCancelListener(new SureFlightInfoDialog.OnClickCancelListener() {
            @Override
            public void onClickCancel() {
                // isGTOne is true when the multi-airport dialog was used; in that case cancelling
                // does not pop the keyboard back up.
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
        // A prefilled number puts the cursor at its end and hides the date-row underlines until a
        // date is picked.
        mNumEdit.setText(mPlaneNumber);
        if (!TextUtils.isEmpty(mPlaneNumber)) {
            mNumEdit.setSelection(mPlaneNumber.length());
            mVFlightNumBelow.setVisibility(View.GONE);
            mVFlightTimeBelow.setVisibility(View.GONE);
        }
        initHeader();
        initHistoryRecycleView();
        initHistoryAdapter();
        // Runs after initHistoryAdapter because its callback appends to mHistoryData and notifies
        // mHistoryAdapter, both created there.
        getFlightInfo();
    }

    /**
     * 获取航班服务状态
     */
    private void initAirlineStatus() {
        // Posts the login token and app version; the progress dialog opens in onBefore and closes
        // in onAfter whatever the outcome.
        PaxOk.<AirlineStatusResponse>post(RequestUrl.getAirlineStatus())
                .params("token", Login.getToken())
                .params("car-vs", PaxApplication.PF.getVersionName())
                .execute(new JsonCallback<AirlineStatusResponse>(getContext()) {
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
     * The entry is shown only when code equals "0" and isOpen equals "1"; any other value or a
     * null response leaves it hidden.
     */
    private void handSucessData(AirlineStatusResponse airlineStatusResponse) {
        if (airlineStatusResponse != null) {
            if (REQUEST_SUCCESS.equals(airlineStatusResponse.code)) {
                if (HLZH_CODE.equals(airlineStatusResponse.isOpen)) {//航玩是否开放
                    mLlHLZH.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(airlineStatusResponse.fightUrl)) {
                        // The same drawable serves as placeholder and error image, so a failed
                        // load still shows the local icon.
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.icon_airline_hlzh)
                                .error(R.drawable.icon_airline_hlzh);
                        GlideImageLoader.load(getContext(), airlineStatusResponse.fightUrl, mIvHLZHTip, options);
                    }
                }
            }
        }
    }

    private void initHistoryRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mHistoryList.setLayoutManager(linearLayoutManager);
        mHistoryList.addItemDecoration(new LineItemDecoration(getContext()));
        // Fixed size lets the RecyclerView skip re-measuring itself when history rows change.
        mHistoryList.setHasFixedSize(true);
    }

    private void initHistoryAdapter() {
        // The adapter holds this same list instance, which is why getFlightInfo can addAll to it
        // and just call notifyDataSetChanged.
        mHistoryData = new ArrayList<>();
        mHistoryAdapter = new AirlineHistoryAdapter(mHistoryData);
        mHistoryAdapter.bindToRecyclerView(mHistoryList);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty_adapter, null);
        // The inflated empty view is what the list shows while no history has arrived yet.
        mHistoryAdapter.setEmptyView(emptyView);
    }

    /**
     * Dereferences mHistoryAdapter, so this must run after initData has created it.
     */
    @Override
    protected void setListener() {
        mNumEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the keyboard's done key: non-empty text whose trimmed length is at most 10
                // opens the date dialog, e.g. "CA1234" has length 6; longer input shows an error
                // toast; an empty box closes the screen.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String editName = v.getText().toString();
                    if (!TextUtils.isEmpty(editName)) {
                        if (editName.trim().length() <= 10) {
                            showAirLinePickerDataDialog();
                            return true;
                        } else {
                            showToast(R.string.airline_input_flight_num_error);
                        }
                    } else {
                        finish();
                    }
                }
                // Returning false for other actions and for the too-long case leaves the editor's
                // default handling in place.
                return false;
            }
        });
        mTvTime.setOnClickListener(this);
        // RxBinding's textChanges also emits the current text on subscribe, so updateUI runs once
        // right away and then after every edit, including edits made by updateUI itself.
        Subscription textChangeSubscription = RxTextView.textChanges(mNumEdit)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        updateUI();
                    }
                });
        addSubscribe(textChangeSubscription);
        mGuideText.setOnClickListener(this);
        mHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is ignored; only a tap on the row container copies the stored number
                // into the box and opens the date dialog.
                FlightInfoBean flightInfoBean = (FlightInfoBean) adapter.getItem(position);
                if (flightInfoBean != null) {
                    switch (view.getId()) {
                        case R.id.item_airline_history_ll:
                            if (!TextUtils.isEmpty(flightInfoBean.flightNumber)) {
                                mNumEdit.setText(flightInfoBean.flightNumber);
                                mNumEdit.setSelection(flightInfoBean.flightNumber.length());
                                showAirLinePickerDataDialog();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        //初始化机场城市点击事件
        initChoiceAirportCityListener();
        //初始化删除航班号监听
        initDeleteFlightNumberListener();
    }

    /**
     * 初始化机场城市点击事件
     */
    private void initChoiceAirportCityListener() {
        // Shares the activity-wide onClick, which reopens the airport dialog with the last
        // multi-result data.
        mTvChoiceAirportCity.setOnClickListener(this);
    }

    /**
     * 初始化删除航班号监听
     */
    private void initDeleteFlightNumberListener() {
        // The delete control is routed to onClick, where clearing the text drives updateUI into
        // its empty branch.
        mTvDeleteFlightInfoNum.setOnClickListener(this);
    }

    private void initHeader() {
        mTvTitle.setText(getString(R.string.airline_flight_information));
    }

    /**
     * 删除历史记录
     *
     * @param entity
     */
    private void deleteAirlineNum(AirlineEntity entity) {
        try {
            AirlineEntityDao airlineEntityDao = GreenDaoManager.getInstance().getSession().getAirlineEntityDao();
            // The stored record is deleted first, then removed from the in-memory list; any
            // exception is only printed, so the screen is left as it stood at the failing step.
            airlineEntityDao.delete(entity);
            mHistoryData.remove(entity);
            mHistoryAdapter.notifyDataSetChanged();
            if (mHistoryData == null || mHistoryData.size() == 0) {
                setHistoryListVisable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新界面UI
     */
    private void updateUI() {
        // Works on the trimmed text; for non-empty input the history is hidden and the delete
        // control shown.
        String eidtText = mNumEdit.getText().toString().trim();
        if (eidtText.length() > 0) {
            setHistoryListVisable(false);
            mTvDeleteFlightInfoNum.setVisibility(View.VISIBLE);
            // mPlaneNumber holds the number the last date dialog was opened with, so editing away
            // from it clears the stale date row.
            if (!TextUtils.isEmpty(mPlaneNumber) && !eidtText.equals(mPlaneNumber)) {//判断航班号改变
                flightNumChangeUpdateUI();
            }
            // Upper-casing writes back into the box, which fires textChanges again; on that second
            // pass the text already equals its upper case, so the loop stops, e.g. "ca12" becomes
            // "CA12" and then settles.
            if (!eidtText.equals(eidtText.toUpperCase())) {
                mNumEdit.setText(eidtText.toUpperCase());
                mNumEdit.setSelection(eidtText.length());
            }
            // Guide text appears only from three characters on: "CA" hides it, "CA1" shows "CA1".
            if (TextUtils.isEmpty(eidtText) || eidtText.length() <= 2) {
                eidtText = "";
            }
            updateGuideTextUI(eidtText);
        } else {
            // Clearing mPlaneNumber means later typing will not reset the date row again until
            // showAirLinePickerDataDialog records a new number.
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
     * 更新填充航班号爬UI
     *
     * @param eidtText
     */
    private void updateGuideTextUI(String eidtText) {
        // Empty input hides the guide text and its underline and clears the text; anything else
        // shows both with the given text.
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
     * 航班号改变更新UI
     */
    private void flightNumChangeUpdateUI() {
        // Clears and hides the date and the airport-city entry so a date picked for an older
        // number cannot be reused.
        mTvTime.setText("");
        mTvTime.setVisibility(View.GONE);
        mVFlightNumBelow.setVisibility(View.GONE);
        mVFlightTimeBelow.setVisibility(View.GONE);
        mTvChoiceAirportCity.setVisibility(View.GONE);

    }

    /**
     * Sends version, date, number, city, the limited-city flag and a type of 0 when mServiceType
     * is 5 and 1 otherwise; isCarpool is added only when non-empty.
     */
    private void requestFlightInfo(String planeNumber, final String currSelectDate) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("version", PaxApplication.PF.getVersionName());
        httpParams.put("date", currSelectDate);
        httpParams.put("planeNumber", planeNumber);
        httpParams.put("type", mServiceType == 5 ? 0 : 1);
        httpParams.put("cityId", mCityId);
        httpParams.put("isLimitedCityId", isLimitedCityId);
        if (!TextUtils.isEmpty(isCarpool)) {
            httpParams.put("isCarpool", isCarpool);
        }
        PaxOk.<AirPortResponse>post(RequestUrl.getflightInfo())
                .params(httpParams)
                .execute(new JsonCallback<AirPortResponse>(this) {
                    @Override
                    public void onSuccess(AirPortResponse airPortResponse, Call call, Response response) {
                        // Only returnCode 1 leads on to notifyInfoList; any other code toasts the
                        // server msg, and a null body toasts a fixed no-flight string.
                        if (airPortResponse != null) {
                            if (airPortResponse.returnCode == 1) {//正常请求
                                switch (airPortResponse.returnCode) {
                                    case 1:
                                        notifyInfoList(airPortResponse, currSelectDate);
                                        break;
                                    default:
                                        noSearchAirline(airPortResponse.msg);
                                        break;
                                }
                            } else {
                                noSearchAirline(airPortResponse.msg);
                            }
                        } else {
                            noSearchAirline(ResHelper.getString(R.string.airline_no_flight_info));
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // The progress dialog brackets the request: opened in onBefore and closed
                        // in onAfter.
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
                        // Only connection failures get a no-network toast here; other errors get
                        // whatever the parent callback does.
                        if (e instanceof ConnectException) {
                            noSearchAirline(getString(R.string.no_network));
                        }
                    }
                });
    }

    /**
     * 没有匹配航班号
     *
     * @param msg
     */
    private void noSearchAirline(String msg) {
        // An empty or null message shows nothing, so a failing response without msg is silent.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /**
     * Overload taking a flight, not the platform setResult(int, Intent) called inside it; a null
     * flight just finishes without setting a result.
     */
    private void setResult(AirPlaneEntity airPlaneEntity, boolean isInvalide) {
        if (airPlaneEntity == null) {
            finish();
        } else {
            // Only domestic flights have arrDate and planDate rewritten with the full date-time
            // pattern; international ones are returned as received.
            if (airPlaneEntity.internationalType == DOMESTIC_FLIGHT) {
                airPlaneEntity.arrDate = TimeFormatUtils.parseStringDateToString(airPlaneEntity.arrDate, "yyyy-MM-dd HH:mm:ss");
                airPlaneEntity.planDate = TimeFormatUtils.parseStringDateToString(airPlaneEntity.planDate, "yyyy-MM-dd HH:mm:ss");
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable(AIR_LINE_INFO_RESULT, airPlaneEntity);
            bundle.putBoolean(AIR_LINE_INFO_RESULT_IS_INVALIDE, isInvalide);
            intent.putExtras(bundle);
            // The flight travels as a Parcelable under AIR_LINE_INFO_RESULT with the invalid flag
            // beside it, and the screen closes right after.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 通知航班列表
     *
     * @param response
     */
    private void notifyInfoList(AirPortResponse response, final String currSelectDate) {
        // Re-emits every entry of response.data, drops those whose returnCode is "263", and
        // collects the rest into one list before branching on its size.
        Observable.from(response.data)
                .flatMap(new Func1<AirPlaneEntity, Observable<AirPlaneEntity>>() {
                    @Override
                    public Observable<AirPlaneEntity> call(AirPlaneEntity airPlaneEntity) {
                        return Observable.just(airPlaneEntity);
                    }
                })
                .filter(new Func1<AirPlaneEntity, Boolean>() {
                    @Override
                    public Boolean call(AirPlaneEntity airPlaneEntity) {
                        if (TERMINAL_INVALIDE.equals(airPlaneEntity.returnCode)) {
                            return false;
                        }
                        return true;
                    }
                })
                .toList()
                .subscribe(new Action1<List<AirPlaneEntity>>() {
                    @Override
                    public void call(List<AirPlaneEntity> airPlaneEntities) {
                        // e.g. three entries with one marked "263" leave two, so the airport
                        // dialog opens; zero left gives a toast and the keyboard, and exactly one
                        // goes straight to checkInValide.
                        if (airPlaneEntities.size() <= 0) {
                            // Resetting isGTOne makes a later cancel in the confirm dialog reopen
                            // the keyboard.
                            isGTOne = false;
                            showToast(R.string.airline_no_flight_info);
                            openSoftInput();
                        } else if (airPlaneEntities.size() == 1) {
                            isGTOne = false;
                            checkInValide(airPlaneEntities.get(0));
                        } else if (airPlaneEntities.size() > 1) {
                            mTvChoiceAirportCity.setVisibility(View.VISIBLE);
                            if (mFlightDataDialog != null) {
                                // The dialog gets the filtered list and the request date, so it
                                // shows exactly the flights that were queried.
                                mFlightDataDialog.setData(airPlaneEntities);
                                mFlightDataDialog.setSelectedDate(currSelectDate);
                            }
                            showAirLineFilghtDataDialog();
                        }
                    }
                });
    }

    /**
     * 弹出时间选择框
     */
    private void showAirLinePickerDataDialog() {
        // Opens only when not already showing and the activity is alive, which avoids stacking two
        // date dialogs.
        if (null != mDataPickerDialog) {
            if (!mDataPickerDialog.isShowing() && !isDestroyed()) {
                // Records the trimmed number now; updateUI compares later edits against it to know
                // when to reset the date row.
                mPlaneNumber = mNumEdit.getText().toString().trim();
                mTvTime.setVisibility(View.VISIBLE);
                mVFlightNumBelow.setVisibility(View.VISIBLE);
                mVFlightTimeBelow.setVisibility(View.VISIBLE);
                mGuideText.setVisibility(View.GONE);
                mGuideTextBelowLine.setVisibility(View.GONE);
                mTvChoiceAirportCity.setVisibility(View.GONE);
                mDataPickerDialog.setServiceType(mServiceType);
                // Date limits come from the launching extras and may be null when the start
                // overload did not supply them.
                mDataPickerDialog.setStartDateAndEndDate(startDate, endDate);
                mDataPickerDialog.show(getSupportFragmentManager(), "dataPicker");
            }
        }
    }

    /**
     * 显示机场选择
     */
    private void showAirLineFilghtDataDialog() {
        // Same guard as the date dialog; showing it marks isGTOne so cancelling the confirm dialog
        // does not pop the keyboard.
        if (null != mFlightDataDialog) {
            if (!mFlightDataDialog.isShowing() && !isDestroyed()) {
                isGTOne = true;
                mTvChoiceAirportCity.setVisibility(View.VISIBLE);
                mFlightDataDialog.show(getSupportFragmentManager(), "air_line_flight_data_dialog");
            }
        }
    }

    /**
     * 显示填入航班信息
     */
    private void showSureFlightInfoDialog(AirPlaneEntity airPlaneEntity) {
        // A null flight or dialog, a dialog already showing or a destroyed activity means nothing
        // is shown.
        if (null != airPlaneEntity && null != mSureFlightInfoDialog) {
            if (!mSureFlightInfoDialog.isShowing() && !isDestroyed()) {
                mSureFlightInfoDialog.setData(airPlaneEntity);
                mSureFlightInfoDialog.show(getSupportFragmentManager(), "sure_flight_info_dialog");
            }
        }
    }

    /**
     * Order of checks matters: "262" stops everything first; with service type 3, "266" stops next
     * and international flights are fully handled by handInternalFlight; only then do "0" and
     * "261" reach the confirm dialog and "260" its own branch. Any other code does nothing.
     */
    private void checkInValide(final AirPlaneEntity airPlaneEntity) {
        String returnCode = airPlaneEntity.returnCode;

        if (FLIGHT_CANCEL.equals(returnCode)) {//该航班已取消
            showToast(airPlaneEntity.returnMessage);
            return;
        }

        //区分国际和机场接送
        if (mServiceType == 3) {
            if (CURR_CITY_INTER_USECAR_SERVICE_NO_OPEN.equals(returnCode)) {//当前城市国际拼车服务关闭
                showToast(airPlaneEntity.returnMessage);
                return;
            }

            if (handInternalFlight(airPlaneEntity, returnCode))
                return;
        }

        //航班正常或作为到达航班时间已过
        if (FLIGHT_NORMAL.equals(returnCode) || FLIGHT_EXPECT_BEFORE_CURR_TIME.equals(returnCode)) {
            showSureFlightInfoDialog(airPlaneEntity);
            return;
        }

        //作为出发航班已经飞走
        if (FLIGHT_FACT_BEFORE_CURR_TIME.equals(returnCode)) {
            // With flightArrCanOrder equal to 1 the user sees the message and can still confirm;
            // otherwise only an acknowledge dialog appears, and acknowledging returns the flight
            // marked invalid.
            if (airPlaneEntity.flightArrCanOrder == 1) {//flightArrCanOrder 0,1
                showToast(airPlaneEntity.returnMessage);
                showSureFlightInfoDialog(airPlaneEntity);
            } else {
                SYDialogUtil.showDialog(getContext(), airPlaneEntity.returnMessage, R.string.app_know, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        setResult(airPlaneEntity, true);
                        dialog.dismiss();
                    }
                });
            }
            return;
        }
    }

    /**
     * 处理国际用车逻辑
     *
     * @param airPlaneEntity
     * @param returnCode
     * @return
     */
    private boolean handInternalFlight(final AirPlaneEntity airPlaneEntity, String returnCode) {
        // Returns true for any international flight, telling checkInValide the flight is handled,
        // and false for others so the normal checks continue.
        boolean isInternalSuc;
        if (airPlaneEntity.internationalType == INTERNATIONAL_FLIGHT) {//国际
            isInternalSuc = true;
            // For "265" only a toast is shown and no result is returned.
            if (INTERNATIONAL_FLIGHT_LESS_THAN_TWELVE_HOURS.equals(returnCode)) {//航班起降时间间隔小于12小时
                showToast(airPlaneEntity.returnMessage);
                return isInternalSuc;
            }
            // Two-button dialog: the first returns the flight with the invalid flag false, the
            // second only dismisses and leaves the screen open.
            SYDialogUtil.showDialog(getContext(), getMessage(airPlaneEntity), this.getString(R.string.airline_to_internal_use_car), getString(R.string.airline_cancel_use_car)
                    , new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            setResult(airPlaneEntity, false);
                            dialog.dismiss();
                        }
                    }, new SYDialogAction.ActionListener() {

                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            isInternalSuc = false;
        }
        return isInternalSuc;
    }

    /**
     * 设置历史记录显隐
     *
     * @param visable
     */
    private void setHistoryListVisable(boolean visable) {
        // Visibility switches the whole container, so the empty view inside the list is hidden
        // too.
        mLlHistory.setVisibility(visable ? View.VISIBLE : View.GONE);
    }

    private SpannableStringBuilder getMessage(AirPlaneEntity airPlaneEntity) {
        // The number is placed into the formatted resource text, then its first occurrence is
        // colored; e.g. number "CA123" found at index 10 colors characters 10 to 15.
        String message = this.getString(R.string.airline_internal_flight_tip_content, airPlaneEntity.planeNumber);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        // Relies on the formatted message containing the plane number; SPAN_EXCLUSIVE_INCLUSIVE
        // extends the color to text inserted right after it.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vff5855)), message.indexOf(airPlaneEntity.planeNumber), message.indexOf(airPlaneEntity.planeNumber) + airPlaneEntity.planeNumber.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Plain GET with no progress dialog; the returned list is appended to the history and the
     * adapter refreshed, leaving the list hidden or shown as updateUI already set it.
     */
    private void getFlightInfo() {
        PaxOk.<FlightInfoResponse>get(RequestUrl.getNewFlightInfo())
                .execute(new JsonCallback<FlightInfoResponse>(getContext()) {
                    @Override
                    public void onSuccess(FlightInfoResponse resp, Call call, Response response) {
                        if (resp != null && resp.data != null && resp.data != null) {
                            mHistoryData.addAll(resp.data);
                            mHistoryAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAfter(FlightInfoResponse resp, Exception e) {
                        super.onAfter(resp, e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Guide text and date share one case: with text present the date view opens the dialog
        // directly while the guide text first checks the 10-character limit; with an empty box the
        // date view asks for a number and the guide text opens the dialog anyway.
        switch (v.getId()) {
            case R.id.airline_picker_et_num_extra:
            case R.id.airline_picker_tv_time:
                String editNum = mNumEdit.getText().toString();
                if (!TextUtils.isEmpty(editNum)) {
                    if (v == mTvTime) {
                        showAirLinePickerDataDialog();
                    } else {
                        if (editNum.trim().length() <= 10) {
                            showAirLinePickerDataDialog();
                        } else {
                            showToast(R.string.airline_input_flight_num_error);
                        }
                    }
                } else {
                    if (v == mTvTime) {
                        showToast(getString(R.string.airline_please_input_airline_num));
                    } else {
                        showAirLinePickerDataDialog();
                    }
                }
                break;
            case R.id.tv_choice_airport_city:
                showAirLineFilghtDataDialog();
                break;
            case R.id.tv_delete_flight_info_num:
                // Setting empty text fires textChanges, so updateUI clears mPlaneNumber, hides the
                // date row and may show the history.
                mNumEdit.setText("");
                openSoftInput();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 航班号名称布局下线
     */
    private View mVFlightNumBelow;
    /**
     * 航班时间名称布局下线
     */
    private View mVFlightTimeBelow;
}
