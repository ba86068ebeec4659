/*
 * Screen that shows the driver blacklist under a custom title. start() launches it with an empty
 * bundle and passes isSelfNeedFinish through to IntentUtil.redirect. Of the overridden base-class
 * hooks, only findViews and initData do any work. initData relies on findViews having already set
 * mTitle.
 */
package com.valmetor.gbpassenger.setting.blacklist;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.activity.BaseTitleBarActivity;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;

/**
 * 黑名单列表
 */
public class BlackListActivity extends BaseTitleBarActivity {

    private TextView mTitle;

    /**
     * 开始黑名单列表
     *
     * @param context          UI上下文
     * @param isSelfNeedFinish isSelfNeedFinish 是否关闭自己
     */
    public static void start(Context context, boolean isSelfNeedFinish) {
        Class<?> clazz = BlackListActivity.class;
        Bundle bundle = new Bundle();

        IntentUtil.redirect(context, clazz, isSelfNeedFinish, bundle);
    }
    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.tv_common_title);
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        // The base title is blanked so that only the inner layout's tv_common_title shows the
        // blacklist text. That view is raised by the elevation dimension and the top bar gets a
        // back-button adapter.
        setTitle("");
        mTitle.setText(getString(R.string.setting_txt_black_list));
        ViewCompat.setElevation(mTitle,getResources().getDimension(R.dimen.elevation));

        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        mTopbarView.setAdapter(topBarLeftBackAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_blacklist;
    }
}
