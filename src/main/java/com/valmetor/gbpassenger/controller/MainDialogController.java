/*
 * Holds one shared instance that orders the home screen's pop-ups. The unpaid-order prompt waits
 * on a one-shot latch that updateDialogDismiss releases, so it appears only after the upgrade
 * dialog closes. The instance is built lazily by the nested holder class on the first getInstance
 * call, and the ad dialog is shown straight through the caller's FragmentManager.
 */
package com.valmetor.gbpassenger.controller;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.widget.dialog.HqAdDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;

import java.util.concurrent.CountDownLatch;

public class MainDialogController {
    private final int semaphore = 3;
    /**
     * Starts at one and is never reset, so once updateDialogDismiss has run, every later await
     * returns at once.
     */
    CountDownLatch complteLatch = new CountDownLatch(1);


    private MainDialogController() {

    }

    public static MainDialogController getInstance() {
        return MainDialogHolder.sInstance;
    }

    private void initObject() {

    }


    private void showDialog() {

    }

    /**
     * Blocks the calling thread in await until updateDialogDismiss has been called at least once,
     * and throws InterruptedException if the thread is interrupted while waiting.
     */
    public void addNoPayBillDialog(Context mContext) throws InterruptedException {//检查未完成未支付弹框

        // 等待升级弹框关闭后再展示
        complteLatch.await();

        SYDialogUtil.showNoCancel(mContext, R.string.mytrip_tip, ResHelper.getString(R.string.app_has_order_wait_pay),
                R.string.main_pay_now,
                R.string.app_cancel,

                new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                }, new SYDialogAction.ActionListener() {
                    @Override
                    public void onClick(SYDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }

    public void addDialog(Dialog mDialog) {

    }


    public void addAdActivityDialog(HqAdDialog mDialog, FragmentManager mManger) {

        // The dialog is added under an empty tag.
        mDialog.show(mManger, "");
    }


    public void showUpdateDialog(boolean isShowing) {

        Log.e("87", isShowing + "");

    }

    public void updateDialogDismiss() {

        // Calls after the first leave the count at zero and change nothing.
        complteLatch.countDown();

    }


    private static class MainDialogHolder {

        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static final MainDialogController sInstance = new MainDialogController();

    }


}
