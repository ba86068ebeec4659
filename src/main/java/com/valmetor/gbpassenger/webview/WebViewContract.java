/*
 * Pairs the view callbacks that receive web page URLs and error state with the presenter requests
 * that fetch them, such as getUserLevelUrlInfo for the member-level page.
 */
package com.valmetor.gbpassenger.webview;

import cn.xuhao.android.lib.presenter.IBaseView;

public class WebViewContract {
    public interface View extends IBaseView {
        void loadUrl(String url);

        void setIsPageError(boolean isPageError);

        /**
         * Carries the member-level page URL plus the detail and rule URLs used by the more menu.
         */
        void reShowUserLevel(String customerClassUrl, String classDetailUrl, String classRuleUrl);
    }

    public interface Presenter {
        void shareSuccess(String shareId);

        void getShareRecord();

        void getServiceOnlineUrlAdd();

        void getRpDriverOptions();

        void getOptionsOne();

        void getOptionsTwo();

        void getPageUserLevelRules();

        void getUserProvisions();

        void getFAQ();

        void getUserLevelUrlInfo();
    }
}
