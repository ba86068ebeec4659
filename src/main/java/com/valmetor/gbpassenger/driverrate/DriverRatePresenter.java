/*
 * Drives the passenger's rating screen for one order, with separate star ratings and tags for the
 * driver and for the platform. initSpecialData loads the tag list from the server and sorts it
 * into bad, normal and better buckets, and getDriverInfo loads the driver card; between them they
 * run the loading layout. When the view reports a star index, refreshRate and refreshPlatformRate
 * pick which bucket the adapters show. onSubmit checks the view's inputs in a fixed order and only
 * then calls submitRate, which encodes everything and posts it. fetchRedPacket stores the
 * red-packet reply that share later reads.
 */
package com.valmetor.gbpassenger.driverrate;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.driverrate.adapter.RateDriverAdapter;
import com.valmetor.gbpassenger.driverrate.adapter.RatePlatformAdapter;
import com.valmetor.gbpassenger.driverrate.data.DriverMsgResponse;
import com.valmetor.gbpassenger.driverrate.data.DriverRateResponse;
import com.valmetor.gbpassenger.driverrate.data.EvaluationResponse;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.RedPackageResponse;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.xuhao.android.locationmap.location.sdk.OkLocation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DriverRatePresenter extends AbsPresenter<DriverRateContract.View>
        implements DriverRateContract.Presenter {

    /**
     * Compared with the reply's giftKey; the red-packet icon appears only on an exact match.
     */
    private static final String SHOW_RED_PACKET = "1";//是否显示红包按钮
    /**
     * Compared with the reply's shareKey to build the QQ flag passed to the view's share call.
     */
    private static final String SHOW_QQ = "1";//qq分享是否显示


    /**
     * Driver tag buckets filled by setUpData and handed to the view by refreshRate; they are never
     * cleared, so a second successful load appends duplicates.
     */
    private List<DriverRateResponse> mDriverBetter = new ArrayList<>();
    private List<DriverRateResponse> mDriverNormal = new ArrayList<>();
    private List<DriverRateResponse> mDriverBad = new ArrayList<>();
    protected String mOrderNo;
    /**
     * Set only by a successful fetchRedPacket; share does nothing while it is still null.
     */
    private RedPackageResponse mRedPackageResponse;
    protected int mServiceType;

    /**
     * Platform tag buckets, filled by setUpPlatFormData and shown by refreshPlatformRate, with the
     * same append-only behaviour as the driver buckets.
     */
    private List<DriverRateResponse> mPlatformBetter = new ArrayList<>();
    private List<DriverRateResponse> mPlatFormNormal = new ArrayList<>();
    private List<DriverRateResponse> mPlatformBad = new ArrayList<>();

    public DriverRatePresenter(@NonNull DriverRateContract.View view, String orderNo, int serviceType) {
        super(view);
        mOrderNo = orderNo;
        mServiceType = serviceType;
    }

    /**
     * The loading layout is stopped or failed here from whether any response arrived, even when
     * its returnCode is not "0". Tags are built only when returnCode is "0" and the driver list is
     * non-empty, so an empty list leaves every bucket empty.
     */
    @Override
    public void initSpecialData(final String orderNo) {
        PostRequest postRequest = PaxOk.post(RequestUrl.getContentEvaluation())
                .params("token", Login.getToken());
        postRequest.execute(new JsonCallback<EvaluationResponse>(getContext()) {

            @Override
            public void onAfter(EvaluationResponse response, Exception e) {
                super.onAfter(response, e);
                if (response == null) {
                    mView.failLoadingLayout();
                } else {
                    mView.stopLoadingLayout();
                }
            }


            @Override
            public void onSuccess(EvaluationResponse response, Call call, Response response1) {
                if (response != null && "0".equals(response.returnCode) &&
                        response.evaluate.size() > 0) {
                    setUpData(response.evaluate);
                    setUpPlatFormData(response.evaluatePlatform);
                    //订单号含P且有备注时显示提示
                    if (orderNo.contains("P") && !TextUtils.isEmpty(response.memo)) {
                        mView.setInfoVisible();
                        mView.showInfo(response.memo);
                    }
                }
            }
        });
    }

    /**
     * Starts the loading layout in onBefore but only fails it here; stopping it on success is left
     * to initSpecialData's callback.
     */
    @Override
    public void getDriverInfo(String orderNo) {
        PostRequest postRequest = PaxOk.post(RequestUrl.getDriverInfo())
                .params("token", Login.getToken())
                .params("orderId", "")
                .params("orderNo", orderNo);
        postRequest.execute(new JsonCallback<DriverMsgResponse>(getContext()) {
            @Override
            public void onAfter(DriverMsgResponse response, Exception e) {
                super.onAfter(response, e);
                if (response == null) {
                    mView.failLoadingLayout();
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mView.startLoadingLayout();
            }

            @Override
            public void onSuccess(DriverMsgResponse response, Call call, Response response1) {
                if (response != null && "0".equals(response.returnCode)) {
                    mView.showDriverInfo(response);
                }
            }
        });
    }


    /**
     * Takes a zero-based star index from the view. Indexes 0 and 1 show the bad tags, 2 shows
     * normal, and 3 and 4 show better; for example three stars give index 2, the normal tags and
     * the third level text.
     */
    @Override
    public void refreshRate(int size) {
        switch (size) {
            case 0:
                mView.setDriverAdapter(mDriverBad);
                mView.showDriverRateText(mDriverRateLevel[size]);
                break;
            case 1:
                mView.setDriverAdapter(mDriverBad);
                mView.showDriverRateText(mDriverRateLevel[size]);
                break;
            case 2:
                mView.setDriverAdapter(mDriverNormal);
                mView.showDriverRateText(mDriverRateLevel[size]);
                break;
            case 3:
                mView.setDriverAdapter(mDriverBetter);
                mView.showDriverRateText(mDriverRateLevel[size]);
                break;
            case 4:
                mView.setDriverAdapter(mDriverBetter);
                mView.showDriverRateText(mDriverRateLevel[size]);
                break;
            // Any other index leaves the adapter and text unchanged, but the rate layout is still
            // shown below.
            default:
                break;
        }
        mView.showDriverRateLayout();
    }

    /**
     * Same mapping as refreshRate, applied to the platform buckets. It reuses the driver level
     * texts, so both ratings show identical wording for the same index.
     */
    @Override
    public void refreshPlatformRate(int size) {
        switch (size) {
            case 0:
                mView.setPlatformAdapter(mPlatformBad);
                mView.showPlatformRateText(mDriverRateLevel[size]);
                break;
            case 1:
                mView.setPlatformAdapter(mPlatformBad);
                mView.showPlatformRateText(mDriverRateLevel[size]);
                break;
            case 2:
                mView.setPlatformAdapter(mPlatFormNormal);
                mView.showPlatformRateText(mDriverRateLevel[size]);
                break;
            case 3:
                mView.setPlatformAdapter(mPlatformBetter);
                mView.showPlatformRateText(mDriverRateLevel[size]);
                break;
            case 4:
                mView.setPlatformAdapter(mPlatformBetter);
                mView.showPlatformRateText(mDriverRateLevel[size]);
                break;
            default:
                break;
        }
        mView.showPlatformRateLayout();
    }

    /**
     * Checks run in order and stop at the first failure, each showing a one-button dialog: the
     * driver must be rated, then the platform. Only submitRate sends anything.
     */
    @Override
    public void onSubmit(final String driverId) {
        if (!mView.isRateDriver()) {
            SYDialogUtil.showNoCancel(getContext(), R.string.home_txt_tip,
                    getString(R.string.driver_rate_add_star_driver),
                    R.string.home_app_accept, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }

        // A star index below 4 (fewer than five stars) needs a reason: at least one checked tag or
        // non-blank text.
        if (mView.driverStarCount() < 4) {
            // getTagTitle returns the two-quote placeholder when no tag is checked, so this
            // equality means no tag was chosen.
            if (TextUtils.equals(getTagTitle(mView.getRateDriverAdapter()), "\"\"") &&
                    mView.driverRateText().trim().length() == 0) {
                SYDialogUtil.showNoCancel(getContext(), R.string.home_txt_tip,
                       getString(R.string.driver_rate_write_bad_reason_driver),
                        R.string.home_app_accept, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                return;
            }
            // The untrimmed text must be empty or at least 5 characters. For example "ok" is
            // rejected, while an empty box with a checked tag passes.
            if (mView.driverRateText().length() > 0 && mView.driverRateText().length() < 5) {
                SYDialogUtil.showNoCancel(getContext(), R.string.home_txt_tip,
                        getString(R.string.driver_rate_limit_five),
                        R.string.home_app_accept, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                return;
            }
        }

        // The platform rules mirror the driver rules above, using the platform stars, adapter and
        // text.
        if (!mView.isRatePlatform()) {
            SYDialogUtil.showNoCancel(getContext(), R.string.home_txt_tip,
                    getString(R.string.driver_rate_write_reason_platform),
                    R.string.home_app_accept, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }

        if (mView.platformStarCount() < 4) {
            if (TextUtils.equals(getTagTitle(mView.getRatePlatformAdapter()), "\"\"") &&
                    mView.platformRateText().trim().length() == 0) {
                SYDialogUtil.showNoCancel(getContext(), R.string.home_txt_tip,
                        getString(R.string.driver_rate_write_bad_reason_platform),
                        R.string.home_app_accept, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                return;
            }
            if (mView.platformRateText().length() > 0 && mView.platformRateText().length() < 5) {
                SYDialogUtil.showNoCancel(getContext(), R.string.home_txt_tip,
                        getString(R.string.driver_rate_limit_five),
                        R.string.home_app_accept, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                return;
            }
        }

        submitRate(driverId);
    }

    /**
     * Checks isRateDriver again on its own, so a direct call with no driver rating only shows a
     * toast.
     */
    private void submitRate(String driverId) {
        if (mView.isRateDriver()) {

            String evaluate;
            String platformEvaluate;
            // Both tag strings are URL-encoded as UTF-8 before being posted. The placeholder from
            // getTagTitle is encoded too, so with no tags the server receives "%22%22".
            try {
                evaluate = URLEncoder.encode(getTagTitle(mView.getRateDriverAdapter()), "UTF-8");
                platformEvaluate = URLEncoder.encode(getTagTitle(mView.getRatePlatformAdapter()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                evaluate = "\"\"";
                platformEvaluate = "\"\"";
                e.printStackTrace();
            }

            // The memo texts come from getMemo and getPlatformMemo, which trim them and substitute
            // the placeholder when blank.
            String memo;
            String platformMemo;
            try {
                memo = URLEncoder.encode(getMemo(), "UTF-8");
                platformMemo = URLEncoder.encode(getPlatformMemo(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                memo = "\"\"";
                platformMemo = "\"\"";
                e.printStackTrace();
            }

            // Converts the zero-based star index to a 1 to 5 score; for example index 2 gives "3",
            // and any index of 4 or more gives "5".
            String evaluateScore;
            if (mView.driverStarCount() >= 4) {
                evaluateScore = "5";
            } else {
                evaluateScore = "" + (mView.driverStarCount() + 1);
            }
            String platformEvaluateScore;
            if (mView.platformStarCount() >= 4) {
                platformEvaluateScore = "5";
            } else {
                platformEvaluateScore = "" + (mView.platformStarCount() + 1);
            }

            // With an empty or null driverId nothing is posted and the user sees no message.
            if (!TextUtils.isEmpty(driverId)) {
                String longitude = "";
                String Latitude = "";
                // Longitude and latitude stay empty strings when no current location is known.
                if (OkLocation.getCurrentLocation() != null) {
                    longitude = "" + OkLocation.getCurrentLocation().getLongitude();
                    Latitude = "" + OkLocation.getCurrentLocation().getLatitude();
                }
                PostRequest request = PaxOk.post(RequestUrl.getDriverRate())
                        .params("token", Login.getToken())
                        .params("clientType", "0")
                        .params("orderNo", mOrderNo)
                        .params("driverId", driverId)
                        .params("memo", memo)
                        .params("evaluateScore", evaluateScore)
                        .params("evaluate", evaluate)
                        .params("platformMemo", platformMemo)
                        .params("platformEvaluateScore", platformEvaluateScore)
                        .params("platformEvaluate", platformEvaluate)
                        .params("longitude", longitude)
                        .params("latitude", Latitude);
                // onBefore shows the progress dialog and disables submit; onAfter closes the
                // dialog and re-enables submit whatever the outcome, so repeat taps cannot send
                // twice in flight.
                request.execute(new StringCallback(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                        mView.setSubmitState(false);
                    }

                    @Override
                    public void onAfter(HttpJSONData response, Exception e) {
                        super.onAfter(response, e);
                        closePDialog();
                        mView.setSubmitState(true);
                    }

                    @Override
                    public void onSuccess(HttpJSONData response, Call call, Response response1) {
                        if (response != null) {
                            // Status 0 thanks the user and closes the page. Status 123 shows its
                            // translated message and also closes the page. Any other status shows
                            // its message and leaves the page open so the user can retry.
                            if (response.getStatus() == 0) {
                                showToast(getString(R.string.driver_rate_thank_for_rating));
                                mView.finishPage();
                            } else if (response.getStatus() == 123) {
                                showToast(ErrorCodeTranslation.getErrorMsg(response.getStatus()));
                                mView.finishPage();
                            } else {
                                showToast(ErrorCodeTranslation.getErrorMsg(response.getStatus()));
                            }
                        }
                    }
                });
            }

        } else {
            showToast(getString(R.string.driver_rate_add_rate));
        }
    }

    /**
     * Trims the driver text and returns the two-quote placeholder when nothing is left, so the
     * server never gets an empty memo.
     */
    private String getMemo() {
        String memo = mView.driverRateText();
        memo = memo.trim();
        if ("".equals(memo)) {
            return "\"\"";
        }
        return memo;
    }

    /**
     * Platform counterpart of getMemo, with the same trim and placeholder rule.
     */
    private String getPlatformMemo() {
        String memo = mView.platformRateText();
        memo = memo.trim();
        if ("".equals(memo)) {
            return "\"\"";
        }
        return memo;
    }

    /**
     * Joins the titles of checked tags in list order with commas and drops the final comma. For
     * example, checked "A" and "C" out of A, B, C give "A,C". With nothing checked it returns the
     * two-quote placeholder, which onSubmit tests for.
     */
    private String getTagTitle(RateDriverAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (adapter.getList().get(i).isChecked) {
                sb.append(adapter.getList().get(i).title);
                sb.append(",");
            }
        }
        String content;
        if ("".equals(sb.toString()) || sb.toString().length() <= 0) {
            return "\"\""; //未选择标签时返回占位值
        } else {
            content = sb.toString();
            String endWith = content.substring(content.length() - 1, content
                    .length());
            if (",".equals(endWith)) {
                return content.substring(0, content.length() - 1);
            }
            return content;
        }
    }

    /**
     * Same join as the driver overload, for the platform adapter's tag list.
     */
    private String getTagTitle(RatePlatformAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (adapter.getList().get(i).isChecked) {
                sb.append(adapter.getList().get(i).title);
                sb.append(",");
            }
        }
        String content;
        if ("".equals(sb.toString()) || sb.toString().length() <= 0) {
            return "\"\""; //未选择标签时返回占位值
        } else {
            content = sb.toString();
            String endWith = content.substring(content.length() - 1, content
                    .length());
            if (",".equals(endWith)) {
                return content.substring(0, content.length() - 1);
            }
            return content;
        }
    }

    /**
     * Turns each server entry into an unchecked tag and files it by its type string. Types other
     * than "better", "normal" and "bad" are dropped.
     */
    private void setUpData(List<EvaluationResponse.EvaluateEntity> evaluate) {
        for (int i = 0; i < evaluate.size(); i++) {
            DriverRateResponse tag = new DriverRateResponse();
            // The id is the entry's position in the full server list, not within its bucket, so
            // ids in one bucket can skip numbers.
            tag.id = i;
            tag.isChecked = false;
            tag.title = evaluate.get(i).text;
            switch (evaluate.get(i).type) {
                case "better":
                    tag.type = evaluate.get(i).type;
                    mDriverBetter.add(tag);
                    break;
                case "normal":
                    tag.type = evaluate.get(i).type;
                    mDriverNormal.add(tag);
                    break;
                case "bad":
                    tag.type = evaluate.get(i).type;
                    mDriverBad.add(tag);
                    break;
            }
        }
    }

    /**
     * Same sorting as setUpData, into the platform buckets, with tags built as the same response
     * class.
     */
    private void setUpPlatFormData(List<EvaluationResponse.EvaluateEntity> evaluate) {
        for (int i = 0; i < evaluate.size(); i++) {
            DriverRateResponse tag = new DriverRateResponse();
            tag.id = i;
            tag.isChecked = false;
            tag.title = evaluate.get(i).text;
            switch (evaluate.get(i).type) {
                case "better":
                    tag.type = evaluate.get(i).type;
                    mPlatformBetter.add(tag);
                    break;
                case "normal":
                    tag.type = evaluate.get(i).type;
                    mPlatFormNormal.add(tag);
                    break;
                case "bad":
                    tag.type = evaluate.get(i).type;
                    mPlatformBad.add(tag);
                    break;
            }
        }
    }

    /**
     * Indexed by the zero-based star index, from very bad at 0 to good at 4. As a field
     * initializer it runs after super(view) returns and before the constructor body.
     */
    private String[] mDriverRateLevel = {getString(R.string.driver_rate_text_very_bad),
            getString(R.string.driver_rate_text_bad),
            getString(R.string.driver_rate_text_normal),
            getString(R.string.driver_rate_text_need_improve),
            getString(R.string.driver_rate_text_good)};


    /**
     * Sends the token, order number and app version. A reply with returnCode 0 is stored for share
     * even when the icon stays hidden.
     */
    @Override
    public void fetchRedPacket(String orderNo) {
        HttpParams params = new HttpParams();
        params.put("token", Login.getToken());
        params.put("orderNo", orderNo);
        params.put("version", PaxApplication.PF.getVersionName());
        PostRequest request = PaxOk.post(RequestUrl.getRedPacket()).params(params);

        request.execute(new JsonCallback<RedPackageResponse>(getContext()) {
            @Override
            public void onSuccess(RedPackageResponse red, Call call, Response response) {

                if (red != null && red.returnCode == 0) {
                    mRedPackageResponse = red;
                    if (TextUtils.equals(SHOW_RED_PACKET, red.giftKey)) {
                        int h = ConvertUtils.convert2Int(red.redHeight);
                        int w = ConvertUtils.convert2Int(red.redWidth);
                        // A converted size of -1 is replaced by 100. Height is passed to
                        // showRedPacketIcon before width.
                        if (h == -1) {
                            h = 100;
                        }
                        if (w == -1) {
                            w = 100;
                        }
                        mView.showRedPacketIcon(red.redUrl, h, w);
                    }
                }
            }
        });
    }

    @Override
    public void share() {
        // Passes the stored texts and URLs to the view, with the QQ flag true only when shareKey
        // equals SHOW_QQ.
        if (mRedPackageResponse != null) {
            mView.share(mRedPackageResponse.openTitle, mRedPackageResponse.openSubTitle,
                    mRedPackageResponse.openUrl, mRedPackageResponse.shareUrl,
                    mRedPackageResponse.pictureUrl,SHOW_QQ.equals(mRedPackageResponse.shareKey));
        }
    }

    /**
     * Posts the order number and share type with no token; the reply causes no change in the view.
     */
    @Override
    public void fetchShareRedPacket(int type, String orderNo) {
        PostRequest request = PaxOk.post(RequestUrl.fetchPacketShare()).params("orderNo", orderNo).params("type", type);
        request.execute(new StringCallback(mView.getContext()) {
            @Override
            public void onSuccess(HttpJSONData result, Call call, Response response) {
                if (result != null && result.getResult() != null) {
                    if (result.getStatus() == 0) {
                    }
                }
            }
        });
    }

    /**
     * Sends a local broadcast so other screens can mark this order as evaluated, carrying the
     * order number and evaluation=true.
     */
    @Override
    public void notifyOrder() {
        Intent intent = new Intent();
        intent.putExtra("orderNo", mOrderNo);
        intent.putExtra("evaluation", true);
        // Service types 6 and 7 share the daily action, type 10 uses the several-days action, and
        // every other type uses the normal action.
        switch (mServiceType) {
            case 6:
            case 7:
                intent.setAction("daily_child_order_evaluation");
                break;
            case 10:
                intent.setAction("several_days_child_order_evaluation");
                break;
            default:
                intent.setAction("normal_order_evaluation");
                break;
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }
}
