/*
 * Holds one customer level record as plain fields: a nullable Long id, string fields for the level
 * name, time, points, images and page URLs, and an int returnCode. Values arrive either all at
 * once through the ten-argument constructor or one at a time through the empty constructor and the
 * setters. Every field but id is public, so callers may also read or write them directly without
 * the accessors.
 */
package com.valmetor.gbpassenger.login.data;

import cn.xuhao.android.lib.NoProguard;

public class UserLevel implements NoProguard {
    /**
     * Boxed Long, so it can be null; it is the only private field and is reachable only through
     * getId and setId.
     */
    private Long id;

    public String customId;

    public String className;

    public String classTime;

    /**
     * Kept as a String, so any arithmetic on the points needs parsing first.
     */
    public String integral;

    public String classBigImage;

    public String classSmallImage;

    public String classDetailUrl;

    public String classRuleUrl;

    public String customerClassUrl;

    /**
     * The constructor never sets this field and no accessor covers it, so it stays 0 unless
     * assigned directly.
     */
    public int  returnCode;

    /**
     * Stores each argument as passed, with no null checks, and sets every field except returnCode.
     */
    public UserLevel(Long id, String customId, String className, String classTime, String integral, String classBigImage, String classSmallImage, String classDetailUrl, String classRuleUrl, String customerClassUrl) {
        this.id = id;
        this.customId = customId;
        this.className = className;
        this.classTime = classTime;
        this.integral = integral;
        this.classBigImage = classBigImage;
        this.classSmallImage = classSmallImage;
        this.classDetailUrl = classDetailUrl;
        this.classRuleUrl = classRuleUrl;
        this.customerClassUrl = customerClassUrl;
    }

    /**
     * Leaves every reference null and returnCode at 0 until setters or direct assignment fill
     * them.
     */
    public UserLevel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassTime() {
        return this.classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public String getIntegral() {
        return this.integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getClassBigImage() {
        return this.classBigImage;
    }

    public void setClassBigImage(String classBigImage) {
        this.classBigImage = classBigImage;
    }

    public String getClassSmallImage() {
        return this.classSmallImage;
    }

    public void setClassSmallImage(String classSmallImage) {
        this.classSmallImage = classSmallImage;
    }

    public String getCustomId() {
        return this.customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getClassDetailUrl() {
        return this.classDetailUrl;
    }

    public void setClassDetailUrl(String classDetailUrl) {
        this.classDetailUrl = classDetailUrl;
    }

    public String getClassRuleUrl() {
        return this.classRuleUrl;
    }

    public void setClassRuleUrl(String classRuleUrl) {
        this.classRuleUrl = classRuleUrl;
    }

    public String getCustomerClassUrl() {
        return this.customerClassUrl;
    }

    public void setCustomerClassUrl(String customerClassUrl) {
        this.customerClassUrl = customerClassUrl;
    }
}
