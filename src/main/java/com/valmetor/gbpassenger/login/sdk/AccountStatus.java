/*
 * Names the account states that the server sends as numeric return codes, and maps a code back to
 * its constant.
 */
package com.valmetor.gbpassenger.login.sdk;

public enum AccountStatus {
    NO_MONEY(136),           //欠款
    ACCOUNT_EXCEPTION(117), //账户异常
    NORMAL(0);                //正常

    public int code = 0;

    AccountStatus(int code) {
        this.code = code;
    }

    public static AccountStatus parse(int code) {
        AccountStatus accountStatus;
        switch (code) {
            case 136:
                accountStatus = NO_MONEY;
                break;
            case 117:
                accountStatus = ACCOUNT_EXCEPTION;
                break;
            case 0:
            // Any code not listed, such as 200, is treated as NORMAL rather than rejected.
            default:
                accountStatus = NORMAL;
                break;
        }
        return accountStatus;
    }


}
