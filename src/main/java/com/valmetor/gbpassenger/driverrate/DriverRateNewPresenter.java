/*
 * Runs the driver-rating screen. It loads a tag catalogue and the driver's details from the
 * server, then sorts the catalogue tags into per-level lists. As the user changes the star rating,
 * it swaps which tag list the view shows, checks the entry and posts the rating. It then
 * broadcasts that the order was evaluated. The tag lists are shared state: initSpecialData's
 * callback fills them and refreshRate reads them, so refreshRate only hands the view tags once the
 * catalogue has arrived. onSubmit is the entry point for sending, and it delegates to submitRate.
 */
package com.valmetor.gbpassenger.driverrate;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.presenter.AbsPresenter;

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
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;


public class DriverRateNewPresenter extends AbsPresenter<DriverRateContract.ViewNew> implements DriverRateContract.PresenterNew {
    protected String mOrderNo;
    protected int mServiceType;
    /**
     * Driver tag buckets are filled by setUpData and read by refreshRate: star positions 0 and 1
     * show the bad list, 2 shows normal, and 3 and 4 show better. Nothing clears them, so each
     * further successful catalogue load appends another copy of every tag.
     */
    private List<DriverRateResponse> mDriverBetter = new ArrayList<>();
    private List<DriverRateResponse> mDriverNormal = new ArrayList<>();
    private List<DriverRateResponse> mDriverBad = new ArrayList<>();
    /**
     * Platform tag buckets come from the catalogue's evaluatePlatform list through
     * setUpPlatFormData.
     */
    private List<DriverRateResponse> mPlatformBetter = new ArrayList<>();
    private List<DriverRateResponse> mPlatFormNormal = new ArrayList<>();
    private List<DriverRateResponse> mPlatformBad = new ArrayList<>();
    private RedPackageResponse mRedPackageResponse;
    private static final String SHOW_QQ = "1";
    private static final String SHOW_RED_PACKET = "1";


    /**
     * Index order matches the star positions 0 to 4 used by refreshRate. Field initializers run
     * after super(view) returns, so these five strings are looked up once per instance during
     * construction.
     */
    private String[] mDriverRateLevel = {
            getString(R.string.driver_rate_text_very_bad),
            getString(R.string.driver_rate_text_bad),
            getString(R.string.driver_rate_text_normal),
            getString(R.string.driver_rate_text_need_improve),
            getString(R.string.driver_rate_text_good)
    };

    /**
     * The order number is reused as a request parameter when submitting and as an extra in the
     * broadcast, and the service type selects the broadcast action in notifyOrder.
     */
    public DriverRateNewPresenter(@NonNull DriverRateContract.ViewNew view, String orderNo, int serviceType) {
        super(view);
        mOrderNo = orderNo;
        mServiceType = serviceType;
    }

    @Override
    public void initSpecialData(final String orderNo) {
        // Only the token is sent. The orderNo argument is used solely to decide whether the
        // response memo is shown.
        PostRequest evaluation = PaxOk.post(RequestUrl.getContentEvaluation());
        evaluation.params("token", Login.getToken());
        evaluation.execute(new JsonCallback<EvaluationResponse>(getContext()) {
            @Override
            public void onSuccess(EvaluationResponse evaluationResponse, Call call, Response response) {
                if (evaluationResponse != null && "0".equals(evaluationResponse.returnCode)) {
                    // Platform tags are loaded only when the driver tag list is non-empty, so an
                    // empty driver list leaves every bucket empty.
                    if (evaluationResponse.evaluate.size() > 0) {
                        setUpData(evaluationResponse.evaluate);
                        setUpPlatFormData(evaluationResponse.evaluatePlatform);
                        // The memo appears only for order numbers containing an uppercase "P" and
                        // only when the server sent non-empty memo text.
                        if (!TextUtils.isEmpty(orderNo) && orderNo.contains("P")) {
                            if (!TextUtils.isEmpty(evaluationResponse.memo)) {
                                mView.setInfoVisible();
                                mView.showInfo(evaluationResponse.memo);
                            }

                        }
                    }
                }
            }

            @Override
            public void onAfter(EvaluationResponse evaluationResponse, Exception e) {
                super.onAfter(evaluationResponse, e);
                // Any non-null response stops the loading layout, even when returnCode is not "0".
                // A null response, as when the body could not be turned into an
                // EvaluationResponse, shows the failure layout instead.
                if (evaluationResponse == null) {
                    mView.failLoadingLayout();
                } else {
                    mView.stopLoadingLayout();
                }
            }
        });
    }


    @Override
    public void getDriverInfo(String orderNo) {

        PostRequest driverInfo = PaxOk.post(RequestUrl.getDriverInfo());
        driverInfo.params("token", Login.getToken());
        // orderId goes out empty, so the driver is looked up by orderNo alone.
        driverInfo.params("orderId", "");
        driverInfo.params("orderNo", orderNo);
        driverInfo.execute(new JsonCallback<DriverMsgResponse>(getContext()) {
            @Override
            public void onSuccess(DriverMsgResponse driverMsgResponse, Call call, Response response) {
                if (driverMsgResponse != null && "0".equals(driverMsgResponse.returnCode)) {
                    mView.showDriverInfo(driverMsgResponse);
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // The loading layout started here is stopped by initSpecialData's onAfter, not by
                // this request, which only switches it to failure when its own response is null.
                mView.startLoadingLayout();

            }

            @Override
            public void onAfter(DriverMsgResponse driverMsgResponse, Exception e) {
                super.onAfter(driverMsgResponse, e);
                if (driverMsgResponse == null) {
                    mView.failLoadingLayout();
                }
            }
        });

    }

    /**
     * 星星评价
     */
    @Override
    public void refreshRate(int position) {
        // Maps a zero-based star position to a tag list, a label and the submit button state.
        // Example: position 3 shows the better tags with label index 3 and disables submit. Only
        // position 4 enables it. Any other value leaves the view untouched but still shows the
        // rating layout.
        switch (position) {
            case 0:
                mView.setDriverAdapter(mDriverBad);
                mView.showDriverRateText(mDriverRateLevel[0]);
                mView.setSubmitState(false);
                break;
            case 1:
                mView.setDriverAdapter(mDriverBad);
                mView.showDriverRateText(mDriverRateLevel[1]);
                mView.setSubmitState(false);

                break;
            case 2:
                mView.setDriverAdapter(mDriverNormal);
                mView.showDriverRateText(mDriverRateLevel[2]);
                mView.setSubmitState(false);

                break;
            case 3:
                mView.setDriverAdapter(mDriverBetter);
                mView.showDriverRateText(mDriverRateLevel[3]);
                mView.setSubmitState(false);

                break;
            case 4:
                mView.setDriverAdapter(mDriverBetter);
                mView.showDriverRateText(mDriverRateLevel[4]);
                mView.setSubmitState(true);
                break;
            default:
                break;
        }
        mView.showDriverRateLayout();
    }

    /*
     * 提交评价
     */
    @Override
    public void onSubmit(String driverId) {
        // A top rating (count 4 or more) skips every check. Lower ratings need either a checked
        // tag or non-blank text. getTagTitle returns the two-quote placeholder when nothing is
        // checked, so no tags plus "   " raises the missing-reason dialog.
        if (mView.driverStarCount() >= 4) {
            submitRate(driverId);
        } else {
            if (TextUtils.equals(getTagTitle(mView.getRateDriverAdapter()), "\"\"") && mView.driverRateText().trim().length() == 0) {
                SYDialogUtil.showTitleDialog(getContext(), R.string.txt_tip, getString(R.string.driver_rate_write_bad_reason_driver), R.string.app_ok, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                // This length is untrimmed: "ok " (3 chars) triggers the five-character dialog,
                // while "abcd " (5 chars) passes and is sent trimmed as "abcd". Empty text with a
                // tag checked goes straight to submitRate.
                if (mView.driverRateText().length() > 0 && mView.driverRateText().length() < 5) {
                    SYDialogUtil.showTitleDialog(getContext(), R.string.txt_tip, getString(R.string.driver_rate_limit_five), R.string.app_ok, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    submitRate(driverId);
                }
            }
        }
    }

    private void submitRate(String driverId) {
        // When the view reports no rating was given, only a prompt toast is shown and nothing is
        // sent.
        if (mView.isRateDriver()) {
            // Each text field starts as a literal of two double-quote characters, the value sent
            // when nothing is chosen. The platform fields are never changed in this method, so
            // they always go out as that literal with a fixed score of "4".
            String evaluate = "\"\"";         // 司机评价标签
            String platformEvaluate = "\"\"";      // 平台评价标签
            String memo = "\"\"";     // 司机评论内容
            String platformMemo = "\"\"";   // 平台   评论内容
            String evaluateScore;   // 司机评价星级
            String platformEvaluateScore = "4";    // 平台评价星级


            try {
                // If encoding threw, evaluate would keep the placeholder. UTF-8 is a charset every
                // Java platform must support, so the catch is not reached in practice.
                evaluate = URLEncoder.encode(getTagTitle(mView.getRateDriverAdapter()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                memo = URLEncoder.encode(getMemo(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //看下星星level 0 到4
            if (mView.driverStarCount() >= 4) {
                evaluateScore = "5";
            } else {
                evaluateScore = (mView.driverStarCount() + 1) + "";
            }

            // With an empty driverId the method returns without a request or any feedback to the
            // user.
            if (!TextUtils.isEmpty(driverId)) {
                String longitude = "";
                String latitude = "";
                // Without a known location, longitude and latitude are sent as empty strings.
                if (OkLocation.getCurrentLocation() != null) {
                    longitude = OkLocation.getCurrentLocation().getLongitude() + "";
                    latitude = OkLocation.getCurrentLocation().getLatitude() + "";
                }
                PostRequest driverRate = PaxOk.post(RequestUrl.getDriverRate());
                driverRate.params("token", Login.getToken());
                driverRate.params("clientType", "0");
                driverRate.params("orderNo", mOrderNo);
                driverRate.params("driverId", driverId);
                // 司机评论内容
                driverRate.params("memo", memo);
                // 司机评价星级
                driverRate.params("evaluateScore", evaluateScore);
                // 司机评价标签
                driverRate.params("evaluate", evaluate);

                //平台 评论内容
                driverRate.params("platformMemo", platformMemo);
                // 平台评价星级
                driverRate.params("platformEvaluateScore", platformEvaluateScore);
                // 平台 评价标签
                driverRate.params("platformEvaluate", platformEvaluate);
                driverRate.params("longitude", longitude);
                driverRate.params("latitude", latitude);
                driverRate.execute(new StringCallback(getContext()) {
                    @Override
                    public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                        // A null result re-enables submit so the user can retry. onAfter
                        // re-enables it again afterwards.
                        if (httpJSONData == null) {
                            showToast(R.string.driver_rate_network_connect_exception);
                            mView.setSubmitState(true);
                        } else {
                            // Status 0 thanks the user and closes the page. Status 123 shows its
                            // translated message and also closes the page. Any other status shows
                            // its message and keeps the page open for another attempt.
                            switch (httpJSONData.getStatus()) {
                                case 0:
                                    showToast(getString(R.string.driver_rate_thank_for_rating));
                                    mView.finishPage();
                                    break;
                                case 123:
                                    showToast(ErrorCodeTranslation.getErrorMsg(httpJSONData.getStatus()));
                                    mView.finishPage();
                                    break;
                                default:
                                    showToast(ErrorCodeTranslation.getErrorMsg(httpJSONData.getStatus()));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Disabling submit while the request is in flight blocks duplicate
                        // ratings. onAfter closes the dialog and re-enables the button whatever
                        // the outcome.
                        showPDialog();
                        mView.setSubmitState(false);
                    }

                    @Override
                    public void onAfter(HttpJSONData httpJSONData, Exception e) {
                        super.onAfter(httpJSONData, e);
                        closePDialog();
                        mView.setSubmitState(true);
                    }
                });
            }
        } else {
            showToast(getString(R.string.driver_rate_add_rate));
        }

    }


    /**
     * 获取 评论内容
     */
    private String getMemo() {
        // Trims the text, and blank input becomes the two-quote placeholder, so the server never
        // receives an empty memo. Example: "  fine  " becomes "fine".
        String memo = mView.driverRateText().trim();
        if ("".equals(memo)) {
            memo = "\"\"";
        }
        return memo;
    }

    /**
     * 获取 评论标签
     */
    private String getTagTitle(RateDriverAdapter adapter) {
        // Joins the titles of checked tags in list order with commas. Example: checked "A" and "C"
        // give "A,C,", and the trailing comma is stripped to "A,C". With nothing checked the
        // two-quote placeholder is returned, which onSubmit compares against.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (adapter.getList().get(i).isChecked) {
                sb.append(adapter.getList().get(i).title);
                sb.append(",");
            }
        }
        String evaluate;
        if (!"".equals(sb.toString()) && sb.toString().length() > 0) {
            evaluate = sb.toString();
            String laststring = evaluate.substring(evaluate.length() - 1, evaluate.length());
            if (",".equals(laststring)) {
                evaluate = evaluate.substring(0, evaluate.length() - 1);
            }
        } else {
            evaluate = "\"\"";
        }

        return evaluate;
    }


    /**
     * 获取平台 评论标签
     */
    private String getTagTitle(RatePlatformAdapter adapter) {
        // Same joining rule as the driver version, applied to the platform adapter's list.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getList().size(); i++) {
            if (adapter.getList().get(i).isChecked) {
                sb.append(adapter.getList().get(i).title);
                sb.append(",");
            }
        }
        String evaluate;
        if (!"".equals(sb.toString()) && sb.toString().length() > 0) {
            evaluate = sb.toString();
            String laststring = evaluate.substring(evaluate.length() - 1, evaluate.length());
            if (",".equals(laststring)) {
                evaluate = evaluate.substring(0, evaluate.length() - 1);
            }
        } else {
            evaluate = "\"\"";
        }

        return evaluate;
    }

    /**
     * 设置 司机评分数据
     */
    private void setUpData(List<EvaluationResponse.EvaluateEntity> evaluate) {
        // Each tag's id is its index in the full server list, not within its bucket. Example:
        // types [better, bad, better] give ids 0 and 2 in the better list and 1 in the bad list.
        // Entries whose type is none of the three strings are dropped.
        for (int i = 0; i < evaluate.size(); i++) {
            DriverRateResponse tag = new DriverRateResponse();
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
     * Mirrors setUpData for the platform list, using the same index-based ids and dropping unknown
     * types.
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

    @Override
    public void notifyOrder() {
        // The broadcast carries the order number and evaluation=true so listeners can mark that
        // order as rated. Service types 6 and 7 use the daily child-order action, type 10 uses the
        // several-days action, and every other type uses the normal action.
        Intent intent = new Intent();
        intent.putExtra("orderNo", mOrderNo);
        intent.putExtra("evaluation", true);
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
        // LocalBroadcastManager delivers only to receivers registered with it inside this app
        // process.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }


}
