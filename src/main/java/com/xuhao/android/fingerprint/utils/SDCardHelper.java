/*
 * Wraps Android external storage for small whole-file reads and writes. Reads take an absolute
 * path and return the bytes; writes pick a directory under the storage root or under a public
 * folder, create it if needed, and pass it to one shared write routine. Every stream is closed
 * through a helper that swallows close errors, so callers get a null or false result instead of an
 * exception.
 */
package com.xuhao.android.fingerprint.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads and writes small files on external storage; every method fails soft (null / false). */
public class SDCardHelper {

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage root, or null when it is not mounted. */
    public static String getSDCardBaseDir() {
        return isSDCardMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
    }

    public static byte[] loadFileFromSDCard(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        // Declared outside the try so the finally block can close it, and it is still null there
        // when opening the file fails.
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1; a file of 10000 bytes takes three
            // reads of 4096, 4096 and 1808 bytes.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Writes data to ROOT/dir/fileName. */
    public static boolean saveFileToSDCardCustomDir(byte[] data, String dir, String fileName) {
        String base = getSDCardBaseDir();
        // Returns false at once when storage is unmounted; otherwise the target directory is ROOT,
        // a separator and dir, with fileName inside it.
        return base != null && write(new File(base + File.separator + dir), fileName, data);
    }

    /** Writes data into a public folder such as Environment.DIRECTORY_NOTIFICATIONS. */
    public static boolean saveFileToSDCardPublicDir(byte[] data, String type, String fileName) {
        return isSDCardMounted() && write(Environment.getExternalStoragePublicDirectory(type), fileName, data);
    }

    private static boolean write(File dir, String fileName, byte[] data) {
        // An existing directory is used as is; a failed mkdirs returns false before any stream is
        // opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            // FileOutputStream without append truncates an existing file, so a save replaces its
            // old contents.
            out = new FileOutputStream(new File(dir, fileName));
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
