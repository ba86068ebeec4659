package com.xuhao.android.imm.utils;

import android.media.MediaMetadataRetriever;

/** Media file facts. */
public class MediaUtils {

    /** Duration of an audio file in milliseconds as text; "" when it can't be read. */
    public static String getMediaDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? "" : d;
        } catch (Exception e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
