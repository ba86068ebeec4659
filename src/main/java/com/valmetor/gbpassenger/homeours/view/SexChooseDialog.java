/*
 * Shows a bottom-anchored wheel with the two gender choices and reports the confirmed one as an
 * integer code. newInstance packs a title and a starting wheel position into the arguments, and
 * parseBundle reads them. initObjects wires a TopBarDialogAdapter into the top bar, and initData
 * sets the title and fills the wheel. The top bar's right button reports the choice through
 * OnSelectedListener and closes the dialog; the left button only closes it.
 */
package com.valmetor.gbpassenger.homeours.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;
import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarDialogAdapter;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.SimpleOnWheelChangeListener;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class SexChooseDialog extends BaseDialogFragment {

    WheelPicker wpSex;

    public interface OnSelectedListener {
        void onSelected(int sex);
    }

    private OnSelectedListener mOnSelectedListener = null;
    private TopBarView mTopBarView = null;
    private TopBarDialogAdapter adapter;
    private String mTopBarCenterText;
    /**
     * Wheel position to preselect; -1 means not yet set, so parseBundle loads it from the
     * arguments only while it is still -1.
     */
    int mSelectItem = -1;

    public static SexChooseDialog newInstance(String title, int selectItem) {
        Bundle args = new Bundle();
        args.putString("mTitle", title);
        args.putInt("mSelectItem", selectItem);
        SexChooseDialog fragment = new SexChooseDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        mTopBarCenterText = bundle.getString("mTitle");
        // Once a choice has been confirmed, mSelectItem is no longer -1, so a later parseBundle on
        // the same instance keeps that position instead of the argument.
        if (mSelectItem == -1) {
            mSelectItem = bundle.getInt("mSelectItem");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_choosesex;
    }

    @Override
    protected void findViews() {
        wpSex = (WheelPicker) findViewById(R.id.sex);
        mTopBarView = (TopBarView) findViewById(R.id.sex_picker_title);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0F);
        setCancelable(true);

        adapter = new TopBarDialogAdapter(getActivity());
        mTopBarView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // An empty or null title leaves the adapter's center text untouched.
        if (!TextUtils.isEmpty(mTopBarCenterText)) {
            adapter.setCenter(mTopBarCenterText);
        }
        setShowSex();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }

    @Override
    protected void setListener() {
        mTopBarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(getSex());
                }
                // Converts the reported code back to a wheel position: position 0 gives code 1 and
                // so mSelectItem 0, and position 1 gives code 0 and so mSelectItem 1.
                mSelectItem = getSex() == 0 ? 1 : 0;
                SexChooseDialog.this.dismissAllowingStateLoss();
            }
        });

        mTopBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SexChooseDialog.this.dismissAllowingStateLoss();
            }
        });

        wpSex.setOnWheelChangeListener(new SimpleOnWheelChangeListener() {
            @Override
            public void onWheelSelected(int position) {
                super.onWheelSelected(position);

            }
        });
    }

    //第0项(男)对应1，其余对应0
    private int getSex() {
        if (wpSex.getCurrentItemPosition() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    private void setShowSex() {
        wpSex.setAtmospheric(true);
        List<String> mListSex = new ArrayList<>();
        mListSex.add(ResHelper.getString(R.string.user_sex_man));
        mListSex.add(ResHelper.getString(R.string.user_sex_woman));
        wpSex.setData(mListSex);
        // The list order fixes the mapping used by getSex, with index 0 the man string and index 1
        // the woman string, so only 0 and 1 are positions in this list.
        wpSex.setSelectedItemPosition(mSelectItem);
    }

    /**
     * Takes effect only if called before initData reads mTopBarCenterText.
     */
    public void setTopBarCenterText(String centerText) {
        this.mTopBarCenterText = centerText;
    }
}
