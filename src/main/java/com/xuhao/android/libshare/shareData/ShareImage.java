package com.xuhao.android.libshare.shareData;

/** An image to share: a web address (http/https) or a local file path. */
public class ShareImage {
    private final String mUrlOrPath;

    public ShareImage(String urlOrPath) {
        mUrlOrPath = urlOrPath;
    }

    public String getUrlOrPath() {
        return mUrlOrPath;
    }

    public boolean isNetImage() {
        return mUrlOrPath != null && (mUrlOrPath.startsWith("http://") || mUrlOrPath.startsWith("https://"));
    }
}
