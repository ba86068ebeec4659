/*
 * Full-screen page that shows a notification image from a URL under a title. start packs the title
 * and URL into the launch bundle, parseBundle reads them back, findViews sets the title text, and
 * initData loads the image. The load uses shared Glide options that show a placeholder while
 * loading and an error drawable on failure. A NotifyImgPresenter is created, but the image load
 * shown here goes straight through loadImg.
 */
package com.xuhao.android.imm.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.bumptech.glide.request.RequestOptions;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.contract.NotifyImgContract;
import com.xuhao.android.imm.presenter.NotifyImgPresenter;
import com.xuhao.android.imm.utils.ImageUtils;
import com.xuhao.android.imm.utils.SystemBarUtils;

public class NotifyImgActivity extends BaseActivityWithUIStuff implements NotifyImgContract.NotifyImgView {
    private static final String TITLE = "title";
    private static final String URL = "url";

    private String mTitle;
    private String mURL;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private ImageView mToolbarBack;
    private ImageView mNotifyImageView;
    private NotifyImgPresenter mPresenter;
    private RequestOptions mNotifyOptions;

    /**
     * finishSelf is handed to IntentUtil.redirect along with the bundle; a null title or url is
     * stored as-is.
     */
    public static void start(final Context context, final boolean finishSelf, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(URL, url);
        IntentUtil.redirect(context, NotifyImgActivity.class, finishSelf, bundle);
    }

    @Override
    protected void beforeContentViewLoaded() {
        super.beforeContentViewLoaded();
        SystemBarUtils.initStatusBar(this);
    }

    @Override
    protected int getBasicContentLayoutResId() {
            return R.layout.im_activity_img_notify;
    }

    @Override
    protected void onContentViewLoaded() {
            initToolbar();
    }

    private void initToolbar(){
        mToolbar = findViewById(R.id.toolbar);
        // An empty title keeps the toolbar's own title blank; the visible title is the separate
        // toolbar_title view.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void findViews() {
            mToolbarBack = findViewById(R.id.toolbar_back);
            mToolbarTitle = findViewById(R.id.toolbar_title);
            mNotifyImageView = findViewById(R.id.notify_image_view);
            // Reads mTitle, so parseBundle must already have run; otherwise no title is shown.
            setToolbarTitle();
    }

    private void setToolbarTitle(){
            mToolbarTitle.setText(mTitle);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
            if (null != bundle) {
                    mTitle = bundle.getString(TITLE);
                    mURL = bundle.getString(URL);
            }
    }

    @Override
    protected void initObjects() {
            mPresenter = new NotifyImgPresenter(this);

    }

    @Override
    protected void initData() {
            loadImg(mURL);
    }

    @Override
    protected void setListener() {
            mToolbarBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
            });
    }

    @Override
    public void loadImg(String url) {
            // Skips the load if the image view has not been looked up yet, as happens when this is
            // called before findViews.
            if (null != mNotifyImageView){
                ImageUtils.loadImage(getApplicationContext(), mNotifyImageView, getNotifyOptions(), url);
            }
    }

    /**
     * Built once on first use and reused for later loads; fitCenter scales the whole image to fit
     * inside the view without cropping.
     */
    protected RequestOptions getNotifyOptions(){
            if (null == mNotifyOptions){
                mNotifyOptions = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.im_transfer_progress_bg)
                        .error(R.drawable.im_load_failed);
            }
            return mNotifyOptions;
    }
}
