/*
 * Toggles voice-message playback through the shared MediaHelper singleton. A click while anything
 * is playing stops it; otherwise a new PlayStateListener is registered and playback of the
 * PlayModel's path starts. That listener swaps the play view's image to the model's playing,
 * stopped or error drawable, starting or halting any frame animation it holds. On stop or error
 * the listener removes itself from MediaHelper.
 */
package com.xuhao.android.imm.listener;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.xuhao.android.imm.bean.PlayModel;
import com.xuhao.android.imm.player.MediaHelper;
import com.xuhao.android.imm.utils.AnimationUtils;

public class PlayPauseClickListener implements View.OnClickListener{
    private PlayModel mPlayModel;

    public PlayPauseClickListener(PlayModel playModel){
        this.mPlayModel = playModel;
    }

    @Override
    public void onClick(View view){
        // The check is global, not per message: clicking any bubble while another plays stops that
        // playback rather than starting this one.
        if(MediaHelper.getInstance().isPlaying()){
            MediaHelper.getInstance().stopPlay();
        }else{
            MediaHelper.PlayStateListener playStateListener = new MediaHelper.PlayStateListener(){
                @Override
                public void onPlayStart(){
                    startPlay(mPlayModel.getPlayView(), mPlayModel.getPlayDrawableResId());
                }

                @Override
                public void onPlayStop(){
                    // Passes this, so stopPlay can unregister exactly this anonymous listener.
                    stopPlay(this,
                            mPlayModel.getPlayView(),
                            mPlayModel.getStopDrawableResId());
                }

                @Override
                public void onPlayError(int what, int extra){
                    stopPlay(this,
                            mPlayModel.getPlayView(),
                            mPlayModel.getErrorDrawableResId());
                }
            };
            // Registered before startPlay is called, so a start callback fired during that call
            // still reaches it.
            MediaHelper.getInstance().addPlayStateListener(playStateListener);
            MediaHelper.getInstance().startPlay(mPlayModel.getPath());
        }
    }

    /**
     * Stops any running frame animation before replacing the image, then unregisters the listener
     * even when the view is null.
     */
    private void stopPlay(MediaHelper.PlayStateListener playStateListener, ImageView playView, int drawableResId){
        if(playView != null){
            Drawable playDrawable = playView.getDrawable();
            if(playDrawable instanceof AnimationDrawable){
                AnimationUtils.stopDrawableAnimation((AnimationDrawable) playDrawable);
            }
            playView.setImageResource(drawableResId);
        }
        MediaHelper.getInstance().removePlayStateListener(playStateListener);
    }

    private void startPlay(ImageView playView, int drawableResId){
        if(playView != null){
            playView.setImageResource(drawableResId);
            // The drawable is read back after setImageResource, so only resources that load as an
            // AnimationDrawable get animated.
            if(playView.getDrawable() instanceof AnimationDrawable){
                AnimationDrawable drawable = (AnimationDrawable) playView.getDrawable();
                AnimationUtils.startDrawableAnimation(drawable);
            }
        }
    }
}
