/*
 * Shows who will ride: the signed-in user by default, or a contact picked in the passenger
 * selector. At construction it builds a contact marked as the current user, then fills both the
 * displayed text and a SubmitDataBean with the rider's name and phone. Tapping the row opens the
 * selector, at most once per second. A picked contact is applied through the public
 * fillPassengerData. Each fill pushes the updated bean to the listener, and registering a listener
 * immediately delivers the current bean if a rider name is set.
 */
package com.valmetor.gbpassenger.submitapply.layoutview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.PaxSelectorActivity;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.data.SubmitDataBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ContactPeopleView extends LinearLayout {
    RelativeLayout etContactPeopleView;
    TextView etUsecarPeopleNamePhoneTv;
    TextChangedListener mListener;
    /**
     * Single bean reused for every update. The listener receives the same instance each time.
     */
    SubmitDataBean mBean;
    private Context mContext;
    /**
     * Contact passed to the selector. It starts as the signed-in user and is reset by
     * setDataEmpty.
     */
    protected SelectContact mSelectContact;

    public ContactPeopleView(Context context) {
        super(context);
        initView(context);
    }

    public ContactPeopleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ContactPeopleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContactPeopleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.item_contact_people, this);
        findViewById();
    }

    /**
     * Also seeds the data and binds the click, so construction runs in this order: inflate, look
     * up views, seed data, bind clicks.
     */
    private void findViewById() {
        etContactPeopleView = (RelativeLayout) findViewById(R.id.et_usecar_people_ly_ivew);
        etUsecarPeopleNamePhoneTv = (TextView) findViewById(R.id.et_usecar_people_name_phone_tv);
        initObject();
        setItemOnClickListener();
    }

    private void initObject() {
        mBean = new SubmitDataBean();
        mSelectContact = new SelectContact();
        mSelectContact.isMe = true;
        mSelectContact.name = PaxApplication.PF.getLoginHqOwnUserName();
        mSelectContact.phone = Login.getPhone();
        // Runs before any listener can be registered, so this first fill only sets the text and
        // the bean fields. setOnTextCompleteListener delivers the result later.
        fillPassengerData(mSelectContact);
    }

    private void setItemOnClickListener() {
        // throttleFirst drops further taps within one second of the first, so rapid taps open the
        // selector only once.
        RxView.clicks(etContactPeopleView).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                PaxSelectorActivity.start(getContext(), 2, mSelectContact, RequestCodeForResult.SELECT_PAX);
            }
        });
    }

    public void fillPassengerData(SelectContact selectContact) {
        // A null contact, or any contact whose phone matches the login phone, is shown as "me"
        // with the user's own name and phone. A non-null contact must have a non-null phone, since
        // equals is called on it.
        if (selectContact != null && !selectContact.phone.equals(Login.getPhone())) {
            etUsecarPeopleNamePhoneTv.setText(selectContact.name);
            mBean.riderName = selectContact.name;
            mBean.riderPhone = selectContact.phone;
        } else {
            etUsecarPeopleNamePhoneTv.setText(ResHelper.getString(R.string.apply_dialog_contact_me));
            mBean.riderName = PaxApplication.PF.getLoginHqUserName();
            mBean.riderPhone = Login.getPhone();
        }
        if (mListener != null) {
            mListener.onCompleteCallBack(mBean);
        }
    }

    public void setOnTextCompleteListener(TextChangedListener listener) {
        mListener = listener;
        // Fires the callback at once when a rider is already set, so a listener added after
        // construction still gets the default rider.
        if (mListener != null && !TextUtils.isEmpty(mBean.riderName)) {
            mListener.onCompleteCallBack(mBean);
        }
    }

    /**
     * Resets to the signed-in user. Because the phone equals the login phone, fillPassengerData
     * takes the "me" branch, so the name set here only affects what the selector receives.
     */
    public void setDataEmpty() {
        mSelectContact.isMe = true;
        mSelectContact.name = ResHelper.getString(R.string.apply_dialog_contact_me);
        mSelectContact.phone = Login.getPhone();
        fillPassengerData(mSelectContact);
    }

    /**
     * onColleagueChanged is part of the interface, but nothing in this class calls it.
     */
    public interface TextChangedListener {
        void onCompleteCallBack(SubmitDataBean bean);
        void onColleagueChanged();
    }

}
