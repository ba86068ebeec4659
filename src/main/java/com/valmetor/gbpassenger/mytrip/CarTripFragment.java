/*
 * Shows a tab bar whose titles come from a string array. selectPage switches in one child
 * fragment, BusinessTripFragment, at position 0. When the first tab is selected and
 * Login.isBizAuth() is false, the screen asks the server for current trips and then history trips.
 * If either list has rows, the page is shown; otherwise a tip dialog appears, with text from
 * getNotBizAuthTip or a default string. After layout, each tab's width is resized by reading its
 * text view through reflection.
 */
package com.valmetor.gbpassenger.mytrip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.xuhao.android.lib.fragment.BaseFragment;

import com.google.android.material.tabs.TabLayout;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.data.MyTripCurrentResponse;
import com.valmetor.gbpassenger.mytrip.data.MyTripHistoryResponse;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CarTripFragment extends BaseFragment implements MySelfTripFragment.MySelfTripCallback {

    /**
     * Page fragments indexed by tab position; initData adds the single entry at index 0.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * The fragment now on screen, which is hidden on the next switch.
     */
    private Fragment mCurrentFragment;
    private TabLayout mTabLayout;
    public static final String PAGE = "page";
    private String mPage;
    /**
     * Tip text received through getNotBizAuthTip. When it is null or empty, showDialog falls back
     * to a string resource.
     */
    private String mNotBizAuth;

    public static CarTripFragment newInstance(String page) {
        CarTripFragment fragment = new CarTripFragment();
        Bundle args = new Bundle();
        args.putString(PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_car;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
    }

    @Override
    protected void findViews() {
        mTabLayout = (TabLayout) findViewById(R.id.car_trip_list_tayLayout);
    }

    @Override
    protected void initObjects() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        String[] titles = getResources().getStringArray(R.array.car_trip_tittle);
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        }
        // Posted so it runs after the tabs are in the view tree and their text views can report a
        // width.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setTabLayoutIndicateWidth(mTabLayout);
            }
        });
    }

    @Override
    protected void initData() {
        BusinessTripFragment businessTripFragment = new BusinessTripFragment();
        mFragments.add(businessTripFragment);
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
        // selectPage(0) adds the business page directly, without the server check that the tab
        // listener performs.
        selectPage(0);
    }
    private void setTabLayoutIndicateWidth(TabLayout tabLayout) {

        try {
            // Reads the private tab view text field by name. If it is absent, NoSuchFieldException
            // is caught and the tabs keep their default layout.
            LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
            int dp10 = ScreenHelper.dip2pixels(getContext(), 10);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);
                //拿到tabView的mTextView设置宽度
                Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                mTextViewField.setAccessible(true);
                TextView mTextView = (TextView) mTextViewField.get(tabView);
                tabView.setPadding(0, 0, 0, 0);
                //测量mTextView的宽度
                int width = mTextView.getWidth();
                // A text view that has not been laid out reports width 0. measure(0, 0) uses
                // UNSPECIFIED specs, so the measured width is the text's natural width.
                if (width == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }
                //设置tab左右间距
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Tab width is the text width plus 12dp, with 10dp margins on each side. At
                // density 2, a 60px label gives an 84px tab with 20px margins.
                params.width = width + ScreenHelper.dip2pixels(getContext(), 12);
                params.leftMargin = dp10;
                params.rightMargin = dp10;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
    @Override
    protected void setListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selecting the first tab, for a user without business authorisation, goes
                // through the server check; other selections do nothing here.
                if (0 == tab.getPosition() && !Login.isBizAuth()) {
                    loadCurrentTripData(tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void selectPage(int position) {
        // -1 is ignored, and asking for the page already on screen does nothing.
        if (position == -1) {
            return;
        }
        if (mCurrentFragment != null && mCurrentFragment == mFragments.get(position)) {
            return;
        }
        // Fragments are tagged by class name, so a page that was added before is found again and
        // shown instead of being added twice.
        String tag = getPositonFragment(position);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            ft.show(fragment);
        } else {
            fragment = mFragments.get(position);
            ft.add(R.id.car_trip_list_container, fragment, tag);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved.
        // executePendingTransactions applies it at once, so mCurrentFragment matches what is on
        // screen.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        mCurrentFragment = fragment;
    }

    private String getPositonFragment(int positon) {
        return mFragments.get(positon).getClass().getName();
    }

    @Override
    public void getNotBizAuthTip(String tip) {
        mNotBizAuth = tip;
    }

    public void loadHistoryTripData(final TabLayout.Tab tab) {
        HttpParams params = new HttpParams();
        // Asks for the first history page, 20 rows of type 2, with the login token. Only whether
        // the returned list is empty matters here.
        int page = 1;
        params.put("page", page);
        int limit = 20;
        params.put("limit", limit);
        String token = Login.getToken();
        params.put("token", token);
        int setType = 2;
        params.put("type", String.valueOf(setType));
        PostRequest post = PaxOk.post(RequestUrl.getHistoryTripList());
        post.params(params).execute(new JsonCallback<MyTripHistoryResponse>(getContext()) {

            @Override
            public void onSuccess(MyTripHistoryResponse myTripHistoryResponse, Call call, Response response) {
                // A null body, a non-zero returnCode, a missing list or an empty list all lead to
                // the tip dialog. Only a non-empty history list shows the tab's page.
                if (null == myTripHistoryResponse) {
                    showDialog(mNotBizAuth);
                    return;
                }
                if (0 != myTripHistoryResponse.returnCode || null == myTripHistoryResponse.historyTripList) {
                    showDialog(mNotBizAuth);
                    return;
                }
                if (myTripHistoryResponse.historyTripList.size() == 0) {
                    showDialog(mNotBizAuth);
                } else {
                    selectPage(tab.getPosition());
                }
            }

            @Override
            public void onAfter(MyTripHistoryResponse s, Exception e) {
                super.onAfter(s, e);
                // onAfter also opens the dialog whenever the parsed result is null, which covers
                // failed requests.
                if (null == s) {
                    showDialog(mNotBizAuth);
                }
            }
        });
    }

    public void loadCurrentTripData(final TabLayout.Tab tab) {
        HttpParams params = new HttpParams();
        String token = Login.getToken();
        params.put("token", token);
        int setType = 2;
        params.put("type",String.valueOf(setType));
        PostRequest post = PaxOk.post(RequestUrl.getCurrentTripList());
        post.params(params).execute(new JsonCallback<MyTripCurrentResponse>(getContext()) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(MyTripCurrentResponse myTripCurrentResponse, Call call, Response response) {
                // Every path that doesn't show the page falls through to the history check: a null
                // body, a non-zero returnCode, a missing list, or both current and multi lists
                // empty. The page is shown as soon as either list has a row; for example, 0
                // current and 1 multi.
                if (null == myTripCurrentResponse) {
                    loadHistoryTripData(tab);
                    return;
                }
                if (0 != myTripCurrentResponse.returnCode) {
                    loadHistoryTripData(tab);
                } else {
                    if (null != myTripCurrentResponse.currentTripList && null != myTripCurrentResponse.multi) {
                        if (0 < myTripCurrentResponse.currentTripList.size() || 0 < myTripCurrentResponse.multi.size()) {
                            selectPage(tab.getPosition());
                            return;
                        }
                        loadHistoryTripData(tab);
                    }else {
                        loadHistoryTripData(tab);
                    }
                }
            }

            @Override
            public void onAfter(MyTripCurrentResponse myTripCurrentResponse, Exception e) {
                super.onAfter(myTripCurrentResponse, e);
                // A null result in onAfter also starts the history check.
                if (null == myTripCurrentResponse) {
                    loadHistoryTripData(tab);
                }
            }
        });
    }

    private void showDialog(String msg) {
        // TextUtils.isEmpty treats null and "" alike, so either one gives the default text.
        String message = TextUtils.isEmpty(msg) ? getResources().getString(R.string.mytrip_not_biz_auth) : msg;
        SYDialog dialog = new SYDialog.MessageDialogBuilder(getContext())
                .setTitle(R.string.mytrip_txt_tip)
                .setMessage(message)
                .addAction(0, getString(R.string.app_ok), 0, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                        // Confirming the dialog moves the selection back to the first tab. Touches
                        // outside don't dismiss the dialog, so the button is the way out.
                        TabLayout.Tab tab = mTabLayout.getTabAt(0);
                        if (tab != null) {
                            tab.select();
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
