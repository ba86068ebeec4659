/*
 * Shows a bottom-sheet dialog with a wheel picker for choosing one service type from a list passed
 * in through the fragment arguments. The list is stored under the "ShowType" key by newInstance
 * and read back in parseBundle. initWheelView then shows each item's serviceTypeName in the same
 * order. When the top bar's right button is pressed, the item at the wheel's current position is
 * passed to the registered OnSelectedListener and the dialog closes.
 */
package com.valmetor.gbpassenger.submitapply.layoutview;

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
import com.valmetor.gbpassenger.submitapply.data.ServiceTypeListBean;

import java.util.ArrayList;
import java.util.List;

public class TypeChooseDialog extends BaseDialogFragment {

    WheelPicker wpTypeChoose;

    ArrayList<ServiceTypeListBean> type;

    private TopBarView mTopBarView = null;

    private TopBarDialogAdapter adapter;

    private String mTopBarCenterText;

    /**
     * Use this factory rather than the constructor, so that the list survives in the arguments if
     * the fragment is recreated.
     */
    public static TypeChooseDialog newInstance(
            ArrayList<ServiceTypeListBean> type) {
        TypeChooseDialog dialog = new TypeChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ShowType",type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a dialog style with no title and the DialogFromBottomStyle theme, which goes with
        // the bottom gravity set in initObjects.
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_apply_type_choose;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        if (bundle != null) {
            // The key must match the one used in newInstance, otherwise type stays null.
            type = bundle.getParcelableArrayList("ShowType");
        }
    }

    @Override
    protected void findViews() {
        wpTypeChoose = (WheelPicker) findViewById(R.id.typechoose);
        mTopBarView = (TopBarView) findViewById(R.id.date_picker_title);
    }

    @Override
    protected void initObjects() {
        // Gravity BOTTOM and a size of 1.0 make the dialog span the full width at the bottom of
        // the screen.
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0f);
        setCancelable(true);
        // The adapter is created here, so this must run before initData, which calls
        // adapter.setCenter.
        adapter = new TopBarDialogAdapter(getActivity());
        mTopBarView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(mTopBarCenterText)) {
            adapter.setCenter(mTopBarCenterText);
        }
        initWheelView();
    }

    private void initWheelView() {
        wpTypeChoose.setAtmospheric(true);
        // The labels are built by index from type, so wheel position i always refers to
        // type.get(i).
        List<String> mList = new ArrayList<>();
        for (int i = 0; i < type.size(); i++) {
            mList.add(type.get(i).serviceTypeName);
        }
        wpTypeChoose.setData(mList);
    }

    private TypeChooseDialog.OnSelectedListener mOnSelectedListener = null;

    public void setOnSelectedListener(TypeChooseDialog.OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    @Override
    protected void setListener() {
        // Confirms the choice: it notifies the listener only if one is set, and dismisses the
        // dialog in either case.
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(getSelectBean());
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
    }

    /**
     * Maps the wheel's position back to the bean. For example, with types [A, B, C] and the wheel
     * on position 1, it returns B.
     */
    private ServiceTypeListBean getSelectBean() {
        int selectPosition = wpTypeChoose.getCurrentItemPosition();
        return type.get(selectPosition);
    }

    /**
     * Called once per confirm with the chosen bean, before the dialog is dismissed.
     */
    public interface OnSelectedListener {
        void onSelected(ServiceTypeListBean content);
    }
}
