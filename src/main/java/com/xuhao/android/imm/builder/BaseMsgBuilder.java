/*
 * Collects the fields of one chat message and hands them to TalkingMsgData, which reads them back
 * through the IMsgBuilder getters when build() passes this builder in. The constructor fills
 * sender fields from IMConst and peer and scene fields from the Conversation. It also stamps the
 * time, a random message id, a sending status and an unread flag. Subclasses fix the command and
 * message type and make public only the protected setters their message kind needs. Every setter
 * returns this cast to T, so a chain keeps the subclass's own methods in view.
 */
package com.xuhao.android.imm.builder;

import androidx.annotation.IntRange;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.type.MessageStatus;
import com.xuhao.android.im.type.Reader;
import com.xuhao.android.imm.sdk.Conversation;
import com.xuhao.android.imm.utils.IMConst;

import java.util.UUID;

/**
 * T must be the subclass itself, as in TextMsgBuilder extends BaseMsgBuilder<TextMsgBuilder>. The
 * unchecked (T) casts in the setters rely on that, and a subclass naming some other type would
 * only fail at the caller, where the chained result is used as T.
 */
public abstract class BaseMsgBuilder<T extends BaseMsgBuilder> implements TalkingMsgData.IMsgBuilder {
    protected String fromTel;
    protected String toTel;
    protected String fromUID;
    protected String toUID;
    protected String msgId;
    protected String sceneType;
    protected String sceneId;
    protected Integer msgRead;
    protected String content;
    protected long timeStamp;

    protected double lon;
    protected double lat;
    protected String sAddress;
    protected String address;
    protected String duration;
    protected String driverName;
    protected int msgStatus;
    protected String localPath;
    protected int width;
    protected int height;
    protected String jumpUrl;
    /**
     * These four fields are private, unlike their neighbours, so subclasses can change them only
     * through their setters.
     */
    private String imgTitle;
    private String jumpUrlType;
    private int serveType;
    private String translateMsg;
    protected int command;
    protected int identity;
    protected int userType;
    /**
     * The -1 default never survives construction, because the constructor always calls setMsgType.
     */
    protected int msgType = -1;
    protected String virtualPhone;

    /**
     * IMConst and the conversation are read once here into fields, so later changes to either are
     * not seen unless a setter is called again. The timestamp and msgId are fixed at construction,
     * not at build(), so two build() calls on one builder expose the same msgId and time. Subclass
     * constructors may overwrite the status and read flag after this call, as LocationMsgBuilder
     * does.
     */
    public BaseMsgBuilder(Conversation conversation, int commond, int msgType) {
        this.setCommand(commond)
                .setMsgType(msgType)
                .setIdentity(IMConst.getIdentity())
                .setFromTel(IMConst.getUserTel())
                .setFromUID(IMConst.getUserID())
                .setUserType(IMConst.getUserType())
                .setToTel(conversation.getToTel())
                .setToUID(conversation.getToUID())
                .setSceneId(conversation.getSceneId())
                .setSceneType(conversation.getSceneType())
                .setVirtualPhone(conversation.getToVirtualPhone())
                .setServeType(conversation.getServeType())
                .setTimeStamp(System.currentTimeMillis())
                .setMsgId(UUID.randomUUID().toString())
                .setMsgStatus(MessageStatus.SENDDING)
                .setMsgRead(Reader.UNREAD);
    }

    /**
     * TalkingMsgData receives the builder itself and takes its values through the getters below,
     * so every setter called before this point is reflected.
     */
    public TalkingMsgData build() {
        return new TalkingMsgData(this);
    }


    public T setCommand(int command) {
        this.command = command;
        return (T) this;
    }

    public T setFromTel(String fromTel) {
        this.fromTel = fromTel;
        return (T) this;
    }

    public T setToTel(String toTel) {
        this.toTel = toTel;
        return (T) this;
    }

    public T setFromUID(String fromUID) {
        this.fromUID = fromUID;
        return (T) this;
    }

    public T setToUID(String toUID) {
        this.toUID = toUID;
        return (T) this;
    }

    public T setIdentity(int identity) {
        this.identity = identity;
        return (T) this;
    }

    public T setUserType(int userType) {
        this.userType = userType;
        return (T) this;
    }

    public T setMsgId(String msgId) {
        this.msgId = msgId;
        return (T) this;
    }

    public T setMsgType(int msgType) {
        this.msgType = msgType;
        return (T) this;
    }

    public T setSceneType(String sceneType) {
        this.sceneType = sceneType;
        return (T) this;
    }

    public T setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return (T) this;
    }

    public T setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return (T) this;
    }

    public T setVirtualPhone(String virtualPhone) {
        this.virtualPhone = virtualPhone;
        return (T) this;
    }

    public T setDriverName(String driverName) {
        this.driverName = driverName;
        return (T) this;
    }

    /**
     * From here on the setters are protected, so outside callers reach them only where a subclass
     * overrides one as public. msgRead is a boxed Integer that getMsgRead unboxes, so passing null
     * here makes getMsgRead throw NullPointerException.
     */
    protected T setMsgRead(Integer msgRead) {
        this.msgRead = msgRead;
        return (T) this;
    }

    protected T setContent(String content) {
        this.content = content;
        return (T) this;
    }

    protected T setLon(double lon) {
        this.lon = lon;
        return (T) this;
    }

    protected T setLat(double lat) {
        this.lat = lat;
        return (T) this;
    }

    protected T setsAddress(String sAddress) {
        this.sAddress = sAddress;
        return (T) this;
    }

    protected T setAddress(String address) {
        this.address = address;
        return (T) this;
    }

    protected T setDuration(String duration) {
        this.duration = duration;
        return (T) this;
    }

    protected T setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
        return (T) this;
    }

    protected T setLocalPath(String localPath) {
        this.localPath = localPath;
        return (T) this;
    }

    protected T setWidth(int width) {
        this.width = width;
        return (T) this;
    }

    protected T setHeight(int height) {
        this.height = height;
        return (T) this;
    }

    protected T setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        return (T) this;
    }

    protected T setImgTitle(String imgTitle) {
        this.imgTitle = imgTitle;
        return (T) this;
    }

    protected T setJumpUrlType(String jumpUrlType) {
        this.jumpUrlType = jumpUrlType;
        return (T) this;
    }

    protected T setServeType(@IntRange int serveType) {
        this.serveType = serveType;
        return (T) this;
    }

    protected T setTranslateMsg(String translateMsg) {
        this.translateMsg = translateMsg;
        return (T) this;
    }

    /**
     * These getters implement TalkingMsgData.IMsgBuilder and return the stored fields unchanged,
     * so they are how the built message obtains its values.
     */
    @Override
    public String getFromTel() {
        return fromTel;
    }

    @Override
    public String getToTel() {
        return toTel;
    }

    @Override
    public String getFromUID() {
        return fromUID;
    }

    @Override
    public String getToUID() {
        return toUID;
    }

    @Override
    public int getMsgRead() {
        return msgRead;
    }

    @Override
    public int getIdentity() {
        return identity;
    }

    @Override
    public int getUserType() {
        return userType;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    @Override
    public String getSceneType() {
        return sceneType;
    }

    @Override
    public String getSceneId() {
        return sceneId;
    }

    @Override
    public int getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public double getLon() {
        return lon;
    }

    @Override
    public double getLat() {
        return lat;
    }

    @Override
    public String getsAddress() {
        return sAddress;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public String getDriverName() {
        return driverName;
    }

    @Override
    public int getMsgStatus() {
        return msgStatus;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public int getCommand() {
        return command;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public String getVirtualPhone() {
        return virtualPhone;
    }

    @Override
    public String getImgTitle() {
        return imgTitle;
    }

    @Override
    public String getJumpUrlType() {
        return jumpUrlType;
    }

    @Override
    public int getServeType() {
        return serveType;
    }

    @Override
    public String getTranslateMsg() {
        return translateMsg;
    }
}
