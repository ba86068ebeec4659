/*
 * Builds the chat-session settings (Conversation) for talking to a driver, and the UserBean for
 * the current passenger. Three overloads each fill a Conversation from a different source: a trip
 * detail entity, an order list item, or an incoming message. Each returns null when given null.
 * The no-argument overload yields an empty Conversation. The order and message overloads start
 * from it, and IMServiceManager passes it as the default config when starting the IM service.
 * createUser reads the passenger's phone and id from Login at call time, so it reflects whoever is
 * logged in at that moment.
 */
package com.valmetor.gbpassenger.common;

import android.text.TextUtils;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;
import com.valmetor.gbpassenger.mytrip.data.TripDetailInfoResponse;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.bean.UserBean;
import com.xuhao.android.imm.sdk.Conversation;

/**
 * 聊天配置Bean
 *
 */

public class IMChatConfigUtils {

    /**
     * 创建聊天配置Bean
     */
    public static Conversation createChatConfig(){
        Conversation mChatConfig = new Conversation();

        return mChatConfig;
    }

    /**
     * 我的行程列表的im配置
     */
    public static Conversation createChatConfig(TripDetailInfoResponse.TripInfoEntity mEntity) {
        if (mEntity == null){
            return null;
        }
        // Unlike the order overload, this one calls the constructor directly, but the empty base
        // is the same.
        Conversation mChatConfig = new Conversation();
        mChatConfig.setToUID(mEntity.driverId);
        mChatConfig.setToTel(mEntity.driverPhone);
        mChatConfig.setSceneId(mEntity.orderNo);
        mChatConfig.setDriverName(mEntity.driverName);
        mChatConfig.setLicensePlates(mEntity.licensePlates);
        // The real driver phone is used for both the real and the virtual number, since this
        // entity carries no separate hidden number.
        mChatConfig.setToVirtualPhone(mEntity.driverPhone);
        mChatConfig.setDriverIconUrl(mEntity.photoSrct);
        mChatConfig.setPassengerIconUrl(null);
        // Only this overload sets disable to true; the order and message overloads pass false.
        mChatConfig.setDisable(true);
        // serviceTypeId is passed as is, while the order overload has to convert its serviceTypeId
        // from text with ConvertUtils.convert2Int.
        mChatConfig.setServeType(mEntity.serviceTypeId);
        return mChatConfig;
    }

    /**
     * 通过订单行程创建聊天配置Bean
     */
    public static Conversation createChatConfig(MyOrderTripData.Order mItem) {
        if (mItem == null){
            return null;
        }
        Conversation mChatConfig = createChatConfig();
        // The order's phone field becomes the target telephone, while the virtual number is chosen
        // separately below.
        mChatConfig.setToTel(mItem.phone);
        mChatConfig.setToUID(mItem.driverId);
        mChatConfig.setSceneId(mItem.orderNo);
        mChatConfig.setLicensePlates(mItem.licensePlates);
        mChatConfig.setDriverName(mItem.driverName);
        mChatConfig.setDriverIconUrl(mItem.photoSrct);
        mChatConfig.setPassengerIconUrl(null);
        // If the order carries no hidden driver number, the logged-in passenger's own phone from
        // Login.getPhone() is used as the virtual number instead.
        if (TextUtils.isEmpty(mItem.hideDriverPhone)) {
            mChatConfig.setToVirtualPhone(Login.getPhone());
        } else {
            mChatConfig.setToVirtualPhone(mItem.hideDriverPhone);
        }
        // After enabling chat, the serve type is chosen. When carpoolMark is 1 the fixed code 1001
        // is used and serviceTypeId is ignored. Otherwise the text serviceTypeId is converted to
        // an int.
        mChatConfig.setDisable(false);

        //拼车订单以具体的标识为准
        if(mItem.carpoolMark == 1){
            //拼车订单
            mChatConfig.setServeType(1001);
        }else{
            //非拼车订单
            mChatConfig.setServeType(ConvertUtils.convert2Int(mItem.serviceTypeId));
        }
        return mChatConfig;
    }

    /**
     * 创建聊天配置Bean
     */
    public static Conversation createChatConfig(final TalkingMsgData info) {
        if (info == null){
            return null;
        }
        // The sender fields of the incoming message (fromTel, fromUID) become the target fields,
        // so the conversation replies to whoever sent it. Plates, icons and serve type stay unset.
        Conversation mChatConfig = createChatConfig();
        mChatConfig.setToTel(info.getFromTel());
        mChatConfig.setToUID(info.getFromUID());
        mChatConfig.setSceneId(info.getSceneId());
        mChatConfig.setDriverName(info.getDriverName());
        mChatConfig.setToVirtualPhone(info.getVirtualPhone());
        mChatConfig.setDisable(false);
        return mChatConfig;
    }

    /*
    * 创建IM配置用户
    * */
    public static UserBean createUser() {
        // Built fresh on each call, so the phone and customer id reflect the login state at that
        // moment.
        UserBean mUser = new UserBean();
        //设置用户的身份唯一标识为乘客身份
        mUser.setIdentity(1);
        //设置用户号码
        mUser.setUserTel(Login.getPhone());
        //设置用户唯一标识
        mUser.setUserId(Login.getCustomerId());
        return mUser;
    }

}
