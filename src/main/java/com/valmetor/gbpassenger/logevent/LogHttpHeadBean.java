/*
 * Holds HTTP request header values as a bean that Gson can map to and from JSON. Fields whose
 * header names contain hyphens carry @SerializedName with that name, since a Java field name can't
 * hold a hyphen. The remaining fields map to JSON keys equal to their field names. The accessors
 * pass values through unchanged, so a missing key leaves a String field null and the int carsv at
 * 0.
 */
package com.valmetor.gbpassenger.logevent;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

public class LogHttpHeadBean implements NoProguard {
    /**
     * Gson reads and writes this field under the key "Accept-Language"; the name AcceptLanguage
     * matters only to the accessors.
     */
    @SerializedName("Accept-Language")
    private String AcceptLanguage;
    /**
     * With no annotation, the JSON key is the field name "Charset" with its capital C. Gson
     * matches keys case-sensitively, so a lower-case "charset" key would not fill this field.
     */
    private String Charset;
    @SerializedName("User-Agent")
    private String UserAgent;

    @SerializedName("Content-Length")
    private String ContentLength;

    @SerializedName("car-pf")
    private String carpf;

    @SerializedName("car-ps")
    private String carps;

    @SerializedName("car-channel")
    private String carchannel;

    @SerializedName("car-request-time")
    private String carrequesttime;

    /**
     * This field is unannotated, as are coordinate, appCode, deviceId, srcMAC and carHqVersion.
     * Each matches only a key spelled exactly like its field name.
     */
    private String osLang; //os语言
    @SerializedName("car-vs")
    private String carvs;
    private String carHqVersion;

    @SerializedName("car-mv")
    private String carmv;

    /**
     * This is the only int field. A missing key leaves it at 0, and a JSON value that can't be
     * read as a number makes Gson throw.
     */
    @SerializedName("car-sv")
    private int carsv;

    private String coordinate;

    private String appCode;
    private String deviceId;
    private String srcMAC;

    @SerializedName("car-mi")
    private String carmi;

    /**
     * Unlike LogEventBean, these accessors do not replace null with an empty string.
     */
    public String getAcceptLanguage() {
        return AcceptLanguage;
    }

    public void setAcceptLanguage(String acceptLanguage) {
        AcceptLanguage = acceptLanguage;
    }

    public String getUserAgent() {
        return UserAgent;
    }

    public void setUserAgent(String userAgent) {
        UserAgent = userAgent;
    }

    public String getCharset() {
        return Charset;
    }

    public void setCharset(String charset) {
        Charset = charset;
    }

    public String getCarpf() {
        return carpf;
    }

    public void setCarpf(String carpf) {
        this.carpf = carpf;
    }

    public String getCarps() {
        return carps;
    }

    public void setCarps(String carps) {
        this.carps = carps;
    }

    public String getCarchannel() {
        return carchannel;
    }

    public void setCarchannel(String carchannel) {
        this.carchannel = carchannel;
    }

    public String getCarrequesttime() {
        return carrequesttime;
    }

    public void setCarrequesttime(String carrequesttime) {
        this.carrequesttime = carrequesttime;
    }

    public String getOsLang() {
        return osLang;
    }

    public void setOsLang(String osLang) {
        this.osLang = osLang;
    }

    public String getCarvs() {
        return carvs;
    }

    public void setCarvs(String carvs) {
        this.carvs = carvs;
    }

    public String getCarHqVersion() {
        return carHqVersion;
    }

    public void setCarHqVersion(String carHqVersion) {
        this.carHqVersion = carHqVersion;
    }

    public String getCarmv() {
        return carmv;
    }

    public void setCarmv(String carmv) {
        this.carmv = carmv;
    }

    public int getCarsv() {
        return carsv;
    }

    public void setCarsv(int carsv) {
        this.carsv = carsv;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSrcMAC() {
        return srcMAC;
    }

    public void setSrcMAC(String srcMAC) {
        this.srcMAC = srcMAC;
    }

    public String getCarmi() {
        return carmi;
    }

    public void setCarmi(String carmi) {
        this.carmi = carmi;
    }


    public String getContentLength() {
        return ContentLength;
    }

    public void setContentLength(String contentLength) {
        ContentLength = contentLength;
    }
}
