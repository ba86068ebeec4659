/*
 * Declares the view and presenter interfaces of the chat screen. ChatView covers the message list,
 * quick-word suggestions, voice recording UI, location, menu and bottom panels, and hands out its
 * ChatPresenter, message adapter and layout ids. Presenter covers sending text, files and chat
 * status, recording, history paging and quick-word loading and deletion. Presenter extends
 * ChatObserver, so an implementation can be registered wherever a ChatObserver is accepted.
 */
package com.xuhao.android.imm.contract;

import android.os.PowerManager;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.xuhao.android.lib.permission.PermissionCallback;
import cn.xuhao.android.lib.presenter.IBaseView;

import com.xuhao.android.im.sdk.bean.talking.TalkingMsgData;
import com.xuhao.android.imm.adapter.BaseMessageAdapter;
import com.xuhao.android.imm.bean.LocationInfo;
import com.xuhao.android.imm.http.QuickWordBean;
import com.xuhao.android.imm.listener.OnAddQuickWordCompleted;
import com.xuhao.android.imm.presenter.ChatPresenter;
import com.xuhao.android.imm.sdk.ChatObserver;
import com.xuhao.android.imm.sdk.Conversation;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.List;

public interface ChatContract {
    /**
     * Implementations must also provide the pull-to-refresh callback from OnRefreshListener and
     * the quick-word-added callback from OnAddQuickWordCompleted, because ChatView extends both.
     */
    interface ChatView extends IBaseView, PullRefreshLayout.OnRefreshListener, OnAddQuickWordCompleted {
        int getAppVersion();

        String getAppVersionName();

        Conversation getConversation();

        /**
         * Varargs, so one call can check several permissions at once.
         */
        boolean checkPermissionsIsGranted(String... permissions);

        /**
         * 更新view的lastMessage text为根据id找到的lastMessage的text，如果没有找到，隐藏view
         */
        void showLastMessageDelated(long delayMills);

        /**
         * 根据数量应不应该显示lastMessage
         */
        void shouldShowLastMessage();

        /**
         * 隐藏录音按钮的文字，显示REC
         */
        void showVoiceView();

        //显示快捷回复的联想区
        void showQuickLayout();

        //隐藏快捷回复的联想区
        void hideQuickLayout();

        //是否显示快捷回复的联想区
        boolean isQuickLayoutShown();

        //获取快捷回复的列表View
        View getLoadingView();

        //加载快捷回复的网络的数据
        void loadQuickLayout(List<QuickWordBean> quickWordList);

        /**
         * Takes a list of beans, while Presenter.deleteQuickWord takes a single bean together with
         * its list position.
         */
        void deleteQuickWords(List<QuickWordBean> quickWordBeans);

        //设置是否可以录音
        void setVoiceHint(@StringRes int voiceHintResID);

        //设置录音动画的图片
        void setVoiceAnimImage(@DrawableRes int voiceAnimImageResID);

        //录音动画显示
        void showVoiceAnimLayout();

        //录音动画取消显示
        void hideVoiceAnimLayout();

        //删除开始录音的消息
        void removeStartRecordMessage();

        //删除停止录音的消息
        void removeStopRecordMessage();

        //设置麦克风及文字的显示
        void setVoiceView(String textVoice);

        //显示录音view 底部
        void showRecordView();

        //隐藏录音view 底部
        void hideRecordView();

        //获取录音锁
        PowerManager.WakeLock getWakeLock();

        //处理权限
        void requestPermission(@Nullable PermissionCallback listener, String... permissions);

        //获取项目配置
        float getMinScrolldistance();

        long getTouchDelayMills();

        long getMaxRecordDuration();

        //获取消息布局的ResId
        @IdRes
        int getRefreshViewResId();

        @IdRes
        int getToolBarResId();

        @IdRes
        int getMessageViewResId();

        View.OnTouchListener getVoiceTouchListener();

        BaseMessageAdapter getMessageAdapter();

        /**
         * Returns the concrete ChatPresenter rather than the Presenter interface, so callers get
         * that class's full API.
         */
        ChatPresenter getPresenter();

        /**
         * 是否有菜单按钮
         */
        boolean isNeedShowMenu();

        /**
         * 设置是否有菜单按钮
         */
        void setNeedShowMenu(boolean need);

        void setPanelEnable(boolean enable);

        boolean isPanelDisable();

        void openLocation();

        void showLocationDialog();

        boolean isSoftKeyboardOpened();

        void hideSoftKeyboard();

        void hideShareTips();

        void showInputView();

        void showMenu();

        void hideMenu();

        boolean isMenuShown();

        void setBottomPanelEnable(Conversation conversation);

        void showShareTips();

        void openMap();

        /**
         * Overload that takes a LocationInfo; Presenter.openMap(LocationInfo) has the same shape.
         */
        void openMap(LocationInfo locationInfo);

        void insertMessage(TalkingMsgData message);

        void updateMessage(TalkingMsgData message);

        void updateMessageStatus(List<TalkingMsgData> sendingMessages);

        void toggleSoftInput();

        /**
         * updateMessage is overloaded for one message and for a list; updateMessageStatus also
         * takes a list.
         */
        void updateMessage(List<TalkingMsgData> onlineMessages);

        void showShareTipsConfirm();

        void showAddQuickDialog();

        void finish();
    }

    interface Presenter extends ChatObserver {

        void showTipMsg(int resId);

        void sendTextMessage(TalkingMsgData waitForSendingMessage);

        void sendChatStatus(String toTel, @IntRange int status);

        /**
         * The boolean result tells the caller whether recording started; stopRecord takes a cancel
         * flag that separates cancelling from finishing.
         */
        boolean startRecord();

        void stopRecord(boolean cancel);

        boolean isRecording();

        void loadHistoryMessages(long loadMessagesFrom);

        void loadQuickWordList(String msg, int realCurrentPage, @IntRange int pageSize, int load_data);

        void deleteQuickWord(QuickWordBean quickWordBean, int position);

        void sendFileMessage(TalkingMsgData message);

        void openMap(LocationInfo location);
    }
}
