/*
 * Records microphone audio as AMR narrowband into a given file through one MediaRecorder that is
 * reused until release. start configures, prepares and starts the recorder in one call and reports
 * onRecordStart; any failure is routed through mRecorderErrorListener to onRecordError(what,
 * extra). mRecorderState records how far setup got and gates stop and release, and events go to
 * one RecorderListener.
 */
package com.xuhao.android.imm.player;

import android.media.MediaRecorder;
import android.text.TextUtils;

import com.xuhao.android.im.debug.IMLog;

public class MediaRecorderManager {

    private static final String TAG = "MediaRecorderManager";

    /**
     * {@link android.media.MediaRecorder}的录制状态
     */
    public static final int STATE_INITIAL = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_CONFIGURED = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_RECORDING = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_IDLE = -1;

    private MediaRecorder mMediaRecorder;
    private RecorderListener mRecorderListener;
    /**
     * STATE_IDLE means no recorder has been created yet or the last one was released.
     */
    private int mRecorderState = STATE_IDLE;

    private MediaRecorderManager() {
    }

    public static final MediaRecorderManager getInstance() {
        return MediaRecorderManagerHolder.INSTANCE;
    }

    private static class MediaRecorderManagerHolder {
        private static final MediaRecorderManager INSTANCE = new MediaRecorderManager();
    }

    public void start(String path) {
        // An empty path is reported through onRecordError(Exception) and never reaches the
        // recorder.
        if (TextUtils.isEmpty(path)) {
            if (mRecorderListener != null) {
                mRecorderListener.onRecordError(new IllegalArgumentException("record path is null or empty"));
            }
            return;
        }
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        }
        try {
            // reset puts a reused recorder back to its initial state so the setter calls below are
            // legal again.
            mMediaRecorder.reset();
            mRecorderState = STATE_INITIAL;

            // MediaRecorder requires this order: source before output format, format before
            // encoder and output file; out of order the calls throw IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorderState = STATE_INITIALIZED;

            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 输出格式amr
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//音频格式
            mMediaRecorder.setOutputFile(path);//保存路径

            mMediaRecorder.setOnInfoListener(mRecorderInfoListener);
            mMediaRecorder.setOnErrorListener(mRecorderErrorListener);
            mRecorderState = STATE_CONFIGURED;
            mMediaRecorder.prepare();
            mRecorderState = STATE_PREPARED;
            mMediaRecorder.start();
            mRecorderState = STATE_RECORDING;
            if (mRecorderListener != null) {
                mRecorderListener.onRecordStart();
            }
        } catch (Exception ex) {
            // The recorder stays held for the next start or release; listeners hear
            // MEDIA_RECORDER_ERROR_UNKNOWN with extra 0 through the same path as device errors.
            IMLog.e(TAG, "record exception", ex);
            mRecorderState = STATE_ERROR;
            if (mRecorderErrorListener != null) {
                mRecorderErrorListener.onError(mMediaRecorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
            }
        }
    }


    /**
     * Does nothing unless recording. MediaRecorder.stop may throw a RuntimeException, which
     * reaches the caller with the state still STATE_RECORDING; on success the recorder is kept in
     * STATE_INITIAL for reuse.
     */
    public void stop() {
        if (mMediaRecorder != null && mRecorderState == STATE_RECORDING) {
            mMediaRecorder.stop();
            mRecorderState = STATE_INITIAL;
            if (mRecorderListener != null) {
                mRecorderListener.onRecordStop();
            }
        }
    }

    /**
     * Frees the recorder and returns to STATE_IDLE, so the next start builds a new one; with no
     * recorder it does nothing.
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                // stop runs first so listeners get onRecordStop for an active recording. If it
                // throws, the exception is logged and the recorder is still released.
                if (mRecorderState != STATE_IDLE) {
                    try {
                        stop();
                    } catch (Exception e) {
                        IMLog.e(TAG, e.getMessage(), e);
                    }
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                    mRecorderState = STATE_IDLE;
                }
            } catch (Exception e) {
                // Reached when MediaRecorder.release throws; the state becomes STATE_ERROR and the
                // reference is kept.
                IMLog.e(TAG, e.getMessage(), e);
                mRecorderState = STATE_ERROR;
            }
        }
    }

    public void setRecorderListener(RecorderListener recorderListener) {
        mRecorderListener = recorderListener;
    }

    private MediaRecorder.OnInfoListener mRecorderInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            IMLog.e(TAG, "onInfo(what:" + what + ",extra:" + extra + ")");

        }
    };

    /**
     * STATE_ERROR makes a later stop skip MediaRecorder.stop, so release just frees the recorder.
     */
    private MediaRecorder.OnErrorListener mRecorderErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            IMLog.e(TAG, "Error: " + what + "," + extra);
            mRecorderState = STATE_ERROR;
            if (mRecorderListener != null) {
                mRecorderListener.onRecordError(what, extra);
            }
        }
    };

    public interface RecorderListener {
        void onRecordStart();

        void onRecordStop();

        void onRecordError(int what, int extra);

        void onRecordError(Exception e);
    }
}
