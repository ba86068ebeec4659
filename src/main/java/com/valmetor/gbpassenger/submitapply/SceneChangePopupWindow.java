/*
 * Shows a full-screen, dimmed popup that lists scenes under a title giving their count and kind,
 * and reports the tapped row to a listener. The constructor inflates the layout, sets up a
 * vertical list, and dismisses the popup when a touch is released below the visible panel. setData
 * fills the title and binds a new adapter whose row clicks update the selection and call the
 * listener. setTitleListener must be called before any row can be tapped, because the click
 * handler calls mListener directly.
 */
package com.valmetor.gbpassenger.submitapply;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.submitapply.adapter.SceneListAdapter;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;

import java.util.List;

public class SceneChangePopupWindow extends PopupWindow {
    /**
     * Inflated root, kept so setData can find the title view inside it.
     */
    private View mMenuView;
    RecyclerView rv_scense;
    SceneListAdapter mAdapter;
    SceneChangedListener mListener;

    public SceneChangePopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.item_choose_condition, null);
        rv_scense = mMenuView.findViewById(R.id.rv_scense);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_scense.setLayoutManager(linearLayoutManager);
        rv_scense.setHasFixedSize(true);
        rv_scense.addItemDecoration(new SpaceItemDecoration(0));
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //半透明背景色
        ColorDrawable dw = new ColorDrawable(0x90000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's bottom edge is read on each touch, so it follows the laid-out size.
                // For example, with a bottom of 600 px, a release at y = 750 dismisses the popup
                // and a release at y = 400 does not.
                int height = mMenuView.findViewById(R.id.ll_cantouch).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                // Returning true also consumes the DOWN event that reaches the root, which is what
                // lets the matching UP event arrive here.
                return true;
            }
        });
    }


    /**
     * Flags 1, 2 and 8 choose the suffixes u_has_total_bususe_scene, u_has_total_traveluse_scene
     * and u_has_total_special_scene, and any other flag uses u_has_total_chartered_scene. The
     * title is prefix + list size + suffix, so three scenes give the prefix, then "3", then the
     * suffix. sceneList must not be null, because its size is read.
     */
    public void setData(List<UserSubmitShowBean.SceneListBean> sceneList, String sceneId, int mSceneFlag) {
        if (mSceneFlag == 1) {
            ((TextView) mMenuView.findViewById(R.id.tv_popwindow_title)).setText(ResHelper.getString(R.string.u_has_total) + sceneList.size() + ResHelper.getString(R.string.u_has_total_bususe_scene));
        } else if (mSceneFlag == 2) {
            ((TextView) mMenuView.findViewById(R.id.tv_popwindow_title)).setText(ResHelper.getString(R.string.u_has_total) + sceneList.size() + ResHelper.getString(R.string.u_has_total_traveluse_scene));
        } else if (mSceneFlag == 8) {
            ((TextView) mMenuView.findViewById(R.id.tv_popwindow_title)).setText(ResHelper.getString(R.string.u_has_total) + sceneList.size() + ResHelper.getString(R.string.u_has_total_special_scene));
        } else {
            ((TextView) mMenuView.findViewById(R.id.tv_popwindow_title)).setText(ResHelper.getString(R.string.u_has_total) + sceneList.size() + ResHelper.getString(R.string.u_has_total_chartered_scene));
        }
        // Each call builds a fresh adapter from the list and sceneId and binds it to the list
        // view, replacing the one bound before.
        mAdapter = new SceneListAdapter(sceneList, sceneId);
        mAdapter.bindToRecyclerView(rv_scense);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's selection changes before the listener is told, and the popup stays
                // open; closing it is left to the listener.
                mAdapter.changeSelect(position);
                mListener.sureCallBack(position);
            }
        });
    }

    /**
     * Sets the callback that setData's row-click handler calls with the tapped position.
     */
    public void setTitleListener(SceneChangedListener listener) {
        mListener = listener;
    }

    /**
     * Receives the index of the tapped row in the list last passed to setData.
     */
    public interface SceneChangedListener {
        void sureCallBack(int position);
    }
}
