/*
 * Displays and edits the user's profile: name, partly hidden phone, sex with a matching avatar,
 * and, for business-authorized accounts, company and department. Starting values come from the
 * launching Bundle and from Login. Name and sex can be edited only when Login.isBizAuth is false,
 * through dialogs whose choice goes to PersonalInfoPresenter.modifyPersonInfo; the result comes
 * back in changeReCall, which updates the cached user and the screen. Logout either switches a
 * boss session back to the assistant account or, after confirmation, logs out fully, and a sticky
 * LogoutEvent closes the screen.
 */
package com.valmetor.gbpassenger.homeours;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.data.eventdata.LogoutEvent;
import com.valmetor.gbpassenger.data.eventdata.PersonalInfoEvent;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.homeours.view.ChangeNameDialog;
import com.valmetor.gbpassenger.homeours.view.SexChooseDialog;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.setting.assistant.HqAssistantAndBossInterListener;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.StringUtils;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.util.glide.gildeTransform.GlideCircleTransform;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoActivity extends BaseActivityWithUIStuff implements View.OnClickListener ,PersonalContract.View{
    BottomLabNewAdapter mTopAdapter;
    TopBarView mTopBarView;

    TextView tv_name;
    TextView tv_phone;
    TextView tv_bussine;//企业名称
    TextView tv_partern;//部门名称
    TextView tv_logout;//退出登录
    RelativeLayout rr_partner;
    RelativeLayout rr_company;
    RelativeLayout rr_name;
    RelativeLayout rr_sex;
    RequestOptions options;
    ChangeNameDialog mChangeNameDialog;
    SexChooseDialog mSexDialog;
    /**
     * Sex as a code string: in initData "0" shows female, empty or "2" shows a blank label, and
     * other values show male; it is sent along with name edits, so changeReCall keeps it current.
     */
    String sex;
    TextView tv_sex;
    Context mContext = this;
    PersonalInfoPresenter mPresenter;
    ImageView im_head;
    String name,phone,company,partner;


    /**
     * Short form without company and department; parseBundle then turns both into empty strings.
     */
    public static void start(Context context,String sex,String name){
        Bundle bundle = new Bundle();
        bundle.putString("gender",sex);
        bundle.putString("name",name);
        IntentUtil.redirect(context,PersonalInfoActivity.class,false,bundle);
    }
    public static void start(Context context,String company,String partner, String sex,String name){
        Bundle bundle = new Bundle();
        bundle.putString("company",company);
        bundle.putString("partner",partner);
        bundle.putString("gender",sex);
        bundle.putString("name",name);
        IntentUtil.redirect(context,PersonalInfoActivity.class,false,bundle);
    }

    /**
     * Name falls back to "" and sex to "1" when their keys are absent, and the phone is read from
     * Login rather than the Bundle. Company and partner become "" when missing or empty, so their
     * labels never receive null.
     */
    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        name = bundle.getString("name", "");
        phone = Login.getPhone();
        sex = bundle.getString("gender", "1");
        company = TextUtils.isEmpty(bundle.getString("company")) ? "": bundle.getString("company");
        partner = TextUtils.isEmpty(bundle.getString("partner")) ? "": bundle.getString("partner");
    }

    /**
     * Sticky, so a LogoutEvent posted before registration in initData still closes the screen as
     * soon as it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutEvent) {
        finish();
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_presonalinfo;
    }

    @Override
    protected void findViews() {
        // Switches the status bar to transparent and light mode before the views are looked up.
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = (TopBarView) findViewById(R.id.topbar_personalinfo);
        tv_name = (TextView) findViewById(R.id.tv_personal_name);
        rr_name = (RelativeLayout) findViewById(R.id.rr_name);
        tv_phone = (TextView) findViewById(R.id.tv_personal_phone);
        tv_bussine = (TextView) findViewById(R.id.tv_personal_bussine);
        tv_partern = (TextView) findViewById(R.id.tv_personal_department);
        tv_logout = (TextView) findViewById(R.id.tv_personal_logout);
        tv_logout.setOnClickListener(this);
        rr_partner =(RelativeLayout) findViewById(R.id.rr_partner);
        rr_company =(RelativeLayout) findViewById(R.id.rr_company);
        tv_sex = (TextView) findViewById(R.id.tv_personal_sex);
        rr_sex = (RelativeLayout) findViewById(R.id.rr_sex);
        im_head = (ImageView) findViewById(R.id.im_head_portrait);
    }

    /**
     * options starts empty here and only gets its circle transform in initData, so initData has to
     * run after this method.
     */
    @Override
    protected void initObjects() {
        mTopAdapter = new BottomLabNewAdapter(this,10);
        mTopBarView.setAdapter(mTopAdapter);
        ViewCompat.setElevation(mTopBarView, getResources().getDimension(R.dimen.dimen0));
        mPresenter = new PersonalInfoPresenter(this);
        options = new RequestOptions();
    }

    @Override
    protected void initData() {
        // Business-authorized accounts see company and department. Other accounts lose those rows
        // and get a right arrow beside name and sex, matching setListener, which makes only those
        // two rows editable for them.
        if (Login.isBizAuth())  {
            tv_bussine.setText(company);
            tv_partern.setText(partner);
        }else {
            rr_partner.setVisibility(View.GONE);
            rr_company.setVisibility(View.GONE);
            Drawable nav_up = getResources().getDrawable(R.mipmap.ic_right);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getIntrinsicHeight());
            tv_name.setCompoundDrawables(null,null,nav_up,null);
            tv_name.setCompoundDrawablePadding(ResHelper.getDimensionPixelOffset(R.dimen.dimen8));
            tv_sex.setCompoundDrawables(null,null,nav_up,null);
            tv_sex.setCompoundDrawablePadding(ResHelper.getDimensionPixelOffset(R.dimen.dimen8));
        }
        tv_name.setText(name);
        // The phone goes through StringUtils.repStr with positions 3 and 7 and a starred filler
        // instead of being shown in full.
        tv_phone.setText(StringUtils.repStr(phone, 3, 7, " **** "));
        options.transform(new GlideCircleTransform(mContext, 1, ContextCompat.getColor(mContext, R.color.white)));
        // Picks avatar, label and the sex dialog's preselected value: empty or "2" gives the
        // default avatar, a blank label and preselection 1; "0" gives the female set with 0; every
        // other value, such as "1", gives the male set with 1.
        if (TextUtils.isEmpty(sex) || sex.equals("2")) {
            GlideImageLoader.load(mContext, R.drawable.icon_user_head_default, im_head, options);
            tv_sex.setText("");
            mSexDialog = SexChooseDialog.newInstance(ResHelper.getString(R.string.ours_sex),1);
        } else if (sex.equals("0")) {
            GlideImageLoader.load(mContext, R.drawable.icon_user_head_female, im_head, options);
            tv_sex.setText(ResHelper.getString(R.string.user_sex_woman));
            mSexDialog = SexChooseDialog.newInstance(ResHelper.getString(R.string.ours_sex),0);
        }  else {
            GlideImageLoader.load(mContext, R.drawable.icon_user_head5, im_head, options);
            tv_sex.setText(ResHelper.getString(R.string.user_sex_man));
            mSexDialog = SexChooseDialog.newInstance(ResHelper.getString(R.string.ours_sex),1);
        }
        // The name dialog starts from the name currently shown; setListener dereferences both
        // dialogs created here, so it must run after this method.
        mChangeNameDialog =ChangeNameDialog.newInstance(tv_name.getText().toString());
        // Registering here delivers any pending sticky LogoutEvent at once; onDestroy undoes the
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setListener() {
        // Listeners are attached only for accounts without business authorization, so for the
        // others the name and sex rows do nothing when tapped.
        if (!Login.isBizAuth()) {
            rr_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isShowing check keeps a quick second tap from showing the dialog again.
                    if (!mChangeNameDialog.isShowing())
                        mChangeNameDialog.show(getSupportFragmentManager(), "changeName");
                }
            });

            rr_sex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mSexDialog.isShowing())
                        mSexDialog.show(getSupportFragmentManager(), "changeSex");
                }
            });

            mChangeNameDialog.setOnSelectedListener(new ChangeNameDialog.OnSelectedListener() {
                @Override
                public void onSelected(String mName) {
                    // A new name is sent with the current sex code, and a new sex with the name on
                    // screen, so each edit resends both fields.
                    mPresenter.modifyPersonInfo(mName, sex);
                }
            });
            mSexDialog.setOnSelectedListener(new SexChooseDialog.OnSelectedListener() {
                @Override
                public void onSelected(int sex) {
                    // The int choice is sent as its decimal string, so 0 becomes "0".
                    mPresenter.modifyPersonInfo(tv_name.getText().toString(), "" + sex);
                }
            });
        }
    }

    /**
     * Only the logout label is registered with this listener in findViews; the back id would also
     * close the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_personal_logout:
                logout();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Runs after the switch out of the boss account: shows a toast and closes the screen, without
     * using the returned UserBean.
     */
    private void showLoginSuccess(UserBean userBean) {
        showToast(getString(R.string.login_activity_loginout_success));
        finish();
    }

    private void showLoginError(int errorCode) {
        showToast(ErrorCodeTranslation.getErrorMsg(errorCode));
    }

    /**
     * A boss session is switched back rather than ended: loginAssistantOutBoss gets the current
     * phone and the stored assistant phone and reports through mListener. Otherwise a confirmation
     * dialog appears, and only its OK action calls Login.logout.
     */
    private void logout() {
        if (PaxApplication.PF.isBossLogIn()) { //以老板身份登录时,退出老板的账号,回到自己的账号

            Login.loginAssistantOutBoss(getContext(), Login.getPhone(), PaxApplication.PF.getAssistantPhone(), false, mListener);
        } else { //确认后退出登录
            SYDialogUtil.showDialog(this, new SYDialog.MessageDialogBuilder(this)
                    .setMessage(getString(R.string.setting_make_sure_logout))
                    .addAction(0, getString(R.string.app_cancel), 0, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    })
                    .addAction(0, getString(R.string.app_ok), 2, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                            Login.logout();
                        }
                    }));

        }
    }

    /**
     * Connects the boss-to-assistant switch to this screen: the loading callbacks open and close
     * the progress dialog, success closes the screen, and errors show the translated message.
     */
    private HqAssistantAndBossInterListener mListener = new HqAssistantAndBossInterListener() {
        @Override
        public void showSuccess(UserBean userBean) {
            showLoginSuccess(userBean);
        }

        @Override
        public void showError(int errorCode) {
            showLoginError(errorCode);
        }

        @Override
        public void showLoading() {
            showPDialog();
        }

        @Override
        public void closeLoading() {
            closePDialog();
        }
    };
    /**
     * Runs after the presenter has saved an edit. The cached UserBean gets the new sex and name
     * and is saved, and the local sex field is updated so the next name edit sends it. Here "1"
     * maps to male and any other code, including "2", to female, unlike initData. A
     * PersonalInfoEvent is then posted so subscribers elsewhere learn of the change. With no
     * cached user nothing is updated, the screen included.
     */
    @Override
    public void changeReCall(String name,String mSex) {
        UserBean userBean=Login.getUserInfo();
        if(userBean!=null) {
            userBean.setSex("" + mSex);
            userBean.setName(name);
            Login.getUserManager().save(userBean);
            sex=""+mSex;
            if (mSex.equals("1")) {
                //男
                GlideImageLoader.load(mContext, R.drawable.icon_user_head5, im_head, options);
                tv_sex.setText(ResHelper.getString(R.string.user_sex_man));
            } else {
                GlideImageLoader.load(mContext, R.drawable.icon_user_head_female, im_head, options);
                tv_sex.setText(ResHelper.getString(R.string.user_sex_woman));
            }
            tv_name.setText(name);
            EventBus.getDefault().post(new PersonalInfoEvent());
        }
    }
}
