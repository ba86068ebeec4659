package com.valmetor.gbpassenger.homenew;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalModuleBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalMsgBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarCouponBean;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarModuleResponseData;

import java.util.List;

/**
 * Pairs the home use-car screen's view callbacks with the presenter calls that supply their data.
 */
public class HomeUseCarNewContract {

    public interface HomeUseCarView extends IBaseView {
        //显示老板姓名或者注销
        void showBossNameLogOut(boolean isLogOut);

        void dataNullProcess();

        void adapterListData(List<HomeUseCarCouponBean> couponList);

        //设置入口模块信息（黑/白名单，内/外用车）
        void setModulesInfo(List<HomeUseCarApprovalModuleBean> moduleInfo);
        //设置审批流提示框内容
        void setApprovalsInfo(List<HomeUseCarApprovalMsgBean> approvalsInfo);
        //设置推荐行程的信息
        void setHomeTopModuleData(HomeUseCarModuleResponseData responseData);
    }

    /**
     * Every method returns void, so results can reach the screen only through HomeUseCarView.
     */
    public interface HomePresenter {

        //获取场景By公司Id
        void getSceneListData(String templetId);

        //获取场景列表快代接口
        void getSceneListFastData(String templetId, String sceneLabel);

        //获取用戶没有使用过的优惠券邀请码
        void getCouponListData(boolean isShowLoading);

        /**
         * Only couponId is sent to the server; sceneId and templateId are passed on to the scene
         * page when the coupon is accepted.
         */
        void getCouponIdInfo(String sceneId, String templateId, String couponId);

        //查看是否存在待审核的单子逻辑：老板同意后才能进行下一单
        void getApprovalModuleData();
    }
}
