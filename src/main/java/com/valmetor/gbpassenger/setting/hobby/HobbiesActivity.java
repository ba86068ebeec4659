/*
 * Screen where the user picks hobbies from a two-column grid and submits them. initData shows the
 * loading layout and asks the presenter to fetch; the presenter answers through showHobbies,
 * stopLoadingLayout or failLoadingLayout. Taps on an item's text flip its selectStatus in mList,
 * the same list the adapter draws from. Submit joins the selected fancyIds with commas and hands
 * them to the presenter, which calls notifyHobbies on success to toast and close. initData and
 * setListener rely on the views found in findViews and the presenter built in initObjects.
 */
package com.valmetor.gbpassenger.setting.hobby;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.setting.data.HobbiesResponse;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 爱好选择
 */

public class HobbiesActivity extends BaseActivityWithUIStuff implements View.OnClickListener, HobbiesContract.View {

    private TextView mTitle;
    private RecyclerView mGvHobby;
    private List<HobbiesResponse> mList;
    private HobbiesAdapter mHobbiesAdapter;
    private Button mBtnSubmit;
    private HobbiesPresenter mHobbiesPresenter;
    private LoadingLayout mLoadingLayout;
    TopBarView mTopBarView;
    BottomLabNewAdapter mTopAdapter;

    public HobbiesActivity() {
        super();
        // mList is created here so it exists before any callback, and this one instance is later
        // given to the adapter, so toggles made here reach what the adapter draws.
        mList = new ArrayList<>();
    }

    /**
     * finishSelf is passed straight to IntentUtil.redirect. The bundle stays empty, and
     * parseBundle reads nothing.
     */
    public static void start(Context context,boolean finishSelf) {
        Class<HobbiesActivity> c = HobbiesActivity.class;
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, c, finishSelf, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_hobbies;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview_hobbies);

        mGvHobby = (RecyclerView) findViewById(R.id.setting_hobby_grid);
        mBtnSubmit = (Button) findViewById(R.id.setting_hobby_btn_submit);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mTitle = (TextView) findViewById(R.id.tv_common_title);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        mTopAdapter = new BottomLabNewAdapter(this, 5);
        mTopBarView.setAdapter(mTopAdapter);
        // The presenter must exist before initData calls fetchHobbies.
        mHobbiesPresenter = new HobbiesPresenter(this);
    }

    @Override
    protected void initData() {
        mTitle.setText(getString(R.string.setting_hobby_title));
        // Loading is shown before the request; the presenter's onAfter later stops it, or switches
        // it to the failed state.
        mLoadingLayout.startLoading();
        mHobbiesPresenter.fetchHobbies();
    }

    @Override
    protected void setListener() {
        mBtnSubmit.setOnClickListener(this);
        // The reload button shares this click handler and is matched by its R.id.loading_reload id
        // in onClick.
        mLoadingLayout.getReloadButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_reload:
                mLoadingLayout.startLoading();
                // Retry repeats the initData steps: show loading, then fetch again.
                mHobbiesPresenter.fetchHobbies();
                break;
            case R.id.setting_hobby_btn_submit:
                // getIds returns an empty string when nothing is selected, and that string is
                // still sent.
                mHobbiesPresenter.hobbiesSubmit(getIds());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void stopLoadingLayout() {
        mLoadingLayout.stopLoading();
    }

    @Override
    public void failLoadingLayout() {
        mLoadingLayout.failedLoading();
    }

    @Override
    public void showHobbies(List<HobbiesResponse> mRespons) {
        // An empty result hides submit so nothing can be sent; a non-empty one, for example after
        // a reload, shows it again.
        if (mRespons.size() == 0) {
            mBtnSubmit.setVisibility(View.GONE);
        } else {
            mBtnSubmit.setVisibility(View.VISIBLE);
        }
        // Clearing and refilling keeps the same list instance that the adapter and the click
        // listener read.
        mList.clear();
        mList.addAll(mRespons);

        // A new adapter and grid layout manager are built on every result, including each reload.
        initAdapter();
    }

    @Override
    public void notifyHobbies() {
        // Only reached when the presenter sees response code 1.
        showToast(getString(R.string.setting_hobby_save_success));
        finish();
    }

    private void initAdapter() {
        mHobbiesAdapter = new HobbiesAdapter(mList);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);

        mGvHobby.setLayoutManager(mGridLayoutManager);
        mGvHobby.setAdapter(mHobbiesAdapter);
        initAdapterListener();

    }

    private void initAdapterListener() {
        mHobbiesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.setting_hobby_tv:
                        // An item at 1 becomes 0, and any other value becomes 1, so the first tap
                        // on an unselected item always selects it.
                        if (mList.get(position).selectStatus == 1) {
                            mList.get(position).selectStatus = 0;
                        } else {
                            mList.get(position).selectStatus = 1;
                        }

                        // Redrawing the whole list makes the adapter's convert restyle the toggled
                        // item.
                        mHobbiesAdapter.notifyDataSetChanged();
                        break;

                }
            }
        });
    }

    /**
     * Walks mList in order and joins the fancyId of every item with selectStatus 1, with a comma
     * only between ids. For example, ids 3, 7 and 9 with statuses 1, 0 and 1 give "3,9"; no
     * selection gives "".
     */
    private String getIds() {
        StringBuilder builder = new StringBuilder();
        HobbiesResponse mBean;
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            mBean = mList.get(i);
            if (mBean.selectStatus == 1) {
                if (builder.length() == 0) {
                    builder.append(mBean.fancyId);
                } else {
                    builder.append(",");
                    builder.append(mBean.fancyId);
                }
            }
        }
        return builder.toString();
    }

}
