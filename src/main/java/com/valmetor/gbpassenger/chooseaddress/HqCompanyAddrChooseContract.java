/*
 * Declares the contract between the company address chooser screen and its presenter. The
 * presenter fetches addresses for a scene id and type and takes the picked address. The view shows
 * loading states, the city-grouped list and a result intent.
 */
package com.valmetor.gbpassenger.chooseaddress;

import android.content.Intent;

import cn.xuhao.android.lib.presenter.IBaseView;

import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressBean;
import com.valmetor.gbpassenger.chooseaddress.data.HqCompanySelectedAddressGroupBean;

import java.util.List;

public class HqCompanyAddrChooseContract {

    public interface View extends IBaseView {

        void setResult(Intent dataIntent);

        void stopLoadingLayout();

        void failLoadingLayout();

        void startLoadingLayout();

        void showCompanyList(List<HqCompanySelectedAddressGroupBean> companyAddressInfoList);
    }

    public interface Presenter {

        void fetchData(String sceneId, int type);

        void setResult(HqCompanySelectedAddressBean mCompanySelectedAddressBean);

    }
}
