/*
 * Pairs the callbacks the hobby screen implements with the operations it calls: the presenter
 * fetches and submits, then reports each outcome back through the view methods.
 */
package com.valmetor.gbpassenger.setting.hobby;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.setting.data.HobbiesResponse;

import java.util.List;

/**
 * 爱好选择
 */

public class HobbiesContract {

    public interface View extends IBaseView{
        /**
         * 关闭loading框
         */
        void stopLoadingLayout();

        /**
         * 显示加载失败
         */
        void failLoadingLayout();

        /**
         * 展示爱好列表
         */
        void showHobbies(List<HobbiesResponse> mRespons);

        /**
         * 提交后的状态通知
         */
        void notifyHobbies();
    }

    /**
     * hobbiesSubmit takes all chosen ids as one string; the activity joins them with commas.
     */
    public interface Presenter {
        /**
         * 请求数据
         */
        void fetchHobbies();

        /**
         * 提交选中的爱好
         */
        void hobbiesSubmit(String ids);
    }

}
