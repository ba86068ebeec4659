/*
 * Shows a bottom wheel of payment ways and reports the one the user confirms. The caller passes
 * the list with setDispatchList, and optionally the order presenter and a listener, before the
 * dialog builds its views. initData then copies the entry names into the WheelPicker and
 * preselects the entry flagged choose. When scrolling stops on an entry with id -1, the wheel may
 * be pushed back to the preselected index, depending on Login.isBussUsable and the presenter's
 * isBusType. The right top-bar button maps the shown name back to list entries and calls the
 * listener, and both top-bar buttons dismiss the dialog.
 */
package com.valmetor.gbpassenger.home.widget.paytypedialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarDialogAdapter;
import com.valmetor.gbpassenger.home.data.PayWayData;
import com.valmetor.gbpassenger.home.widget.orderdetailsetting.OrderDetailSettingPresenter;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class PayTypeDialog extends BaseDialogFragment {

    private TopBarView mTopBarView;
    private WheelPicker mDispatchPicker;
    private TopBarDialogAdapter mTopbarAdapter;

    /**
     * Caller-owned list; the wheel holds the names in the same order, so a wheel index is also an
     * index into this list.
     */
    private List<PayWayData> mDispatchList;

    private OnSelectedListener mOnSelectedListener;
    private OrderDetailSettingPresenter mPresenter;

    /**
     * Wheel index to snap back to; it is set only from showDispatch, so it stays on the initially
     * chosen entry however far the user scrolls.
     */
    private int selectPosition;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_item_pay_type;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mTopBarView = (TopBarView) findViewById(R.id.pay_type_picker_topbar);
        mDispatchPicker = (WheelPicker) findViewById(R.id.pay_type_picker_select);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1f);
        setCancelable(true);
        mTopbarAdapter = new TopBarDialogAdapter(getActivity());
    }

    @Override
    protected void initData() {
        mTopbarAdapter.setCenter(ResHelper.getString(R.string.dialog_choose_pay_way));
        mTopBarView.setAdapter(mTopbarAdapter);
        showDispatch();
    }

    @Override
    protected void setListener() {
        // On confirm, getDispatch reads the name under the wheel, and every list entry with that
        // same name is passed to the listener, so duplicate names cause several calls; the dialog
        // is dismissed whether or not a listener is set.
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectedListener != null) {
                    String name = getDispatch();
                    for (PayWayData data : mDispatchList) {
                        if (TextUtils.equals(data.name, name)) {
                            mOnSelectedListener.onSelected(mDispatchList, data);
                        }
                    }
                }
                dismissAllowingStateLoss();
            }
        });

        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        setOnWheelChangeListener();
    }

    private void setOnWheelChangeListener() {
        mDispatchPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {

            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (mDispatchList != null) {
                    if (state == 0) {//停止滑动时
                        int index = mDispatchPicker.getCurrentItemPosition();
                        // The bounds check keeps get(index) within the list for any position the
                        // wheel reports.
                        if (index >= 0 && index <= mDispatchList.size() - 1) {
                            // An id -1 entry stays selected only when Login.isBussUsable() is
                            // true, or when a presenter is set and reports isBusType(); otherwise
                            // the wheel jumps back. Example: selectPosition 1, the wheel stops on
                            // index 3 with id -1, isBussUsable is false and there is no presenter,
                            // so the wheel returns to 1.
                            if (mDispatchList.get(index).id == -1) {
                                if (!Login.isBussUsable()) {
                                    if (mPresenter != null) {
                                        if (!mPresenter.isBusType()) {
                                            mDispatchPicker.setSelectedItemPosition(selectPosition);
                                        }
                                    } else {
                                        mDispatchPicker.setSelectedItemPosition(selectPosition);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void showDispatch() {
        // An unset or empty list leaves the wheel without data, and getDispatch then has nothing
        // to read.
        if (mDispatchList == null || mDispatchList.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        int size = mDispatchList.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            PayWayData data = mDispatchList.get(i);
            names.add(data.name);
            // The last entry with choose set wins, and with none set index 0 is used; choose flags
            // false, true, true give index 2.
            if (data.choose) {
                index = i;
            }
        }
        mDispatchPicker.setData(names);
        updateSelected(index);
    }

    private void updateSelected(int index) {
        mDispatchPicker.setSelectedItemPosition(index);
        setSelectStatus(index);
    }

    /**
     * Must be called before initData runs, because only showDispatch copies the names into the
     * wheel; the confirm handler also reads this list.
     */
    public void setDispatchList(List<PayWayData> list) {
        mDispatchList = list;
    }

    /**
     * Optional; when null, the id -1 check in the wheel listener treats the order as not of bus
     * type.
     */
    public void setOrderPresenter(OrderDetailSettingPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Returns the label at the wheel's current position; the cast holds because showDispatch feeds
     * the wheel only Strings.
     */
    public String getDispatch() {
        return (String) (mDispatchPicker.getData().get(mDispatchPicker.getCurrentItemPosition()));
    }

    public void setOnSelectedListener(OnSelectedListener mOnSelectedListener) {
        this.mOnSelectedListener = mOnSelectedListener;
    }

    /****
     * 设置选中的位置
     * @param position
     */
    private void setSelectStatus(int position) {
        this.selectPosition = position;

    }

    /**
     * Receives the full list along with the matched entry, once for each entry whose name matches.
     */
    public interface OnSelectedListener {
        void onSelected(List<PayWayData> mDispatchList, PayWayData data);
    }
}
