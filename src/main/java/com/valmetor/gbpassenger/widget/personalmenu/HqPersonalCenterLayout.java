/*
 * Custom RelativeLayout for the personal menu panel. It inflates its own layout and lists the menu
 * entries in a vertical RecyclerView. It shows either a logged-in user header or a login prompt.
 * refreshUserInfo is the entry point for data: it copies the bean's menu list into the adapter and
 * fills in the name, score, company and a gender-based avatar, then stores the company ad image
 * and link. A tap on a menu row is routed by item id to its screen. Taps on the ad, the header and
 * the score text go through a one-second throttle before opening their targets.
 */
package com.valmetor.gbpassenger.widget.personalmenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.examinapply.ExaminApplyActivity;
import com.valmetor.gbpassenger.homeours.PersonalInfoActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.data.HqPersonalInfoBean;
import com.valmetor.gbpassenger.setting.HqSecurityCenterActivity;
import com.valmetor.gbpassenger.setting.assistant.AssistantBossSelectorActivity;
import com.valmetor.gbpassenger.trips.TripsNewActivity;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.util.glide.gildeTransform.GlideCircleTransform;
import com.valmetor.gbpassenger.wallet.WalletActivity;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的菜单栏目布局
 */
public class HqPersonalCenterLayout extends RelativeLayout {

    private RecyclerView menuRecycleview;
    private LinearLayout menuHeader;
    private ImageView menuAds;
    private RelativeLayout doLoginedBtn;
    private RelativeLayout userInfoHeaderLl;
    private ImageView userInfoHeader;
    private TextView userInfoNameTv;
    private TextView userInfoDescTv;
    private TextView userCompanyNameTv;
    private RelativeLayout layoutShowUnlogin;
    private Button doLoginBtn;

    /**
     * Built over menuDataList, so the adapter and this layout share one list instance.
     */
    private HqPersonalMenuListAdapter menuListAdapter;
    private List<HqPersonalMenuItemBean> menuDataList;

    private Context mContext;
    private HqPersonalInfoBean hqPersonalInfoBean;
    private String companyLinkUrl;
    /**
     * Only a logged-in refresh updates gender. The header click passes it to PersonalInfoActivity
     * as a string, such as "1".
     */
    private int gender=1;//0 女 1 男

    public HqPersonalCenterLayout(Context context) {
        super(context);
        init(context);
    }

    public HqPersonalCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HqPersonalCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors come here. findViews must run after inflate because it looks up ids
     * in the inflated children. initObject in turn needs the RecyclerView that findViews found.
     */
    private void init(Context context) {
        this.mContext = context;
        inflate(context, R.layout.hq_personal_menu_layout, this);
        findViews();
        initObject();
    }

    private void findViews() {
        menuRecycleview = (RecyclerView) findViewById(R.id.menu_recycleview);
        menuAds = (ImageView) findViewById(R.id.menu_ads);
        menuHeader = findViewById(R.id.menu_header);
        doLoginedBtn= findViewById(R.id.do_logined_btn);
        userInfoHeaderLl= findViewById(R.id.user_info_header_ll);
        userInfoHeader= findViewById(R.id.user_info_header);
        userInfoNameTv= findViewById(R.id.user_info_name_tv);
        userInfoDescTv= findViewById(R.id.user_info_desc_tv);
        userCompanyNameTv= findViewById(R.id.user_company_name_tv);

        layoutShowUnlogin=findViewById(R.id.layout_show_unlogin);
        doLoginBtn=findViewById(R.id.do_login_btn);

    }

    private void initObject() {
        // The adapter starts on this empty list, so no rows show until refreshUserInfo fills it.
        menuDataList = new ArrayList<HqPersonalMenuItemBean>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        menuRecycleview.setLayoutManager(manager);
        menuListAdapter = new HqPersonalMenuListAdapter(R.layout.hq_personal_user_info_item_layout, menuDataList);
        // Only clicks on the child with id hq_personal_item are handled. The adapter registers
        // that child in convert.
        menuListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null && view != null) {
                    switch (view.getId()) {
                        case R.id.hq_personal_item:
                            HqPersonalMenuItemBean data = (HqPersonalMenuItemBean) adapter.getItem(position);
                            menuProcessFunction(data);
                            break;
                    }
                }
            }
        });
        menuRecycleview.setAdapter(menuListAdapter);
        setItemClickListener();
    }

    /**
     * Maps the server-sent itemId to a destination. For example, 2 opens the wallet with false as
     * the second argument. Id 8, and any id not listed here, falls into default and does nothing.
     * A null bean is ignored.
     */
    private void menuProcessFunction(HqPersonalMenuItemBean data) {
        if (data != null) {
            switch (data.itemId) {
                case 1://我的行程
                    TripsNewActivity.start(mContext);
                    break;
                case 2://我的钱包
                    WalletActivity.start(mContext,false);
                    break;
                case 3://申请审批
                    ExaminApplyActivity.start(mContext);
                    break;
                case 4://助理
                    AssistantBossSelectorActivity.start(mContext);
                    break;
                case 5://安全中心
                    HqSecurityCenterActivity.start(mContext);
                    break;
                case 6://服务中心
                    WebViewActivity.start(mContext, false, RequestUrl.getServiceUrl(null), false);
                    break;
                case 7://设置
                    // Builds the settings URL by appending the token and app version as query
                    // parameters. For example, base S, token T and version V give
                    // S?token=T&version=V.
                    WebViewActivity.start(mContext, false, RequestUrl.getSettingUrl() + "?token=" + Login.getToken() + "&version=" + PaxAppUtils.getAppVersion(mContext), false);
                    break;
                case 9://活动
                    // Activity entries use the url sent with the item itself, with only the token
                    // appended.
                    WebViewActivity.start(mContext, data.url + "?token=" + Login.getToken(), false);
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Each subscription uses throttleFirst over one second: the first click passes, and further
     * clicks within that second are dropped, so a quick double tap opens one screen.
     */
    public void setItemClickListener() {
        RxView.clicks(menuAds)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // companyLinkUrl is only filled on a logged-in refresh, so until then a
                        // tap on the ad does nothing.
                        if(!TextUtils.isEmpty(companyLinkUrl)){
                            WebViewActivity.start(mContext, companyLinkUrl, false);
                        }
                    }
                });
        RxView.clicks(menuHeader)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Login.isUserType picks the overload. The first branch also passes the
                        // company name and the department, or an empty string when the bean or its
                        // department is missing. The second passes only gender and name. Name and
                        // company are read back from the TextViews, so they reflect the last
                        // refresh.
                        if(Login.isUserType()){
                            PersonalInfoActivity.start(mContext,userCompanyNameTv.getText().toString(),
                                    hqPersonalInfoBean!=null&&!TextUtils.isEmpty(hqPersonalInfoBean.department)?hqPersonalInfoBean.department:"",
                                    gender+"",userInfoNameTv.getText().toString());
                        }else {
                            PersonalInfoActivity.start(mContext,gender+"",userInfoNameTv.getText().toString());
                        }
                    }
                });

        RxView.clicks(userInfoDescTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //个人积分跳转
                        WebViewActivity.start(getContext(), false, RequestUrl.getAccPoints()+ "?token=" + Login.getToken(), false);
                    }
                });

    }


    /**
     * Redraws the existing rows without changing data. Because convert reads the emergency flag
     * again, this also updates the safety-center red dot.
     */
    public void updateSettingInfo() {
        if (menuListAdapter != null) {
            menuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null bean is ignored entirely, and the previous state stays on screen.
     */
    public void refreshUserInfo(HqPersonalInfoBean bean) {
        if (bean != null) {
            hqPersonalInfoBean=bean;
            List<HqPersonalMenuItemBean> beanList = bean.customerCenturyList;
            // A null menu list keeps the current rows, while an empty list clears them.
            if (beanList != null) {
                menuDataList.clear();
                menuDataList.addAll(beanList);
                menuListAdapter.setNewData(menuDataList);
            }
            // Login state, not the bean, decides which header shows. When logged out, the name,
            // score, avatar, ad and link keep their earlier values.
            if(Login.isLogin()){
                doLoginedBtn.setVisibility(VISIBLE);
                layoutShowUnlogin.setVisibility(GONE);
                userInfoNameTv.setText(bean.userName);
                // An empty or null score falls back to a fixed string resource.
                if(TextUtils.isEmpty(bean.score)){
                    userInfoDescTv.setText(R.string.user_personal_score_info_txt);
                }else {
                    userInfoDescTv.setText(bean.score);
                }
                //展示企业名称
                userCompanyNameTv.setText(bean.companyName);
                RequestOptions myOptions = new RequestOptions();
                myOptions.transform(new GlideCircleTransform(mContext, 1, ContextCompat.getColor(mContext, R.color.white)));
                gender=bean.gender;
                // 1 picks the male head and 0 the female head. Any other value, such as 2, gets
                // the default head.
                if(gender==1){
                    GlideImageLoader.load(mContext, R.drawable.icon_user_head5, userInfoHeader, myOptions);
                }else if(gender==0){
                    GlideImageLoader.load(mContext, R.drawable.icon_user_head_female, userInfoHeader, myOptions);
                }else {
                    GlideImageLoader.load(mContext, R.drawable.icon_user_head_default, userInfoHeader, myOptions);
                }
                setAdImage(bean.companyImage);
                companyLinkUrl=bean.companyUrl;
            }else {
                doLoginedBtn.setVisibility(GONE);
                layoutShowUnlogin.setVisibility(VISIBLE);
            }

        }
    }

    /**
     * A null or empty URL hides the ad view. Otherwise the view is shown and the image is loaded
     * without disk caching, with a placeholder and no animation.
     */
    public void setAdImage(String companyImage) {
        if(TextUtils.isEmpty(companyImage)){
            menuAds.setVisibility(GONE);
        }else {
            menuAds.setVisibility(VISIBLE);
            RequestOptions myOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.icon_personal_ads_bg)
                    .dontAnimate();
            GlideImageLoader.load(mContext, companyImage, menuAds, myOptions);
        }
    }



}
