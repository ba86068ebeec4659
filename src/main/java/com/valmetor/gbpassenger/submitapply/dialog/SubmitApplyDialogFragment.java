/*
 * Shows a confirmation dialog that sums up a car-use application before it is submitted. The data
 * comes from a SubmitDataBean, a template id and an optional car group list passed as fragment
 * arguments. parseBundle restores them, findViews binds the widgets, and initData picks the rows
 * for the template id, filling ApplyDialogContentView through helpers that parse JSON lists from
 * the bean and format times, amounts and names. The host reads the user's choices back through
 * getCarGroup, isAcceptAutoDispatcher and getLuggageCount, and gets the confirm tap through the
 * listener it registers. The bean is shared state: the switch listener and the luggage result both
 * write into it.
 */
package com.valmetor.gbpassenger.submitapply.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.submitapply.ChooseLuggageActivity;
import com.valmetor.gbpassenger.submitapply.adapter.CarGroupAdapter;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.submitapply.data.CarpoolEstimatedDetailBean;
import com.valmetor.gbpassenger.submitapply.data.PeerListBean;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.submitapply.layoutview.ApplyDialogContentView;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.TimeUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.switchbuttom.HqSwitchButton;

import java.util.ArrayList;
import java.util.List;

public class SubmitApplyDialogFragment extends BaseDialogFragment {
    public static final String TAG = "submit_apply_dialog_fragment";
    /**
     * Holds the data being confirmed. While the dialog is open, luggageCount and
     * acceptAutoDispatcher are written back into this same object, so the caller sees those
     * changes.
     */
    private SubmitDataBean mSubmitDataBean;
    /**
     * Chooses the rows in initData. Only "2", "3", "5" and "8" add anything, and because initData
     * switches on this string, a null value throws there.
     */
    private String templetId;
    /**
     * Null when the two-argument factory is used. That makes isCanAutoOrder return false and
     * leaves the car group list hidden.
     */
    private ArrayList<CarGroupBean> carGroupBeans;

    private ApplyDialogContentView mLayoutContent;
    private TextView              mTvAotoOrder;
    private HqSwitchButton        mSwitchbtnAotoOrder;
    private RecyclerView          mRvCarModel;
    private LinearLayout mLayoutAotoOrder;
    private LinearLayout mLlCarModel;
    private RelativeLayout mRlChooseLuggageCount;
    private TextView       mTvLuggageCount;
    private TextView       mTvAotoOrderTips;
    private TextView       mTvUsercarTip;
    private TextView       mTvBack;
    private TextView       mTvBesure;

    /**
     * Created only in showCarGroup, so it stays null unless template "2" allowed auto-ordering
     * with a non-empty car group list. getCarGroup and the switch listener check for null before
     * using it.
     */
    private CarGroupAdapter mCarGroupAdapter;
    /**
     * Read once in setListener and attached to the confirm button then. A listener passed to
     * setOnClickLinstener after setListener has run is never attached.
     */
    private View.OnClickListener onClickLinstener;

    /**
     * Builds the dialog without car groups. For template "2" this means auto-ordering is never
     * offered, because isCanAutoOrder needs a non-empty group list.
     */
    public static SubmitApplyDialogFragment newInstance(SubmitDataBean params, String templetId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("submitdata", params);
        bundle.putString("templetId", templetId);
        SubmitApplyDialogFragment dialog = new SubmitApplyDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Same as the other factory, but also stores the car groups that template "2" can offer for
     * auto-ordering and that template "8" lists.
     */
    public static SubmitApplyDialogFragment newInstance(SubmitDataBean params, ArrayList<CarGroupBean> carGroups, String templetId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("submitdata", params);
        bundle.putString("templetId", templetId);
        bundle.putSerializable("carGroupBeans", carGroups);
        SubmitApplyDialogFragment dialog = new SubmitApplyDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because a DialogFragment style only takes effect if it is set
        // before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.DialogCommonStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_submit_apply;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        mSubmitDataBean = bundle.getParcelable("submitdata");
        templetId = bundle.getString("templetId");
        carGroupBeans = bundle.getParcelableArrayList("carGroupBeans");
    }

    @Override
    protected void findViews() {
        mLayoutContent = (ApplyDialogContentView) findViewById(R.id.layout_content);
        mTvAotoOrder = (TextView) findViewById(R.id.tv_aoto_order);
        mSwitchbtnAotoOrder = (HqSwitchButton) findViewById(R.id.switchbtn_aoto_order);
        mRvCarModel = (RecyclerView) findViewById(R.id.rv_car_model);
        mLayoutAotoOrder = (LinearLayout) findViewById(R.id.layout_aoto_order);
        mLlCarModel = (LinearLayout) findViewById(R.id.ll_car_model);
        mRlChooseLuggageCount = (RelativeLayout) findViewById(R.id.rl_choose_luggage_count);
        mTvLuggageCount = (TextView) findViewById(R.id.tv_luggage_count);
        mTvAotoOrderTips = (TextView) findViewById(R.id.tv_aoto_order_tips);
        mTvUsercarTip = (TextView) findViewById(R.id.tv_usercar_tip);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvBesure = (TextView) findViewById(R.id.tv_besure);
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        // Each template id adds its own rows to the content view. Any id other than the four cases
        // adds no rows and leaves the extra widgets in their layout state.
        switch (templetId) {
            case "2":
                mLayoutContent.addChildView(R.string.apply_dialog_usereason, mSubmitDataBean.applyReason);
                // With a flight number, the time row shows the wait after landing, formatted from
                // laterMinute, in place of the booked start time. The flight row pairs the number
                // with startDate.
                if (!TextUtils.isEmpty(mSubmitDataBean.flightNo)) {
                    mLayoutContent.addChildView(R.string.apply_airline_flight_information_, mSubmitDataBean.flightNo + " (" + mSubmitDataBean.startDate + ")");
                    mLayoutContent.addChildView(R.string.apply_dialog_starttime, String.format(ResHelper.getString(R.string.airport_fall_ground_after_time), mSubmitDataBean.laterMinute));
                } else {
                    mLayoutContent.addChildView(R.string.apply_dialog_starttime, getTime());
                }

                mLayoutContent.addChildView(R.string.apply_dialog_startaddr, mSubmitDataBean.startAddr);
                // The label is formatted with the via-point count, or an empty string when there
                // are none. The value is the via addresses joined with 、, or null.
                mLayoutContent.addChildView(String.format(ResHelper.getString(R.string.apply_dialog_viaaddress), getViaListSize()), getViaListAddress());
                mLayoutContent.addChildView(R.string.apply_dialog_endaddr, mSubmitDataBean.endAddr);
                mLayoutContent.addChildView(R.string.apply_dialog_ridername, mSubmitDataBean.riderName);
                mLayoutContent.addChildView(String.format(ResHelper.getString(R.string.apply_dialog_peername), getPeerListSize()), getPeerListName());
                mLayoutContent.addChildView(R.string.apply_dialog_estimatedamount, getEstimatedText(), 3);

                // When auto-ordering is possible, the tip is grey and the car group, switch,
                // luggage and carpool rows are set up. Otherwise the switch is hidden, unchecked
                // and disabled, the tip turns red, and the car group list is hidden.
                if (isCanAutoOrder()) {
                    mTvAotoOrderTips.setText(ResHelper.getString(R.string.apply_dialog_aoto_order_once));
                    mTvAotoOrderTips.setTextColor(ResHelper.getColor(R.color.Color_A9A9A9));
                    showCarGroup();
                    showAotoOrder(true);
                    showLuggage();
                    showCarpoolDesc();
                } else {
                    showAotoOrder(false);
                    mTvAotoOrderTips.setText(ResHelper.getString(R.string.apply_dialog_no_define_time));
                    mTvAotoOrderTips.setTextColor(ResHelper.getColor(R.color.Color_e91700));
                    mLlCarModel.setVisibility(View.GONE);
                }
                break;
            case "3":
                mLayoutContent.addChildView(R.string.apply_dialog_usereason, mSubmitDataBean.applyReason);
                mLayoutContent.addChildView(R.string.apply_dialog_startdate, mSubmitDataBean.startDate);
                mLayoutContent.addChildView(R.string.apply_dialog_enddate, mSubmitDataBean.endDate);
                mLayoutContent.addChildView(R.string.apply_dialog_service, " ");
                mLayoutContent.addListView(getCityServiceList());
                // Commas in the comma-separated target city list are shown as the 、 separator.
                mLayoutContent.addChildView(R.string.apply_dialog_citycar, mSubmitDataBean.targetCityNames.replace(",", "、"));
                mLayoutContent.addChildView(R.string.apply_dialog_validityperiod, mSubmitDataBean.startDate + " 至 " + mSubmitDataBean.endDate);
                // The carpool note and its clickable link appear only when the bean carries a
                // description.
                if (!TextUtils.isEmpty(mSubmitDataBean.carpoolDesc)) {
                    mTvUsercarTip.setVisibility(View.VISIBLE);
                    setCarpoolDesc(mTvUsercarTip, mSubmitDataBean.carpoolDesc);
                }
                break;
            case "5":
                mLayoutContent.addChildView(R.string.apply_dialog_usereason, mSubmitDataBean.applyReason);
                mLayoutContent.addChildView(R.string.apply_dialog_starttime, getTime());
                mLayoutContent.addChildView(R.string.apply_dialog_startaddr, mSubmitDataBean.startAddr);
                mLayoutContent.addChildView(String.format(ResHelper.getString(R.string.apply_dialog_viaaddress), getViaListSize()), getViaListAddress());
                mLayoutContent.addChildView(R.string.apply_dialog_endaddr, mSubmitDataBean.endAddr);
                mLayoutContent.addChildView(R.string.apply_dialog_ridername, mSubmitDataBean.riderName);
                mLayoutContent.addChildView(String.format(ResHelper.getString(R.string.apply_dialog_peername), getPeerListSize()), getPeerListName());
                // An empty amount passes null as the row value, so the currency unit is not shown
                // on its own.
                if (TextUtils.isEmpty(mSubmitDataBean.estimatedAmount)) {
                    mLayoutContent.addChildView(R.string.apply_dialog_estimatedamount, null);
                } else {
                    mLayoutContent.addChildView(R.string.apply_dialog_estimatedamount, mSubmitDataBean.estimatedAmount + ResHelper.getString(R.string.home_estimate_price_yuan));
                }
                mTvUsercarTip.setVisibility(View.VISIBLE);
                break;
            case "8":
                mLayoutContent.addChildView(R.string.apply_dialog_usereason, mSubmitDataBean.applyReason);
                mLayoutContent.addChildView(R.string.apply_dialog_starttime, getTime());
                mLayoutContent.addChildView(R.string.apply_dialog_startaddr, mSubmitDataBean.startAddr);
                mLayoutContent.addChildView(String.format(ResHelper.getString(R.string.apply_dialog_viaaddress), getViaListSize()), getViaListAddress());
                mLayoutContent.addChildView(R.string.apply_dialog_endaddr, mSubmitDataBean.endAddr);
                mLayoutContent.addChildView(R.string.apply_dialog_car_group, " ");
                // Lists the car groups passed to the factory next to the bean's service type name.
                mLayoutContent.addCarGroupList(carGroupBeans, mSubmitDataBean.serviceTypeName);
                mLayoutContent.addChildView(R.string.apply_dialog_contactname, mSubmitDataBean.riderName);
                mLayoutContent.addChildView(R.string.apply_dialog_estimatedamount, mSubmitDataBean.estimatedAmount + ResHelper.getString(R.string.home_estimate_price_yuan));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without extras are ignored, so backing out of the picker keeps the current
        // luggage count.
        if (data == null || data.getExtras() == null) return;
        Bundle bundle = data.getExtras();
        switch (requestCode) {
            // request code used when starting ChooseLuggageActivity
            case RequestCodeForResult.CHOOSE_LUGGAGE:
                String chooselluggage = bundle.getString("choose_luggage");
                // An empty choice keeps the previous count. Otherwise the bean and the label are
                // both updated, so getLuggageCount returns the new value.
                if (!TextUtils.isEmpty(chooselluggage)) {
                    mSubmitDataBean.luggageCount = chooselluggage;
                    mTvLuggageCount.setText(ResHelper.getString(R.string.apply_choose_luggage_count, chooselluggage));
                }
                break;
        }
    }

    /**
     * Sets the description text, then appends a link that opens the carpool clause page in
     * WebViewActivity.
     */
    private void setCarpoolDesc(TextView textView, String text) {
        textView.setText(text);
        // A transparent highlight stops the text view from painting a coloured block behind the
        // link when it is tapped.
        textView.setHighlightColor(ResHelper.getColor(android.R.color.transparent));
        SpannableString clickString = new SpannableString(ResHelper.getString(R.string.apply_carpool_desc));
        // The span covers the whole link string from 0 to its length. It is drawn in the link
        // colour with no underline.
        clickString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(getContext(), true, RequestUrl.getCarpoolClause(), false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResHelper.getColor(R.color.Color_4974FF));
                ds.setUnderlineText(false);
            }
        }, 0, clickString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(clickString);
        // Without LinkMovementMethod the text view does not pass taps to the ClickableSpan, so the
        // link would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Starts with the amount plus the currency unit, or the "nothing" text when the amount is
     * empty. It then adds one line per carpool detail entry, showing that entry's num and
     * discount. For example, two detail entries give the base line followed by two lines.
     */
    private String getEstimatedText() {
        StringBuffer estimatedPrice = new StringBuffer();
        if (TextUtils.isEmpty(mSubmitDataBean.estimatedAmount)) {
            estimatedPrice.append(ResHelper.getString(R.string.apply_nothing));
        } else {
            estimatedPrice.append(mSubmitDataBean.estimatedAmount).append(ResHelper.getString(R.string.home_estimate_price_yuan));
        }
        // With no detail JSON only the base line is returned. A detail list that parses to null or
        // empty also adds nothing.
        if (TextUtils.isEmpty(mSubmitDataBean.carpoolEstimatedDetail)) return estimatedPrice.toString();
        ArrayList<CarpoolEstimatedDetailBean> carpoolEstimatedDetailBeans = getCarpoolEstimatedDetailBean();
        if (carpoolEstimatedDetailBeans != null && !carpoolEstimatedDetailBeans.isEmpty()) {
            for (CarpoolEstimatedDetailBean detailBean : carpoolEstimatedDetailBeans) {
                estimatedPrice.append("\n");
                estimatedPrice.append(ResHelper.getString(R.string.apply_estimate_tee_carpool_num_txt, detailBean.num));
                estimatedPrice.append(ResHelper.getString(R.string.apply_estimate_tee_carpool_discount_txt, detailBean.discount));
            }
        }
        return estimatedPrice.toString();
    }

    /**
     * The luggage picker is offered only for a flight trip that can auto-order, is marked carpool
     * ("1"), and has the auto-order switch on. showLuggage and the switch listener use this to
     * show or hide the row.
     */
    public boolean showChooseLuggage() {
        return !TextUtils.isEmpty(mSubmitDataBean.flightNo)
                && isCanAutoOrder()
                && TextUtils.equals(mSubmitDataBean.isCarpool, "1")
                && mSwitchbtnAotoOrder.isChecked();
    }

    /**
     * A single time, when endTime is empty or equal to startTime, gives startDate, startTime, then
     * the weekday text from TimeUtils.getWeek. A range such as "09:00" to "11:00" gives startDate,
     * the weekday, then "09:00-11:00".
     */
    private String getTime() {
        if (TextUtils.isEmpty(mSubmitDataBean.endTime) || mSubmitDataBean.endTime.equals(mSubmitDataBean.startTime)) {
            return mSubmitDataBean.startDate + " " + mSubmitDataBean.startTime + " " + TimeUtils.getWeek(mSubmitDataBean.startWeek);
        } else {
            return mSubmitDataBean.startDate + " " + TimeUtils.getWeek(mSubmitDataBean.startWeek) + " " + mSubmitDataBean.startTime + "-" + mSubmitDataBean.endTime;
        }
    }

    private void showAotoOrder(boolean show) {
        // The container stays visible in both cases, so the tip text inside it is always shown.
        // Only the label and switch are hidden.
        mLayoutAotoOrder.setVisibility(View.VISIBLE);
        mTvAotoOrder.setVisibility(show ? View.VISIBLE : View.GONE);
        mSwitchbtnAotoOrder.setVisibility(show ? View.VISIBLE : View.GONE);
        // The switch's checked and enabled state follow show, so when auto-ordering is not
        // possible it is off and cannot be turned on.
        mSwitchbtnAotoOrder.setChecked(show);
        mSwitchbtnAotoOrder.setEnabled(show);
    }

    private void showCarGroup() {
        if ((carGroupBeans != null) && (!carGroupBeans.isEmpty())) {
            mLlCarModel.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // Car groups scroll horizontally in one row.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvCarModel.setLayoutManager(layoutManager);
            mCarGroupAdapter = new CarGroupAdapter(carGroupBeans);
            mCarGroupAdapter.bindToRecyclerView(mRvCarModel);
            // The first group is selected at the start to match the switch, which
            // showAotoOrder(true) turns on right after.
            mCarGroupAdapter.setSelectPosition(true, 0);
        } else {
            mLlCarModel.setVisibility(View.GONE);
        }
    }

    private void showLuggage() {
        // When the row is shown, it keeps any count already in the bean, such as one chosen before
        // the switch was toggled.
        if (showChooseLuggage()) {
            mRlChooseLuggageCount.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mSubmitDataBean.luggageCount))
                mTvLuggageCount.setText(ResHelper.getString(R.string.apply_choose_luggage_count, mSubmitDataBean.luggageCount));
        } else {
            mRlChooseLuggageCount.setVisibility(View.GONE);
            mTvLuggageCount.setText(null);
            // Clearing the bean as well as the label means getLuggageCount returns null once the
            // row is hidden, so a stale count is not submitted.
            mSubmitDataBean.luggageCount = null;
        }
    }

    private void showCarpoolDesc() {
        // Uses the same flight, auto-order and carpool conditions as showChooseLuggage, but
        // ignores the switch state and also needs a non-empty description.
        if (!TextUtils.isEmpty(mSubmitDataBean.flightNo)
                && isCanAutoOrder()
                && TextUtils.equals(mSubmitDataBean.isCarpool, "1")
                && !TextUtils.isEmpty(mSubmitDataBean.carpoolDesc)) {
            mTvUsercarTip.setVisibility(View.VISIBLE);
            setCarpoolDesc(mTvUsercarTip, mSubmitDataBean.carpoolDesc);
        } else {
            mTvUsercarTip.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when there is no bean. With a flight number it needs flightDate, both
     * addresses and at least one car group. Without one it needs both addresses, an empty endTime
     * (a single start time, not a range) and at least one car group. For example, a trip with no
     * flight number and endTime "11:00" cannot auto-order.
     */
    private boolean isCanAutoOrder() {
        boolean canAutoOrder = true;
        if (mSubmitDataBean == null) return false;

        if (!TextUtils.isEmpty(mSubmitDataBean.flightNo)) {
            canAutoOrder = canAutoOrder && !TextUtils.isEmpty(mSubmitDataBean.flightDate);
            canAutoOrder = canAutoOrder && !TextUtils.isEmpty(mSubmitDataBean.startAddr);
            canAutoOrder = canAutoOrder && !TextUtils.isEmpty(mSubmitDataBean.endAddr);
            canAutoOrder = canAutoOrder && carGroupBeans != null && !carGroupBeans.isEmpty();
        } else {
            canAutoOrder = canAutoOrder && !TextUtils.isEmpty(mSubmitDataBean.startAddr);
            canAutoOrder = canAutoOrder && !TextUtils.isEmpty(mSubmitDataBean.endAddr);
            canAutoOrder = canAutoOrder && TextUtils.isEmpty(mSubmitDataBean.endTime);
            canAutoOrder = canAutoOrder && carGroupBeans != null && !carGroupBeans.isEmpty();
        }
        return canAutoOrder;
    }

    /**
     * Builds the list as start city, then each comma-separated target city, then end city, with
     * empty names skipped and duplicates kept. For example, start "S", targets "A,B" and end "E"
     * give [S, A, B, E].
     */
    private List<String> getCityServiceList() {
        List<String> cityServiceList = new ArrayList<>();
        if (!TextUtils.isEmpty(mSubmitDataBean.startCityName)) {
            cityServiceList.add(mSubmitDataBean.startCityName);
        }
        if (!TextUtils.isEmpty(mSubmitDataBean.targetCityNames)) {
            String[] targetCityNames = mSubmitDataBean.targetCityNames.split(",");
            for (String targetCityName : targetCityNames) {
                cityServiceList.add(targetCityName);
            }
        }
        if (!TextUtils.isEmpty(mSubmitDataBean.endCityName)) {
            cityServiceList.add(mSubmitDataBean.endCityName);
        }
        return cityServiceList;
    }

    @Override
    protected void setListener() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes the dialog and leaves the bean as it is.
                dismiss();
            }
        });
        mTvBesure.setOnClickListener(onClickLinstener);

        mSwitchbtnAotoOrder.setOnCheckedChangeListener(new HqSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(HqSwitchButton view, boolean checked) {
                // Records the choice in the bean, then refreshes the luggage row, which may clear
                // luggageCount when the switch goes off.
                mSubmitDataBean.acceptAutoDispatcher = checked ? "1" : "0";
                showLuggage();
                // Turning the switch on selects the first car group again, and turning it off
                // clears the selection with -1, which makes getCarGroup return null.
                if (mCarGroupAdapter != null) mCarGroupAdapter.setSelectPosition(checked, checked ? 0 : -1);
            }
        });
        mRlChooseLuggageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseLuggageActivity.start(getContext(), RequestCodeForResult.CHOOSE_LUGGAGE);
            }
        });
    }

    public void setOnClickLinstener(View.OnClickListener listener) {
        onClickLinstener = listener;
    }

    /**
     * Returns the selected group wrapped in a one-element JSON array. It returns null when there
     * is no adapter, no groups, or no selection (position -1).
     */
    public String getCarGroup() {
        if (mCarGroupAdapter != null && carGroupBeans != null && !carGroupBeans.isEmpty()) {
            int position = mCarGroupAdapter.getPosition();
            if (position != -1) {
                List<CarGroupBean> selectedGroups = new ArrayList<>();
                selectedGroups.add(carGroupBeans.get(position));
                return new Gson().toJson(selectedGroups);
            }
        }
        return null;
    }

    public String isAcceptAutoDispatcher() {
        // Reads the switch itself rather than the bean, so it reflects the current state even if
        // the listener never ran.
        return mSwitchbtnAotoOrder.isChecked() ? "1" : "0";
    }

    public String getLuggageCount() {
        return mSubmitDataBean.luggageCount;
    }

    private ArrayList<CarpoolEstimatedDetailBean> getCarpoolEstimatedDetailBean() {
        // Gson returns null for a null JSON string, and callers treat null the same as an empty
        // list.
        return new Gson().fromJson(mSubmitDataBean.carpoolEstimatedDetail, new TypeToken<List<CarpoolEstimatedDetailBean>>() {
        }.getType());
    }

    private ArrayList<ViaListBean> getViaList() {
        // The JSON is parsed again on every call, so the size and address helpers each parse it
        // separately.
        return new Gson().fromJson(mSubmitDataBean.viaList, new TypeToken<List<ViaListBean>>() {
        }.getType());
    }

    /**
     * Joins the via addresses with 、 and returns null when there are none.
     */
    private String getViaListAddress() {
        ArrayList<ViaListBean> viaListBeans = getViaList();
        if (viaListBeans == null || viaListBeans.isEmpty()) return null;
        StringBuffer viaListAddrs = new StringBuffer();
        for (ViaListBean viaListBean : viaListBeans) {
            // The separator is added only once the buffer holds text, so a first address that is
            // empty does not lead to a leading 、.
            if (!TextUtils.isEmpty(viaListAddrs.toString())) viaListAddrs.append("、");
            viaListAddrs.append(viaListBean.viaAddress);
        }
        return viaListAddrs.toString();
    }

    private String getViaListSize() {
        ArrayList<ViaListBean> viaListBeans = getViaList();
        // An empty string leaves the label's count blank. Three via points, for example, give "3".
        return viaListBeans == null || viaListBeans.isEmpty() ? "" : String.valueOf(viaListBeans.size());
    }

    private ArrayList<PeerListBean> getPeerList() {
        return new Gson().fromJson(mSubmitDataBean.peerList, new TypeToken<List<PeerListBean>>() {
        }.getType());
    }

    /**
     * Joins the peer names with 、 in the same way as getViaListAddress, returning null when there
     * are no peers.
     */
    private String getPeerListName() {
        ArrayList<PeerListBean> peerListBeans = getPeerList();
        if (peerListBeans == null || peerListBeans.isEmpty()) return null;
        StringBuffer peerNames = new StringBuffer();
        for (PeerListBean peerListBean : peerListBeans) {
            if (!TextUtils.isEmpty(peerNames.toString())) peerNames.append("、");
            peerNames.append(peerListBean.peerName);
        }
        return peerNames.toString();
    }

    private String getPeerListSize() {
        ArrayList<PeerListBean> peerListBeans = getPeerList();
        // An empty string leaves the peer count in the label blank. Otherwise it is the parsed
        // list size.
        return peerListBeans == null || peerListBeans.isEmpty() ? "" : String.valueOf(peerListBeans.size());
    }
}
