/*
 * Maps links and push action codes to app screens. Links go through a static UriMatcher built from
 * the UriDefine constants, each registered with its ordinal as its match code, and the Activity
 * overload of handleWebClick switches on the matched constant. The Context overload switches on an
 * integer push action instead. Both return whether the request was claimed, and the push handlers
 * use that to decide on falling back to SplashActivity. Screens open through open, which turns a
 * REQUEST_CODE bundle entry into a start-for-result.
 */
package com.valmetor.gbpassenger.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.xuhao.android.lib.NoProguard;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.JsonUtils;
import cn.xuhao.android.lib.utils.L;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.apply.ApplyListActivity;
import com.valmetor.gbpassenger.common.IMChatConfigUtils;
import com.valmetor.gbpassenger.coupon.CouponActivity;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.UserLevelDao;
import com.valmetor.gbpassenger.examinapply.ExaminApplyActivity;
import com.valmetor.gbpassenger.login.data.UserLevel;
import com.valmetor.gbpassenger.mytrip.MyTripListActivity;
import com.valmetor.gbpassenger.uservipinfo.UserInfoActivity;
import com.valmetor.gbpassenger.webview.UserLevelWebViewActivity;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.utils.GsonUtils;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.sdk.IMSdk;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web链接跳转的处理类
 * 本类为 固定URL地址
 **/
public class WebSchemeRedirect implements NoProguard {


    private WebSchemeRedirect() {

    }

    /**
     * The ordinal doubles as the UriMatcher code; registration and lookup both use it, so the two
     * stay consistent. NONE, at ordinal 0, is never registered and stands for no match.
     */
    private enum UriDefine {

        NONE(null),
        ACCOUNT("/account"),
        CREDITCARD("/creditCard"),
        MYTRIP("/mytrip"),//我的行程
        COUPON("/coupon"),
        MEMBERLEVEL("/memberLevel"),
        MESSAGECENTER("/messageCenter"),
        USERINFO("/customerSetting");


        final String path;
        final String authority;

        UriDefine(String path) {
            this.path = path;
            // Every constant uses this one-argument constructor, so all of them share
            // OPENURL_AUTHORITY.
            authority = OPENURL_AUTHORITY;
        }

        UriDefine(String path, String authority) {
            this.path = path;
            this.authority = authority;
        }

    }

    /**
     * Scheme plus the matcher's authority; a link made of this prefix and a UriDefine path
     * matches.
     */
    public static String PATHPREFIX = "sqyc://rides.example/";
    private static final String OPENURL_AUTHORITY = "rides.example";


    /**
     * Captures the digits after a slash and is used only by getIdFromPath.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("/(\\d+)");

    /**
     * UriMatcher compares the authority and path segments but not the scheme, so any scheme with
     * this authority and a registered path matches.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Registers ACCOUNT through USERINFO as codes 1 to 7; for example, memberLevel maps to 5.
        for (UriDefine define : UriDefine.values()) {
            if (define != UriDefine.NONE) {
                addURICompatible(define.authority, define.path, define.ordinal());
            }
        }
    }

    private static void addURICompatible(String authority, @Nullable String path, int order) {
        // Strips one leading slash, so /mytrip is registered as mytrip, since older UriMatcher
        // versions reject a leading slash. A null path skips this check.
        if (path != null && path.charAt(0) == '/') {
            path = path.substring(1);
        }
        URI_MATCHER.addURI(authority, path, order);
    }


    public static boolean judgeNoneType(@NonNull Uri url) {
        UriDefine define;
        // match returns -1 for an unregistered URI, and the range check turns that into NONE,
        // giving true.
        int id = URI_MATCHER.match(url);
        if (id >= 0 && id < UriDefine.values().length) {
            define = UriDefine.values()[id];
        } else {
            define = UriDefine.NONE;
        }
        boolean isNone = (define == UriDefine.NONE);
        return isNone;
    }


    /**
     * 【点击MD】内部处理跳转头列表类 URL地址
     */
    //md链接点击的责任链
    public static boolean handleWebClick(@NonNull Activity context, @NonNull Uri url, @Nullable Bundle data, boolean handleAll) {

        boolean handled = false;
        // A fresh Bundle lets the branches put keys without null checks. A caller's own bundle,
        // when given, is changed in place.
        if (data == null) {
            data = new Bundle();
        }
        Intent intent = new Intent();
        intent.setData(url);

        UriDefine define;
        int id = URI_MATCHER.match(url);
        if (id >= 0 && id < UriDefine.values().length) {
            define = UriDefine.values()[id];
        } else {
            define = UriDefine.NONE;
        }
        L.e("onReceiver", "define=" + define.toString());

        //account  creditCard  mytrip  coupon  memberLevel  messageCenter  customerSetting

        switch (define) {
            // ACCOUNT reports handled without opening a screen, which stops callers from falling
            // back to the splash.
            case ACCOUNT:
                handled = true;
                break;
            case MYTRIP:
                open(context, MyTripListActivity.class, false, data);
                handled = true;
                break;

            case COUPON:
                open(context, CouponActivity.class, false, data);
                handled = true;
                break;

            case USERINFO:
                // Only this target passes finish as true to open.
                open(context, UserInfoActivity.class, true, data);
                handled = true;
                break;

            case MEMBERLEVEL://打开专车用户等级数据
                // Opens only when a stored UserLevel exists and all three of its URLs are
                // non-empty; otherwise handled stays false.
                UserLevel dbBeans = getMemberLevelUrl();
                if (dbBeans != null) {
                    String url1 = dbBeans.getCustomerClassUrl();
                    String url2 = dbBeans.getClassDetailUrl();
                    String url3 = dbBeans.getClassRuleUrl();
                    if (!TextUtils.isEmpty(url1) &&
                            !TextUtils.isEmpty(url2) &&
                            !TextUtils.isEmpty(url3)) {
                        data.putString("url", url1);
                        data.putString("detailUrl", url2);
                        data.putString("ruleUrl", url3);
                        open(context, UserLevelWebViewActivity.class, false, data);
                        handled = true;
                    }
                }

                break;

            case MESSAGECENTER:
                String messageCenterUrl = getMessageCenterUrl();
                // An empty URL leaves the link unhandled.
                if (!TextUtils.isEmpty(messageCenterUrl)) {
                    data.putString("url", messageCenterUrl);
                    open(context, WebViewActivity.class, false, data);
                    handled = true;
                }
                break;


            // Reached by NONE and by CREDITCARD, which is registered but has no case. With
            // handleAll, any string java.net.URL accepts opens in WebViewActivity. PATHPREFIX plus
            // creditCard has no protocol handler, so it throws MalformedURLException and returns
            // false.
            default: {
                //为WEB的内容在跳转
                if (handleAll) {
                    try {
                        String newUrl = url.toString();
                        // Built only to validate the string; the original text is what gets passed
                        // on.
                        URL url2 = new URL(newUrl);
                        data.putString("url", newUrl);
                        open(context, WebViewActivity.class, false, data);
                        handled = true;
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        handled = false;
                    }
                } else {
                    handled = false;
                }
            }
            break;
        }
        return handled;
    }


    /**
     * 【点击推送-跳转】内部处理跳转头列表类
     *
     * @param extraMsg 扩展参数（解析）
     * @param action   action/code 含义的
     */
    //action 2和3 可以优化部分代码的内容
    public static boolean handleWebClick(@NonNull Context context, @NonNull String extraMsg, int action, @Nullable Bundle data) {
        if (data == null) {
            data = new Bundle();
        }
        // handled starts true, so case 1 with an empty or url-less extraMsg, and case 4 with an
        // empty extraMsg, still return true. Only an unknown action returns false.
        boolean handled = true;
        L.e("onReceiver", "action=" + action);
        // Code 0 claims the push without opening anything, and 1 opens the url from the extraMsg
        // JSON in WebViewActivity. Code 2 opens ExaminApplyActivity, 3 opens ApplyListActivity,
        // and 4 starts an IM conversation built from extraMsg.
        switch (action) {
            case 0:
                handled = true;
                break;
            case 1://加载URL类型的跳转，extraMsg内部提供的是URl数值
                HqPushExtraMsgBean pushExtraMsgBean = null;
                if (!TextUtils.isEmpty(extraMsg)) {
                    pushExtraMsgBean = JsonUtils.fromJson(extraMsg, HqPushExtraMsgBean.class);
                    if (pushExtraMsgBean != null && !TextUtils.isEmpty(pushExtraMsgBean.url)) {
                        data.putString("url", pushExtraMsgBean.url);
                        handled = true;
                        open(context, WebViewActivity.class, false, data);
                    }
                }

                break;
            case 2:
                open(context, ExaminApplyActivity.class, false, data);
                handled = true;

                break;

            case 3:
                open(context, ApplyListActivity.class, false, data);
                handled = true;

                break;

            case 4:
                if (!TextUtils.isEmpty(extraMsg)) {
                    TalkingMsgData talkingMsgData = GsonUtils.parseJsonWithGson(extraMsg,TalkingMsgData.class);
                    Conversation conversation = IMChatConfigUtils.createChatConfig(talkingMsgData);
                    IMSdk.start(context, conversation, false);
                    handled = true;
                }
                break;

            default:
                handled = false;
        }

        return handled;

    }

    // <----------------------------------------------私有帮助方法-------------------------------------------------->

    private static String getIdFromPath(@NonNull Uri url) {
        // Returns the first digits that follow a slash, so a path of /trip/42/detail gives 42, and
        // null when there are none.
        Matcher matcher = ID_PATTERN.matcher(url.getPath());
        if (matcher.find()) {
            String numeric = matcher.group(1);
            return numeric;
        }
        return null;
    }


    private static void open(Context context, Class<?> claxx, boolean finish, Bundle params) {
        // A REQUEST_CODE entry switches to a start-for-result with that int, and the key stays in
        // the bundle passed to the target.
        if (params != null && params.containsKey("REQUEST_CODE")) {
            final int key = params.getInt("REQUEST_CODE");
            IntentUtil.redirectForResult(context, claxx, finish, params, key);
        } else {
            IntentUtil.redirect(context, claxx, finish, params);
        }
    }

    private static UserLevel getMemberLevelUrl() {
        UserLevel dbBeans = null;
        try {
            UserLevelDao userLevelDao = GreenDaoManager.getInstance().getSession().getUserLevelDao();
            // Takes the single stored UserLevel row. Exceptions, such as greenDAO finding more
            // than one row, are caught and give null.
            dbBeans = userLevelDao.queryBuilder().build().unique();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dbBeans;
    }

    /**
     * MD地址 广告链接查看
     */
    private static String getMessageCenterUrl() {
        return PaxApplication.PF.getAD_URl();
    }

}
