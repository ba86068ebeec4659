/*
 * Pairs the presenter contract, which only loads data, with the view contract that receives one
 * OurBean to show.
 */
package com.valmetor.gbpassenger.homeours;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.homeours.data.OurBean;

public class OursNewContract {
    interface Presenter{
       void fetchData();

    }
    interface OursFragmentView extends IBaseView{
        void setData2Contral(OurBean mBean);
    }
}
