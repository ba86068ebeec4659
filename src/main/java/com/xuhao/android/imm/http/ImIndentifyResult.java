/*
 * Holds a numeric result code and a message string as public fields.
 */
package com.xuhao.android.imm.http;

public class ImIndentifyResult{
    public int code;
    public String msg;
}
