/*
 * Plays one audio source at a time through a single MediaPlayer and reports start, stop and error
 * to one PlayerListener. start(path) discards any previous player, asks music apps to pause, takes
 * audio focus and prepares asynchronously; onPrepared then starts playback. mPlayState follows the
 * player so start() only acts once preparation is done, and release and stop give up audio focus.
 * init must run before start, as it supplies the context and AudioManager.
 */
package com.xuhao.android.imm.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.xuhao.android.im.debug.IMLog;

public class MediaPlayerManager {
    private static final String TAG = "MediaPlayerManager";
    /**
     * {@link MediaPlayer}播放状态
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_STARTED = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_ERROR = 8;
    public static final int STATE_STOPPED = 7;


    private MediaPlayer mMediaPlayer;
    private Context mContext;
    private AudioManager mAudioManager;

    /**
     * Current player state, one of the STATE_ constants; STATE_IDLE whenever no player is held.
     */
    private int mPlayState;
    private int mTargetState;

    private PlayerListener mPlayerListener;

    private MediaPlayerManager() {
    }

    public static final MediaPlayerManager getInstance() {
        return MediaPlayerManagerHolder.INSTANCE;
    }

    private static class MediaPlayerManagerHolder {
        private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void release() {
        release(true);
    }

    /**
     * 释放MediaPlayer
     *
     * @param cleartargetstate 是否清除目标状态，true则表示目标状态为{@link #STATE_IDLE}
     */
    private void release(boolean cleartargetstate) {
        // On any exception from reset or release the state becomes STATE_ERROR and the player
        // reference is kept, while audio focus is given up either way. Unlike stop, no listener
        // callback is fired.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
                mPlayState = STATE_IDLE;
                if (cleartargetstate) {
                    mTargetState = STATE_IDLE;
                }
            } catch (Exception ex) {
                IMLog.e(TAG, "", ex);
                mPlayState = STATE_ERROR;
            } finally {
                mAudioManager.abandonAudioFocus(null);
            }
        }
    }

    /**
     * Only IllegalStateException is caught, leaving STATE_ERROR and the player held; onPlayStop is
     * reported in the finally block whenever a player existed, even when stopping failed.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                mPlayState = STATE_IDLE;
                mTargetState = STATE_IDLE;
            } catch (IllegalStateException ex) {
                IMLog.e(TAG, "", ex);
                mPlayState = STATE_ERROR;
            } finally {
                mAudioManager.abandonAudioFocus(null);
                if (mPlayerListener != null) {
                    mPlayerListener.onPlayStop();
                }
            }
        }
    }

    /**
     * Runs from onPrepared; outside a playback state it only records STATE_STARTED as the target.
     */
    private void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mPlayState = STATE_STARTED;
            if (mPlayerListener != null) {
                mPlayerListener.onPlayStart();
            }
        }
        mTargetState = STATE_STARTED;
    }

    /**
     * True once a data source is set and preparation isn't pending, e.g. for STATE_INITIALIZED,
     * STATE_PREPARED or STATE_COMPLETED, but false for STATE_PREPARING, STATE_IDLE or STATE_ERROR.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null
                && mPlayState != STATE_ERROR
                && mPlayState != STATE_IDLE
                && mPlayState != STATE_PREPARING);
    }


    public void start(String path) {
        // A null or empty path reports onPlayError with -1004 for both codes and leaves any
        // current playback untouched.
        if (TextUtils.isEmpty(path)) {
            if (mPlayerListener != null) {
                mPlayerListener.onPlayError(-1004, -1004);
            }
            return;
        }
        // The previous player is released without an onPlayStop callback, and its target state is
        // kept.
        release(false);
        sendPauseMusicBroadcast();
        // Focus is requested with a null listener, matching the null passed to abandonAudioFocus
        // in release and stop.
        mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(mContext, Uri.parse(path));
            mPlayState = STATE_INITIALIZED;
            // Listeners are attached before prepareAsync so onPrepared and onError from
            // preparation are not missed.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            // prepareAsync returns at once; playback begins later in mPreparedListener.
            mMediaPlayer.prepareAsync();
            mPlayState = STATE_PREPARING;
        } catch (Exception ex) {
            // Setup failures go through mErrorListener like player errors, reporting
            // MEDIA_ERROR_UNKNOWN; the half-built player stays held until the next start, stop or
            // release.
            IMLog.e(TAG, "play exception.", ex);
            mPlayState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mErrorListener != null) {
                mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void sendPauseMusicBroadcast() {
        Intent freshIntent = new Intent();
        freshIntent.setAction("com.android.music.musicservicecommand.pause");
        freshIntent.putExtra("command", "pause");
        mContext.sendBroadcast(freshIntent);
    }

    public void setPlayerListener(PlayerListener playerListener) {
        mPlayerListener = playerListener;
    }


    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            IMLog.i(TAG, "on prepared");
            mPlayState = STATE_PREPARED;
            mTargetState = STATE_STARTED;
            start();
        }
    };


    /**
     * Completion reports onPlayStop but keeps the player, which is freed by the next start, stop
     * or release.
     */
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            IMLog.i(TAG, "on completion");
            mPlayState = STATE_COMPLETED;
            mTargetState = STATE_COMPLETED;
            if (mPlayerListener != null) {
                mPlayerListener.onPlayStop();
            }
        }
    };

    /**
     * Returning true marks the error as handled, so MediaPlayer won't also call the completion
     * listener; mPlayState is left unchanged here.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            IMLog.e(TAG, "Error:(what:" + what + ",extra:" + extra + ")");
            if (mPlayerListener != null) {
                mPlayerListener.onPlayError(what, extra);
            }
            return true;
        }
    };

    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            IMLog.i(TAG, "on seek complete");
        }
    };


    /**
     * Returning false means the info event isn't handled; it is only logged.
     */
    private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            IMLog.i(TAG, "what:" + what + ",extra:" + extra);
            return false;
        }
    };


    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            IMLog.i(TAG, "buffering percent:" + percent);
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            IMLog.i(TAG, "video size changed to width:" + width + ",height:" + height);
        }
    };

    public interface PlayerListener {
        void onPlayStart();

        void onPlayStop();

        void onPlayError(int whst, int extra);
    }
}
