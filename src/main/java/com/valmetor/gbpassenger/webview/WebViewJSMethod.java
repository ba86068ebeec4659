/*
 * Exposes native actions to JavaScript in a web page hosted by an AgentWeb view. Most bridge
 * methods run their UI work on the main thread and delegate to app screens, the share helper,
 * system intents or stored preferences. Share calls store a page parameter in mShareParam, then
 * show the dialog; the helper later reads that parameter through getShareContent and reports
 * through onComplete, which can call back into the page. Token lookups first check that the
 * current page's origin matches one of the app's own H5 hosts.
 */
package com.valmetor.gbpassenger.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.utils.ConvertUtils;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.dispatchorder.DispatchOrderActivity;
import com.valmetor.gbpassenger.home.data.OrderResult;
import com.valmetor.gbpassenger.login.LoginAnimationActivity;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.HqMainDrawerActivity;
import com.valmetor.gbpassenger.main.customermain.HqCustomerMainActivity;
import com.valmetor.gbpassenger.push.NotificationUtils;
import com.valmetor.gbpassenger.push.WebSchemeRedirect;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.share.ShareHelper;
import com.just.agentweb.AgentWeb;
import com.xuhao.android.libshare.shareData.BaseShareParam;
import com.xuhao.android.libshare.shareData.ShareImage;
import com.xuhao.android.libshare.shareData.ShareParamWebPage;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WebViewJSMethod implements ShareHelper.Callback {
    /**
     * Host activity; it starts intents and dialogs and is finished by the close calls, and the
     * share helper is built on it.
     */
    private BaseActivity mActivity;
    /**
     * Web view wrapper used to push results back into the page as JavaScript calls and to read the
     * current page URL.
     */
    private AgentWeb mOkWeb;
    /**
     * Order text passed in by the three-argument constructor and returned unchanged by
     * getOrderList; it stays null with the two-argument constructor.
     */
    public String orderList;
    /**
     * Created on the first share request and then reused by later ones.
     */
    private ShareHelper mShare;
    /**
     * Latest share content, replaced on every share request and handed to the helper by
     * getShareContent.
     */
    private ShareParamWebPage mShareParam;
    private PopupWindow mPopupWindow;
    public WebViewJSMethod(BaseActivity activity, AgentWeb okWeb) {
        this.mActivity = activity;
        this.mOkWeb = okWeb;
    }

    public WebViewJSMethod(BaseActivity activity, AgentWeb okWeb, String info) {
        this.mActivity = activity;
        this.mOkWeb = okWeb;
        this.orderList = info;
    }


    /**
     * Bridge methods are called on a WebView background thread, so finishing the activity is
     * posted to the main looper; RESULT_OK is set before finish so the opener receives it.
     */
    @JavascriptInterface
    public void closeWebView(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
            }
        });
    }

    /**
     * 关闭 H5 Activity 而不刷新上一页面
     */
    @JavascriptInterface
    public void closeWebViewOnly(){
        // No result is set, so the opener gets Android's default RESULT_CANCELED.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public String getOrderList(){
        return orderList;
    }

    /**
     * a) 方法名，不可自定义
     */
    @JavascriptInterface
    public void redirectAppPage(final String entry){
        // Without a login, this opens the login screen and drops the request rather than queuing
        // it; otherwise the entry is appended to the scheme prefix and routed like a tapped web
        // link.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Login.isLogin()==false) {
                    LoginAnimationActivity.start(mActivity);
                    return;
                }
                Uri uri = Uri.parse(WebSchemeRedirect.PATHPREFIX + entry);
                WebSchemeRedirect.handleWebClick(mActivity, uri, null,true);
            }
        });
    }

    @JavascriptInterface
    public void redirectAppPay(String payWay){

    }

    /**
     * Both this method and the next forward their string argument unchanged, and only when the
     * host is a WebViewActivity; in any other host they do nothing.
     */
    @JavascriptInterface
    public void hideTopShare(final String show){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof WebViewActivity) {
                    ((WebViewActivity) mActivity).hideTopShare(show);
                }
            }
        });
    }

    @JavascriptInterface
    public void setAppShareData(final String content){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof WebViewActivity) {
                    ((WebViewActivity) mActivity).setAppShareData(content);
                }
            }
        });
    }
    /**
     * Triggers the same handler as a tap on the right toolbar icon of a WebViewActivity.
     */
    @JavascriptInterface
    public void redirectAppShare(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof WebViewActivity) {
                    ((WebViewActivity) mActivity).ivRightPerformClick();
                }
            }
        });
    }

    /**
     * a) 方法名，不可自定义；
     *     b) title： 分享标题；
     *  c) subTitel： 分享子标题内容；
     *  d) url： 分享链接；
     *  e) inviteImage：分享图片，为了统一，此处只传入图片链接，可公用分享接口；
     */
    @JavascriptInterface
    public void redirectAppShareTitleDescUrlIcon(final String title,
                                                 final String inviteSubTitel,
                                                 final String url,
                                                 final String inviteImage){
        // A user who is not logged in is sent to login and no share content is stored; otherwise
        // the content is stored before the dialog opens, and an empty image link falls back to a
        // built-in default image.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Login.isLogin()==false) {
                    IntentUtil.redirect(mActivity, LoginAnimationActivity.class,false,null);
                    return;
                }
                if (null==mShare) {
                    mShare = ShareHelper.instance(mActivity,WebViewJSMethod.this);
                }
                mShareParam = new ShareParamWebPage(title, inviteSubTitel, url);
                mShareParam.setThumb(new ShareImage(TextUtils.isEmpty(inviteImage)? "https://images.vendor.example/dev/tmp/share_icon.png":inviteImage));
                mShare.showShareDialog(0);
            }
        });
    }

    /**
     *
     * a) 方法名，不可自定义；
     *     b) title： 分享标题；
     *  c) subTitel： 分享子标题内容；
     *  d) url： 分享链接；
     *  e) inviteImage：分享图片，为了统一，此处只传入图片链接，可公用分享接口；
     * @param type 分享渠道（0-6），其他值不弹出分享框
     */
    @JavascriptInterface
    public void redirectAppShareTitleDescUrlIconType(final String title,
                                                 final String inviteSubTitel,
                                                 final String url,
                                                 final String inviteImage,int type){
        // Same flow as the method above, plus a channel argument: types 0 to 6 are passed
        // unchanged to showShareDialog, and any other value still stores the share content and
        // creates the helper but shows no dialog.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Login.isLogin()==false) {
                    IntentUtil.redirect(mActivity, LoginAnimationActivity.class,false,null);
                    return;
                }
                if (null==mShare) {
                    mShare = ShareHelper.instance(mActivity,WebViewJSMethod.this);
                }
                mShareParam = new ShareParamWebPage(title, inviteSubTitel, url);
                mShareParam.setThumb(new ShareImage(TextUtils.isEmpty(inviteImage)? "https://images.vendor.example/dev/tmp/share_icon.png":inviteImage));
                if (type==0) {
                    mShare.showShareDialog(0);
                    return;
                }
                if (type==1) {
                    mShare.showShareDialog(1);
                    return;
                }
                if (type==2) {
                    mShare.showShareDialog(2);
                    return;
                }
                if (type==3) {
                    mShare.showShareDialog(3);
                    return;
                }
                if (type==4) {
                    mShare.showShareDialog(4);
                    return;
                }
                if (type==5) {
                    mShare.showShareDialog(5);
                    return;
                }
                if (type==6) {
                    mShare.showShareDialog(6);
                    return;
                }
            }
        });
    }

    /**
     * Answers the helper with the content from the latest share request, or null if none has been
     * made yet.
     */
    @Override
    public BaseShareParam getShareContent(int platformType, ShareHelper helper) {
        return mShareParam;
    }


    /**
     * stCode picks the outcome: 200 shows a success toast and calls shareCardSuccess() in the
     * page, 202 shows a failure toast, and -234 may show a not-installed dialog; any other code
     * does nothing.
     */
    @Override
    public void onComplete(int platformType, int stCode) {
        switch (stCode) {
            case -234:
                // Sentinel for a platform with no message: platforms 0 and 1 share one
                // not-installed text and 2 and 3 another, while any other platform keeps "-1" and
                // no dialog is shown.
                String tip = "-1";
                switch (platformType) {
                    case 0:
                    case 1:
                        tip = ResHelper.getString(R.string.share_QQ_not_install);
                        break;
                    case 2:
                    case 3:
                        tip = ResHelper.getString(R.string.share_WX_not_install);
                        break;
                }
                if (!"-1".equals(tip)) {
                    SYDialogUtil.showDialog(mActivity, tip, R.string.app_know, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
            case 200:
                showToast(R.string.share_success);
                mOkWeb.getLoader().loadUrl("javascript:shareCardSuccess()");
                break;
            case 202:
                showToast(R.string.share_failure);
                break;
        }

    }

    @Override
    public void onStart(int platformType) {

    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * A resource id of -1 is skipped, so callers can pass it to mean no toast.
     */
    public void showToast(int res) {
        if (res != -1) {
            Toast.makeText(mActivity, res, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss() {

    }


    /**
     * 打开短信界面，预填号码和内容
     */
    @JavascriptInterface
    public void sendPhoneMessage(final String phone, final String message) {
        // The smsto: URI pre-fills the recipient and the sms_body extra pre-fills the text; the
        // user still sends the message.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+ phone));
                smsIntent.putExtra("sms_body", message);
                mActivity.startActivity(smsIntent);
            }
        });
    }

    /**
     * 打开拨号界面
     */
    @JavascriptInterface
    public void callPhone(String phoneNum){
        // Unlike most bridge methods, this starts the dialer directly on the calling thread
        // without posting to the main thread.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        mActivity.startActivity(intent);
    }

    /**
     * Builds an order from the page's string arguments and opens the dispatch screen for a result:
     * latBD goes in as the first coordinate and lonBD as the second, and a null serviceType
     * becomes 1.
     */
    @JavascriptInterface
    public void getLoading(final String orderNo,final String orderId,final String latBD,final String lonBD,final String groupId,final String serviceType){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OkLocationInfo.LngLat start = new OkLocationInfo.LngLat(ConvertUtils.convert2Double(latBD), ConvertUtils.convert2Double(lonBD));
                OrderResult mOrderResult = new OrderResult();
                mOrderResult.orderId = orderId;
                mOrderResult.orderNo = orderNo;
                mOrderResult.serviceType = Integer.parseInt(serviceType == null ? "1" : serviceType);
                mOrderResult.bussnissPay = false;
                mOrderResult.groupIds = groupId;
                mOrderResult.beginLocation = start;
                mOrderResult.otherDrivers = false;
                DispatchOrderActivity.start(mActivity, mOrderResult, RequestCodeForResult.DISPATCH_ORDER);
            }
        });
    }
    /**
     * webview调本地方法，直接返回 token；只给 App 自己 H5 域名下的页面，其他页面得到 ""
     */
    @JavascriptInterface
    public String getUserToken(){
        // Returns right away without a token when the current page is not on an app host.
        if (!isAppPage()) return "";
        String token = Login.getToken();
        return token;
    }

    /**
     * webview调本地方法（JS不传参数）；只给 App 自己 H5 域名下的页面，其他页面得到 ""
     */
    @JavascriptInterface
    public void getToken() {
        // Answers asynchronously by calling the page's getTokenCallBack with the token, or with ""
        // for foreign pages; nothing is called back if the web wrapper is null.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOkWeb == null) return;
                // isAppPage runs here on the main thread, and runOnUiThread executes its task at
                // once on that thread, so pageUrl.get() does not wait.
                mOkWeb.getJsEntraceAccess().quickCallJs("getTokenCallBack", isAppPage() ? Login.getToken() : "");
            }
        });
    }

    /**
     * Whether the page the web view shows now is on one of the app's own H5 hosts (getNewH5Host,
     * getH5Host). Its URL is read on the main thread, as WebView requires; bridge calls come on
     * another thread, which waits for it.
     */
    private boolean isAppPage() {
        FutureTask<String> pageUrl = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return mOkWeb.getWebCreator().getWebView().getUrl();
            }
        });
        // From a bridge thread this only queues the lookup; get() then blocks until the main
        // thread has run it.
        mActivity.runOnUiThread(pageUrl);
        try {
            String url = pageUrl.get();
            // Either host can match; a null URL, or an exception while waiting, counts as not an
            // app page.
            return url != null && (isSameOrigin(url, RequestUrl.getNewH5Host("/")) || isSameOrigin(url, RequestUrl.getH5Host()));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Scheme, host and port must all match, and paths are ignored. Uri.getPort() gives -1 when no
     * port is written, so a URL with an explicit default port does not match one that leaves it
     * out.
     */
    private static boolean isSameOrigin(String url, String appUrl) {
        Uri page = Uri.parse(url);
        Uri app = Uri.parse(appUrl);
        return TextUtils.equals(page.getScheme(), app.getScheme()) && TextUtils.equals(page.getHost(), app.getHost())
                && page.getPort() == app.getPort();
    }

    @JavascriptInterface
    public void goHome(){
        // Login.isUserType() chooses the drawer main screen; otherwise the customer main screen
        // opens.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Login.isUserType()) {
                    HqMainDrawerActivity.start(mActivity, null);
                } else {
                    HqCustomerMainActivity.start(mActivity, null);
                }
            }
        });
    }

    /**
     * Answers by calling the page's appCallBackLocation with "longitude,latitude", the city id and
     * the city name. A zero or missing coordinate becomes an empty string, so no fix gives "," and
     * a fix at longitude 121.5, latitude 31.2 gives "121.5,31.2".
     */
    @JavascriptInterface
    public void taxiJSGetLocation() {
        String latitude = "";
        String longitude = "";
        try {
            final String cityId = PaxApplication.PF.getCityId();
            final String appCity = PaxApplication.PF.getCityName();
            if (OkLocation.getCurrentLocation() != null) {
                if (OkLocation.getCurrentLocation().getLatitude() != 0)
                    latitude = String.valueOf(OkLocation.getCurrentLocation().getLatitude());
                if (OkLocation.getCurrentLocation().getLongitude() != 0)
                    longitude = String.valueOf(OkLocation.getCurrentLocation().getLongitude());
            }
            final String appLocations = longitude + "," + latitude;
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOkWeb == null) return;
                        mOkWeb.getJsEntraceAccess().quickCallJs("appCallBackLocation", appLocations, cityId, appCity);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while reading location or city data is only logged, and the page gets
            // no callback.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void getErrorLoading(final String orderNo,final String returnCode,final String msg){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Only return code "219" shows a dialog, with msg as its text; both of its buttons
                // only dismiss it, and other codes do nothing.
                if (TextUtils.equals("219", returnCode)) {
                    SYDialogUtil.showNoCancel(mActivity, R.string.txt_tip, msg, R.string.main_pay_now, R.string.app_cancel, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    }, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public int getNotificationStatus() {
        // Gives 1 only when the stored switch is on and the system also allows notifications for
        // the app; either one off gives 0.
        boolean status = PaxApplication.PF.isMsgSwitch() && NotificationUtils.isNotificationEnabled(mActivity);
        return status ? 1 : 0;
    }

    @JavascriptInterface
    public void openNotificationSetting() {
        // The stored switch is written before the system settings page opens, so it changes even
        // if the user leaves the settings unchanged.
        PaxApplication.PF.setMsgSwitch(true);
        NotificationUtils.gotoNotificationSetting(mActivity);
    }
    @JavascriptInterface
    public void closeNotification() {
        // Clears the stored switch, which alone makes getNotificationStatus return 0, and then
        // opens the same system settings page.
        PaxApplication.PF.setMsgSwitch(false);
        NotificationUtils.gotoNotificationSetting(mActivity);
    }
}
