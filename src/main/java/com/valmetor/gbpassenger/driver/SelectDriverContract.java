/*
 * Contract for driver selection. It defines one view interface, which SelectDriverActivity
 * implements, and one presenter interface. The activity sends user actions to the presenter:
 * fetching pages, row clicks, keyword search, filtering and confirmation. The presenter answers
 * through the view callbacks.
 */
package com.valmetor.gbpassenger.driver;

import android.view.View;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.driver.data.HqDriverBean;

import java.util.List;

public class SelectDriverContract {

    /**
     * Callbacks the presenter uses to drive the screen: loading states, the first page, later
     * pages, ban results, a search hit, confirmation and message dialogs.
     */
    interface SelectDriverView extends IBaseView {

        /**
         * 显示加载数据视图
         */
        void showLoading();

        /**
         * 显示数据加载完成视图
         */
        void closeLoading();

        /**
         * 数据加载失败
         */
        void failoading();

        /**
         * 显示历史已选司机
         */
        void showHistoryDriver(List<HqDriverBean> data);

        /**
         * 显示加载更多的司机
         */
        void showLoadMoreDriver(boolean hasMoreData, List<HqDriverBean> moreData);

        /**
         * 删除司机失败
         */
        void failBanDriver(String message);

        /**
         * 删除司机成功
         */
        void successBanDriver(int position, HqDriverBean item, int clickIndex);

        /**
         * 显示搜索司机信息
         */
        void showSearchDriver(HqDriverBean selectDriver);

        /**
         * 确认选择和调度成功
         */
        void confirmSelectDriversSuccess();

        /**
         * Shows a tip dialog with the message; the activity ignores empty messages.
         */
        void showDriverDialog(String message);

    }

    /**
     * Actions the view forwards. Page fetches take isFirst, where true reloads the first page and
     * false asks for more.
     */
    interface Presenter {
        /**
         * 获取历史司机列表
         * @param isFirst 是否重新加载第一页
         */
        void getHistoryDriver(boolean isFirst);

        /**
         * Recyclerview的Item的Child的点击事件
         */
        void onItemChildClick(BaseQuickAdapter mAdapter, View mView, int position);

        /**
         * 通过关键字查询司机
         * @param mKeyword 查询关键字
         */
        void searchDriver(String mKeyword);

        /**
         * 判断司机是否已在列表中
         */
        boolean filterDriver(HqDriverBean selectDriver, List<HqDriverBean> selectDriverList);

        /**
         * 过滤后的数据列表
         */
        List<HqDriverBean> filterDriverList(List<HqDriverBean> driverList, List<HqDriverBean> selectedDrivers);

        /**
         * 确认选择的司机进行调度
         */
        void confirmSelectedDriver(String selectDrivers, String groupId);
    }
}
