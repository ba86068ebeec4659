/*
 * Runs one share flow for an activity: it opens a bottom or red-packet selector, routes the chosen
 * target and reports progress through a Callback. A tapped target goes to mShareItemClick. For
 * platform 7 it only calls the callback's onStart, for platform 8 it copies shareUrl to the
 * clipboard, and for any other platform it asks the callback for share content and passes that
 * content to the OkShare singleton. In each case the selector is then dismissed. OkShare results
 * come back through shareListener. reset releases the current selector and drops the click
 * listener.
 */
package com.valmetor.gbpassenger.widget.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valmetor.gbpassenger.R;
import com.xuhao.android.libshare.OkShare;
import com.xuhao.android.libshare.ShareListener;
import com.xuhao.android.libshare.shareData.BaseShareParam;

public class ShareHelper {

    private AppCompatActivity mContext;
    private BaseSharePlatformSelector mPlatformSelector;
    private Callback mCallback;
    private String shareUrl;
    private int type;

    private BaseSharePlatformSelector.OnShareItemClickListener mShareItemClick = new BaseSharePlatformSelector.OnShareItemClickListener() {

        @Override
        public void onShareItemClick(ShareTargetHelper.ShareTarget shareTarget) {

            if (shareTarget != null) {
                // Platform 7 only notifies the callback; no content is requested and OkShare is
                // not called.
                if (shareTarget.mPlatform == 7) {
                    if(mCallback != null) {
                        mCallback.onStart(shareTarget.mPlatform);
                    }
                } else if (shareTarget.mPlatform == 8) {
                    setClipboard();
                } else {
                    shareTo(shareTarget);
                }
                // This runs after all three branches, so the selector closes even when shareTo
                // found no content.
                hideShareWindow();//点击后隐藏弹框
            }
        }
    };
    protected ShareListener shareListener = new ShareListener() {

        @Override
        public void onStart(int platform) {
            if(mCallback != null) {
                mCallback.onStart(platform);
            }
        }

        @Override
        public void onProgress(int platform, String json) {
        }

        @Override
        public void onSuccess(int platform, int eCode) {
            if (mCallback != null) {
                // Success is always reported as 200 whatever eCode holds, while onError passes its
                // own eCode through, so callers tell the two outcomes apart by the status value.
                mCallback.onComplete(platform, 200);
            }
        }

        @Override
        public void onError(int platform, int eCode, Throwable t) {
            if (mCallback != null) {
                mCallback.onComplete(platform, eCode);
            }
        }

        @Override
        public void onCancel(int platform) {
        }
    };

    public static ShareHelper instance(AppCompatActivity context, @NonNull Callback callback) {
        return new ShareHelper(context, callback);
    }

    //写成私有的，只能是实例化
    private ShareHelper(AppCompatActivity context, @NonNull Callback callback) {
        this.mContext = context;
        this.mCallback = callback;

        // A null context fails construction here, and mContext is never reassigned, so getContext
        // on a constructed helper never returns null.
        if (context == null) {
            throw new NullPointerException();
        }
    }


    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }


    public void showShareDialog(int type) {
        // type is remembered for getType; the red-packet variants below do not update it.
        this.type = type;
        mPlatformSelector = new ShareBottomSelector(mContext,new BaseSharePlatformSelector.OnShareSelectorDismissListener() {
            @Override
            public void onDismiss() {
                onShareSelectorDismiss();
            }
        },mShareItemClick);
        mPlatformSelector.show(type);
    }

    public String getShareUrl() {
        return shareUrl == null ? "" : shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        // null is stored as an empty string, and getShareUrl also maps a never-set field to an
        // empty string.
        this.shareUrl = shareUrl == null ? "" : shareUrl;
    }

    public int getType() {
        return type;
    }


    public void showShareRedPacketDialog(int type, String redPacketUrl) {
        mPlatformSelector = new ShareRedPacketSelector(mContext,new BaseSharePlatformSelector.OnShareSelectorDismissListener() {
            @Override
            public void onDismiss() {
                onShareSelectorDismiss();
            }
        },mShareItemClick,redPacketUrl);
        mPlatformSelector.show(type);
    }

    public void showShareRedPacketDialog(int type, String redPacketUrl, String title, String subTitle) {
        mPlatformSelector = new ShareRedPacketSelector(mContext, new BaseSharePlatformSelector.OnShareSelectorDismissListener() {
            @Override
            public void onDismiss() {
                onShareSelectorDismiss();
            }
        }, mShareItemClick, redPacketUrl);
        mPlatformSelector.show(type, title, subTitle);
    }

    private void onShareSelectorDismiss() {
        // Every selector's dismiss listener calls this method, and it needs mCallback to be
        // non-null.
        mCallback.onDismiss();
    }

    // 隐藏分享窗口
    public void hideShareWindow() {
        if (null != mPlatformSelector) {
            mPlatformSelector.dismiss();
        }
    }

    // clip the string for sharing
    public void setClipboard() {
        // Copies the shareUrl field as it stands and shows a short toast confirming the copy.
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", shareUrl);
        cm.setPrimaryClip(mClipData);

        Toast.makeText(getContext(), R.string.share_copy_success, Toast.LENGTH_SHORT).show();
    }

    public void shareTo(ShareTargetHelper.ShareTarget item) {
        // The callback builds the payload for this platform. If it returns null, no share starts
        // and no shareListener event fires.
        BaseShareParam content = mCallback.getShareContent(item.mPlatform, this);
        if (content != null)
            shareClient().share(mContext, item.mPlatform, content, shareListener);
    }

    public AppCompatActivity getContext() {
        return mContext;
    }



    /**
     * Releases the current selector, which clears its activity and listeners, then drops the click
     * listener. Any selector created afterwards receives that null listener.
     */
    public void reset() {
        if (mPlatformSelector != null) {
            mPlatformSelector.release();
            mPlatformSelector = null;
        }
        mShareItemClick = null;
    }

    /**
     * Each helper uses the shared instance that OkShare.getInstance returns.
     */
    public static OkShare shareClient() {
        return OkShare.getInstance();
    }

    public interface Callback {
        /**
         * when start share
         *
         * @param platform
         */
        void onStart(int platform);

        /**
         * when completed
         *
         * @param platform
         * @param statusCode
         */
        void onComplete(int platform, int statusCode);

        /**
         * when dismiss the selector
         */
        void onDismiss();

        /**
         * @param platform
         * @param shareHelper
         * @return
         */
        BaseShareParam getShareContent(int platform, ShareHelper shareHelper);
    }

}
