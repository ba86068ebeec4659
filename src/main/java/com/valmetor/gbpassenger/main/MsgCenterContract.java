/*
 * Contract between the message center screen and its presenter: the presenter fetches advert pages
 * and reports back through the view's list-data and loading-state callbacks.
 */
package com.valmetor.gbpassenger.main;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.main.data.AdvertHomeBean;

import java.util.List;

public class MsgCenterContract {

    public interface MsgCenterView extends IBaseView {
        /**
         * @param data
         * @param first 是否重新加载（替换已有数据）
         */
        void adapterData(List<AdvertHomeBean.AdvertListBean> data, boolean first);

        void failLoading();

        void stopLoading();

        void noMoreData();
    }

    public interface Presenter {
        void fetchAdvertHomeData(boolean isInit);
    }
}
