/*
 * Binds the list of pay modes to RecyclerView rows, each with an icon, a name and an optional
 * note. Rows flagged disable are greyed and lose their click handler; enabled rows pass their
 * ModeBean to the listener supplied by the fragment. Each icon first shows a built-in drawable
 * chosen by payType. It is replaced by a downloaded bitmap when the item has an iconUrl and the
 * download finishes while the row still shows that URL.
 */
package com.talvirio.hqzx.pay.ui.def;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.talvirio.hqzx.pay.R;
import com.talvirio.hqzx.pay.data.SyPayModeBean;
import com.galvalin.network.PaxOk;
import com.galvalin.network.callback.BitmapCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SyPayModeAdapter extends RecyclerView.Adapter<SyPayModeAdapter.PayModeViewHolder> {

    private List<SyPayModeBean.ModeBean> mModeList;
    /**
     * Receives clicks on enabled rows; when null, clicks do nothing.
     */
    private SyPayModeListFragment.OnListFragmentInteractionListener mInteractionListener;

    public SyPayModeAdapter(List<SyPayModeBean.ModeBean> modeList, SyPayModeListFragment.OnListFragmentInteractionListener listener) {
        this.mModeList = modeList;
        this.mInteractionListener = listener;
    }

    @Override
    public PayModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sy_pay_mode, parent, false);
        return new PayModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PayModeViewHolder holder, int position) {
        SyPayModeBean.ModeBean modeBean = mModeList.get(position);
        if (null != modeBean) {
            Context context = holder.itemView.getContext();
            holder.mItem = modeBean;
            holder.mTitle.setText(holder.mItem.payName);

            // Reset first because holders are recycled: a row without a note must not keep the
            // note of the row this holder showed before.
            holder.mDesc.setVisibility(View.INVISIBLE);
            String desc = holder.mItem.showContent;
            boolean disable = holder.mItem.disable;
            if (disable) {
                holder.mTitle.setTextColor(0xFFA0A0A0);
            } else {
                holder.mTitle.setTextColor(0xFF222222);
            }
            // Example: a disabled mode with note "X" shows X through the sy_pay_disable_desc
            // format in pale grey at 14sp with no background; the same note on an enabled mode
            // shows as is, at 10sp, on the bg_sy_pay_mode_desc background.
            if (!TextUtils.isEmpty(desc)) {
                holder.mDesc.setVisibility(View.VISIBLE);
                if (disable) {
                    holder.mDesc.setText(context.getString(R.string.sy_pay_disable_desc, desc));
                    holder.mDesc.setTextColor(0xFFCCCCCC);
                    holder.mDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    holder.mDesc.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    holder.mDesc.setText(desc);
                    holder.mDesc.setTextColor(0xFFED6253);
                    holder.mDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    holder.mDesc.setBackgroundResource(R.drawable.bg_sy_pay_mode_desc);
                }
            }
            if (!disable) {
                // The handler reads holder.mItem at click time, so it reports whatever item the
                // holder is bound to when tapped.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mInteractionListener) {
                            mInteractionListener.onListFragmentInteraction(holder.mItem);
                        }
                    }
                });
            } else {
                // Cleared explicitly so that a holder recycled from an enabled row does not stay
                // clickable while showing a disabled one.
                holder.itemView.setOnClickListener(null);
            }
            //图标
            String iconUrl = holder.mItem.iconUrl;
            setIcon(holder.mIcon, iconUrl, holder.mItem.payType);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == mModeList ? 0 : mModeList.size();
    }

    public static class PayModeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIcon;
        private final TextView mTitle;
        private final TextView mDesc;

        private SyPayModeBean.ModeBean mItem;

        public PayModeViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.imv_pay_mode_icon);
            mTitle = (TextView) itemView.findViewById(R.id.tv_pay_mode_title);
            mDesc = (TextView) itemView.findViewById(R.id.tv_pay_mode_desc);
        }
    }

    /**
     * 设置图标
     */
    private void setIcon(final ImageView imageView, final String url, String payType) {
        if (null != imageView) {
            // The placeholder goes in first, so the row never shows a previous row's icon while
            // the download runs, and keeps it when the URL is empty.
            imageView.setImageResource(getDefIcon(payType));
            // The tag records which URL this view currently wants; onAfter compares against it.
            imageView.setTag(url);
            if (!TextUtils.isEmpty(url)) {
                PaxOk.get(url).tag(this)
                        .connTimeOut(20000)
                        .readTimeOut(20000)
                        .writeTimeOut(20000)
                        .execute(new BitmapCallback() {

                            @Override
                            public void onSuccess(Bitmap bitmap, Call call, Response response) {
                            }

                            @Override
                            public void onAfter(Bitmap bitmap, Exception e) {
                                super.onAfter(bitmap, e);
                                // If the view was rebound to another URL during the download, the
                                // tag no longer matches and the stale bitmap is dropped; a null
                                // bitmap keeps the placeholder.
                                if (bitmap != null && url.equals(imageView.getTag())) {
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
            }
        }
    }

    private
    @DrawableRes
    int getDefIcon(String payType) {
        int iconRes;
        // Example: payType "4" gives ic_sy_pay_wx; an unlisted code such as "5" falls back to the
        // balance drawable, the same one used for "1".
        switch (payType) {
            case "1":
                iconRes = R.drawable.ic_sy_pay_balance;
                break;
            case "0":
                iconRes = R.drawable.ic_sy_pay_credit;
                break;
            case "2":
                iconRes = R.drawable.ic_sy_pay_company;
                break;
            case "3":
                iconRes = R.drawable.ic_sy_pay_zfb;
                break;
            case "4":
                iconRes = R.drawable.ic_sy_pay_wx;
                break;
            case "7":
                iconRes = R.drawable.ic_sy_pay_unionpay;
                break;
            case "6":
                iconRes = R.drawable.ic_sy_pay_jd;
                break;
            default:
                iconRes = R.drawable.ic_sy_pay_balance;
                break;
        }
        return iconRes;
    }
}
