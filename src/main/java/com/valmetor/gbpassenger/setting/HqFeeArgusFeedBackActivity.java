/*
 * Collects a text description for an order and, after the user confirms in a dialog, posts it to
 * the server with the order number and a status of "1". The base activity's hooks drive the setup:
 * parseBundle reads the order number that start put in the bundle, findViews and initData prepare
 * the views and top-bar back button, and setListener attaches the submit click and the text
 * watcher. The watcher keeps a remaining-character counter in step with the text length and undoes
 * any insertion of three or more characters that the pattern rejects, restoring a snapshot taken
 * just before the change. Leaving with text entered asks for confirmation first, and a successful
 * submission sends a local broadcast and closes the screen.
 */
package com.valmetor.gbpassenger.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.NetUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.util.HideKeyboardUtil;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class HqFeeArgusFeedBackActivity extends BaseTitleBarActivityWithUIStuff implements View.OnClickListener {
    private String mOrderNo;
    private Button mSubmit;
    private EditText mInputText;
    private TextView mLimit;
    private LinearLayout feedback_title_ll;
    /**
     * Remaining count shown in mLimit, starting at 200; the watcher subtracts or adds each change
     * in text length, so typing 5 characters into empty text shows 195.
     */
    private int inputLimit = 200;
    /**
     * Text length seen at the previous onTextChanged, used as the baseline for the next length
     * delta.
     */
    private int tagTextChange = 0;
    private int cursorPos;
    /**
     * Set just before the watcher itself calls setText to undo an insertion, so that re-entrant
     * pass skips both the snapshot and the pattern check.
     */
    private boolean resetText;
    /**
     * Full text captured in beforeTextChanged; this is what gets restored when an inserted chunk
     * fails the pattern.
     */
    private String textBeforeChange;
    //输入内容校验：一次输入3个及以上字符时，不匹配则视为表情等非法内容
    private final String reg = "^([a-z]|[A-Z]|[0-9]|[⺀-鿿]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    /**
     * Compiled once and used with matches(), so the whole inserted chunk must fit the pattern, not
     * just a part of it.
     */
    private Pattern pattern = Pattern.compile(reg);

    /**
     * Stores the order number under the key "mOrderNo", the same key parseBundle reads; isExit is
     * handed to IntentUtil.redirect unchanged.
     */
    public static void start(Context context, String orderNo, boolean isExit) {
        Bundle bundle = new Bundle();
        bundle.putString("mOrderNo", orderNo);
        IntentUtil.redirect(context, HqFeeArgusFeedBackActivity.class, isExit, bundle);
    }


    @Override
    protected void findViews() {
        mSubmit = (Button) findViewById(R.id.feed_back_btn_confirm);
        feedback_title_ll = (LinearLayout) findViewById(R.id.feedback_title_ll);
        mInputText = (EditText) findViewById(R.id.feed_back_edit_input);
        mLimit = (TextView) findViewById(R.id.feed_back_tv_limit);
        String titleText = getResources().getString(R.string.setting_txt_fee_argus_feedback);
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText(titleText);
        // Runs after feedback_title_ll has been found, because initElevation applies the elevation
        // to that view.
        initElevation();
    }

    private void initElevation() {
        float elevation = getResources().getDimension(R.dimen.elevation);
        ViewCompat.setElevation(feedback_title_ll, elevation);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            // Without a bundle, mOrderNo stays null and is still what textSubmit sends as orderNo.
            mOrderNo = bundle.getString("mOrderNo");
        }
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        setTitle("");

        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topBarLeftBackAdapter);
        topBarLeftBackAdapter.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes directly only when the input is empty; otherwise the
                // confirmation dialog opened by the check handles closing.
                boolean yesOrno = judgeArgusGiveUpOrNot();
                if (yesOrno) {
                    finish();
                }

            }
        });
        // Shows the starting count of 200 before anything is typed.
        mLimit.setText(String.format(getString(R.string.setting_feed_back_input_limit), inputLimit));
    }

    @Override
    protected void setListener() {
        mSubmit.setOnClickListener(this);
        // Attached after findViews has set mInputText, so the watcher sees every edit from the
        // first keystroke.
        mInputText.addTextChangedListener(watcher);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_order_fee_feed_back;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back_btn_confirm:
                // Whitespace-only text is stopped here even though afterTextChanged enables the
                // button for it; the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(mInputText.getText().toString().trim())) {
                    showToast(getString(R.string.setting_feed_back_alert_fee_argus_text));
                    return;
                }
                textSubmit(mInputText.getText().toString());
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HideKeyboardUtil.hideInputMethod(mInputText);
    }

    /**
     * Returns true when the input is empty so the caller can close at once; otherwise it shows a
     * dialog and returns false, and the dialog's first action calls finish itself. Any character,
     * even a single space, counts as input here, unlike the trimmed check on submit.
     */
    private boolean judgeArgusGiveUpOrNot() {
        boolean yesOrno;
        String editRequest = mInputText.getText().toString();
        if (!TextUtils.isEmpty(editRequest)) {
            SYDialogUtil.showNoCancel(this, R.string.mytrip_tip,
                    ResHelper.getString(R.string.setting_input_fee_leave_feedback_tip), R.string.app_letitgo, R.string.app_cancel, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                            finish();
                        }
                    }, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            dialog.dismiss();
                        }
                    });
            yesOrno = false;
        } else {
            yesOrno = true;
        }
        return yesOrno;
    }

    @Override
    protected boolean onBackPressedCall() {
        // Uses the same check as the top-bar back button, so a system back press with text entered
        // opens the same dialog.
        return judgeArgusGiveUpOrNot();
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: the previous length was 10 and the text is now 13, so the counter drops by
            // 3; deleting back to 8 then adds 5.
            if (tagTextChange < s.length()) {
                inputLimit = inputLimit - (s.length() - tagTextChange);
                mLimit.setText(String.format(getString(R.string.setting_feed_back_input_limit), inputLimit));
            } else {
                inputLimit = inputLimit + (tagTextChange - s.length());
                mLimit.setText(String.format(getString(R.string.setting_feed_back_input_limit), inputLimit));
            }
            // Stored as the baseline for the next delta, including changes made by
            // setText(textBeforeChange) below.
            tagTextChange = s.length();

            // setText(textBeforeChange) re-enters this watcher. The flag skips both the check and
            // the snapshot for that one pass, then is cleared here.
            if (!resetText) {
                // Changes that insert one or two characters are never checked, so ordinary
                // key-by-key typing skips the pattern.
                if (count >= 3) {
                    try {
                        // start is where the change begins, so this slice is the inserted
                        // characters. An index out of range lands in the
                        // catch and leaves the text as typed.
                        CharSequence input = s.subSequence(start, start + count);
                        Matcher matcher = pattern.matcher(input.toString());
                        if (!matcher.matches()) {
                            // Must be set before setText, because setText runs this watcher again
                            // synchronously and that pass must not take a new snapshot or
                            // re-check.
                            resetText = true;
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            mInputText.setText(textBeforeChange);
                            // Forces a redraw of the field after its text has been replaced.
                            mInputText.invalidate();
                            HqFeeArgusFeedBackActivity.this.showToast(HqFeeArgusFeedBackActivity.this.getString(R.string.setting_feedback_can_not_edit_face));
                        }
                    } catch (Exception e) {
                        //部分手机可能操作有异常
                    }
                }
            } else {
                resetText = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // The snapshot is skipped while resetting, so textBeforeChange keeps the text from
            // before the rejected insertion.
            if (!resetText) {
                try {
                    cursorPos = mInputText.getSelectionEnd();
                    textBeforeChange = s.toString();
                } catch (Exception e) {
                    //部分手机表情时会有异常出现
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Any non-empty text enables submit, including spaces; emptying the field disables it
            // again.
            if (s.length() > 0) {
                mSubmit.setEnabled(true);
            } else {
                mSubmit.setEnabled(false);
            }

        }

    };

    /**
     * 文字提交
     */
    private void textSubmit(String content) {
        // When offline, only a toast is shown; no dialog opens and no request is made.
        if (!NetUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.network_connect_exception));
        } else {
            SYDialogUtil.showNoCancel(this, R.string.mytrip_tip,
                    ResHelper.getString(R.string.setting_input_fee_feedback_tip), R.string.app_ok, R.string.app_cancel, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int index) {
                            // The request is sent from the dialog's OK action, and the dialog is
                            // dismissed right after execute is called, without waiting for the
                            // response.
                            PaxOk.post(RequestUrl.updateDissentConfirm())
                                    .params("orderNo", mOrderNo, new boolean[0])
                                    .params("status", "1", new boolean[0])
                                    .params("describe", content, new boolean[0])
                                    .execute(new StringCallback(HqFeeArgusFeedBackActivity.this) {
                                        @Override
                                        public void onBefore(BaseRequest request) {
                                            super.onBefore(request);
                                            // Paired with closePDialog in onAfter, so the progress
                                            // dialog covers the request.
                                            showPDialog();
                                        }

                                        @Override
                                        public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                                            // Only a status of 1 counts as success; any other
                                            // status shows the network-error toast and keeps the
                                            // screen open with the text intact.
                                            if (httpJSONData.getStatus() == 1) {
                                                Intent intent = new Intent();
                                                intent.setAction("order_argument_feedback");
                                                // The broadcast is sent before finish so that
                                                // receivers registered under
                                                // "order_argument_feedback" can react to the new
                                                // feedback.
                                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                                                finish();
                                            } else {
                                                HqFeeArgusFeedBackActivity.this.showToast(getString(R.string.network_connect_exception));
                                            }
                                        }

                                        @Override
                                        public void onAfter(HttpJSONData httpJSONData, Exception e) {
                                            super.onAfter(httpJSONData, e);
                                            closePDialog();
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            // The base callback's error handling runs first, then
                                            // the network-error toast is shown.
                                            super.onError(call, response, e);
                                            HqFeeArgusFeedBackActivity.this.showToast(getString(R.string.network_connect_exception));
                                        }
                                    });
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


}
