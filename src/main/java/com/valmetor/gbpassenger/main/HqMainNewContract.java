/*
 * Declares the contract between the new home screen's presenter and its view. Each presenter
 * method returns void and takes only ids, a label or a flag, so fetched data has to reach the
 * screen another way, such as the view-side setters that accept the response beans. The view side
 * also carries screen actions such as closing the drawer, finishing the activity and handling
 * empty data, which the presenter can call.
 */
package com.valmetor.gbpassenger.main;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.data.eventdata.HomeUseCarTemplateEvent;
import com.valmetor.gbpassenger.home.common.submit.bean.OrderPostPayInfoBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalModuleBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalMsgBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarCouponResponseData;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarModuleResponseData;
import com.valmetor.gbpassenger.main.data.HqPersonalInfoBean;

import java.util.List;

/**
 * Holds no state of its own and only groups the two nested interfaces.
 */
public class HqMainNewContract {

    /**
     * No method here takes a callback, unlike MainContract.Presenter.fetchCurrentOrder, so an
     * implementation can only answer through the view it holds.
     */
    public interface HqPresenter {

        /**
         * 获取城市信息
         */
        void fetchCityData();

        /**
         * 获取优惠券列表
         */
        void getCouponListData(boolean isReveal);

        /**
         * 获取审核模块数据
         */
        void getApprovalModuleData();

        /**
         * 获取审核列表
         *
         * @param module_type
         */
        void getApprovalDataList(String module_type);

        /**
         * 获取个人信息
         */
        void getPersonalInfoData();

        /**
         * 获取未支付账单
         */
        void getUnPayBillData();

        /**
         * H5回传的content信息，请求拼车单页接口
         *
         * @param orderId H5传过来contentJson中的orderId
         */
        void getCarpoolOrderStatus(String orderId);

        /**
         * 开始用车获取下单场景
         */
        void getSceneListData(String templetId);

        /**
         * 开始用车获取下单场景
         */
        void getSceneListFastData(String templetId, String sceneLabel);

        /**
         * 得到需要的优惠券详情
         */
        void getCouponIdInfo(String sceneId, String templateId, String couponId);
    }


    /**
     * Inherits the base view contract from IBaseView and adds the home-screen setters and actions.
     */
    public interface HqMainView extends IBaseView {


        /**
         * 设置个人信息
         *
         * @param content 个人信息
         */
        void refreshPersonalData(HqPersonalInfoBean content);

        /**
         * 设置审核信息
         */
        void setApprovalsInfo(List<HomeUseCarApprovalMsgBean> dataList);

        /**
         * 设置模块信息
         */
        void setModulesInfo(List<HomeUseCarApprovalModuleBean> dataList);


        /**
         * 获得首页第一部分个人标签商旅信息
         *
         * @param homeUseCarModuleResponseData
         */
        void setHomeTopModuleData(HomeUseCarModuleResponseData homeUseCarModuleResponseData);

        /**
         * 获得首页完成最后一部分优惠券高度
         */
        void setHeadHeigh(HomeUseCarTemplateEvent mHomeUseCarTemplateEvent);

        /**
         * 首页优惠券信息
         */
        void setHomePageData(HomeUseCarCouponResponseData homeUseCarCouponResponseData);


        /**
         * 获得未支付账单
         */
        void showUnPayBill(BaseResp<List<OrderPostPayInfoBean>> data);

        /**
         * 显示老板名身份未登录时
         */
        void showBossNameLogOut(boolean isShow);

        /**
         * 刷新紧急用车模块UI
         */
        void updateEmergency();

        /**
         * 关闭侧边栏
         */
        void closeDrawer();


        /**
         * 当登录失败时关闭
         */
        void finishActivity();

        /**
         * 数据为空处理
         */
        void dataNullProcess();
    }
}
