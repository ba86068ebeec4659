/*
 * Normalises the two shapes the Alipay SDK returns into three string fields. The Map constructor
 * reads the keys directly, and the String constructor splits on ';' and unwraps each key={value}
 * part. Fields left unset stay null, and toString re-renders them in the string shape for logging.
 */
package com.talvirio.hqzx.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay result: resultStatus, result and memo, from the payV2 map or the pay string
 * ("resultStatus={9000};memo={...};result={...}").
 */
public class PayResult {
    public static final String SUCCESS = "9000";
    public static final String CONFIRMING = "8000";
    public static final String CANCEL = "6001";

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, which AliIPayReq.dispatch treats as a failure.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus" also starts with
            // "result" and would otherwise be read as the result field.
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = value(part, "result");
            } else if (part.startsWith("memo")) {
                memo = value(part, "memo");
            }
        }
    }

    /**
     * Returns the text between key={ and the last '}', e.g. resultStatus={9000} gives 9000 (prefix
     * length 14, last brace at 18). A part without the prefix, or without a closing brace after
     * it, gives "".
     */
    private static String value(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        return content.startsWith(prefix) && end >= prefix.length() ? content.substring(prefix.length(), end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
