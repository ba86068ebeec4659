/*
 * Shows the user's name, company and department and opens a different screen for each tapped row.
 * OursNewPresent loads the profile and hands it back through setData2Contral, which fills the
 * labels and decides whether the reward and assistant rows are visible. The fragment fetches again
 * each time it is unhidden, but on resume only after a first result has arrived, with
 * shouldRefresh as the gate between those two paths. It registers with EventBus at the start of
 * findViews and unregisters in onDestroy, so a sticky LoginEvent is delivered while the views are
 * still being bound.
 */
package com.valmetor.gbpassenger.homeours;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xuhao.android.lib.fragment.BaseFragmentWithUIStuff;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.apply.ApplyListActivity;
import com.valmetor.gbpassenger.common.UnitConvertUtils;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.LoginEvent;
import com.valmetor.gbpassenger.homeours.data.OurBean;
import com.valmetor.gbpassenger.invoice.InvoiceApplyActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.setting.HqSecurityCenterActivity;
import com.valmetor.gbpassenger.setting.assistant.AssistantBossSelectorActivity;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OursNewFragment extends BaseFragmentWithUIStuff implements OursNewContract.OursFragmentView, View.OnClickListener {
    RelativeLayout rr_customeRole;  //客户平台
    RelativeLayout rr_aboutus; //关于我们
    RelativeLayout rr_ours_my_reward;
    RelativeLayout rr_applyList; //我的审批
    RelativeLayout rr_applyInvoice; //申请发票
    View securityCenterView; //安全中心
    TextView tv_userName;   //用户名
    TextView tv_companyName;    //企业名称
    TextView tv_post;            //岗位
    RelativeLayout rr_assistant;
    RelativeLayout rr_normalUserCar; //叫快车

    String name;
    String company;
    String post;
    String phone;
    RelativeLayout ll_customService;
    LinearLayout ll_top;
    /**
     * Becomes true once a profile has been shown; onResume reloads only while it is set, so a
     * resume before any result sends no request.
     */
    boolean shouldRefresh;
    OursNewPresent mPresent;
    ImageView im_headPortrait;
    /**
     * Last non-empty reward link from a profile; a later profile without one leaves it unchanged
     * but hides the row that would open it.
     */
    String goldenUrl;

    /**
     * Creates a bare fragment with no arguments, which is why parseBundle has nothing to read.
     */
    public static OursNewFragment getInstance(){
        OursNewFragment oursNewFragment=new OursNewFragment();
        return oursNewFragment;
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_ours_new;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        // Registering before anything else means an earlier sticky LoginEvent reaches onLogin on
        // the main thread right away.
        EventBus.getDefault().register(this);
        ll_customService = (RelativeLayout) findViewById(R.id.ll_customeservice);
        tv_userName = (TextView) findViewById(R.id.tv_username);
        tv_companyName = (TextView) findViewById(R.id.tv_companyname);
        tv_post = (TextView) findViewById(R.id.tv_post);
        ll_top=(LinearLayout) findViewById(R.id.ll_top);
        // Top padding clears the status bar plus 30dp; for instance a 72px status bar and 30dp of
        // 90px on a 3x screen give 162px at the top and 90px at the bottom.
        ll_top.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity())+ UnitConvertUtils.dp2px(30), 0, UnitConvertUtils.dp2px(30));
        rr_applyList = (RelativeLayout) findViewById(R.id.rr_applylist);
        rr_applyList.setOnClickListener(this);
        rr_ours_my_reward=(RelativeLayout) findViewById(R.id.rr_ours_my_reward);
        rr_ours_my_reward.setOnClickListener(this);
        rr_normalUserCar = (RelativeLayout) findViewById(R.id.rr_normalusecar);
        rr_normalUserCar.setOnClickListener(this);
        im_headPortrait=(ImageView) findViewById(R.id.im_head_portrait);
        im_headPortrait.setOnClickListener(this);
        ll_customService.setOnClickListener(this);
        rr_applyInvoice = (RelativeLayout) findViewById(R.id.rr_ours_apply_invoice);
        rr_applyInvoice.setOnClickListener(this);
        securityCenterView = findViewById(R.id.setting_security_center_view);
        rr_customeRole = (RelativeLayout) findViewById(R.id.rr_customerole);
        rr_customeRole.setOnClickListener(this);
        rr_aboutus = (RelativeLayout) findViewById(R.id.rr_aboutus);
        rr_aboutus.setOnClickListener(this);
        rr_assistant = (RelativeLayout) findViewById(R.id.rr_assistantboss);
        rr_assistant.setOnClickListener(this);
    }

    @Override
    protected void initObjects() {
        mPresent = new OursNewPresent(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Only reads the user info and ignores the result; reloading the profile after login happens
     * in the presenter's own subscriber.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent){
        Login.getUserInfo();
    }
    @Override
    protected void setListener() {
        // The security center row uses a throttled click stream instead of onClick: throttleFirst
        // passes the first tap and drops further taps for one second, so a double tap opens
        // HqSecurityCenterActivity once.
        addSubscribe(RxView.clicks(securityCenterView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        HqSecurityCenterActivity.start(OursNewFragment.this.getContext());
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the presenter for a code-1 response; setting shouldRefresh here lets later resumes
     * reload, then the fields are copied into the labels.
     */
    @Override
    public void setData2Contral(OurBean mBean) {
        shouldRefresh = true;
        name=mBean.userName;
        phone=mBean.phone;
        company=mBean.companyName;
        post=mBean.department;
        tv_userName.setText(name);
        tv_companyName.setText(company);
        tv_post.setText(post);
        // An empty or null reward link hides the row, so the previously stored goldenUrl cannot be
        // opened from it.
        if (TextUtils.isEmpty(mBean.goldenUrl)){
            rr_ours_my_reward.setVisibility(View.GONE);
        }else {
            goldenUrl=mBean.goldenUrl;
            rr_ours_my_reward.setVisibility(View.VISIBLE);
        }
        // Only the value 1 shows the assistant row; 0 or any other value hides it.
        if (mBean.hasAssiatant==1){
            rr_assistant.setVisibility(View.VISIBLE);

        }else {
            rr_assistant.setVisibility(View.GONE);

        }
    }

    /**
     * Dispatches by view id; web pages are chosen either by an int argument or by a URL, and the
     * reward page uses the stored goldenUrl.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_customeservice:
                WebViewActivity.start(getActivity(), 0, false);
                break;
            case R.id.rr_applylist:
                ApplyListActivity.start(getActivity());
                break;
            case R.id.rr_ours_apply_invoice:
                InvoiceApplyActivity.start(getActivity());
                break;
            case R.id.rr_customerole:
                WebViewActivity.start(getContext(), 2, false);
                break;
            case R.id.rr_ours_my_reward:
                WebViewActivity.start(getContext(),goldenUrl,false,true);
                break;
            case R.id.rr_aboutus:
                WebViewActivity.start(getContext(), RequestUrl.getAboutUrl(),false);
                break;
            case R.id.rr_assistantboss:
                AssistantBossSelectorActivity.start(getContext());
                break;
        }
    }

    /**
     * Reloads only after a profile has already been displayed, and clears the flag so one resume
     * causes at most one request until the next result sets it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(shouldRefresh){
            mPresent.fetchData();
            shouldRefresh=false;
        }
    }

    /**
     * Each time the fragment becomes visible again the profile is fetched unconditionally;
     * clearing shouldRefresh keeps a following onResume from repeating the request before the
     * result arrives.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            mPresent.fetchData();
            shouldRefresh = false;
        }
    }
}
