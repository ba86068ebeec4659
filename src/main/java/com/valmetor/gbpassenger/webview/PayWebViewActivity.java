/*
 * Opens a payment page in a WebView and closes itself when the page calls back. A static starter
 * packs the amount, phone, page type and order number into a bundle. initData builds the request
 * headers, configures the WebView and calls loadURl. loadURl picks the path and query from
 * showType, registers the matching JavaScript bridge and loads the URL with the headers. Both
 * bridges and the back key end in finishPage, which returns RESULT_OK with cancel set to "2".
 */
package com.valmetor.gbpassenger.webview;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.utils.Debug;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.ManifestMetaDataUtil;
import cn.xuhao.android.lib.utils.PhoneInfoUtil;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.PaxAppUtils;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.xuhao.android.locationmap.location.sdk.OkLocationInfo;

import java.util.HashMap;

/**
 * 银联 京东支付
 */
public class PayWebViewActivity extends BaseActivity {


    /**
     * The only WebView, set in findViews; initData and loadURl use it, so findViews must have run
     * first.
     */
    private WebView wb_ad_recommend_show;
    /**
     * Holds the device, platform, version, brand, system version, channel and city headers; they
     * are sent only with the first page request.
     */
    private HashMap<String, String> header = new HashMap<>();
    /**
     * Login token, read in initData and concatenated into both query strings.
     */
    private String token;

    /**
     * 打开支付页面
     */
    public static void startAdWebViewActivity(Context context, double mMoney, String userName, String showType, String mOrderNo) {
        // The amount is cut to an int before it is stored, so 12.75 becomes 12. These keys are the
        // ones initData and loadURl read back from the intent.
        Bundle bundle = new Bundle();
        bundle.putInt("payAmount", (int) mMoney);
        bundle.putString("phone", userName);
        bundle.putString("showType", showType);
        bundle.putString("payOrderNo", mOrderNo);
        IntentUtil.redirect(context, PayWebViewActivity.class, false, bundle);
    }

    /**
     * Builds the same bundle as startAdWebViewActivity but starts for a result, so the caller
     * receives the intent set in finishPage under requestCode.
     */
    public static void startAdWebViewActivityForResult(Context context, double mMoney, String userName, String showType, String mOrderNo, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("payAmount", (int) mMoney);
        bundle.putString("phone", userName);
        bundle.putString("showType", showType);
        bundle.putString("payOrderNo", mOrderNo);
        IntentUtil.redirectForResult(context, PayWebViewActivity.class, false, bundle, requestCode);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_ad_web_view;
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void findViews() {
        wb_ad_recommend_show = findViewById(R.id.wb_ad_recommend_show);
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        String channel = ManifestMetaDataUtil.getString(this, "TD_CHANNEL_ID");

        header.put("car-mi", PhoneInfoUtil.getDeviceId(this));
        header.put("car-pf", "ANDROID");
        header.put("car-vs", PaxApplication.PF.getVersionName());
        header.put("car-mv", PhoneInfoUtil.getBrand());
        header.put("car-sv", PhoneInfoUtil.getSysVer());
        header.put("car-ps", channel);
        // A missing city id goes into the header as "-1".
        header.put("cityId", PaxApplication.PF.getCityId() == null ? "-1" : PaxApplication.PF.getCityId());

        String showType = getIntent().getStringExtra("showType");
        // JavaScript must be enabled for the page itself and for the two bridges that loadURl
        // registers.
        wb_ad_recommend_show.getSettings().setJavaScriptEnabled(true);
        wb_ad_recommend_show.getSettings().setSaveFormData(false);
        wb_ad_recommend_show.getSettings().setSavePassword(false);
        wb_ad_recommend_show.setWebChromeClient(new WebChromeClient() {
        });
        wb_ad_recommend_show.getSettings().setSupportMultipleWindows(true);
        wb_ad_recommend_show.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中加载
                view.loadUrl(url);
                // Loading the link here and returning true keeps every navigation inside this
                // WebView; these later loads go out without the header map.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (Debug.isDebug) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }
        });
        wb_ad_recommend_show.getSettings().setUseWideViewPort(true);
        // The token is read before loadURl runs, because loadURl puts it into the URL.
        token = Login.getToken();
        loadURl(showType, RequestUrl.getH5Host());
    }

    @Override
    protected void setListener() {

    }

    /**
     * Bridge for the "JDPay" page; its one JavaScript-callable method closes the activity.
     */
    public class JDPayInterface {
        Context mContext;

        JDPayInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void jsCallAndroid() {
            L.e("TAG==", "js调用");
            finishPage();
        }
    }


    /**
     * Bridge for the "YinLian" page; closeView performs the same close as the other bridge.
     */
    public class UnionPayFunction {
        Context mContext;

        UnionPayFunction(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void closeView() {
            L.e("TAG==", "js调用");
            finishPage();
        }
    }

    private void loadURl(String showType, String url) {
        String loadUrl = null;
        OkLocationInfo locationInfo = OkLocation.getCurrentLocation();
        // A null showType throws here. Any value other than the two cases leaves loadUrl null, so
        // no page is loaded.
        switch (showType) {
            case "YinLian":
                // This path multiplies the amount by 100, so 12 is sent as 1200; the "JDPay" path
                // sends 12 unchanged.
                int unionAmount = (getIntent().getIntExtra("payAmount", 0) * 100);
                String unionPayOrderNo = getIntent().getStringExtra("payOrderNo");
                // Latitude and longitude stay empty strings when there is no current location.
                String latitudeUnion = "";
                String longitudeUnion = "";
                if (locationInfo != null) {
                    latitudeUnion = String.valueOf(locationInfo.getLatitude());
                    longitudeUnion = String.valueOf(locationInfo.getLongitude());
                }
                loadUrl = url + "unionPay/wap/unionRecharge?" +
                        "token=" + token +
                        "&version=" + PaxApplication.PF.getVersionName() +
                        "&amount=" + unionAmount +
                        "&orderNo=" + unionPayOrderNo +
                        "&latitude=" + latitudeUnion +
                        "&longitude=" + longitudeUnion +
                        "&locationId=" + PaxApplication.PF.getCityId();
                UnionPayFunction unionPayFunction = new UnionPayFunction(this);
                // Exposes closeView to the page as unionPayAction. It is registered before loadUrl
                // so the loaded page can reach it.
                wb_ad_recommend_show.addJavascriptInterface(unionPayFunction, "unionPayAction");
                break;
            case "JDPay":
                String phone = getIntent().getStringExtra("phone");
                int payAmount = getIntent().getIntExtra("payAmount", 0);
                String type = "android";
                String payOrderNo = getIntent().getStringExtra("payOrderNo");
                String latitude = "";
                String longitude = "";
                if (locationInfo != null) {
                    latitude = String.valueOf(locationInfo.getLatitude());
                    longitude = String.valueOf(locationInfo.getLongitude());
                }
                loadUrl = url + "jdpay/wap/recharge?" + "phone=" + phone + "&payAmount=" + payAmount + "&type=" + type + "&token="
                        + token + "&version=" + PaxApplication.PF.getVersionName() + "&payOrderNo=" + payOrderNo + "&latitude=" + latitude +
                        "&longitude=" + longitude + "&locationId=" + PaxApplication.PF.getCityId();
                JDPayInterface jdPayInterface = new JDPayInterface(this);
                // Exposes jsCallAndroid to the page as AndroidFunction.
                wb_ad_recommend_show.addJavascriptInterface(jdPayInterface, "AndroidFunction");
                break;

        }

        if (!TextUtils.isEmpty(loadUrl)) {
            // PaxAppUtils.createWebCookies runs with the final URL before the request goes out.
            PaxAppUtils.createWebCookies(loadUrl, this);
            wb_ad_recommend_show.loadUrl(loadUrl, header);
        }

    }

    @Override
    protected boolean onBackPressedCall() {
        // Back is consumed and handled the same way as a close started by the page.
        finishPage();
        return true;
    }

    /**
     * 关闭界面，返回成功
     */
    private void finishPage() {
        // Every close path, from either bridge or the back key, returns RESULT_OK with cancel "2",
        // so the result alone does not show which path closed the page.
        Intent intent = new Intent();
        intent.putExtra("cancel", "2"); //成功
        setResult(RESULT_OK, intent);
        finish();
    }

}
