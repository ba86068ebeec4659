/*
 * Shows sharing choices in a bottom sheet dialog, and replaces any dialog it showed before. show
 * creates the dialog with the item-click listener and forwards its dismissal to the dismiss
 * listener. dismiss and release close the dialog and clear it.
 */
package com.valmetor.gbpassenger.widget.share;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Share picker shown as the bottom sheet ShareBottomDialog.
 */
public class ShareBottomSelector extends BaseSharePlatformSelector {
    private ShareBottomDialog mDialog;

    public ShareBottomSelector(AppCompatActivity context, OnShareSelectorDismissListener dismissListener,
                               OnShareItemClickListener itemClickListener) {
        super(context, dismissListener, itemClickListener);
    }

    @Override
    public void show(int source) {
        // Skips showing when the activity is missing or finishing, because a fragment transaction
        // would fail then.
        if (getContext() == null || getContext().isFinishing()) {
            return;
        }
        // Closes an earlier dialog first, so no more than one is open from this selector.
        dismiss();
        mDialog = ShareBottomDialog.newInstance(source);
        mDialog.setOnItemClickListener(getItemClickListener());
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getDismissListener() != null) {
                    getDismissListener().onDismiss();
                }
            }
        });
        mDialog.show(getContext().getSupportFragmentManager(), "ShareBottomDialog");
    }

    @Override
    public void show(int source, String title, String subTitler) {
        // The title and subtitle are not used by this sheet.
        show(source);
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
