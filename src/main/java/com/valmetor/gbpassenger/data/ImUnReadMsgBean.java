package com.valmetor.gbpassenger.data;

/**
 * EventBus event: the unread IM message count of one chat scene (an order's driver chat).
 */
public class ImUnReadMsgBean {
    private final String sceneId;
    private int unReadCount;

    public ImUnReadMsgBean(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
