/*
 * Shows sharing choices in a red-packet dialog built from the packet address given to the
 * constructor, and replaces any dialog it showed before. show without a title delegates with
 * nulls, and the three-argument show chooses the dialog factory. Dismissal is forwarded to the
 * dismiss listener, and dismiss and release close the dialog and clear it.
 */
package com.valmetor.gbpassenger.widget.share;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Share picker with a red-packet picture (ShareRedPacketDialog), optionally with a title and subtitle.
 */
public class ShareRedPacketSelector extends BaseSharePlatformSelector {
    private ShareRedPacketDialog mDialog;
    private final String mRedPacketUrl;

    public ShareRedPacketSelector(AppCompatActivity context, OnShareSelectorDismissListener dismissListener,
                                  OnShareItemClickListener itemClickListener, String redPacketUrl) {
        super(context, dismissListener, itemClickListener);
        mRedPacketUrl = redPacketUrl;
    }

    @Override
    public void show(int source) {
        // Null title and subtitle make the call below use the short factory.
        show(source, null, null);
    }

    @Override
    public void show(int source, String title, String subTitler) {
        // Skips showing when the activity is missing or finishing, because a fragment transaction
        // would fail then.
        if (getContext() == null || getContext().isFinishing()) {
            return;
        }
        dismiss();
        // The short factory is used only when both texts are null. If either one is set, both are
        // passed on, even when one of them is null.
        mDialog = title == null && subTitler == null
                ? ShareRedPacketDialog.newInstance(source, mRedPacketUrl)
                : ShareRedPacketDialog.newInstance(source, mRedPacketUrl, title, subTitler);
        mDialog.setOnItemClickListener(getItemClickListener());
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getDismissListener() != null) {
                    getDismissListener().onDismiss();
                }
            }
        });
        // The tag keeps this dialog apart from other fragments in the activity's fragment manager.
        mDialog.show(getContext().getSupportFragmentManager(), "ShareRedPacketDialog");
    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            // Dismissing with state loss allowed still works after the activity has saved its
            // state.
            mDialog.dismissAllowingStateLoss();
            mDialog = null;
        }
    }

    @Override
    public void release() {
        dismiss();
        // Closes the dialog before the base class frees its references.
        super.release();
    }
}
