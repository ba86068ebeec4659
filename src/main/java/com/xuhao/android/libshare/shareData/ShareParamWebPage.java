/*
 * Web page share content with an optional thumbnail; when the thumbnail is null, the page is
 * shared with no image.
 */
package com.xuhao.android.libshare.shareData;

/** A web page share with an optional thumbnail. */
public class ShareParamWebPage extends BaseShareParam {
    private ShareImage mThumb;

    public ShareParamWebPage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }

    public ShareImage getThumb() {
        return mThumb;
    }

    public void setThumb(ShareImage thumb) {
        mThumb = thumb;
    }
}
