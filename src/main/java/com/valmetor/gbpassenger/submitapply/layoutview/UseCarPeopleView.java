/*
 * A compound view that shows the rider (the person using the car) and a list of up to three
 * colleagues. Tapping the rider row or the colleague row opens PaxSelectorActivity with the
 * SELECT_PAX or SELECT_COLLEAGUE_PAX request code. The host is expected to pass the results back
 * through fillPassengerData or fillColleagueData. Rider details are kept in a single
 * SubmitDataBean, mBean, and that same instance is handed to the TextChangedListener each time the
 * rider changes. The colleague list lives in a PointCityAdater, and the host reads it as JSON
 * through getColleagueJson.
 */
package com.valmetor.gbpassenger.submitapply.layoutview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.examinapply.adapter.PointCityAdater;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.PaxSelectorActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UseCarPeopleView extends LinearLayout {
    private Context mContext;

    RelativeLayout etUsecarPeopleView;

    TextView etUsecarPeopleNamePhoneTv;

    RecyclerView mColleagueRecyclerView;
    RelativeLayout rrColleague;

    /**
     * The current rider contact, passed to the selector as its starting selection. It starts out
     * as the logged-in user.
     */
    protected SelectContact mSelectContact;
    protected SelectContact mColleagueContact;

    TextChangedListener mListener;
    /**
     * Created once in initObject and updated in place, so a listener that keeps this reference
     * sees later rider changes.
     */
    SubmitDataBean mBean;

    PointCityAdater mColleagueAdapter;
    List<String> mColleagueList;

    public UseCarPeopleView(Context context) {
        super(context);
        initView(context);
    }

    public UseCarPeopleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UseCarPeopleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UseCarPeopleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.item_people_usecar, this);
        // The colleague adapter is set up in findViewById before initObject runs. This order
        // matters because fillPassengerData reads the adapter.
        findViewById();
    }

    private void findViewById() {
        etUsecarPeopleView = (RelativeLayout) findViewById(R.id.et_usecar_people_ly_ivew);
        etUsecarPeopleNamePhoneTv = (TextView) findViewById(R.id.et_usecar_people_name_phone_tv);
        mColleagueRecyclerView = (RecyclerView) findViewById(R.id.rv_colleague);
        rrColleague = (RelativeLayout) findViewById(R.id.rr_colleague);

        mColleagueRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mColleagueRecyclerView.setHasFixedSize(true);
        mColleagueRecyclerView.addItemDecoration(new SpaceItemDecoration(0));

        mColleagueList = new ArrayList<>();
        mColleagueAdapter = new PointCityAdater(mColleagueList);
        // The list passed in here is the one setDataEmpty clears later.
        mColleagueAdapter.bindToRecyclerView(mColleagueRecyclerView);

        initObject();

        setItemOnClickListener();
    }

    private void initObject() {
        mBean = new SubmitDataBean();
        mSelectContact = new SelectContact();
        mSelectContact.isMe = true;
        mSelectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
        mSelectContact.phone = Login.getPhone();
        // No listener is set yet at this point, so this first fill only updates the label and
        // mBean. setOnTextCompleteListener replays the result later.
        fillPassengerData(mSelectContact);
    }

    private void setItemOnClickListener() {
        // throttleFirst passes the first tap and ignores further taps for one second, so a double
        // tap does not open the selector twice.
        RxView.clicks(etUsecarPeopleView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        PaxSelectorActivity.start(getContext(), 2, mSelectContact, RequestCodeForResult.SELECT_PAX);
                    }
                });

        RxView.clicks(rrColleague)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The colleague limit is three: once three are listed, a tap only shows a
                        // tip instead of opening the selector.
                        if (mColleagueAdapter.getData().size() >= 3) {
                            ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_add_colleague));
                        } else {
                            PaxSelectorActivity.start(getContext(), 2, mColleagueContact, RequestCodeForResult.SELECT_COLLEAGUE_PAX);
                        }
                    }
                });

        mColleagueAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        // After a row is removed, invalidateItemDecorations makes the list
                        // re-measure its item spacing.
                        mColleagueAdapter.removeData(position);
                        mColleagueRecyclerView.invalidateItemDecorations();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    public void fillPassengerData(SelectContact selectContact) {
        // A contact whose phone already appears in the colleague JSON is rejected with a toast,
        // and the rider is not changed. The check is a plain substring match on the JSON text.
        if (mColleagueAdapter != null && !TextUtils.isEmpty(mColleagueAdapter.getColleagueJson()) && mColleagueAdapter.getColleagueJson().contains(selectContact.phone)) {
            ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.travel_apply_add_colleague_hasadd));
        } else {
            //当用车人选择改变的时候填充对应的数据到页面展示
            if (selectContact != null && !selectContact.phone.equals(Login.getPhone())) {
                // A different person becomes the rider and is shown by name. A contact with the
                // logged-in phone is treated as the user themself.
                etUsecarPeopleNamePhoneTv.setText(selectContact.name);
                mBean.riderName = selectContact.name;
                mBean.riderPhone = selectContact.phone;
            } else {
                // The label shows getLoginHqOwnUserName, while mBean.riderName is set from
                // getLoginHqUserName.
                etUsecarPeopleNamePhoneTv.setText(PaxApplication.PF.getLoginHqOwnUserName());
                mBean.riderName = PaxApplication.PF.getLoginHqUserName();
                mBean.riderPhone = Login.getPhone();
            }
            if (mListener != null) {
                mListener.onCompleteCallBack(mBean);
            }
        }
    }

    public void fillColleagueData(SelectContact selectContact) {
        //用车人不能同时为同行人
        if (mBean.riderPhone.equals(selectContact.phone)) {
            ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.travel_apply_add_colleague_tips));
        } else {
            // Adds the colleague at the end of the list, since the index used is the current size.
            mColleagueAdapter.addColluageData(selectContact, mColleagueAdapter.getData().size());
            mColleagueRecyclerView.invalidateItemDecorations();
        }
    }

    public void isShowColleague(boolean isShow) {
        // GONE hides the colleague row without clearing any colleagues already added.
        rrColleague.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setOnTextCompleteListener(TextChangedListener listener) {
        mListener = listener;
        // Gives a newly set listener the current rider right away, provided a rider name is
        // already filled in.
        if (mListener != null && !TextUtils.isEmpty(mBean.riderName)) {
            mListener.onCompleteCallBack(mBean);
        }
    }

    public String getColleagueJson() {
        if (mColleagueAdapter.getData() != null) {
            // Returns an empty string when the adapter has no data list.
            return mColleagueAdapter.getColleagueJson();
        } else {
            return "";
        }
    }

    /**
     * onCompleteCallBack runs after each accepted rider change, and it always receives the same
     * mBean instance.
     */
    public interface TextChangedListener {
        /**
         * 填充数据完成
         *
         * @param bean 包含用车人信息
         */
        void onCompleteCallBack(SubmitDataBean bean);

        void onColleagueChanged();
    }

    /**
     * Resets the view to its starting state: the logged-in user becomes the rider again and all
     * colleagues are removed.
     */
    public void setDataEmpty() {
        mSelectContact.isMe = true;
        mSelectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
        mSelectContact.phone = Login.getPhone();
        fillPassengerData(mSelectContact);

        // Clears the backing list, then notifies the adapter so the rows disappear.
        mColleagueList.clear();
        mColleagueRecyclerView.invalidateItemDecorations();
        mColleagueAdapter.notifyDataSetChanged();
    }
}
