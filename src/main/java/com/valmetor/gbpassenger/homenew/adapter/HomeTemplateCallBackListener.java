/*
 * Callbacks that home list rows call back into. The adapters here call getCouponIdInfo when a
 * coupon of type 13 or 14 is tapped, and pass the listener on to the top row view.
 */
package com.valmetor.gbpassenger.homenew.adapter;

import com.valmetor.gbpassenger.mytrip.data.MyOrderTripData;

import java.util.ArrayList;

public interface HomeTemplateCallBackListener {
    void showTripDialog(ArrayList<MyOrderTripData.Order> orders);
    void getCouponIdInfo(String userSceneId, String templateId, String couponId);
    void getCarpoolOrderStatus(String orderId);
    void getSceneData(String templetId);
    void getSceneListData(String templetName);
    void getSceneListFastData(String templetId, String sceneLabel);
}
