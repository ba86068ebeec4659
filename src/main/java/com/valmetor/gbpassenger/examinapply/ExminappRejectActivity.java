/*
 * A screen that loads the details of one approval and lets the user reject it with a written
 * reason. The approval id arrives in the launch bundle. loadData asks the presenter for details,
 * which needs approvalId from parseBundle and mPresenter from initObjects. The presenter answers
 * through adapterData, which fills the applicant name and phone. It then builds labelled rows in
 * mSceneInfo based on the template id. The reject button is enabled only while the reason field
 * holds text, and tapping it sends the id and reason to the presenter. rejectView then closes the
 * screen.
 */
package com.valmetor.gbpassenger.examinapply;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.examinapply.data.ExaminAppDetailsBean;
import com.valmetor.gbpassenger.examinapply.view.DetailsSceneInfoLinearLayout;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExminappRejectActivity extends BaseActivityWithUIStuff implements ExaminRejectContract.View, View.OnClickListener {

    LinearLayout ll_back;
    DetailsSceneInfoLinearLayout mSceneInfo;
    /**
     * mReject starts disabled in findViews and is toggled only by the reason-field text watcher.
     */
    TextView tv_name, tv_phone, mReject, tv_title;
    EditText et_reason;
    ExaminAppRejectPresenter mPresenter;
    /**
     * Set only when the loaded details carry a non-empty phone. While it is null, tapping the
     * phone view does nothing.
     */
    String applyPhone;

    String approvalId;
    /**
     * Puts the id under the same "approvalId" key that parseBundle reads back, then launches this
     * activity with the caller's request code.
     */
    public static void start(Context activity, String approvalId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("approvalId", approvalId);
        IntentUtil.redirectForResult(activity, ExminappRejectActivity.class, false, bundle, requestCode);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_examinapp_reject;
    }

    @Override
    protected void findViews() {
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_name = findViewById(R.id.apply_name);
        tv_phone = findViewById(R.id.apply_phone);
        tv_phone.setOnClickListener(this);

        mReject = findViewById(R.id.reject);
        // The button starts disabled so an empty reason cannot be submitted before the text
        // watcher has seen any input.
        mReject.setEnabled(false);
        mReject.setOnClickListener(this);

        et_reason = findViewById(R.id.et_rejectreason);
        mSceneInfo = findViewById(R.id.maddlinearlayout);

        tv_title = findViewById(R.id.tv_title);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        // The bundle is dereferenced directly, so launching without a bundle throws
        // NullPointerException here. A bundle without the key leaves approvalId null.
        approvalId = bundle.getString("approvalId");
    }

    @Override
    protected void initObjects() {
        mPresenter = new ExaminAppRejectPresenter(this);
        // Filters attach to et_reason, so findViews must already have run.
        setEditTextSytle();
    }

    @Override
    protected void initData() {
        loadData();
        tv_title.setText(R.string.examinapp_reject_apply);
    }

    @Override
    protected void setListener() {
        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, not just the changed slice. Deleting the last character
                // therefore disables the button again.
                if (!TextUtils.isEmpty(et_reason.getText().toString())) {
                    mReject.setEnabled(true);
                } else {
                    mReject.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setEditTextSytle(){
        // Rejects blanks, line breaks and emoji in the reason text
        InputFilter filter = new InputFilter(){
            // Two surrogate-pair ranges plus one BMP range. find() succeeds if any character of
            // the inserted chunk falls in them.
            Pattern emoji = Pattern.compile("[\ud83c\udC00-\ud83c\udfff]|[\ud83d\udC00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // Only a chunk that is exactly one space or one newline counts as blank. Pasted
                // text with inner spaces passes unless it also matches the pattern. Returning ""
                // drops the whole chunk, and returning null keeps it unchanged.
                if ( source.toString().equals(" ") || source.toString().contentEquals("\n") || emojiMatcher.find()) {
                    showToast(R.string.no_support_typewriting);
                    return "";
                }
                return null;
            }
        };

        // LengthFilter comes first in the array, capping the field at 200 characters before the
        // custom filter sees the chunk.
        et_reason.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(200), filter});
    }

    /**
     * Dispatches on templateId "2", "3", "5" or "8". Any other id adds no detail rows but still
     * reaches addChildRequestView. templateId must be non-null, because equals is called on it.
     */
    private void addSceneView(ExaminAppDetailsBean mBean) {
        mSceneInfo.setTitleText(mBean.templateName);
        if (mBean.templateId.equals("2")) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.service_type_applydetails), mBean.serviceType);
            mSceneInfo.addChildView(ResHelper.getString(R.string.conditional_name), mBean.sceneName);
            if (!TextUtils.isEmpty(mBean.projectNo))
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_apply_pronum), mBean.projectNo);
            mSceneInfo.addChildView(ResHelper.getString(R.string.apply_reason), mBean.applyReasons);

            // The single-time form is used when there is no end date, the end time equals the
            // start time, or startWeek is 0. Otherwise the range form is used. For example,
            // startWeek 1, startTime "09:00", endTime "18:00" and a non-empty endDate give
            // startDate, WEEK[0], then "09:00 - 18:00". startWeek is read as 1 to 7; other nonzero
            // values go outside WEEK.
            if (TextUtils.isEmpty(mBean.endDate) || mBean.endTime.equals(mBean.startTime) || mBean.startWeek == 0) {
                // With startWeek 0 the weekday part is empty, so the date is followed directly by
                // the time after two spaces.
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + (mBean.startWeek == 0 ? "" : WEEK[mBean.startWeek-1] + " ") + mBean.startTime);
            } else {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + WEEK[mBean.startWeek-1] + " " + mBean.startTime + " - " + mBean.endTime);
            }

            if (!TextUtils.isEmpty(mBean.startAddress))
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_startpoint_list), mBean.startAddress);
            // Via and peer rows are numbered from 1 by appending i + 1 to the label, for example
            // the label followed by 1, then 2.
            if (mBean.viaList != null && mBean.viaList.size() > 0) {
                for (int i = 0; i < mBean.viaList.size(); i++) {
                    mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_viva_list) + (i + 1), mBean.viaList.get(i).viaAddress);
                }
            }
            if (!TextUtils.isEmpty(mBean.endAddress))
                mSceneInfo.addChildView(ResHelper.getString(R.string.home_air_order_push_end_address), mBean.endAddress);
            // An empty riderName is shown as the usecar_me string instead.
            mSceneInfo.addChildView(ResHelper.getString(R.string.usecar_man),
                    TextUtils.isEmpty(mBean.riderName) ? getResources().getString(R.string.usecar_me) : mBean.riderName);

            if (mBean.peerList != null && mBean.peerList.size() > 0) {
                for (int i = 0; i < mBean.peerList.size(); i++) {
                    mSceneInfo.addChildView(ResHelper.getString(R.string.travel_apply_add_colleague) + (i + 1), mBean.peerList.get(i).peerName);
                }
            }

        } else if (mBean.templateId.equals("3")) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.conditional_name), mBean.sceneName);
            if (!TextUtils.isEmpty(mBean.projectNo))
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_apply_pronum), mBean.projectNo);
            mSceneInfo.addChildView(ResHelper.getString(R.string.apply_reason),  mBean.applyReasons);
            mSceneInfo.addChildView(ResHelper.getString(R.string.start_date), mBean.startDate);
            mSceneInfo.addChildView(ResHelper.getString(R.string.return_date), mBean.endDate);
            // Commas become " - ", so "A,B" turns into "A - B". A missing list stays "", which
            // makes the route read "start -  - back".
            String targetCityNames = "";
            if (!TextUtils.isEmpty(mBean.targetCityNames))
                targetCityNames = mBean.targetCityNames.replaceAll(",", " - ");
            String lineUsecar;
            // An empty start city or the literal "-1" shows the unlimit_line text instead of a
            // route.
            if (TextUtils.isEmpty(mBean.startCityName) || mBean.startCityName.equals("-1")) {//非指定路线
                lineUsecar = getResources().getString(R.string.unlimit_line);
            } else {
                lineUsecar = mBean.startCityName + " - " + targetCityNames  + " - " + mBean.backCityName;
            }
            mSceneInfo.addChildView(ResHelper.getString(R.string.scheduling_), lineUsecar);
            mSceneInfo.addChildView(ResHelper.getString(R.string.usecar_man),
                    TextUtils.isEmpty(mBean.riderName) ? getResources().getString(R.string.usecar_me) : mBean.riderName);

            // A usePersonalQuota value of 1 shows the limited text. Every other value shows the
            // unlimited text.
            mSceneInfo.addChildView(ResHelper.getString(R.string.quota_eachpeople_),
                    mBean.usePersonalQuota == 1 ? getResources().getString(R.string.limit_moneytips)
                            : getResources().getString(R.string.unlimit_moneytips));

        } else if (mBean.templateId.equals("5")) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.service_type_applydetails), mBean.serviceType);
            mSceneInfo.addChildView(ResHelper.getString(R.string.conditional_name), mBean.sceneName);
            if (!TextUtils.isEmpty(mBean.projectNo))
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_apply_pronum), mBean.projectNo);
            mSceneInfo.addChildView(ResHelper.getString(R.string.apply_reason), mBean.applyReasons);

            if (TextUtils.isEmpty(mBean.endDate) || mBean.endTime.equals(mBean.startTime) || mBean.startWeek == 0) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + (mBean.startWeek == 0 ? "" : WEEK[mBean.startWeek-1] + " ") + mBean.startTime);
            } else {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date), mBean.startDate + "  " + WEEK[mBean.startWeek-1] + " " + mBean.startTime + " - " + mBean.endTime);
            }

            // Unlike template 2, the start address row is added even when the address is empty.
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_startpoint_list), mBean.startAddress);

            if (mBean.viaList != null && mBean.viaList.size() > 0) {
                for (int i = 0; i < mBean.viaList.size(); i++) {
                    mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_viva_list) + (i + 1), mBean.viaList.get(i).viaAddress);
                }
            }
            if (!TextUtils.isEmpty(mBean.endAddress))
                mSceneInfo.addChildView(ResHelper.getString(R.string.home_air_order_push_end_address), mBean.endAddress);

            mSceneInfo.addChildView(ResHelper.getString(R.string.usecar_man),
                    TextUtils.isEmpty(mBean.riderName) ? getResources().getString(R.string.usecar_me) : mBean.riderName);

            if (mBean.peerList != null && mBean.peerList.size() > 0) {
                for (int i = 0; i < mBean.peerList.size(); i++) {
                    mSceneInfo.addChildView(ResHelper.getString(R.string.travel_apply_add_colleague) + (i + 1), mBean.peerList.get(i).peerName);
                }
            }

        }else if (mBean.templateId.equals("8")) {
            addSpecialSceneView(mBean);
        }
        mSceneInfo.addChildRequestView();
    }

    /**
     * Builds the template "8" rows. When flight info with a flight number is present, flight
     * details replace the weekday date line. Otherwise a date line is added only when startWeek is
     * nonzero.
     */
    private void addSpecialSceneView(ExaminAppDetailsBean mBean){
        mSceneInfo.setTitleText(mBean.templateName);
        mSceneInfo.addChildView(ResHelper.getString(R.string.service_type_applydetails), mBean.serviceType);
        mSceneInfo.addChildView(ResHelper.getString(R.string.conditional_name), mBean.sceneName);
        if (!TextUtils.isEmpty(mBean.projectNo))
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_apply_pronum), mBean.projectNo);
        mSceneInfo.addChildView(ResHelper.getString(R.string.apply_reason), mBean.applyReasons);
        // The flight date is reformatted from "yyyy-MM-dd HH:mm:ss" to the year-month-day pattern
        // and wrapped in full-width parentheses after the flight number.
        if (mBean.flightInfo != null  && !TextUtils.isEmpty(mBean.flightInfo.flightNo)) {
            StringBuffer flightInfo = new StringBuffer();
            flightInfo.append(mBean.flightInfo.flightNo);
            if (!TextUtils.isEmpty(mBean.flightInfo.flightDate)) {
                flightInfo.append(" （");
                flightInfo.append(TimeUtils.formatDate(mBean.flightInfo.flightDate, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
                flightInfo.append("）");
            }
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_airline_flight_information), flightInfo.toString());
            if (!TextUtils.isEmpty(mBean.flightInfo.bookingDate))
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_time), mBean.flightInfo.bookingDate);
        } else {
            // This uses the same range test as template 2, written positively. The fallback adds a
            // single-time row only for a nonzero startWeek, so startWeek 0 adds no date row.
            if(!TextUtils.isEmpty(mBean.endDate) && mBean.startWeek != 0 && !mBean.endTime.equals(mBean.startTime)) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date),
                        mBean.startDate + "  " + WEEK[mBean.startWeek - 1] + " " + mBean.startTime + " - " + mBean.endTime);
            } else {
                if (mBean.startWeek != 0)
                    mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_date),
                            mBean.startDate + "  " + WEEK[mBean.startWeek - 1] + " " + mBean.startTime);
            }
        }

        mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_startpoint_list), mBean.startAddress);
        if (mBean.viaList != null && mBean.viaList.size() > 0) {
            for (int i = 0; i < mBean.viaList.size(); i++) {
                mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_start_viva_list) + (i + 1), mBean.viaList.get(i).viaAddress);
            }
        }
        if (!TextUtils.isEmpty(mBean.endAddress))
            mSceneInfo.addChildView(ResHelper.getString(R.string.home_air_order_push_end_address), mBean.endAddress);

        // getCarGroup turns the group list into one multi-line value, or "" when there are no
        // groups.
        mSceneInfo.addChildView(ResHelper.getString(R.string.apply_dialog_car_group), getCarGroup(mBean.carGroup));
        if (!TextUtils.isEmpty(mBean.specialRequire)) {
            mSceneInfo.addChildView(ResHelper.getString(R.string.usercar_apply_special_reason), mBean.specialRequire);
        }
        mSceneInfo.addChildView(ResHelper.getString(R.string.usecar_contact_man),
                TextUtils.isEmpty(mBean.riderName) ? getResources().getString(R.string.usecar_me) : mBean.riderName);
        // The amount is substituted into a formatted string resource rather than shown raw.
        if (!TextUtils.isEmpty(mBean.estimatedAmount))
            mSceneInfo.addChildView(ResHelper.getString(R.string.apply_estimate_tee_txt), ResHelper.getString(R.string.apply_estimate_tee_num_txt, mBean.estimatedAmount));
        mSceneInfo.addChildRequestView();
    }

    /**
     * Joins one line per group with newlines. Each line is the name plus an optional "（n辆）"
     * suffix. For example, groups ("X", "2") and ("Y", "") give "X（2辆）\nY". A newline is added
     * only once the buffer is non-empty, so leading all-blank entries add nothing. A null or empty
     * list returns "".
     */
    private String getCarGroup(List<CarGroupBean> carGroupList) {
        String text = "";
        if(carGroupList != null && !carGroupList.isEmpty()){
            StringBuffer carGroup = new StringBuffer();
            for(CarGroupBean carGroupBean : carGroupList){
                if(!TextUtils.isEmpty(carGroup.toString())){
                    carGroup.append("\n");
                }
                if(!TextUtils.isEmpty(carGroupBean.carGroupName)){
                    carGroup.append(carGroupBean.carGroupName);
                }
                if(!TextUtils.isEmpty(carGroupBean.carGroupCount)){
                    carGroup.append("（").append(carGroupBean.carGroupCount).append("辆）");
                }
            }
            text = carGroup.toString();
        }
        return text;
    }

    /**
     * Indexed with startWeek - 1, so startWeek 1 maps to the first entry and 7 to the last.
     */
    private final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Assigned to the activity itself when the instance is created and used as the context for the
     * centred toasts.
     */
    Context mContext = this;
    private void loadData() {
        mPresenter.getDataDetails(approvalId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.apply_phone:
                if (!TextUtils.isEmpty(applyPhone))
                    IntentUtil.openDial(this, applyPhone);
                break;
            case R.id.reject:
                // String concatenation passes the text "null" if approvalId was never set. The
                // reason is sent as typed, already limited by the filters.
                mPresenter.rejectExappmin(approvalId + "", et_reason.getText().toString());
                break;
        }
    }

    @Override
    public void failLoading() {
        // A failed load only shows a network-error toast. The screen stays open with whatever it
        // already shows.
        ToastUtils.showCenterToast(mContext, getResources().getString(R.string.network_connect_exception));
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void rejectView() {
        ToastUtils.showCenterToast(mContext, getResources().getString(R.string.had_reject));
        // On a successful reject the screen toasts and finishes without setting an explicit
        // result.
        finish();
    }

    @Override
    public void adapterData(ExaminAppDetailsBean mResponse) {
        tv_title.setText(R.string.examinapp_reject_apply);
        tv_name.setText(mResponse.applyUserName);
        // An empty phone hides the phone view and leaves applyPhone null, which makes the dial
        // branch in onClick a no-op.
        if (!TextUtils.isEmpty(mResponse.applyUserPhone)) {
            applyPhone = mResponse.applyUserPhone;
            tv_phone.setText(mResponse.applyUserPhone);
        } else
            tv_phone.setVisibility(View.GONE);
        addSceneView(mResponse);
    }
}
