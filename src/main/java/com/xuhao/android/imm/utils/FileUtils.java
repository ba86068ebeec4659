package com.xuhao.android.imm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Where the chat keeps voice recordings and map snapshots, under IMConst's cache folder. */
public class FileUtils {
    /** Sub folder of the given cache path that holds the chat files. */
    public static final String DOMIAN = "im";

    /** The app's own cache folder, used when no cache path was given. */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    private static File root(Context context) {
        String dir = IMConst.getCacheDir();
        if (TextUtils.isEmpty(dir)) {
            dir = getCachePath(context) + File.separator + DOMIAN;
        }
        return new File(dir);
    }

    private static String mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Voice folder of one order/scene; a null scene shares one common folder. */
    public static String getVoicePath(Context context, String sceneId) {
        return mkdirs(new File(new File(root(context), "voice"), TextUtils.isEmpty(sceneId) ? "common" : sceneId));
    }

    public static String getMapPath(Context context) {
        return mkdirs(new File(root(context), "map"));
    }

    /** A new unique voice file name. */
    public static String getVoiceName() {
        return "voice_" + System.currentTimeMillis() + ".amr";
    }

    /** Creates an empty voice file in dir and returns it. */
    public static File createAudioFile(String dir) throws IOException {
        File folder = new File(dir);
        mkdirs(folder);
        File file = new File(folder, getVoiceName());
        file.createNewFile();
        return file;
    }

    /** Writes the bitmap as a JPEG into dir; null when it can't be written. */
    public static File createImageFile(Bitmap bitmap, String dir) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        mkdirs(folder);
        File file = new File(folder, "map_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
