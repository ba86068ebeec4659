/*
 * Mutable base of share content: title, description and target link, all nullable and changeable
 * after construction. ShareTransitHandler sends the title and content as WeChat's title and
 * description, and it requires a non-empty link.
 */
package com.xuhao.android.libshare.shareData;

/** What is shared: title, summary and the link it opens. */
public abstract class BaseShareParam {
    protected String mTitle;
    protected String mContent;
    protected String mTargetUrl;

    public BaseShareParam(String title, String content, String targetUrl) {
        mTitle = title;
        mContent = content;
        mTargetUrl = targetUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
    }
}
