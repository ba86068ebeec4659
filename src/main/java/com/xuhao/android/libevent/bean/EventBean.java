/*
 * Holds one tracked event as a plain record that EventBeanDao maps field by field to the
 * EVENT_BEAN table. It uses strings, boxed longs and two primitive doubles.
 * EventBeanDao.readEntity calls the 14-argument constructor to rebuild a stored row, and it calls
 * the setters when it refills an existing object. The id stays null until an insert writes the
 * SQLite row id back through setId. Boxed fields that are null are stored as SQL NULL, while
 * latitude and longitude always hold a number (0.0 when unset) and are always written.
 */
package com.xuhao.android.libevent.bean;

import cn.xuhao.android.lib.NoProguard;

/**
 * Field order matches column indexes 0 to 13 in EventBeanDao.Properties, from id through lang, and
 * the DAO depends on that order.
 */
public class EventBean implements NoProguard {
    /**
     * Row key: null until EventBeanDao.updateKeyAfterInsert stores the generated row id, and
     * EventBeanDao.hasKey treats null as not yet inserted.
     */
    private Long id;
    /**
     * 事件点标记tag名称
     */
    private String eventTag;
    /**
     * 它页面所属漏斗名称
     */
    private String pageFunnel;
    /**
     * 事件触发的时间点
     */
    private Long eventCreateMills;
    /**
     * 触发人手机号码
     */
    private String triggerManPhone;
    /**
     * 事件持续时间
     */
    private Long eventDurMills;
    /**
     * 事件类型
     */
    private String eventType;
    /**
     * 城市名称
     */
    private String cityName;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 热力路线业务中的坐标
     */
    private String coordinate;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 事件data字段的json
     */
    private String eventJsonData;
    /**
     * 语言
     */
    private String lang;

    @Override
    public String toString() {
        // Prints every field on its own line, with lang placed before eventJsonData, unlike the
        // field order; null fields appear as the text "null".
        return "EventBean{" +
                "\nid=" + id +
                "\neventTag=" + eventTag +
                "\npageFunnel=" + pageFunnel +
                "\neventCreateMills=" + eventCreateMills +
                "\ntriggerManPhone=" + triggerManPhone +
                "\neventDurMills=" + eventDurMills +
                "\neventType=" + eventType +
                "\ncityName=" + cityName +
                "\nlatitude=" + latitude +
                "\nlongitude=" + longitude +
                "\ncoordinate=" + coordinate +
                "\nuserId=" + userId +
                "\nlang=" + lang +
                "\neventJsonData=" + eventJsonData +
                "\n" + '}';
    }

    /**
     * Parameter order equals column order 0 to 13 as read by EventBeanDao.readEntity, so swapping
     * two String parameters still compiles but silently stores values in the wrong fields.
     */
    public EventBean(Long id, String eventTag, String pageFunnel,
            Long eventCreateMills, String triggerManPhone, Long eventDurMills,
            String eventType, String cityName, double latitude, double longitude,
            String coordinate, String userId, String eventJsonData, String lang) {
        this.id = id;
        this.eventTag = eventTag;
        this.pageFunnel = pageFunnel;
        this.eventCreateMills = eventCreateMills;
        this.triggerManPhone = triggerManPhone;
        this.eventDurMills = eventDurMills;
        this.eventType = eventType;
        this.cityName = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordinate = coordinate;
        this.userId = userId;
        this.eventJsonData = eventJsonData;
        this.lang = lang;
    }

    /**
     * Leaves every boxed field null and both coordinates at 0.0.
     */
    public EventBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventTag() {
        return this.eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getPageFunnel() {
        return this.pageFunnel;
    }

    public void setPageFunnel(String pageFunnel) {
        this.pageFunnel = pageFunnel;
    }

    public Long getEventCreateMills() {
        return this.eventCreateMills;
    }

    public void setEventCreateMills(Long eventCreateMills) {
        this.eventCreateMills = eventCreateMills;
    }

    public String getTriggerManPhone() {
        return this.triggerManPhone;
    }

    public void setTriggerManPhone(String triggerManPhone) {
        this.triggerManPhone = triggerManPhone;
    }

    public Long getEventDurMills() {
        return this.eventDurMills;
    }

    public void setEventDurMills(Long eventDurMills) {
        this.eventDurMills = eventDurMills;
    }

    public String getEventType() {
        return this.eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventJsonData() {
        return this.eventJsonData;
    }

    public void setEventJsonData(String eventJsonData) {
        this.eventJsonData = eventJsonData;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returns a primitive, so an unset latitude reads as 0.0 and can't be told apart from a real
     * zero; the same holds for getLongitude.
     */
    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCoordinate() {
        return this.coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
