/*
 * Runs one order-info query and turns its outcome into a message for manager's responseHandler
 * with what 10005 and arg1 20004. It passes orderInfo to manager.queryOrderInfoSync. It then
 * copies the response's error code, message and result, or a ServiceException's code and message,
 * into the bundle, and the message carries manager.listener. manager must be set before run.
 */
package com.amap.api.col.driver;

import android.os.Bundle;
import android.os.Message;

import com.amap.sctx.SCTXConfig;

class OrderInfoQueryTask implements Runnable {


    OrderInfoRequest orderInfo;
    SctxManager manager;

    @Override
    public void run() {
        try {
            Message message = new Message();
            message.what = 10005;
            message.arg1 = 20004;
            Bundle bundle = new Bundle();
            OrderInfoResponse response = null;
            try {
                response = manager.queryOrderInfoSync(orderInfo);

                // A null response is reported as error 1000 with its detail text.
                int errorCode = 1000;
                String errorMessage = SCTXConfig.getErrorDetail(1000);
                if (response != null) {
                    errorCode = response.errorCode;
                    errorMessage = response.errorMessage;
                }
                bundle.putInt("errorCode", errorCode);
                bundle.putString("errorMessage", errorMessage);
            } catch (ServiceException e) {
                bundle.putInt("errorCode", e.getErrorCode());
                bundle.putString("errorMessage", e.getErrorMessage());
            } catch (Throwable e) {
                e.printStackTrace();
                return;
            } finally {
                message.obj = manager.listener;
                if (response != null) {
                    bundle.putParcelable("RESULT_KEY", response.result);
                }
                message.setData(bundle);
                if (manager.responseHandler != null) {
                    manager.responseHandler.sendMessage(message);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
