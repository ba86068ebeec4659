/*
 * Shows a centered dialog with a red-packet image loaded from a URL, an optional title and
 * subtitle, and a single-row grid of share targets chosen by an int type. Both factories pack
 * their values into the fragment arguments, and the base class hooks build on each other.
 * parseBundle restores the fields, findViews looks up the views, initObjects loads the targets and
 * sizes the grid, initData fills the texts, image and adapter, and setListener forwards taps to
 * the listener set through setOnItemClickListener. The dismiss listener is attached when the
 * dialog itself is created.
 */
package com.valmetor.gbpassenger.widget.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.fragment.BaseDialogFragment;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;

import java.util.List;

public class ShareRedPacketDialog extends BaseDialogFragment {

    public static final String TYPE = "type";
    public static final String RED_PACKET_URL = "red_packet_url";
    public static final String RED_PACKET_TITLE="red_packet_title";
    public static final String RED_PACKET_SUBTITLE="red_packet_subtitle";

    private RecyclerView mRecyclerView;
    private ImageView mRedPacket;
    private BaseQuickAdapter mAdapter;
    private TextView titleTv;
    private TextView subTitleTv;
    private String titleTxt;
    private String subTitleTxt;

    private int mType;
    private String mImageRedPacketUrl;
    private List<ShareTargetHelper.ShareTarget> mShareTargets;
    private DialogInterface.OnDismissListener mDismiss;

    private BaseSharePlatformSelector.OnShareItemClickListener mShareItemClick;

    /**
     * This factory leaves out the title and subtitle keys, so they read back as null and initData
     * keeps the layout's own texts.
     */
    public static ShareRedPacketDialog newInstance(int type, String redPacketUrl) {

        ShareRedPacketDialog shareRedPacketDialog = new ShareRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(RED_PACKET_URL, redPacketUrl);
        shareRedPacketDialog.setArguments(bundle);
        return shareRedPacketDialog;
    }

    public static ShareRedPacketDialog newInstance(int type, String redPacketUrl, String title, String subTitle) {

        ShareRedPacketDialog shareRedPacketDialog = new ShareRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(RED_PACKET_URL, redPacketUrl);
        bundle.putString(RED_PACKET_TITLE, title);
        bundle.putString(RED_PACKET_SUBTITLE, subTitle);
        shareRedPacketDialog.setArguments(bundle);
        return shareRedPacketDialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_share_red_packet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected void parseBundle(Bundle bundle) {
        if (null != bundle) {
            // Missing keys give 0 for the type and null for each string.
            mType = bundle.getInt(TYPE);
            mImageRedPacketUrl = bundle.getString(RED_PACKET_URL);
            titleTxt = bundle.getString(RED_PACKET_TITLE);
            subTitleTxt = bundle.getString(RED_PACKET_SUBTITLE);
        }
    }

    @Override
    protected void findViews() {
        titleTv = (TextView) findViewById(R.id.share_title_tv);
        subTitleTv = (TextView) findViewById(R.id.share_subtitle_tv);
        mRedPacket = (ImageView) findViewById(R.id.share_red_packet_img);
        mRecyclerView = (RecyclerView) findViewById(R.id.share_red_packet_recyclerview);
    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.CENTER);
        // Passes 0.7 to the base class's size setting and centers the dialog, whereas the bottom
        // share dialog passes 1.0 and sits at the bottom.
        setDialogSizePercent(0.7f);
        setCancelable(true);
        // There is one column per target, so three targets fill a single row of three. The list
        // must hold at least one target, because GridLayoutManager needs a span count of at least
        // one.
        mShareTargets = ShareTargetHelper.getShareTargets(mType);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), mShareTargets.size());
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initData() {
        // Both texts are replaced only when both are non-empty; a title with an empty subtitle
        // changes neither view.
        if (!TextUtils.isEmpty(titleTxt) && !TextUtils.isEmpty(subTitleTxt)) {
            titleTv.setText(titleTxt);
            subTitleTv.setText(subTitleTxt);
        }
        RequestOptions requestOptions = new RequestOptions();

        // Loads the image into mRedPacket with default request options, using the URL from the
        // arguments.
        GlideImageLoader.load(getActivity(), mImageRedPacketUrl, mRedPacket, requestOptions);
        // This uses mShareTargets from initObjects and binds each target's title and icon resource
        // ids into the shared item layout.
        mAdapter = new BaseQuickAdapter<ShareTargetHelper.ShareTarget, BaseViewHolder>(R.layout.adapter_share_item, mShareTargets) {

            @Override
            protected void convert(int positon, BaseViewHolder helper, ShareTargetHelper.ShareTarget item) {
                helper.setText(R.id.share_item_pltform_name, item.titleId);
                helper.setImageResource(R.id.share_item_image, item.iconId);
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    /**
     * Only list taps are wired here; the dialog can still be cancelled because initObjects made it
     * cancelable.
     */
    @Override
    protected void setListener() {

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareTargetHelper.ShareTarget item = (ShareTargetHelper.ShareTarget) adapter.getItem(position);
                // A tap does nothing when no listener is set or when there is no item at that
                // position.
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
        // mDismiss is read only here, so the listener must be set before the dialog is created for
        // it to take effect.
        dialog.setOnDismissListener(mDismiss);
        return dialog;
    }


    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener dismiss) {
        mDismiss = dismiss;
    }

    public void setOnItemClickListener(BaseSharePlatformSelector.OnShareItemClickListener click) {
        mShareItemClick = click;
    }
}
