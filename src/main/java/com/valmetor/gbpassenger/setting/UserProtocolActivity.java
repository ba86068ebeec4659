/*
 * Agreement list screen. Each tappable item opens WebViewActivity: the privacy item passes a URL,
 * and the others pass a numeric argument that WebViewActivity interprets. Views are bound in
 * findViews, and click handlers are attached to them in setListener.
 */
package com.valmetor.gbpassenger.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseTitleBarActivity;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.webview.WebViewActivity;
import com.valmetor.gbpassenger.widget.MoreItemView;

//用户协议界面
public class UserProtocolActivity extends BaseTitleBarActivity {

    /**
     * Rows from the userprotocol layout; setListener dereferences them, so findViews must have
     * bound them first.
     */
    private MoreItemView mPrivates, mProvisions, mRpDriverOptions;
    private MoreItemView mOptionsOne, mOptionsTwo;


    /**
     * Starts this screen through IntentUtil.redirect with an empty bundle; parseBundle reads
     * nothing from it.
     */
    public static void start(Context context, boolean finishSelf) {
        Class<UserProtocolActivity> cls = UserProtocolActivity.class;
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, cls, finishSelf, bundle);
    }

    @Override
    protected void findViews() {
        mPrivates = (MoreItemView)findViewById(R.id.user_private_protocol_item);
        mProvisions = (MoreItemView)findViewById(R.id.user_protocol_item);
        mOptionsOne = (MoreItemView)findViewById(R.id.user_protocol_one);
        mOptionsTwo = (MoreItemView)findViewById(R.id.user_protocol_two);
        mRpDriverOptions = (MoreItemView)findViewById(R.id.user_rp_driver_protocol);
    }

    @Override
    protected void parseBundle(@Nullable Bundle mBundle) {

    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        // The title is set to a single space rather than to a string resource.
        setTitle(" ");
        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topBarLeftBackAdapter);
    }

    @Override
    protected void setListener() {
        mPrivates.setMoreItemClick(new MoreItemView.OnItemClickListener() {
            @Override
            public void click(View itemView) {
                // The privacy page is opened by address, built as the value of
                // RequestUrl.getPrivacyUrl followed by ?from=app.
                WebViewActivity.start(getContext(), false, RequestUrl.getPrivacyUrl()+"?from=app", false);
            }
        });
        mProvisions.setMoreItemClick(new MoreItemView.OnItemClickListener() {
            @Override
            public void click(View itemView) {
                // This item and the two below pass 2, 3 and 4 to the same WebViewActivity.start
                // overload, which chooses the page from that number.
                WebViewActivity.start(getContext(), 2, false);
            }
        });
        mOptionsOne.setMoreItemClick(new MoreItemView.OnItemClickListener() {
            @Override
            public void click(View itemView) {
                WebViewActivity.start(getContext(), 3, false);
            }
        });
        mOptionsTwo.setMoreItemClick(new MoreItemView.OnItemClickListener() {
            @Override
            public void click(View itemView) {
                WebViewActivity.start(getContext(), 4, false);
            }
        });
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.userprotocol;
    }
}
