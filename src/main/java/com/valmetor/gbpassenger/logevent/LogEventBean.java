/*
 * Holds one logged HTTP exchange: user phone and id, request and response times, URL, headers,
 * request body and response text. Setters store null as an empty string and getters return an
 * empty string for null, so callers reading through getters never see null.
 */
package com.valmetor.gbpassenger.logevent;

import cn.xuhao.android.lib.NoProguard;

public class LogEventBean implements NoProguard {

    /**
     * Never set by the code in this package; beans built here leave it null.
     */
    private Long id;
    /**
     * Both saving paths in LogHttpEventManager overwrite this with 1 before storing.
     */
    private int type;//1代表http事件
    private String userPhone;//customer Phone
    private String userId;//customerId
    /**
     * Both times hold the decimal text of System.currentTimeMillis() values.
     */
    private String requestTime;//请求时间
    private String responseTime;//返回数据时间
    private String requestUrl;//接口路径
    private String requestHead;//请求头
    private String requestBody;//请求body
    private String responseData;//返回数据
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserPhone() {
        return userPhone == null ? "" : userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone == null ? "" : userPhone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getResponseTime() {
        return responseTime == null ? "" : responseTime;
    }

    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime == null ? "" : responseTime;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getRequestTime() {
        return requestTime == null ? "" : requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime == null ? "" : requestTime;
    }

    public String getRequestUrl() {
        return requestUrl == null ? "" : requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl == null ? "" : requestUrl;
    }

    public String getRequestHead() {
        return requestHead == null ? "" : requestHead;
    }

    public void setRequestHead(String requestHead) {
        this.requestHead = requestHead == null ? "" : requestHead;
    }

    public String getRequestBody() {
        return requestBody == null ? "" : requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody == null ? "" : requestBody;
    }

    public String getResponseData() {
        return responseData == null ? "" : responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData == null ? "" : responseData;
    }

    public LogEventBean() {
    }

    /**
     * Unlike the setters, this constructor stores nulls as given. The getters still report them as
     * empty strings, but toString prints them as null.
     */
    public LogEventBean(Long id, int type, String userPhone, String userId, String requestTime, String responseTime, String requestUrl, String requestHead, String requestBody, String responseData) {
        this.id = id;
        this.type = type;
        this.userPhone = userPhone;
        this.userId = userId;
        this.requestTime = requestTime;
        this.responseTime = responseTime;
        this.requestUrl = requestUrl;
        this.requestHead = requestHead;
        this.requestBody = requestBody;
        this.responseData = responseData;
    }

    /**
     * Reads the fields directly, so unset ones print as null. id, type and responseTime are left
     * out.
     */
    @Override
    public String toString() {
        return "LogEventBean={" +
                "userPhone='" + userPhone + '\'' +
                ", userId='" + userId + '\'' +
                ", requestTime='" + requestTime + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", requestHead='" + requestHead + '\'' +
                ", requestBody='" + requestBody + '\'' +
                ", responseData='" + responseData + '\'' +
                '}';
    }
}
