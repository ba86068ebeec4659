/*
 * Streams a response body into a file on the worker thread and throttles progress reports to the
 * main thread. convertSuccess resolves the folder and name, then copies the body in 8 KB chunks.
 * It calls report at most every 200 ms, or when the byte count reaches the declared length. report
 * computes speed and fraction and posts them to downloadProgress through PaxOk's handler.
 */
package com.galvalin.network.callback;

import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galvalin.network.PaxOk;
import com.galvalin.network.utils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the body to destFileDir/destFileName and reports progress on the main thread. A missing
 * folder defaults to external storage's download folder, a missing name to the URL's file name.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String dir = destFileDir;
        if (TextUtils.isEmpty(dir)) dir = Environment.getExternalStorageDirectory() + File.separator + "download";
        String name = destFileName;
        if (TextUtils.isEmpty(name)) name = HttpUtils.getNetFileName(response);
        File folder = new File(dir);
        // A folder that cannot be created throws, which BaseCall turns into onError.
        if (!folder.exists() && !folder.mkdirs()) throw new IOException("cannot create " + folder);
        File file = new File(folder, name);
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");
        // contentLength is -1 when the server gives no length.
        final long total = body.contentLength();
        long done = 0;
        long start = SystemClock.elapsedRealtime();
        // Starting at 0 means the first chunk normally reports at once, since elapsed time since
        // boot is well past 200 ms.
        long lastReport = 0;
        byte[] buf = new byte[8192];
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                long now = SystemClock.elapsedRealtime();
                // done == total forces a final report at full progress even if the last chunk came
                // within 200 ms of the previous report.
                if (now - lastReport >= 200 || done == total) {
                    lastReport = now;
                    report(done, total, now - start);
                }
            }
            out.flush();
            // With an unknown length the loop never meets done == total, so this last report
            // passes done as total to give progress 1.
            if (total <= 0) report(done, done, SystemClock.elapsedRealtime() - start);
        } finally {
            out.close();
            response.close();
        }
        return file;
    }

    private void report(final long done, final long total, long elapsed) {
        // Example: 4,000,000 bytes in 2000 ms gives 2,000,000 bytes per second; zero elapsed time
        // reports done as the speed.
        final long speed = elapsed > 0 ? done * 1000 / elapsed : done;
        // An unknown or zero total reports progress 0.
        final float progress = total > 0 ? done * 1f / total : 0f;
        PaxOk.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(done, total, progress, speed);
            }
        });
    }
}
