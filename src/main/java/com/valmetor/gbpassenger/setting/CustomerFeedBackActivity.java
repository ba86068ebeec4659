/*
 * Screen where the user types feedback and submits it. A text watcher keeps a remaining-character
 * counter in step with the input, rolls back multi-character insertions that fail a pattern, and
 * enables the submit button only while the field is non-empty. On submit, after a blank check and
 * a network check, the URL-encoded text is posted with the login token and classify "1". Success
 * shows a dialog whose OK button closes the screen; any failure shows the network-error toast.
 */
package com.valmetor.gbpassenger.setting;

import android.content.Context;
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

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.NetUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.galvalin.network.PaxOk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class CustomerFeedBackActivity extends BaseTitleBarActivityWithUIStuff implements View.OnClickListener {
    private Button mSubmit;
    private EditText mInputText;
    private TextView mLimit;

    /**
     * Remaining characters shown in mLimit, starting at 200. The watcher adjusts it by each change
     * in length without clamping, so it goes negative once the text grows past 200 characters.
     */
    private int inputLimit = 200;
    private LinearLayout feedback_title_ll;

    /**
     * Text length recorded at the previous onTextChanged call; the watcher uses it to work out how
     * much the counter should move.
     */
    private int tagTextChange = 0;


    public static void start(Context context,boolean isAfterFinishSelf){
        IntentUtil.redirect(context, CustomerFeedBackActivity.class,isAfterFinishSelf,new Bundle());
    }


    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_customer_feed_back;
    }

    @Override
    protected void findViews() {
        mSubmit = findViewById(R.id.feed_back_btn_confirm);
        feedback_title_ll = findViewById(R.id.feedback_title_ll);
        mInputText = findViewById(R.id.feed_back_edit_input);
        mLimit = findViewById(R.id.feed_back_tv_limit);
        TextView title = findViewById(R.id.tv_common_title);
        title.setText(getResources().getString(R.string.setting_txt_feedback));
        initElevation();
    }

    private void initElevation() {
        float elevation = getResources().getDimension(R.dimen.elevation);
        ViewCompat.setElevation(feedback_title_ll, elevation);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        setTitle("");
        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topBarLeftBackAdapter);
        // Shows the starting value of 200 through the limit format string.
        mLimit.setText(String.format(getString(R.string.setting_feed_back_input_limit), inputLimit));
    }

    @Override
    protected void setListener() {
        mSubmit.setOnClickListener(this);
        mInputText.addTextChangedListener(watcher);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.feed_back_btn_confirm:
                // Whitespace-only input counts as empty and is rejected with a toast, even though
                // afterTextChanged enables the button for it.
                if (TextUtils.isEmpty(mInputText.getText().toString().trim())) {
                    showToast(getString(R.string.setting_feed_back_alert_input_text));
                } else {
                    textSubmit();
                }
                break;
        }
    }

    //context,token,classify(服务类型 1-客服通道),content(描述内容)
    private void textSubmit() {
        showPDialog();
        // The progress dialog is opened before this check and closed on the offline path before
        // returning.
        if (!NetUtil.isNetworkConnected(this)) {
            closePDialog();
            showToast(getString(R.string.network_connect_exception));
            return;
        }
        try {
            // The content is URL-encoded before params gets it. Every Java platform must support
            // UTF-8, so the catch exists only to satisfy the checked exception.
            PaxOk.post(RequestUrl.getFeedBackResponse())
                    .params("token", Login.getToken())
                    .params("classify", "1")
                    .params("content",URLEncoder.encode(mInputText.getText().toString(), "UTF-8"))
                    .execute(new StringCallback(this) {
                        @Override
                        public void onSuccess(HttpJSONData jsonData, Call call, Response response) {
                            // Success needs both status 0 and a non-null result; anything else,
                            // including status 0 with no result, shows the network-error toast.
                            if (jsonData.getStatus() == 0 && jsonData.getResult() != null) {
                                if(CustomerFeedBackActivity.this==null){
                                    return;
                                }
                                SYDialogUtil.showDialog(CustomerFeedBackActivity.this, new SYDialog.MessageDialogBuilder(CustomerFeedBackActivity.this)
                                    .setMessage(CustomerFeedBackActivity.this.getString(R.string.setting_input_feedback_toast))
                                    .addAction(0, CustomerFeedBackActivity.this.getString(R.string.app_ok), 0, new SYDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(SYDialog dialog, int which) {
                                            dialog.dismiss();
                                            // The screen closes only after the user confirms the
                                            // dialog.
                                            CustomerFeedBackActivity.this.finish();
                                        }
                                    }));
                            } else {
                                CustomerFeedBackActivity.this.showToast(CustomerFeedBackActivity.this.getString(R.string.network_connect_exception));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // The parent handler runs first, then the same toast as a failed
                            // status.
                            super.onError(call, response, e);

                            CustomerFeedBackActivity.this.showToast(CustomerFeedBackActivity.this.getString(R.string.network_connect_exception));
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used with matches(), so the whole inserted chunk must fit one alternative. For example,
     * "abc" passes as three or more letters, digits or characters in U+2E80–U+9FFF. "hi there"
     * fails, because the space fits no alternative.
     */
    private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    private Pattern pattern = Pattern.compile(reg);
    private String textBeforeChange;
    private int cursorPos;
    /**
     * Set just before the rollback setText so the watcher calls that setText triggers skip the
     * snapshot and the pattern check; the nested onTextChanged clears it.
     */
    private boolean resetText;


    /**
     * 更新剩余可输入字数；一次输入 3 个以上字符且不符合规则（如表情）时还原为修改前的文字
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // During a rollback the snapshot is left alone, so the text being restored is not
            // overwritten.
            if (!resetText) {
                try {
                    // This records the pre-edit cursor position.
                    cursorPos = mInputText.getSelectionEnd();
                    textBeforeChange = s.toString();// 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，textBeforeChange和s在内存中指向的是同一个地方，
                    // 改变textBeforeChange相当于改变s，下面的if条件将不起作用
                } catch (Exception e) {
                }
            }
        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count){
            // The counter moves by the length difference since the last call. Pasting "abc" into
            // an empty field takes it from 200 to 197; deleting one character then gives 198.
            if (tagTextChange < s.length() ){
                inputLimit = inputLimit - (s.length() - tagTextChange);
                mLimit.setText(String.format(getString(R.string.setting_feed_back_input_limit), inputLimit));
            }else {
                inputLimit = inputLimit + (tagTextChange - s.length());
                mLimit.setText(String.format(getString(R.string.setting_feed_back_input_limit), inputLimit));
            }
            tagTextChange = s.length();

            if (!resetText) {
                // Only chunks of three or more characters inserted at once are checked, so
                // ordinary single keystrokes are never rolled back.
                if (count >= 3) {
                    try {
                        CharSequence input = s.subSequence(start, start + count);
                        Matcher m = pattern.matcher(input.toString());

                        if (!m.matches()) {
                            resetText = true;
                            // Restoring the old text fires this watcher again. There the length
                            // drop restores the counter, and the resetText branch clears the flag.
                            mInputText.setText(textBeforeChange);
                            mInputText.invalidate();
                            showToast(getString(R.string.setting_feedback_can_not_edit_face));// 弹出提示
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                resetText = false;
            }
        }

        @Override public void afterTextChanged(Editable s){
            // Any non-empty text enables submit, including text made only of spaces.
            if (s.length() > 0) {
                mSubmit.setEnabled(true);
            } else {
                mSubmit.setEnabled(false);
            }
        }
    };
}
