/*
 * Abstract chat screen that serves as the view for a ChatPresenter: it shows messages in a
 * RecyclerView, loads history through pull-to-refresh, tracks the soft keyboard and drives
 * press-and-hold voice recording. Setup runs in a fixed order: beforeContentViewLoaded creates
 * system services, the handler and the presenter; onContentViewLoaded wires the toolbar, list and
 * refresh layout; initData then starts an automatic refresh. Layout ids and the adapter come from
 * getRefreshViewResId, getMessageViewResId, getToolBarResId and getMessageAdapter. IMHandler
 * schedules recording start and automatic stop, and the scroll runnable is queued on it too, so
 * clearHandlerMessage cancels all timed work.
 */
package com.xuhao.android.imm.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.xuhao.android.im.debug.IMLog;
import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.im.type.Identity;
import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.BaseMessageAdapter;
import com.xuhao.android.imm.contract.ChatContract;
import com.xuhao.android.imm.listener.ChatMsgTouchListener;
import com.xuhao.android.imm.listener.SoftKeyboardListener;
import com.xuhao.android.imm.manager.ActivityManager;
import com.xuhao.android.imm.presenter.ChatPresenter;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.utils.OkEventHelper;
import com.xuhao.android.imm.utils.SoftKeyboardHelper;
import com.xuhao.android.imm.utils.SystemBarUtils;
import com.xuhao.android.imm.widget.PullLoadingHeader;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseChatActivity extends BaseActivityWithUIStuff implements ChatContract.ChatView {

    /**
     * Delay between ACTION_DOWN and the start of recording; lifting the finger sooner removes the
     * pending start, so a quick tap never records.
     */
    protected static final long TOUCH_DELAY_MILLILS = 300;

    protected static final long SHOW_DELAY_MILLILS = 100;

    /**
     * Threshold on the absolute touch y, in pixels relative to the voice button; beyond it the
     * hint switches to release-to-cancel and ACTION_UP cancels the recording.
     */
    protected static final float MIN_SCROLL_DISTANCE = 200;

    /**
     * Once recording starts, IMHandler posts a stop after this many milliseconds (60 000), so a
     * recording ends on its own after one minute.
     */
    protected static final long MAX_RECORD_DURATION = 60 * 1000;

    /**
     * Milliseconds initData waits before calling autoRefresh on the refresh layout.
     */
    private static final long AUTO_REFRESH_TIME = 150;

    private static final int CAN_SCROLL_DOWN = 1;

    /**
     * Lets the first parseBundle adopt any conversation; later calls compare scene ids instead.
     */
    private boolean isFirstLaunch = true;

    /**
     * True while a full reload (timestamp 0) is pending, so only that completion scrolls to the
     * newest message; paged history loads leave the position alone.
     */
    private boolean isRefresh = true;

    private IMHandler<BaseChatActivity> mHandler;

    protected SoftKeyboardHelper mSoftKeyboardHelper;

    protected InputMethodManager mInputMethodManager;

    protected ChatPresenter mPresenter;

    private PullRefreshLayout mRefreshLayout;

    private RecyclerView mMessageView;

    private LinearLayoutManager mLinearLayoutManager;

    private BaseMessageAdapter mMessageAdapter;

    protected PowerManager.WakeLock mWakeLock;

    protected PowerManager mPowerManager;

    protected Conversation mConversation;

    /**
     * Kept as a single instance so removeCallbacks can drop every queued scroll at once.
     */
    private Runnable mShowLastMsgTask = new Runnable() {
        @Override
        public void run() {
            shouldShowLastMessage();
        }
    };

    private PullLoadingHeader mHeaderView;

    private SoftKeyboardHelper.SoftKeyboardStateListener mSoftKeyboardStateListener;

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so ActivityManager holds this screen only
        // between create and destroy.
        ActivityManager.getInstance().add(this);
    }

    @Override
    protected void initData() {
        // Posted on the refresh layout, so it runs on the UI thread after 150 ms; the refresh
        // listener registered in initRefreshView is this activity's onRefresh.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.autoRefresh();
            }
        }, AUTO_REFRESH_TIME);
        // Both getters turn a null URL into an empty string, so the adapter never receives null
        // here.
        if (mMessageAdapter != null && mConversation != null) {
            mMessageAdapter.setPassengerHeadIconUrl(mConversation.getPassengerIconUrl());
            mMessageAdapter.setDriverHeadIconUrl(mConversation.getDriverIconUrl());
        }
    }

    @Override
    protected void beforeContentViewLoaded() {
        super.beforeContentViewLoaded();
        // Runs before the layout is set, so the presenter, handler and input manager exist before
        // any view wiring uses them.
        initComponents();
        initSoftKeyboardHelper();
    }

    protected void initSoftKeyboardHelper() {
        mSoftKeyboardHelper = new SoftKeyboardHelper(getContext(), getWindow().getDecorView());
        mSoftKeyboardStateListener = new SoftKeyboardListener(this);
        mSoftKeyboardHelper.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
    }

    private void initComponents() {
        // The status bar is set up for every identity except driver.
        if (IMConst.getIdentity() != Identity.DRIVER) {
            SystemBarUtils.initStatusBar(this);
        }
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created unacquired; other code reaches it through getWakeLock.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "imm");
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Created with no looper argument, so the handler runs its messages on the thread that
        // called onCreate, the main thread.
        mHandler = new IMHandler<>(this);
        mPresenter = new ChatPresenter(this);
    }

    @Override
    protected void onContentViewLoaded() {
        initToolbar();
        // The message list must exist before initRefreshView, which passes it to setTargetView.
        initMessageView();
        initRefreshView();
    }

    private void initRefreshView() {
        mRefreshLayout = (PullRefreshLayout) findViewById(getRefreshViewResId());
        mRefreshLayout.setTwinkEnable(true);
        mRefreshLayout.setOnRefreshListener(this);
        // Converts 60 dp to pixels; at a density of 3.0 the pull must travel 180 px to trigger a
        // refresh.
        mRefreshLayout.setRefreshTriggerDistance((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        mRefreshLayout.setTargetView(mMessageView);
        mHeaderView = new PullLoadingHeader(getContext(), mRefreshLayout);
        mRefreshLayout.setHeaderView(mHeaderView);
    }


    protected void initMessageView() {
        mMessageAdapter = getMessageAdapter();
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMessageView = (RecyclerView) findViewById(getMessageViewResId());
        mMessageView.setAdapter(mMessageAdapter);
        mMessageView.setLayoutManager(mLinearLayoutManager);
        ChatMsgTouchListener l = new ChatMsgTouchListener(this);
        mMessageView.setOnTouchListener(l);
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(getToolBarResId());
        // A layout without this id is tolerated; the screen then simply has no support action bar.
        if (mToolbar != null) {
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
        }
    }

    @Override
    protected void onInstanceStateRestore(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same "conversation" key that parseBundle and onRestoreInstanceState
        // read.
        outState.putParcelable("conversation", mConversation);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key yields null, which then replaces the current conversation.
            mConversation = savedInstanceState.getParcelable("conversation");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            Conversation conversation = bundle.getParcelable("conversation");
            if (conversation != null) {
                // isFirstLaunch stays true until a bundle actually carries a conversation.
                if (isFirstLaunch) {
                    isFirstLaunch = false;
                    mConversation = conversation;
                } else {
                    // Same scene: adopt the new data and recheck whether the bottom panel is
                    // enabled. Different scene: redirect to a fresh instance of this same class,
                    // passing the new bundle.
                    if (mConversation.getSceneId().equals(conversation.getSceneId())) {
                        mConversation = conversation;
                        setBottomPanelEnable(mConversation);
                    } else {
                        IntentUtil.redirect(this, this.getClass(), true, bundle);
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending recording starts and stops and queued scrolls, so IMHandler does no work
        // for a destroyed screen.
        clearHandlerMessage();
        if (mSoftKeyboardHelper != null) {
            mSoftKeyboardHelper.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        mHeaderView.loadStart();
        if (mLinearLayoutManager != null && mMessageAdapter != null) {
            // History is anchored at the first visible message, whose timestamp goes to
            // loadHistoryMessages. With an empty adapter, no visible position or a null item,
            // refresh() requests timestamp 0 and marks a full reload instead. Example: 20 messages
            // with position 0 visible pass item 0's timestamp.
            int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            int count = mMessageAdapter.getItemCount();
            if (count > 0 && firstVisibleItem != RecyclerView.NO_POSITION) {
                TalkingMsgData msgData = mMessageAdapter.getItem(firstVisibleItem);
                if (msgData != null) {
                    mPresenter.loadHistoryMessages(msgData.getTimeStamp());
                } else {
                    refresh();
                }
            } else {
                refresh();
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        complete();
        // Only a full reload scrolls to the newest message, 100 ms later; the flag is then cleared
        // so later history pages keep the reading position.
        if (isRefresh) {
            showLastMessageDelated(SHOW_DELAY_MILLILS);
            isRefresh = false;
        }
    }

    @Override
    public void onRefreshError() {
        complete();
        // Clearing the flag on error stops a later paged load from scrolling to the bottom.
        isRefresh = false;
    }

    private void refresh() {
        isRefresh = true;
        mPresenter.loadHistoryMessages(0L);
    }

    private void complete() {
        // mHeaderView is created together with mRefreshLayout in initRefreshView, so checking the
        // layout also covers the header.
        if (mRefreshLayout != null) {
            mHeaderView.loadFinish();
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public long getTouchDelayMills() {
        return TOUCH_DELAY_MILLILS;
    }

    @Override
    public long getMaxRecordDuration() {
        return MAX_RECORD_DURATION;
    }

    @Override
    public float getMinScrolldistance() {
        return MIN_SCROLL_DISTANCE;
    }

    @Override
    public boolean isSoftKeyboardOpened() {
        // Reports closed until initSoftKeyboardHelper has run.
        return mSoftKeyboardHelper == null ? false : mSoftKeyboardHelper.isSoftKeyboardOpened();
    }

    @Override
    public void hideSoftKeyboard() {
        // Checked first because toggleSoftInput would show the keyboard if it were hidden.
        if (isSoftKeyboardOpened()) {
            toggleSoftInput();
        }
    }

    @Override
    public void toggleSoftInput() {
        if (mInputMethodManager != null) {
            mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void updateMessage(List<TalkingMsgData> msgs) {
        if (mMessageAdapter == null || msgs == null || msgs.isEmpty()) {
            return;
        }

        // Incoming messages are put before a copy of the current items. A LinkedHashSet then drops
        // duplicates and keeps each first occurrence, by TalkingMsgData equality. Example: current
        // [C, D] and incoming [A, B, C] give [A, B, C, C, D], then [A, B, C, D], keeping the
        // incoming C.
        List<TalkingMsgData> list = new ArrayList<>(mMessageAdapter.getItems());
        list.addAll(0, msgs);
        HashSet<TalkingMsgData> set = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(set);
        mMessageAdapter.changeData(list);
    }

    @Override
    public void updateMessage(TalkingMsgData msg) {
        if (mMessageAdapter == null || msg == null) {
            return;
        }
        mMessageAdapter.changeData(msg);
    }

    @Override
    public void updateMessageStatus(List<TalkingMsgData> msgs) {
        if (mMessageAdapter == null || msgs == null || msgs.isEmpty()) {
            return;
        }
        // The list contents are not used; any non-empty list just redraws every row.
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void insertMessage(TalkingMsgData msg) {
        if (mMessageAdapter == null || msg == null) {
            return;
        }
        mMessageAdapter.changeData(msg);
        // 消息一进来，立马跳到最尾部
        showLastMessageDelated(SHOW_DELAY_MILLILS);
    }

    @Override
    public void showLastMessageDelated(long delayMills) {
        // Each call queues another run of the same task; removeCallbacks clears them all.
        mHandler.postDelayed(mShowLastMsgTask, delayMills);
    }

    @Override
    public void shouldShowLastMessage() {
        scrollToBottom();
    }

    protected void scrollToBottom() {
        if (mMessageAdapter != null && mMessageView != null) {
            // Skipped when the adapter is empty, since the last index would be -1.
            if (mMessageAdapter.getItemCount() > 0) {
                mMessageView.scrollToPosition(mMessageAdapter.getItemCount() - 1);
            }
        }
    }

    @Override
    public View.OnTouchListener getVoiceTouchListener() {
        // Returns a new listener on each call; all recording state lives in the handler and the
        // presenter.
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Recording starts only after the touch delay, so an ACTION_UP within 300
                        // ms removes the message before it fires.
                        mHandler.sendEmptyMessageDelayed(IMHandler.MESSAGE_START_RECORDING, getTouchDelayMills());
                        // 事件埋点
                        OkEventHelper.onEvent(IMConst.getIdentity(), mConversation.getServeType(), "", new int[]{273});
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Hint and image follow the cancel threshold only while recording; moves
                        // before the delayed start are ignored.
                        if (mPresenter.isRecording()) {
                            if (Math.abs(event.getY()) > getMinScrolldistance()) {
                                setVoiceHint(R.string.im_release_to_cancel);
                                setVoiceAnimImage(R.drawable.im_release_cancel);
                            } else {
                                setVoiceHint(R.string.im_move_up_to_cancel);
                                setVoiceAnimImage(R.drawable.im_record_voice);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Drops a pending start, the auto-stop timer and queued scrolls before
                        // stopping.
                        clearHandlerMessage();
                        if (mPresenter.isRecording()) {
                            boolean isCancel = false;
                            // Release beyond the threshold cancels: y = -250 gives 250 > 200, so
                            // stopRecord(true) is called; y = -50 stops normally.
                            if (Math.abs(event.getY()) > getMinScrolldistance()) {
                                isCancel = true;
                            }
                            mPresenter.stopRecord(isCancel);
                        }
                        break;
                    default:
                        // Any other action, ACTION_CANCEL included, clears the timers, cancels an
                        // active recording and reports the event as unhandled.
                        clearHandlerMessage();
                        if (mPresenter.isRecording()) {
                            mPresenter.stopRecord(true);
                        }
                        handled = false;
                        break;
                }
                return handled;
            }
        };
    }

    @Override
    public PowerManager.WakeLock getWakeLock() {
        return mWakeLock;
    }

    @Override
    public Conversation getConversation() {
        return mConversation;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public ChatPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public boolean isPanelDisable() {
        // With no conversation the panel counts as enabled.
        return mConversation != null ? mConversation.isDisable() : false;
    }

    @Override
    public void removeStartRecordMessage() {
        if (mHandler != null && mHandler.hasMessages(IMHandler.MESSAGE_START_RECORDING)) {
            mHandler.removeMessages(IMHandler.MESSAGE_START_RECORDING);
        }
    }

    @Override
    public void removeStopRecordMessage() {
        if (mHandler != null && mHandler.hasMessages(IMHandler.MESSAGE_STOP_RECORDING)) {
            mHandler.removeMessages(IMHandler.MESSAGE_STOP_RECORDING);
        }
    }

    /**
     * Called on ACTION_UP, on other touch actions and in onDestroy.
     */
    private void clearHandlerMessage() {
        removeStartRecordMessage();
        removeStopRecordMessage();
        removeCallbacks();
    }

    private void removeCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mShowLastMsgTask);
        }
    }

    @Override
    public int getAppVersion() {
        return 146;
    }

    @Override
    public String getAppVersionName() {
        return "1.4.6";
    }

    /**
     * Static and holding only a WeakReference, so queued messages, which can wait up to a minute,
     * do not keep a finished activity reachable.
     */
    static class IMHandler<T extends BaseChatActivity> extends Handler {

        static final int MESSAGE_START_RECORDING = 10001;

        static final int MESSAGE_STOP_RECORDING = 10002;

        WeakReference<T> mReference;

        public IMHandler(T activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                T activity = mReference.get();
                // Messages that arrive after the activity is gone or finishing are dropped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case MESSAGE_START_RECORDING:
                        // The auto-stop is scheduled only when startRecord reports success; after
                        // getMaxRecordDuration it stops the recording without the cancel flag.
                        boolean isStart = activity.mPresenter.startRecord();
                        if (isStart) {
                            sendEmptyMessageDelayed(MESSAGE_STOP_RECORDING, activity.getMaxRecordDuration());
                        }
                        // The list scrolls to the newest message whether or not recording started.
                        activity.shouldShowLastMessage();
                        break;
                    case MESSAGE_STOP_RECORDING:
                        activity.mPresenter.stopRecord(false);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                IMLog.e(e.getMessage(), e);
            }
        }
    }
}
