/*
 * Shows a bottom sheet that lists use-car conditions in a RecyclerView and returns the entries the
 * list adapter reports as selected. setDataList fills conditionDataList, which initData hands to
 * the adapter. The layout manager measures at most three rows, so the list height follows its
 * content. The right top-bar button passes on a non-empty selection and closes the dialog, or
 * shows a toast and stays open; the left one closes it and reports a cancel.
 */
package com.valmetor.gbpassenger.home.subcontainer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarDialogAdapter;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.home.subcontainer.adapter.HomeUseCarConditionSelectedListAdapter;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarConditionBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.ArrayList;

public class HqUseCarConditionSelectedDialog extends BaseDialogFragment {

    private TopBarView mTopBarView = null;
    private TopBarDialogAdapter mTopBarDialogAdapter;

    //选中的列表
    private RecyclerView conditionRecycleView;
    private HomeUseCarConditionSelectedListAdapter conditionSelectedListAdapter;
    private HqUseCarConditionListener mListener;
    /**
     * Filled by setDataList and given to the adapter in initData; it is cleared and refilled in
     * place, so its reference never changes.
     */
    private ArrayList<HomeUseCarConditionBean> conditionDataList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.hq_usecar_condition_selected_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mTopBarView = (TopBarView) findViewById(R.id.top_title);
        conditionRecycleView = (RecyclerView) findViewById(R.id.use_car_condition_list);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(100 / 100f);
        // Not cancelable, so the top-bar buttons are the shown way to close the dialog.
        setCancelable(false);
    }

    @Override
    protected void initData() {
        //选中列表数据
        conditionSelectedListAdapter = new HomeUseCarConditionSelectedListAdapter(getActivity());
        mTopBarDialogAdapter = new TopBarDialogAdapter(getActivity());
        mTopBarDialogAdapter.setCenter(ResHelper.getString(R.string.home_usercar_condition_selected_txt));
        mTopBarView.setAdapter(mTopBarDialogAdapter);
        // Overrides measuring so that, while there are items, the list's height is built from its
        // first rows, capped at three.
        conditionRecycleView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                int count = state.getItemCount();
                if (count > 0) {
                    int real_height = 0;
                    int real_width = 0;
                    // With ten items, count becomes 3, so only positions 0 to 2 are measured.
                    if (count >= 3) {
                        count = 3;
                    }
                    for (int i = 0; i < count; i++) {
                        // Every pass measures the view for position i, so the height is the sum
                        // of the rows. With five items of 48 px each, the height is 144
                        // px.
                        View view = recycler.getViewForPosition(i);//这里很重要，使用了RecyclerView的缓存机制
                        if (view != null) {
                            //测量view
                            measureChild(view, widthSpec, heightSpec);
                            // Width is the size in the parent's width spec, not the child's
                            // measured width, so every row gives the same value.
                            int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                            int measuredHeight = view.getMeasuredHeight();
                            if (real_width <= measuredWidth) {
                                real_width = measuredWidth;
                            }
                            real_height = real_height + measuredHeight;
                        }
                        // Called on each pass, so the last call, after the last counted row, sets
                        // the height that sticks.
                        setMeasuredDimension(real_width, real_height);
                    }
                } else {
                    // With no items, measuring falls back to LinearLayoutManager's own rules.
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }
        });
        conditionRecycleView.setAdapter(conditionSelectedListAdapter);
        conditionSelectedListAdapter.setData(conditionDataList);
    }

    @Override
    protected void setListener() {
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<HomeUseCarConditionBean> homeUseCarConditionBeans = getSelectedList();
                // A null or empty selection keeps the dialog open and only shows a toast.
                if (homeUseCarConditionBeans != null && homeUseCarConditionBeans.size() > 0) {
                    // Dismisses before the callback, as the left button does.
                    dismissAllowingStateLoss();
                    if (mListener != null) {
                        mListener.sureCondition(homeUseCarConditionBeans);
                    }
                } else {
                    ToastUtils.showCenterToast(getActivity(),ResHelper.getString(R.string.home_usercar_condition_not_null_txt));
                }

            }
        });
        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.cancelBack();
                }
            }
        });
    }


    /**
     * 更新选中列表数据
     *
     * @param dataList
     */
    public void setDataList(ArrayList<HomeUseCarConditionBean> dataList) {
        // Null or empty input is ignored, so the previous list stays; otherwise the content is
        // replaced in place.
        if (dataList != null && dataList.size() > 0) {
            conditionDataList.clear();
            conditionDataList.addAll(dataList);
        }
    }

    public void setListener(HqUseCarConditionListener mListener) {
        this.mListener = mListener;
    }

    private ArrayList<HomeUseCarConditionBean> getSelectedList() {
        // The selection lives in the adapter, not in this dialog.
        return conditionSelectedListAdapter.getSelectedList();
    }
    public interface HqUseCarConditionListener {
        void cancelBack();

        void sureCondition(ArrayList<HomeUseCarConditionBean> entity);
    }
}
