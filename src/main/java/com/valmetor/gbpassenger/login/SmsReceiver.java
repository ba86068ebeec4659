/*
 * Listens for incoming SMS broadcasts and decodes each PDU into a message. When a message body
 * contains the expected sender text, the body is re-broadcast through LocalBroadcastManager under
 * ACTION_RECEIVER_SMS, where LoginPresenter's receiver scans it for a four-digit code.
 */
package com.valmetor.gbpassenger.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.xuhao.android.lib.utils.L;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVER_SMS = "ACTION_RECEIVER_SMS";
    public static final String EXTRA_SMS = "SMS";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getExtras() == null) {
            return;
        }

        // The standard "pdus" extra holds one raw byte array per message part.
        Object[] rawSmsArray = (Object[]) intent.getExtras().get("pdus");
        if (rawSmsArray == null || rawSmsArray.length == 0) {
            return;
        }
        for (Object sms : rawSmsArray) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) sms);
            if (message == null) {
                continue;
            }
            // Starts empty, so a failing getMessageBody still leaves a string the pattern can run
            // on.
            String messageBody = "";
            try {
                messageBody = message.getMessageBody();
            } catch (Exception e) {
                L.e(e.getMessage());
            }
            if (isSQYCSms(messageBody)) {
                Intent smsIntent = new Intent();
                smsIntent.setAction(ACTION_RECEIVER_SMS);
                smsIntent.putExtra(EXTRA_SMS, messageBody);
                LocalBroadcastManager.getInstance(context).sendBroadcast(smsIntent);
            }
        }
        
    }

    private boolean isSQYCSms(String sms) {
        // A character class repeated four times: it matches any four consecutive characters that
        // each come from the bracketed set, in any order, not only that exact word.
        String pattern = "[示例出行]{4}";
        try {
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(sms);
            return m.find();
        } catch (Exception e) {
            return false;
        }
    }

}
