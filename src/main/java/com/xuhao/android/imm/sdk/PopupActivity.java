/*
 * Top-of-screen banner for an incoming chat message. start passes the conversation and the message
 * in the bundle, and parseBundle asks PopupManager for a matching view and puts it in the root
 * layout. Tapping the banner opens the chat, and the banner closes itself after five seconds.
 * onStart resizes the window to full width and content height at the top, and finish turns off the
 * exit animation.
 */
package com.xuhao.android.imm.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivity;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.manager.PopupManager;

public class PopupActivity extends BaseActivity
{
    private TalkingMsgData data;
    private Conversation conversation;
    private Handler mHandler;
    private Runnable mRunable;
    private LinearLayout mRootView;
    private static final long dismissTime = 5000L;
    private View view;

    public static void start(Context context, Conversation conversation, TalkingMsgData msgData){
        Bundle bundle = new Bundle();
        bundle.putParcelable("conversation", conversation);
        bundle.putParcelable("talking_msg_data", msgData);
        IntentUtil.redirect(context, PopupActivity.class, false, bundle);
    }

    @Override
    protected int getBasicContentLayoutResId(){
        return R.layout.im_activity_popup;
    }

    @Override
    protected void findViews(){
        Log.e("ImShow", " PopupActivity.findViews");
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle){
        Log.e("ImShow", " PopupActivity.parseBundle");
        // Uses findViewById, so the content view must already be set when the base class calls
        // this. If there is no bundle or either parcel is missing, the layout's own content stays
        // and only the timer runs.
        if (null != bundle){
            data = bundle.getParcelable("talking_msg_data");
            conversation = bundle.getParcelable("conversation");
            if (null != data && null != conversation){
                view = PopupManager.getViewByConversation(this, conversation, data);
            }
        }
        mRootView = findViewById(R.id.rootView);
        if (null != view){
            mRootView.removeAllViews();
            mRootView.addView(view);
        }
        if (null == mHandler){
            mHandler = new Handler();
        }
        // Clearing the previous runnable before posting means a repeated call leaves only one
        // pending auto-close.
        mHandler.removeCallbacks(mRunable);
        mHandler.postDelayed(mRunable = new Runnable(){
            @Override
            public void run(){
                finish();
            }
        }, dismissTime);

        if (null != view){
            view.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    PopupManager.toChat(getContext(), conversation);
                    finish();
                }
            });
        }

    }

    @Override
    protected void initObjects(){

    }

    @Override
    protected void initData(){

    }

    @Override
    protected void setListener(){

    }

    @Override
    protected void onStart(){
        super.onStart();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
    }

    @Override
    public void finish(){
        super.finish();
        // Zero for both animations makes the banner vanish at once, whether it is closed by the
        // timer or by a tap.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Drops the pending auto-close so it cannot call finish after the activity is gone.
        if (null != mHandler){
            mHandler.removeCallbacks(mRunable);
        }
    }
}
