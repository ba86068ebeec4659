/*
 * A DialogFragment whose view is built in code: a message from the stored invitation role, or a
 * fixed prompt when that is empty, then the checkbox, then a right-aligned button bar. Both
 * buttons write the checkbox state to PaxApplication.PF before dismissing. 查看详情 also starts
 * WebViewActivity when a URL is stored. setFirstShow must be called before the view is created,
 * because mFirstShow is read only there.
 */
package com.valmetor.gbpassenger.widget.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.webview.WebViewActivity;

/**
 * Activity invitation pop-up for the stored invitation link: "查看详情" opens it, "关闭" closes.
 * Unless it is the first show, a "不再提示" box lets the user stop further invitations.
 */
public class HqAdDialog extends DialogFragment {
    private boolean mFirstShow;

    public void setFirstShow(boolean firstShow) {
        mFirstShow = firstShow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is halved (20 dp on the sides and top, 10 dp below) because the
        // buttons carry their own 12 dp padding.
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(Color.WHITE);
        TextView msg = new TextView(getContext());
        String role = PaxApplication.PF.getInvitationRole();
        msg.setText(TextUtils.isEmpty(role) ? "邀请您参与活动" : role);
        msg.setTextSize(15);
        msg.setTextColor(Color.parseColor("#333333"));
        root.addView(msg);
        final CheckBox noMore = new CheckBox(getContext());
        noMore.setText("不再提示");
        // On the first show the box is hidden and stays unchecked, so either button stores false.
        noMore.setVisibility(mFirstShow ? View.GONE : View.VISIBLE);
        root.addView(noMore);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.END);
        TextView close = button("关闭");
        TextView open = button("查看详情");
        open.setTextColor(Color.parseColor("#ED6253"));
        bar.addView(close);
        bar.addView(open);
        root.addView(bar);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved on close too, so it is stored whichever button is used.
                PaxApplication.PF.setInvitationIsChecked(noMore.isChecked());
                dismissAllowingStateLoss();
            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaxApplication.PF.setInvitationIsChecked(noMore.isChecked());
                String url = PaxApplication.PF.getInvitation();
                // An empty URL skips opening the page, but the dialog still closes.
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.start(v.getContext(), url, false);
                }
                dismissAllowingStateLoss();
            }
        });
        return root;
    }

    /**
     * Builds a flat text button with 12 dp padding and grey text; callers may override the colour,
     * as 查看详情 does.
     */
    private TextView button(String text) {
        TextView tv = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(text);
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor("#555555"));
        return tv;
    }
}
