/*
 * Single shared entry point for voice messages that drives the player and recorder singletons and
 * keeps isRecording and isPlaying in step with their callbacks. init must run before any other
 * method, since it fetches both managers, registers this class as their only listener and creates
 * the record listener list. Recording writes to a new audio file in a given directory, and
 * stopRecord either returns its path or deletes it. Player events go to one PlayStateListener,
 * recorder events to every RecordStateListener.
 */
package com.xuhao.android.imm.player;

import android.content.Context;

import com.xuhao.android.imm.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaHelper {
    private MediaPlayerManager mMediaPlayerManager;
    private MediaRecorderManager mMediaRecorderManager;
    private File mRecordFile;

    private List<RecordStateListener> mRecordStateListeners;
    private PlayStateListener mPlayStateListener;

    private boolean isRecording;
    private boolean isPlaying;

    private MediaHelper() {
    }

    public static final MediaHelper getInstance() {
        return MediaHelperHolder.INSTANCE;
    }

    public void init(Context context) {
        mMediaPlayerManager = MediaPlayerManager.getInstance();
        mMediaPlayerManager.init(context);
        mMediaPlayerManager.setPlayerListener(mPlayerListener);
        mMediaRecorderManager = MediaRecorderManager.getInstance();
        mMediaRecorderManager.setRecorderListener(mRecorderListener);
        mRecordStateListeners = new ArrayList<>();
    }

    /**
     * The flag is set before the recorder starts; if starting fails, the recorder reports
     * onRecordError(what, extra), which runs stopRecord(true) here, clearing the flag and deleting
     * the new file before listeners hear of it.
     */
    public void startRecord(String dir) throws Exception {
        mRecordFile = FileUtils.createAudioFile(dir);
        isRecording = true;
        mMediaRecorderManager.start(mRecordFile.getAbsolutePath());
    }

    /**
     * Releasing the recorder stops an active recording first, so record listeners get onRecordStop
     * before this returns. Returns the file path, or null when deleteFile is true or no
     * startRecord has created a file; mRecordFile isn't cleared, so a second call acts on the same
     * file again.
     */
    public String stopRecord(boolean deleteFile) {
        isRecording = false;
        mMediaRecorderManager.release();
        String result = null;
        if (mRecordFile != null) {
            if (deleteFile) {
                FileUtils.deleteFile(mRecordFile);
            } else {
                result = mRecordFile.getAbsolutePath();
            }
        }
        return result;
    }

    public void startPlay(String url) {
        isPlaying = true;
        mMediaPlayerManager.start(url);
    }

    /**
     * The player's stop reports onPlayStop, which reaches mPlayStateListener through
     * mPlayerListener; with no current player nothing is reported.
     */
    public void stopPlay() {
        isPlaying = false;
        mMediaPlayerManager.stop();
    }

    private void releasePlayer() {
        isPlaying = false;
        mMediaPlayerManager.release();
    }

    /**
     * The recorder goes first so record listeners, still registered, hear onRecordStop for a live
     * recording; the player is released without any callback.
     */
    public void release() {
        mMediaRecorderManager.release();
        mMediaPlayerManager.release();
        mRecordStateListeners.clear();
        mPlayStateListener = null;
    }

    private static class MediaHelperHolder {
        private static final MediaHelper INSTANCE = new MediaHelper();
    }


    private MediaPlayerManager.PlayerListener mPlayerListener = new MediaPlayerManager.PlayerListener() {
        @Override
        public void onPlayStart() {
            isPlaying = true;
            if (mPlayStateListener != null) {
                mPlayStateListener.onPlayStart();
            }
        }

        @Override
        public void onPlayStop() {
            isPlaying = false;
            if (mPlayStateListener != null) {
                mPlayStateListener.onPlayStop();
            }
        }

        @Override
        public void onPlayError(int what, int extra) {
            isPlaying = false;
            if (mPlayStateListener != null) {
                mPlayStateListener.onPlayError(what, extra);
            }
        }
    };

    private MediaRecorderManager.RecorderListener mRecorderListener = new MediaRecorderManager.RecorderListener() {
        @Override
        public void onRecordStart() {
            isRecording = true;
            if (!isRecorderStateListenersEmpty()) {
                for (RecordStateListener listener : mRecordStateListeners) {
                    listener.onRecordStart();
                }
            }
        }

        @Override
        public void onRecordStop() {
            isRecording = false;
            if (!isRecorderStateListenersEmpty()) {
                for (RecordStateListener listener : mRecordStateListeners) {
                    listener.onRecordStop();
                }
            }
        }

        @Override
        public void onRecordError(int what, int extra) {
            // Releases the recorder and deletes the partial file before listeners are told, so
            // they see isRecording false. The recorder is already in its error state here, so
            // release skips stop and no onRecordStop is sent.
            stopRecord(true);
            if (!isRecorderStateListenersEmpty()) {
                for (RecordStateListener listener : mRecordStateListeners) {
                    listener.onRecordError(what, extra);
                }
            }
        }

        @Override
        public void onRecordError(Exception e) {
            // The recorder sends this only for an empty path; isRecording and mRecordFile are left
            // as they are.
            if (!isRecorderStateListenersEmpty()) {
                for (RecordStateListener listener : mRecordStateListeners) {
                    listener.onRecordError(e);
                }
            }
        }
    };

    private boolean isRecorderStateListenersEmpty() {
        return mRecordStateListeners == null || mRecordStateListeners.isEmpty();
    }

    /**
     * Only one play listener is kept; the outgoing one gets onPlayStop so it can leave its playing
     * state, though playback itself goes on.
     */
    public void addPlayStateListener(PlayStateListener listener) {
        if (mPlayStateListener != null) {
            mPlayStateListener.onPlayStop();
        }
        mPlayStateListener = listener;
    }

    public void removePlayStateListener(PlayStateListener listener) {
        if (mPlayStateListener == listener) {
            mPlayStateListener = null;
        }
    }

    /**
     * Duplicates are allowed: a listener added twice hears each event twice, and one remove drops
     * just one copy.
     */
    public void addRecordStateListener(RecordStateListener listener) {
        mRecordStateListeners.add(listener);
    }

    public void removeRecordStateListener(RecordStateListener listener) {
        mRecordStateListeners.remove(listener);
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public interface PlayStateListener {
        void onPlayStart();

        void onPlayStop();

        void onPlayError(int what, int extra);
    }

    public interface RecordStateListener {
        void onRecordStart();

        void onRecordStop();

        void onRecordError(int what, int extra);

        void onRecordError(Exception e);
    }
}
