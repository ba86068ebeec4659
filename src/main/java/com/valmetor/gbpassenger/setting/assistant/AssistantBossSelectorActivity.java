/*
 * Shows the bosses an assistant can act for and switches the session to whichever boss the user
 * taps. The base activity's hooks find the views, then initData builds the adapter and starts the
 * first request. setListener uses that adapter, so it must run after initData. The list comes from
 * a POST carrying the current user's token, and a LoadingLayout shows progress, failure or the
 * loaded rows, with its reload button repeating the request. Tapping a boss saves the boss's name
 * and starts the assistant-to-boss login; on success the screen posts CloseDrawer and finishes.
 */
package com.valmetor.gbpassenger.setting.assistant;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.eventdata.CloseDrawer;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.LineItemDecoration;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AssistantBossSelectorActivity extends BaseActivityWithUIStuff {
    public static final String TAG = AssistantBossSelectorActivity.class.getSimpleName();

    public static final String PAX_SELECTOR = "pax_selector";
    private TextView mTitle;
    private LinearLayout assistantTitleLayout;
    private RecyclerView allContacts;
    /**
     * This field is never assigned, so the adapter is built with null and gets its rows only
     * through setNewData after a successful response.
     */
    private List<AssistantBossData.AssistantBossBean> mData;
    private LoadingLayout mLoadingLayout;

    private AssistantBossAdapter mAssistantBossAdapter;

    TopBarView mTopBarView;

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_assistant_layout;
    }

    /**
     * Opens the screen with an empty bundle, since parseBundle reads nothing from it.
     */
    public static void start(Context context) {
        Class<AssistantBossSelectorActivity> c = AssistantBossSelectorActivity.class;
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, c, false, bundle);
    }

    @Override
    protected void initBaseSelf() {
        super.initBaseSelf();
        //默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
        assistantTitleLayout = findViewById(R.id.assistant_title_layout);
        allContacts = findViewById(R.id.all_contacts);
        mLoadingLayout = findViewById(R.id.loading_frame);
        mTitle = findViewById(R.id.title);
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        mTitle.setText(ResHelper.getString(R.string.assistant_boss_title_txt));
        mTopBarView.setAdapter(new BottomLabNewAdapter(this,22));
        allContacts.addItemDecoration(new LineItemDecoration(getContext()));
        // The loading state is shown before the first request, and onBefore shows it again for
        // every request, including reloads.
        mLoadingLayout.startLoading();
        initRecyclerView();
        initViewData();
    }

    @Override
    protected void setListener() {
        //为LoadFrameLayout加入重试进度条的点击监听器
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry sends the same token-based request again, and the response handlers
                // update the same adapter.
                initViewData();
            }
        });

        mAssistantBossAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.content:

                        // The item is checked for null before use, so a position with no entry
                        // does nothing.
                        AssistantBossData.AssistantBossBean item = (AssistantBossData.AssistantBossBean) adapter.getItem(position);
                        if (item != null){
                            // The boss name is stored before the login call, so it stays stored
                            // even if that login later fails.
                            PaxApplication.PF.setBossName(item.bossName);
                            // The login pairs the assistant's own phone with the chosen boss's
                            // phone, and its progress and result come back through mListener.
                            Login.loginAssistantOutBoss(getContext(), Login.getPhone(), item.bossPhone, true, mListener);
                        }

                        break;
                }
            }
        });
    }

    /**
     * Turns the login callbacks into this screen's progress dialog, a success path that finishes
     * the screen, and an error toast.
     */
    private HqAssistantAndBossInterListener mListener = new HqAssistantAndBossInterListener() {
        @Override
        public void showSuccess(UserBean userBean) {
            showLoginSuccess(userBean);
        }

        @Override
        public void showError(int code) {
            showLoginError(code);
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

    public void showLoginSuccess(UserBean userBean) {
        showToast(getString(R.string.login_activity_login_success));
        // CloseDrawer is posted before finish, so subscribers can close their drawer while this
        // screen goes away.
        EventBus.getDefault().post(new CloseDrawer());
        finish();
    }

    public void showLoginError(int code) {
        // The numeric error code is turned into a readable message before it is shown.
        showToast(ErrorCodeTranslation.getErrorMsg(code));
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allContacts.setLayoutManager(linearLayoutManager);
        // Row changes here never resize the RecyclerView itself, so fixed size lets it skip a full
        // relayout when the data is replaced.
        allContacts.setHasFixedSize(true);

        mAssistantBossAdapter = new AssistantBossAdapter(R.layout.item_assistant, mData);
        // Binding here attaches the adapter to allContacts, so no separate setAdapter call is
        // made.
        mAssistantBossAdapter.bindToRecyclerView(allContacts);
    }

    protected void initViewData() {
        UserBean userInfo = Login.getUserInfo();
        // With no stored user info no request is sent, so the loading state started in initData
        // stays on screen.
        if (userInfo != null) {
            //老板列表接口
            PostRequest postRequest = PaxOk.post(RequestUrl.getSecretaryList())
                    .params("token", userInfo.getToken());
            postRequest.execute(new JsonCallback<BaseResp<AssistantBossData>>(this) {
                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    mLoadingLayout.startLoading();
                }

                @Override
                public void onSuccess(BaseResp<AssistantBossData> mAssistantBossData, Call call, Response response) {

                    // A null body or any code other than 1 is sent to onError, which shows the
                    // failed state.
                    if (mAssistantBossData == null || mAssistantBossData.code != 1) {
                        onError(call, response, null);
                        return;
                    }
                    // A missing data object and a null or empty list both end in the failed state,
                    // so an assistant with no bosses sees the same retry view as a failed request.
                    if (mAssistantBossData.data == null) {
                        mLoadingLayout.failedLoading();
                    } else {
                        if (mAssistantBossData.data.list != null && mAssistantBossData.data.list.size() > 0) {
                            mLoadingLayout.stopLoading();
                            // setNewData replaces the adapter's rows with the response list, so a
                            // reload shows only the latest result.
                            mAssistantBossAdapter.setNewData(mAssistantBossData.data.list);
                        } else {
                            mLoadingLayout.failedLoading();
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    mLoadingLayout.failedLoading();
                }
            });

        }
    }
}
