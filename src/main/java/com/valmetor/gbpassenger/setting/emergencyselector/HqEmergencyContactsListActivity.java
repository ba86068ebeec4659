/*
 * Shows the signed-in user's emergency contacts in a swipeable list. From it the user can delete a
 * contact or open the selector screen to add or edit one. Each time the screen resumes,
 * initViewData posts the user id and token, replaces the list with the result and records through
 * setEmergencyFlag whether any contact exists; setEmergencyFlag also posts an event for the home
 * page. A delete posts the row's contact with function code 3, and on success removes the row and
 * recomputes the flag. setListener uses the adapter created in initData, so the base activity must
 * call initData first.
 */
package com.valmetor.gbpassenger.setting.emergencyselector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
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
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.data.eventdata.UpdateEmergency;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.setting.emergencyselector.data.EmergencyHistoryContacts;
import com.valmetor.gbpassenger.setting.emergencyselector.data.EmergencyHistoryContacts.EmergencyHistoryContactsInfo;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.LineItemDecoration;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HqEmergencyContactsListActivity extends BaseActivityWithUIStuff {
    public static final String PAX_SELECTOR = "pax_selector";

    /**
     * Function codes sent as the type parameter in editeAndDelete; this class only ever passes the
     * delete code.
     */
    public static int CONTACTS_FUNCTION_ADD = 1;
    public static int CONTACTS_FUNCTION_EDIT = 2;
    public static int CONTACTS_FUNCTION_DELETE = 3;

    // 历史紧急联系人
    private List<EmergencyHistoryContactsInfo> mData;
    /**
     * Created in initRecyclerView and used by setListener and by both network callbacks. It is
     * null until initData has run.
     */
    private EmergencySelectorAdapter mPaxSelectorAdapter;
    // 1. 新增联系人。 2. 修改现有联系人 3. 删除现有联系人


    public static final String TAG = HqEmergencyContactsListActivity.class.getSimpleName();

    private RecyclerView allContacts;

    TopBarView mTopBarView;

    private LinearLayout paxSelectorEditLayout;
    private TextView mTitle;


    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_emergency_contacts_list_layout;
    }

    /**
     * Opens this screen through IntentUtil.redirectForResult with an empty bundle, passing the int
     * argument straight through.
     */
    public static void start(Context context, int resultCode) {
        Bundle bundle = new Bundle();
        IntentUtil.redirectForResult(context, HqEmergencyContactsListActivity.class, false, bundle, resultCode);
    }

    @Override
    protected void initBaseSelf() {
        super.initBaseSelf();
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
        paxSelectorEditLayout = findViewById(R.id.pax_selector_edit_layout);
        allContacts = findViewById(R.id.all_contacts);
        mTitle = findViewById(R.id.title);
        // Must come after the findViewById calls, since it reads paxSelectorEditLayout.
        initElevation();
    }

    private void initElevation() {
        ViewCompat.setElevation(paxSelectorEditLayout, getResources().getDimension(R.dimen.elevation));
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
    }

    @Override
    protected void initObjects() {
    }

    @Override
    protected void initData() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 20));
        mTitle.setText(ResHelper.getString(R.string.hq_security_center_emergency_person_added_txt));
        // The decoration is added once here. Adding it again on every reload would stack the
        // dividers.
        allContacts.addItemDecoration(new LineItemDecoration(getContext()));
        // Builds the adapter that setListener depends on.
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume rather than once. Coming back from the selector
        // screen after an add or edit therefore refreshes the rows, while onActivityResult does no
        // reloading.
        initViewData();
    }

    @Override
    protected void setListener() {
        mPaxSelectorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // When no swipe layout is found for the position, the click is ignored entirely,
                // including edit.
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) adapter.getViewByPosition(position, R.id.pax_selector_swipe_layout);

                if (swipeMenuLayout != null) {
                    switch (view.getId()) {
                        case R.id.edit_tv: {
                            EmergencyHistoryContactsInfo info = (EmergencyHistoryContactsInfo) adapter.getItem(position);
                            swipeMenuLayout.quickClose();
                            // SELECT_EMERGENCY_PAX is the request code for both edit and add.
                            // Passing null info, as the top bar button does, means add.
                            HqEmergencySelectorActivity.start(HqEmergencyContactsListActivity.this, info, RequestCodeForResult.SELECT_EMERGENCY_PAX);
                        }
                        break;
                        case R.id.delete_tv:
                            // The menu closes at once, but the row is only removed after the
                            // server confirms the delete.
                            swipeMenuLayout.quickClose();
                            editeAndDelete(position, CONTACTS_FUNCTION_DELETE);
                            break;
                        default:
                            break;
                    }

                }
            }
        });


        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HqEmergencySelectorActivity.start(HqEmergencyContactsListActivity.this, null, RequestCodeForResult.SELECT_EMERGENCY_PAX);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        allContacts.setLayoutManager(linearLayoutManager);
        // Declares that the RecyclerView's own size does not depend on the adapter's contents.
        allContacts.setHasFixedSize(true);
        // mData is never assigned in this class, so the adapter starts with that null reference.
        // The real rows arrive later through setNewData in initViewData.
        mPaxSelectorAdapter = new EmergencySelectorAdapter(R.layout.item_emergency_selector, mData);
        mPaxSelectorAdapter.bindToRecyclerView(allContacts);
        // With a null parent, the layout_ attributes on the footer's XML root have no parent to
        // apply to while inflating.
        mPaxSelectorAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.emergency_contacts_list_footer, null));
    }

    protected void initViewData() {
        // With no logged-in user, nothing is requested and the list keeps whatever rows it already
        // shows.
        final UserBean userBean = Login.getUserInfo();
        if (null != userBean) {
            PostRequest postRequest = PaxOk.post(RequestUrl.getHistoryEmergencyContacts()).params("userId", userBean.getCustomerId()).params("token", userBean.getToken());
            postRequest.execute(new JsonCallback<BaseResp<EmergencyHistoryContacts>>(this) {

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    showPDialog();
                }

                @Override
                public void onSuccess(BaseResp<EmergencyHistoryContacts> historyContacts, Call call, Response response) {
                    // Only code 1 counts as success. Any other code, or a null body, is passed to
                    // onError with a null exception so that the base callback handles it.
                    if (historyContacts != null && historyContacts.code == 1) {
                        // For example, two returned contacts set the flag to true and replace the
                        // rows. A null data object or an empty list clears the rows and sets the
                        // flag to false.
                        if (historyContacts.data != null && historyContacts.data.list.size() > 0) {
                            setEmergencyFlag(true);
                            mPaxSelectorAdapter.setNewData(historyContacts.data.list);
                        } else {
                            setEmergencyFlag(false);
                            // Clears the adapter's existing list in place and then notifies, so
                            // the adapter keeps the same list object.
                            mPaxSelectorAdapter.getData().clear();
                            mPaxSelectorAdapter.notifyDataSetChanged();
                        }
                    } else {
                        onError(call, response, null);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }

                @Override
                public void onAfter(BaseResp<EmergencyHistoryContacts> emergencyHistoryContactsBaseResp, Exception e) {
                    super.onAfter(emergencyHistoryContactsBaseResp, e);
                    // Closes the progress dialog opened in onBefore.
                    closePDialog();
                }
            });
        }
    }


    /**
     * 编辑和删除紧急联系人
     * 1. 新增联系人。 2. 修改现有联系人 3. 删除现有联系人
     *
     * @param position 列表位置
     */
    private void editeAndDelete(final int position, int function) {
        // position is the adapter index captured at click time; the success callback later removes
        // by this same index.
        List<EmergencyHistoryContactsInfo> data = mPaxSelectorAdapter.getData();
        // Both checks guard the same element, so a null entry sends no request.
        if (data.get(position) != null) {
            EmergencyHistoryContactsInfo emergencyHistoryContactsInfo = data.get(position);
            if (emergencyHistoryContactsInfo != null) {
                final UserBean userBean = Login.getUserInfo();
                if (null != userBean) {
                    // type carries the function code, which is 3 when called from this screen.
                    // Name, phone and emergencyId describe the contact, and token is the user's;
                    // unlike the list request, no userId is sent.
                    PostRequest postRequest = PaxOk.post(RequestUrl.getModifiedEmergencyContacts())
                            .params("type", function)
                            .params("name", emergencyHistoryContactsInfo.name)
                            .params("phone", emergencyHistoryContactsInfo.phone)
                            .params("emergencyId", emergencyHistoryContactsInfo.emergencyId)
                            .params("token", userBean.getToken());
                    postRequest.execute(new JsonCallback<BaseResp<String>>(this) {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            showPDialog();
                        }

                        @Override
                        public void onAfter(BaseResp<String> responseData, Exception e) {
                            super.onAfter(responseData, e);
                            closePDialog();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Any request error shows the delete-failed message.
                            showToast(R.string.hq_security_center_emergency_delete_failed);
                        }

                        @Override
                        public void onSuccess(BaseResp<String> responseData, Call call, Response response) {
                            if (responseData != null && responseData.code == 1) {
                                // The row is removed locally instead of refetching the list. For
                                // example, deleting the last of one contact leaves size 0, so the
                                // flag is cleared.
                                mPaxSelectorAdapter.getData().remove(position);
                                mPaxSelectorAdapter.notifyDataSetChanged();
                                if (mPaxSelectorAdapter.getData().size() == 0) {
                                    setEmergencyFlag(false);
                                } else {
                                    setEmergencyFlag(true);
                                }
                                showToast(R.string.hq_security_center_emergency_delete_success);
                            } else {
                                // A response with a code other than 1 also counts as a failed
                                // delete.
                                showToast(R.string.hq_security_center_emergency_delete_failed);
                            }
                        }
                    });
                }

            }
        }
    }

    private void setEmergencyFlag(boolean hasEmergency) {
        // Stores the flag in PaxApplication.PF; the event posted next lets the home page refresh
        // its own view of it.
        PaxApplication.PF.setEmergency(hasEmergency);
        //通知首页刷新数据
        EventBus.getDefault().post(new UpdateEmergency());
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        // Returns true only when the result is RESULT_OK; in every case, the list is refreshed by
        // onResume rather than here.
        if (resultCode == RESULT_OK) {
            return true;
        }
        return false;
    }
}
