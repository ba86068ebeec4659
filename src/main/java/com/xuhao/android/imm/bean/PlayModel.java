/*
 * Groups what is needed to play one audio clip from a chat row: the icon view to update, the audio
 * path, and drawable ids for the playing, stopped and error states. The voice holders build one on
 * each bind and hand it to PlayPauseClickListener. The setters let the same instance be pointed at
 * another view, file or icon set.
 */
package com.xuhao.android.imm.bean;

import android.widget.ImageView;

public class PlayModel {
    private ImageView playView;//音频播放图像
    private String path;//音频地址
    private int playDrawableResId;//音频正在播放图像
    /**
     * The voice holders pass the same drawable here as for the error state.
     */
    private int stopDrawableResId;//音频暂停时图像
    private int errorDrawableResId;//音频播放错误时图像

    /**
     * @param playView            音频播放图像
     * @param playDrawableResId   音频正在播放图像
     * @param stopDrawableResId   音频暂停时图像
     * @param errorDrawableResId  音频播放错误时图像
     * 播放对象实体
     */
    public PlayModel(ImageView playView, int playDrawableResId, int stopDrawableResId, int errorDrawableResId) {
        // This form leaves path null until setPath is called.
        this.playView = playView;
        this.playDrawableResId = playDrawableResId;
        this.stopDrawableResId = stopDrawableResId;
        this.errorDrawableResId = errorDrawableResId;
    }


    /**
     * @param playView            音频播放图像
     * @param path                音频地址
     * @param playDrawableResId   音频正在播放图像
     * @param stopDrawableResId   音频暂停时图像
     * @param errorDrawableResId  音频播放错误时图像
     */
    public PlayModel(ImageView playView, String path, int playDrawableResId, int stopDrawableResId, int errorDrawableResId) {
        this.playView = playView;
        // The voice holders pass the message's local path here for both sent and received clips.
        this.path = path;
        this.playDrawableResId = playDrawableResId;
        this.stopDrawableResId = stopDrawableResId;
        this.errorDrawableResId = errorDrawableResId;
    }

    public ImageView getPlayView() {
        return playView;
    }

    public void setPlayView(ImageView playView) {
        this.playView = playView;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPlayDrawableResId() {
        return playDrawableResId;
    }

    public void setPlayDrawableResId(int playDrawableResId) {
        this.playDrawableResId = playDrawableResId;
    }

    public int getStopDrawableResId() {
        return stopDrawableResId;
    }

    public void setStopDrawableResId(int stopDrawableResId) {
        this.stopDrawableResId = stopDrawableResId;
    }

    public int getErrorDrawableResId() {
        return errorDrawableResId;
    }

    public void setErrorDrawableResId(int errorDrawableResId) {
        this.errorDrawableResId = errorDrawableResId;
    }

}
