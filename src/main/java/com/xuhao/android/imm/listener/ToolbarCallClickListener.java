/*
 * Places a phone call to the chat partner from the toolbar. After reporting a click event whose
 * code depends on passenger or driver identity, it picks a number. The conversation's cached
 * virtual number is used when present; otherwise one is requested from a server endpoint with the
 * order number and both phones. The partner's real number is the fallback when the reply has no
 * number or the request fails. callPhone dials at once if CALL_PHONE is granted, or asks the view
 * to request the permission first, and exceptions on the synchronous path are logged.
 */
package com.xuhao.android.imm.listener;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.UIStuff;
import cn.xuhao.android.lib.permission.PermissionCallback;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.xuhao.android.im.debug.IMLog;
import com.xuhao.android.im.http.ResultCallback;
import com.xuhao.android.im.type.Identity;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.constant.Constants;
import com.xuhao.android.imm.contract.ChatContract.ChatView;
import com.xuhao.android.imm.http.VirtualPhoneBean;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.utils.OkEventHelper;
import com.galvalin.network.PaxOk;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 点击顶部拨打电话按钮事件
 */
public class ToolbarCallClickListener implements View.OnClickListener{
    /**
     * Also cast to UIStuff for the permission toast, so the view implementation must be both.
     */
    private ChatView mView;
    /**
     * Fixed to CALL_PHONE in the constructor and used for both the grant check and the request.
     */
    private String   permission;

    public ToolbarCallClickListener(ChatView view){
        this.mView = view;
        permission = Manifest.permission.CALL_PHONE;
    }

    @Override
    public void onClick(View view){
        try{
            if(mView == null){
                return;
            }
            // A conversation is required, since its serve type goes into the reported event.
            if(mView.getConversation() == null){
                return;
            }
            int serveType = mView.getConversation().getServeType();
            // Passengers report event code 272 and everyone else 56, both tagged with the
            // conversation's serve type.
            if(IMConst.getIdentity() == Identity.PASSENGER){
                OkEventHelper.onEvent(IMConst.getIdentity(),
                        serveType,
                        "",
                        new int[]{272});
            }else{
                OkEventHelper.onEvent(IMConst.getIdentity(),
                        serveType,
                        "",
                        new int[]{56});
            }
            // Held final so the network callbacks below can read it after onClick returns.
            final Conversation conversation = mView.getConversation();
            if(conversation == null){
                return;
            }
            String vPhone = conversation.getToVirtualPhone();
            // With no cached virtual number, one is requested from the server.
            if(TextUtils.isEmpty(vPhone)){
                String dPhone = "";
                String cPhone = "";
                String url = "";
                // Identity decides which phone fills which parameter. A driver sends its own
                // number as driverPhone and the partner's as customerPhone, and a passenger does
                // the reverse; each uses its own endpoint.
                if(IMConst.getIdentity() == Identity.DRIVER){
                    dPhone = IMConst.getUserTel();
                    cPhone = conversation.getToTel();
                    url = Constants.getMcImVirtualPhoneDriver();
                }else{
                    dPhone = conversation.getToTel();
                    cPhone = IMConst.getUserTel();
                    url = Constants.getMcImVirtualPhonePassenger();
                }
                // The number is dialled from inside these callbacks, after the reply arrives, not
                // on the click itself.
                PaxOk.post(url)
                        .params("orderNo",
                                conversation.getSceneId(),
                                new boolean[0])
                        .params("driverPhone",
                                dPhone,
                                new boolean[0])
                        .params("customerPhone",
                                cPhone,
                                new boolean[0])
                        .execute(new ResultCallback<VirtualPhoneBean>(){
                            @Override
                            public void onSuccess(VirtualPhoneBean result,
                                                  Call call,
                                                  Response response){
                                // Falls back to the partner's real number when the result, its
                                // data or the custom phone is null or empty.
                                String resultPhone = "";
                                if(result != null){
                                    VirtualPhoneBean.DataBean dataBean = result.getData();
                                    if(dataBean != null){
                                        resultPhone = dataBean.getCustomPhone();
                                    }
                                }
                                if(TextUtils.isEmpty(resultPhone)){
                                    resultPhone = conversation.getToTel();
                                }
                                callPhone(view, resultPhone);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e){
                                //如果拿不到虚拟电话，以原先的为主
                                callPhone(view, conversation.getToTel());
                            }
                        });
            }else{
                String myPhone = IMConst.getUserTel();
                // If the cached virtual number equals the user's own phone, the partner's real
                // number is dialled instead; an empty own phone skips this check.
                if(!TextUtils.isEmpty(myPhone) && myPhone.equals(vPhone)){
                    //自己拨自己是不行滴
                    vPhone = conversation.getToTel();
                }
                callPhone(view, vPhone);
            }
        }catch(Exception e){
            // Exceptions from the synchronous path are only logged, and the click then has no
            // visible effect.
            IMLog.e(e.getMessage(), e);
        }
    }

    /**
     * Dials immediately when the permission is already granted. Otherwise dialling waits for
     * onGranted, and a refusal does nothing.
     */
    private void callPhone(View view, final String phone){
        if(mView.checkPermissionsIsGranted(permission)){
            IntentUtil.openCall(view.getContext(), phone);
        }else{
            PermissionCallback calllback = new PermissionCallback(){
                @Override
                public void onGranted(@Nullable String... permissions){
                    IntentUtil.openCall(view.getContext(), phone);
                }

                @Override
                public void onRefuse(@Nullable String... permissions){

                }

                // Casts mView to UIStuff, so a view that is not a UIStuff throws
                // ClassCastException here.
                @Override
                public void needAlert(boolean isShouldShowAlert, @Nullable String... permissions){
                    ((UIStuff) mView).showToast(R.string.im_get_location_permission_fail);
                }
            };
            mView.requestPermission(calllback, permission);
        }
    }
}
