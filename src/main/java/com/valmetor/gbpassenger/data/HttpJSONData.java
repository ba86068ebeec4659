/*
 * Wraps an HTTP response as a status, a response code, a message and a JSON result object, each
 * with a getter and a setter.
 */
package com.valmetor.gbpassenger.data;

import cn.xuhao.android.lib.NoProguard;

import org.json.JSONObject;

public class HttpJSONData implements NoProguard {

    private int status;
    /**
     * 响应码
     */
    private int code = -1;

    private String msg;
    private JSONObject result;

    public HttpJSONData() {

    }

    /**
     * Sets only status and result, so code stays -1 and msg stays null until their setters run.
     */
    public HttpJSONData(int status, JSONObject result, String reqId) {
        this.status = status;
        this.result = result;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Builds one line from all four fields, with the result rendered by JSONObject's own
        // toString.
        return "HttpJSONData{" +
                "status=" + status +
                "code=" + code +
                "msg=" + msg +
                ", result=" + result +
                '}';
    }
}
