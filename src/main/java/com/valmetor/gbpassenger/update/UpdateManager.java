/*
 * Runs the update dialogs for one activity, acting as the view for an UpdatePresenter it creates
 * with itself. checkUpdate starts the server check, and the results come back through the view
 * callbacks. A found version shows a confirm dialog. Pressing update starts the download, which
 * brings up a progress dialog fed by showDownloading and ends in either the installer or a failure
 * toast. In forced mode neither dialog can be cancelled, and both completion and failure exit the
 * application. The optional listener hears whether a new version exists and when the confirm
 * dialog closes without an update being chosen.
 */
package com.valmetor.gbpassenger.update;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.xuhao.android.lib.UIStuff;
import cn.xuhao.android.lib.activity.ActivityStack;
import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.observer.lifecycle.ILifecycleObserver;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.update.data.VersionResponse;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;

import java.io.File;

/**
 * 说明:检查升级并确定框提示
 */

public class UpdateManager implements UpdateContract.View {
    private BaseActivity mActivity;
    private SYDialog mUpdateDialog;
    private UpdatePresenter mPresenter;
    /**
     * Tells the confirm dialog's dismiss listener whether the update button caused the dismiss, so
     * cancel, back and outside touches alone reach the listener's onDialogDismiss.
     */
    private boolean isClickUpdate = false;
    private SYDialog mDownloadDialog;
    private NumberProgressBar mNumberProgressBar;
    private TextView mTvProgressNum;
    private NewVersionListener mNewVersionListener;

    public UpdateManager(BaseActivity activity) {
        this.mActivity = activity;
        mPresenter = new UpdatePresenter(this);
    }

    @Override
    public void showUpdateDialog(boolean isForce, final VersionResponse resp) {
        // Reset for every new confirm dialog, so a choice made in an earlier dialog does not
        // suppress this one's dismiss callback.
        isClickUpdate = false;
        SYDialog.MessageDialogBuilder dialogBuilder = ((SYDialog.MessageDialogBuilder) new SYDialog.MessageDialogBuilder(mActivity)
                .setCancelable(!isForce)
                .setCanceledOnTouchOutside(!isForce)
                .setTitle(R.string.update_dialog_update_version)
                .setTitleStyle(1))
                .setMessage(resp.memo);
        // A forced update gets no cancel button and cannot be cancelled by back or outside touch,
        // so update is the only way out.
        if (!isForce) {
            dialogBuilder.addAction(R.string.update_dialog_cancel_btn, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog dialog, int action) {
                    dialog.dismiss();
                }
            });
        }
        // The flag is set before dismiss so the dismiss listener sees it and skips
        // onDialogDismiss.
        dialogBuilder.addAction(0, R.string.update_dialog_update_btn, 2, new SYDialogAction.ActionListener() {
            @Override
            public void onClick(SYDialog dialog, int action) {
                isClickUpdate = true;
                mPresenter.startDownloadApk(resp);
                dialog.dismiss();
            }
        });

        mUpdateDialog = dialogBuilder.create();

        mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                if (!isClickUpdate) {
                    updateDialogDialog();
                }
            }
        });

        // The dialog is built and stored even when the activity is finishing; it is only not
        // shown. isShowUpdateDialog then reports false.
        if (!mActivity.isFinishing()) {
            mUpdateDialog.show();
        }
    }

    @Override
    public void showDownloadingShow(boolean isForce) {
        SYDialog.CustomDialogBuilder dialogBuilder = new SYDialog.CustomDialogBuilder(mActivity);
        dialogBuilder.setLayout(R.layout.update_progress_bar);
        dialogBuilder
                .setCancelable(!isForce)
                .setCanceledOnTouchOutside(!isForce);

        View layout = dialogBuilder.getLayout();
        View titleV = layout.findViewById(R.id.view_have_title);
        View noTitleV = layout.findViewById(R.id.view_no_title);

        // These views are kept for showDownloading; until this method runs they are null, and
        // progress updates are ignored.
        mNumberProgressBar = layout.findViewById(R.id.number_progress_bar);

        mTvProgressNum = layout.findViewById(R.id.tv_progress_num);

        // Non-forced mode shows the layout's titled header and one button that only closes the
        // dialog. Nothing here stops the download, so it keeps running and still ends in
        // showDownloadComplete or showDownloadField.
        if (!isForce) {
            noTitleV.setVisibility(View.GONE);
            titleV.setVisibility(View.VISIBLE);

            dialogBuilder.addAction(0, R.string.update_dialog_downloading_btn, 2, new SYDialogAction.ActionListener() {
                @Override
                public void onClick(SYDialog dialog, int action) {
                    dialog.dismiss();
                }
            });
        } else {
            // Forced mode uses the builder's left-aligned title and adds no button, so the dialog
            // stays until the download ends.
            noTitleV.setVisibility(View.VISIBLE);
            titleV.setVisibility(View.GONE);
            dialogBuilder.setTitle(R.string.update_dialog_downloading_title).setTitleGravity(Gravity.LEFT).setTitleStyle(1);
        }

        mDownloadDialog = dialogBuilder.create();

        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mDownloadDialog.show();
        }
    }

    @Override
    public void showDownloading(int progress) {

        if (mNumberProgressBar != null) {
            int max = mNumberProgressBar.getMax();
            mNumberProgressBar.setProgress(progress);

            if (mTvProgressNum != null) {
                // The multiply comes before the integer division so that partial values are not
                // truncated to zero. With a bar max of 100 and progress 37, the label reads 37%.
                // With a max of 200 and progress 50, it reads 25%.
                String prg = String.format("%d", progress * 100 / max);
                prg += "%";
                mTvProgressNum.setText(prg);
            }
        }
    }


    @Override
    public void showDownloadField(boolean isForce) {
        ((UIStuff) mActivity).showToast(R.string.update_field_msg);
        // A forced update clears the activity stack and ends the process, whether or not the
        // dialogs were shown.
        if (isForce) {
            ActivityStack.exitApplication();
            System.exit(0);
        } else {
            // The dialogs are only dismissed while the activity is alive. A dismissed confirm
            // dialog after an update click does not call the listener again, because isClickUpdate
            // is true.
            if (mActivity instanceof UIStuff && !mActivity.isDestroyed() && !mActivity.isFinishing()) {
                if (mUpdateDialog != null) {
                    mUpdateDialog.dismiss();
                }

                if (mDownloadDialog != null) {
                    mDownloadDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void showDownloadComplete(File file, boolean isForce) {
        // A null file does nothing here; the presenter routes a null download result to
        // showDownloadField instead.
        if (file != null) {
            // The installer is launched before a forced exit, so the install screen is requested
            // before the process ends.
            mPresenter.openInstallPage(file);

            if (isForce) {
                ActivityStack.exitApplication();
                System.exit(0);
            } else {
                if (mUpdateDialog != null) {
                    mUpdateDialog.dismiss();
                }

                if (mDownloadDialog != null) {
                    mDownloadDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void newVersionResult(boolean hasNew) {
        if (mNewVersionListener != null) {
            mNewVersionListener.newVersion(hasNew);
        }
    }

    /**
     * Reached only from the confirm dialog's dismiss listener when update was not pressed.
     */
    public void updateDialogDialog() {
        if (mNewVersionListener != null) {
            mNewVersionListener.onDialogDismiss();
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void addLifecycleObserver(ILifecycleObserver iLifecycleObserver) {
        mActivity.addLifecycleObserver(iLifecycleObserver);
    }

    @Override
    public boolean removeLifecycleObserver(ILifecycleObserver iLifecycleObserver) {
        return mActivity.removeLifecycleObserver(iLifecycleObserver);
    }

    /**
     * Entry point for callers. The outcome arrives later through newVersionResult and, if a
     * version is offered, showUpdateDialog.
     */
    public void checkUpdate() {
        mPresenter.checkUpdate();

    }

    /**
     * False before any check has built a dialog, and after the dialog is dismissed.
     */
    public boolean isShowUpdateDialog() {
        return mUpdateDialog != null && mUpdateDialog.isShowing();
    }

    public void setNewVersionListener(NewVersionListener newVersionListener) {
        this.mNewVersionListener = newVersionListener;
    }

    public interface NewVersionListener {
        /**
         * 是否有新版本
         */
        void newVersion(boolean hasNew);

        void onDialogDismiss();
    }
}
