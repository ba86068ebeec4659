/*
 * Shows a bottom-anchored dialog with a top bar and a single-row grid of share targets, chosen by
 * an int type passed in the fragment arguments. The base class hooks build on each other.
 * parseBundle reads the type, findViews looks up the top bar and list, initObjects loads the
 * targets and sizes the grid, initData builds the adapter over that same list, and setListener
 * wires clicks onto the adapter. A tapped target goes to the listener set through
 * setOnItemClickListener, and the top bar's right button closes the dialog.
 */
package com.valmetor.gbpassenger.widget.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftTxtRightIvAdapter;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

public class ShareBottomDialog extends BaseDialogFragment {
    public static final String TYPE = "type";
    private TopBarView hqTripMoreTitle;
    private TopBarLeftTxtRightIvAdapter mTopBarLeftTxtRightIvAdapter;
    private int mType;
    private RecyclerView mRecyclerView;

    private BaseQuickAdapter mAdapter;
    private List<ShareTargetHelper.ShareTarget> mShareTargets;
    private DialogInterface.OnDismissListener mDismiss;

    private BaseSharePlatformSelector.OnShareItemClickListener mShareItemClick;

    /**
     * The type is stored in the fragment arguments so that it survives fragment recreation;
     * parseBundle reads it back.
     */
    public static ShareBottomDialog newInstance(int type) {

        ShareBottomDialog shareBottomDialog = new ShareBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        shareBottomDialog.setArguments(bundle);
        return shareBottomDialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_share_bottom;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        if (null != bundle) {
            // A missing key makes getInt return 0, so a bundle without the type still gives type
            // 0.
            mType = bundle.getInt(TYPE);
        }
    }

    @Override
    protected void findViews() {
        hqTripMoreTitle = (TopBarView) findViewById(R.id.hq_trip_more_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.share_recyclerview);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1.0f);
        setCancelable(true);
        // The span count equals the number of targets, so all targets sit in one row; for example,
        // four targets give four equal columns. The list must hold at least one target, because
        // GridLayoutManager needs a span count of at least one.
        mShareTargets = ShareTargetHelper.getShareTargets(mType);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), mShareTargets.size());
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initData() {
        mTopBarLeftTxtRightIvAdapter = new TopBarLeftTxtRightIvAdapter(getActivity());
        mTopBarLeftTxtRightIvAdapter.setLeftText(ResHelper.getString(R.string.share_to));
        mTopBarLeftTxtRightIvAdapter.setCenterTextStr("  ");
        hqTripMoreTitle.setAdapter(mTopBarLeftTxtRightIvAdapter);
        // This needs mShareTargets from initObjects. Each row binds the target's title and icon
        // resource ids into the item layout.
        mAdapter = new BaseQuickAdapter<ShareTargetHelper.ShareTarget, BaseViewHolder>(R.layout.adapter_share_item, mShareTargets) {

            @Override
            protected void convert(int positon, BaseViewHolder helper, ShareTargetHelper.ShareTarget item) {
                helper.setText(R.id.share_item_pltform_name, item.titleId);
                helper.setImageResource(R.id.share_item_image, item.iconId);
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);

    }

    @Override
    protected void setListener() {
        hqTripMoreTitle.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss does not throw if the activity's state has already been
                // saved.
                ShareBottomDialog.this.dismissAllowingStateLoss();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareTargetHelper.ShareTarget item = (ShareTargetHelper.ShareTarget) adapter.getItem(position);
                // The tap does nothing when no click listener has been set or when there is no
                // item at that position.
                if (item != null && mShareItemClick != null) {
                    mShareItemClick.onShareItemClick(item);
                }
            }
        });
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // mDismiss is read only here, so setOnDismissListener must be called before the dialog is
        // created, or the listener is never attached.
        dialog.setOnDismissListener(mDismiss);
        return dialog;
    }


    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener dismiss){
        mDismiss = dismiss;
    }

    public void setOnItemClickListener(BaseSharePlatformSelector.OnShareItemClickListener click){
        mShareItemClick = click;
    }


}
