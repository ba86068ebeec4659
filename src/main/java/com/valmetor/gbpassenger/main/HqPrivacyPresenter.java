/*
 * Runs the privacy-consent flow for a view held in mView from AbsPresenter. checkPrivacy posts to
 * the check-state endpoint and, once the request ends, tells the view whether to show the dialog
 * and for which agreement id. showPrivacyDialog builds a non-cancelable dialog whose text embeds a
 * tappable policy link. Its agree button calls agreePrivacy with the same id, and its disagree
 * button logs the user out.
 */
package com.valmetor.gbpassenger.main;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.main.data.CheckStateBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class HqPrivacyPresenter extends AbsPresenter<HqPrivacyContract.HqView> implements HqPrivacyContract.HqPresenter {

    public HqPrivacyPresenter(@NonNull HqPrivacyContract.HqView view) {
        super(view);
    }

    @Override
    public void checkPrivacy() {
        // The view is answered in onAfter, not onSuccess, so it hears back whether the request
        // succeeded or failed.
        PaxOk.<BaseResp<CheckStateBean>>post(RequestUrl.checkState())
                .execute(new JsonCallback<BaseResp<CheckStateBean>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResp<CheckStateBean> checkStateBeanBaseResp, Call call, Response response) {

                    }

                    @Override
                    public void onAfter(BaseResp<CheckStateBean> checkStateBeanBaseResp, Exception e) {
                        super.onAfter(checkStateBeanBaseResp, e);

                        // Only code 1 counts as success. A null response or any other code makes
                        // the view hide the dialog with a null id, and on code 1 both state and
                        // agreemenId are read from data.
                        if (checkStateBeanBaseResp != null && checkStateBeanBaseResp.code == 1)
                            mView.isShowPrivacyDialog(checkStateBeanBaseResp.data.state, checkStateBeanBaseResp.data.agreemenId);
                        else
                            mView.isShowPrivacyDialog(false, null);
                    }
                });
    }

    @Override
    public void agreePrivacy(String agreemenId) {
        // A null or empty id sends no request, but the agree click in showPrivacyDialog still
        // dismisses the dialog.
        if (TextUtils.isEmpty(agreemenId)) return;
        // The reply is not inspected: both callbacks only defer to their super methods, so the
        // view never learns whether the agreement was recorded.
        PaxOk.<BaseResp<CheckStateBean>>post(RequestUrl.agreePrivacy())
                .params("agreemenId", agreemenId, new boolean[0])
                .execute(new JsonCallback<BaseResp<CheckStateBean>>(getContext()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(BaseResp<CheckStateBean> checkStateBeanBaseResp, Call call, Response response) {

                    }

                    @Override
                    public void onAfter(BaseResp<CheckStateBean> checkStateBeanBaseResp, Exception e) {
                        super.onAfter(checkStateBeanBaseResp, e);
                    }
                });
    }

    @Override
    public void showPrivacyDialog(BaseActivity context, String agreemenId) {
        // A dialog shown on a finishing or destroyed activity would fail to attach its window, so
        // nothing is built in that case.
        if (context.isFinishing() || context.isDestroyed()) return;

        String content2 = ResHelper.getString(R.string.privacy_policy_content2);

        SYDialog.CustomDialogBuilder builder = new SYDialog.CustomDialogBuilder(context);
        builder.setLayout(R.layout.dialog_privacy_policy)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        SYDialog dialog = builder.create();

        View layout = builder.getLayout();
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
        TextView tvDisagree = (TextView) layout.findViewById(R.id.tv_disagree);
        TextView tvAgree = (TextView) layout.findViewById(R.id.tv_agree);

        // A transparent highlight stops the tapped link from flashing a colored background.
        tvContent.setHighlightColor(ResHelper.getColor(android.R.color.transparent));
        tvContent.setText(R.string.privacy_policy_content1);

        // The span covers the whole content2 string, from 0 to its length, so every character of
        // it opens the privacy policy page.
        SpannableString policyLink = new SpannableString(content2);
        policyLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.start(context, false, RequestUrl.getPolicyOfPrivacy(), false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the vF03B35 color resource without the default underline.
                ds.setColor(ResHelper.getColor(R.color.vF03B35));
                ds.setUnderlineText(false);
            }
        }, 0, policyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appending after setText keeps the order content1, then the link, then content3, so the
        // link sits between the two plain parts.
        tvContent.append(policyLink);
        tvContent.append(new SpannableString(ResHelper.getString(R.string.privacy_policy_content3)));
        // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining the policy ends the login session, not just the dialog.
                Login.logout();
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consent request is fired before dismissing, and the dialog closes without
                // waiting for its result.
                agreePrivacy(agreemenId);
                dialog.dismiss();
            }
        });

        // The dialog layout's parent is made transparent so only the layout's own background
        // shows; the cast assumes that parent is a ViewGroup.
        ViewGroup parent = (ViewGroup) layout.getParent();
        parent.setBackgroundColor(ResHelper.getColor(android.R.color.transparent));

        dialog.show();
    }
}
