/*
 * Driver-side chat screen that gives its base chat activity the layout and view ids, and drives
 * the bottom input panel, location sharing, quick replies and phone calls. The bottom panel
 * switches between text and voice input: showInputView and showVoiceView each hide the other input
 * and show the button that switches back. The voice animation, the menu grid and the quick word
 * panel are inflated lazily from ViewStubs, so their fields stay null until first shown and every
 * accessor checks for null. A disabled conversation shows the disable view, greys out the toolbar
 * call button and disables every leaf view in the bottom panel. Sending text, sending location and
 * loading quick words go through mPresenter, and a tapped phone number passes through two
 * confirmation dialogs before the call permission is checked.
 */
package com.xuhao.android.imm.sdk;

import android.Manifest;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.xuhao.android.imm.R;
import com.xuhao.android.imm.adapter.BaseMessageAdapter;
import com.xuhao.android.imm.adapter.DriverMessageAdapter;
import com.xuhao.android.imm.adapter.MenuAdapter;
import com.xuhao.android.imm.bean.LocationInfo;
import com.xuhao.android.imm.bean.MenuItem;
import com.xuhao.android.imm.bean.UserBean;
import com.xuhao.android.imm.constant.Constants;
import com.xuhao.android.imm.dialog.CallPhoneAgainDialogFragment;
import com.xuhao.android.imm.dialog.CallPhoneDialogFragment;
import com.xuhao.android.imm.dialog.DriverAddQuickWordFragment;
import com.xuhao.android.imm.dialog.LocationDialogFragment;
import com.xuhao.android.imm.http.QuickWordBean;
import com.xuhao.android.imm.listener.DriverQuickWordSelectedListener;
import com.xuhao.android.imm.listener.EnterShareLocationClickListener;
import com.xuhao.android.imm.listener.InputClickListener;
import com.xuhao.android.imm.listener.InputModeClickListener;
import com.xuhao.android.imm.listener.InputTouchListener;
import com.xuhao.android.imm.listener.MoreClickListener;
import com.xuhao.android.imm.listener.ShareCancelClickListener;
import com.xuhao.android.imm.listener.ShareConfirmClickListener;
import com.xuhao.android.imm.listener.ToolbarBackClickListener;
import com.xuhao.android.imm.listener.ToolbarCallClickListener;
import com.xuhao.android.imm.listener.VoiceModeClickListener;
import com.xuhao.android.imm.manager.ChatManager;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.utils.OkEventHelper;
import com.xuhao.android.imm.utils.PhoneUtils;
import com.xuhao.android.imm.utils.SpacesItemDecoration;
import com.xuhao.android.imm.view.DriverQuickWordManageView;

import java.util.ArrayList;
import java.util.List;

public class DriverChatActivity extends BaseChatActivity {
    /**
     * Root of the input controls; setBottomPanelEnable walks its descendants and enables or
     * disables the leaf views only.
     */
    private LinearLayout mBottomPanel;

    private ImageView mToolbarBack;
    private ImageView mToolbarCall;
    private TextView mToolbarTitle;
    //地址分享
    private ImageView mEnterShareLocation; //新入裷
    /**
     * First tip layer; showShareTipsConfirm replaces it with mShareLocationTipConfirm, and
     * hideShareTips hides both.
     */
    private RelativeLayout mShareLocationTip; //分享提示
    private LinearLayout mShareLocationTipConfirm; //分享提示确认是否分享位置
    private TextView mShareConfirmButton; //确认
    private TextView mShareCancelButton; //取消
    /**
     * Text chosen in showShareTips by comparing the sharer's phone with the logged-in user's
     * phone.
     */
    private TextView mCurrentShareUser;//记录当前请求位置的用户

    //语音录制动画布局
    private ViewStub mVoiceAnimViewStub;
    /**
     * These three stay null until inflateVoiceAnimLayout inflates the stub, so their setters do
     * nothing before then.
     */
    private RelativeLayout mVoiceAnimLayout;
    private ImageView mVoiceAnimView;
    private TextView mVoiceHintView;

    //底部布局部分
    private ViewStub mBottomViewStub;
    /**
     * After showInputView or showVoiceView, only one of these two mode buttons is visible: the one
     * that switches to the mode not currently shown.
     */
    private ImageView mInputModeButton; //切换成输入模式
    private ImageView mVoiceModeButton; //切换成录音
    private EditText mInputView; //输入框
    private TextView mVoiceView; //长按录音
    private ImageView mMoreButton; //显示更多
    private ImageView mQuickButton; //快捷回复
    private TextView mSendButton; //发送文字
    /**
     * Shown in place of the input field while the conversation is disabled.
     */
    private TextView mDisableView; //禁用界面显示不能回复


    //菜单显示布局
    private RecyclerView mMenuRecyclerView;

    //快捷回复显示布局
    private ViewStub mQuickWordViewStub;
    /**
     * Null until inflateQuickLayout runs, so loadQuickLayout and deleteQuickWords drop their data
     * before that.
     */
    private DriverQuickWordManageView mQuickWordLayout;
    /**
     * Both call dialogs are created once and reused; the phone number and click listener are set
     * again on every show.
     */
    protected CallPhoneDialogFragment callPhoneDialogFragment;
    protected CallPhoneAgainDialogFragment callPhoneAgainDialogFragment;
    /**
     * Grid column count for the menu; with its single item, the menu fills one cell of the first
     * row.
     */
    private static final int MENU_COUNT_EACH_LINE = 4;

    private MenuAdapter mMenuAdapter;

    /**
     * Created on first showLocationDialog and reused after that.
     */
    protected LocationDialogFragment mLocationDialog;

    /**
     * Only stored and returned here; it is read through isNeedShowMenu.
     */
    private boolean isNeedShowMenu;

    /**
     * Permission checked by callPhone before it dials.
     */
    private String permission = Manifest.permission.CALL_PHONE;
    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.im_activity_driver_chat;
    }

    @Override
    public int getToolBarResId() {
        return R.id.toolbar;
    }

    @Override
    public int getRefreshViewResId() {
        return R.id.refreshLayout;
    }

    /**
     * Inflates with no parent, so each call returns a new detached view.
     */
    @Override
    public View getLoadingView() {
        return LayoutInflater.from(this).inflate(R.layout.im_loading_layout, null);
    }

    @Override
    public int getMessageViewResId() {
        return R.id.chat_msg_view;
    }

    @Override
    public DriverMessageAdapter getMessageAdapter() {
        // Each call builds a new adapter; taps on phone numbers in messages are routed to
        // showCallPhoneDialog.
        return new DriverMessageAdapter(this.getPresenter(), new PhoneNumberClickListener());
    }

    private class PhoneNumberClickListener implements BaseMessageAdapter.PhoneNumberClickListener {
        @Override
        public void onPhoneNumberClick(String phoneNumber) {
            showCallPhoneDialog(phoneNumber);
        }
    }

    /**
     * Only views outside the ViewStubs are looked up here; the menu, quick word and voice
     * animation views are found after their stubs inflate.
     */
    @Override
    protected void findViews() {
        mToolbarBack = findViewById(R.id.toolbar_back);
        mToolbarCall = findViewById(R.id.toolbar_call);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mBottomPanel = findViewById(R.id.bottom_panel);
        mVoiceAnimViewStub = findViewById(R.id.voice_anim_viewstub);
        mBottomViewStub = findViewById(R.id.bottom_viewstub);
        mQuickWordViewStub = findViewById(R.id.quick_viewstub);
        mInputView = findViewById(R.id.input_view);
        mVoiceView = findViewById(R.id.voice_view);
        mDisableView = findViewById(R.id.disable_view);
        mInputModeButton = findViewById(R.id.input_mode_button);
        mVoiceModeButton = findViewById(R.id.voice_mode_button);
        mQuickButton = findViewById(R.id.quick_button);
        mSendButton = findViewById(R.id.send_button);
        mMoreButton = findViewById(R.id.more_button);
        mEnterShareLocation = findViewById(R.id.enter_share_location);
        mShareLocationTip = findViewById(R.id.share_location_tip);
        mShareLocationTipConfirm = findViewById(R.id.share_location_tip_confirm);
        mShareConfirmButton = findViewById(R.id.share_confirm_button);
        mShareCancelButton = findViewById(R.id.share_cancel_button);
        mCurrentShareUser = findViewById(R.id.current_share_user);

        // Text mode is the starting state, so the switch-to-text button starts hidden.
        hideInputModeButton();
        // Applies the disabled state of the current conversation; with a null conversation nothing
        // changes.
        setBottomPanelEnable(mConversation);
    }

    @Override
    protected void initObjects() {
        // The title shows the passenger number shortened by PhoneUtils.getLastFourNumbers. The
        // quick word panel opens only for an enabled conversation, and opening it also triggers
        // the first quick word load.
        if(mConversation != null) {
            String phone = PhoneUtils.getLastFourNumbers(mConversation.getToTel());
            mToolbarTitle.setText(getString(R.string.im_passengerPhone, phone));
            if(!mConversation.isDisable()) {
                showQuickLayout();
            }
        }
    }

    @Override
    protected void setListener() {
        mToolbarBack.setOnClickListener(new ToolbarBackClickListener(this));
        mToolbarCall.setOnClickListener(new ToolbarCallClickListener(this));
        mVoiceModeButton.setOnClickListener(new VoiceModeClickListener(this));
        mInputModeButton.setOnClickListener(new InputModeClickListener(this));
        mEnterShareLocation.setOnClickListener(new EnterShareLocationClickListener(this));
        mShareCancelButton.setOnClickListener(new ShareCancelClickListener(this));
        mShareConfirmButton.setOnClickListener(new ShareConfirmClickListener(this));
        mMoreButton.setOnClickListener(new MoreClickListener(this));
        // The input field has both a touch and a click listener; both get this activity.
        mInputView.setOnTouchListener(new InputTouchListener(this));
        mInputView.setOnClickListener(new InputClickListener(this));

        mInputView.addTextChangedListener(mTextChangedListener);

        // Voice recording touches are handled by the listener the base activity supplies.
        mVoiceView.setOnTouchListener(getVoiceTouchListener());

        mSendButton.setOnClickListener(mSendClickListener);
        mQuickButton.setOnClickListener(mQuickClickLisner);
    }

    @Nullable
    private String getInputText() {
        // Returns the trimmed text, so whitespace-only input gives an empty string; null only when
        // the field was never found.
        return mInputView == null ? null : mInputView.getText().toString().trim();
    }

    @Override
    public void showVoiceAnimLayout() {
        // Inflates the stub if needed, then shows the layout; the null check covers an inflation
        // that did not produce the layout.
        inflateVoiceAnimLayout();
        if (mVoiceAnimLayout != null) mVoiceAnimLayout.setVisibility(View.VISIBLE);
    }

    private void inflateVoiceAnimLayout() {
        // Setting a ViewStub to VISIBLE inflates it and the stub keeps reporting VISIBLE, so this
        // guard inflates the layout only once; the child views can only be found after inflation.
        if(mVoiceAnimViewStub.getVisibility() != View.VISIBLE) {
            mVoiceAnimViewStub.setVisibility(View.VISIBLE);
            mVoiceAnimLayout = findViewById(R.id.voice_anim_layout);
            mVoiceAnimView = findViewById(R.id.voice_anim_image);
            mVoiceHintView = findViewById(R.id.voice_hint);

        }
    }

    @Override
    public void hideVoiceAnimLayout() {
        if (mVoiceAnimLayout != null) mVoiceAnimLayout.setVisibility(View.GONE);
    }

    @Override
    public void setVoiceHint(int resId) {
        if (mVoiceHintView != null) mVoiceHintView.setText(getString(resId));
    }

    @Override
    public void setVoiceAnimImage(int resId) {
        if (mVoiceAnimView != null) mVoiceAnimView.setImageResource(resId);
    }

    @Override
    public boolean isMenuShown() {
        // isShown also checks the ancestors, so this is false when a parent is hidden even if the
        // list itself is VISIBLE.
        return mMenuRecyclerView == null ? false : mMenuRecyclerView.isShown();
    }

    @Override
    public boolean isQuickLayoutShown() {
        return mQuickWordLayout == null ? false : mQuickWordLayout.isShown();
    }

    @Override
    public void showMenu() {
        inflateMenuLayout();
        if(mMenuRecyclerView != null) {
            mMenuRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showQuickLayout() {
        // The soft keyboard is hidden first so it does not cover the quick words, then text mode
        // is restored so the input field shows beside them.
        inflateQuickLayout();
        if (mQuickWordLayout != null) {
            if (mInputMethodManager != null)
                mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            mQuickWordLayout.setVisibility(View.VISIBLE);
            showInputView();
        }
    }

    @Override
    public void loadQuickLayout(List<QuickWordBean> list) {
        // The list is bound only if the quick word layout has already been inflated.
        if(mQuickWordLayout != null) {
            mQuickWordLayout.bindData(list);
        }
    }

    private void inflateMenuLayout() {
        // The stub guard runs this block once; the menu holds one share-location item whose click
        // calls openLocation, laid out in a grid of MENU_COUNT_EACH_LINE columns with spacing from
        // im_bottom_padding_tb.
        if(mBottomViewStub.getVisibility() != View.VISIBLE) {
            mBottomViewStub.setVisibility(View.VISIBLE);
            mMenuRecyclerView = findViewById(R.id.menu_recyclerview);
            if(mMenuAdapter == null) {
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem(R.drawable.im_passenger_location_icon, R.string.im_dshare_location,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openLocation();
                            }
                        }));
                mMenuAdapter = new MenuAdapter(this, menuItems);
                mMenuRecyclerView.setAdapter(mMenuAdapter);
                mMenuRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), MENU_COUNT_EACH_LINE));
                mMenuRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().
                        getDimensionPixelSize(R.dimen.im_bottom_padding_tb)));
            }
        }
    }

    private void inflateQuickLayout() {
        // On first inflation the quick word list is requested from the presenter for the current
        // user, serve type and app version, and the layout gets a listener tied to this activity
        // and the presenter.
        if(mQuickWordViewStub.getVisibility() != View.VISIBLE) {
            mPresenter.loadQuickWordList(IMConst.getUserID(), 0,
                    getConversation().getServeType(), getAppVersion());
            mQuickWordViewStub.setVisibility(View.VISIBLE);
            mQuickWordLayout = findViewById(R.id.quick_word_manageview);
            mQuickWordLayout.setListner(new DriverQuickWordSelectedListener(this, mPresenter));
        }
    }

    @Override
    public void hideMenu() {
        if(mMenuRecyclerView != null) {
            mMenuRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideQuickLayout() {
        if(mQuickWordLayout != null) {
            mQuickWordLayout.setVisibility(View.GONE);
        }
    }



    @Override
    public boolean isNeedShowMenu() {
        return isNeedShowMenu;
    }

    @Override
    public void setNeedShowMenu(boolean isNeedShowMenu) {
        this.isNeedShowMenu = isNeedShowMenu;
    }

    /**
     * Decides the buttons from the trimmed text only: typing "  " counts as empty, while "ok"
     * hides the more button and shows the send button.
     */
    private TextWatcher mTextChangedListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                if (s.toString().trim().length() > 0) {
                    hideMoreButton();
                    showSendButton();
                } else {
                    hideSendButton();
                    showMoreButton();
                }
            }
        }
    };

    @Override
    public void showInputView() {
        // Switches to text mode: hides the voice view and the switch-to-text button, shows the
        // switch-to-voice button, then the field; the guard skips all of this when the field is
        // already shown.
        if (mInputView != null && !isInputViewShown()) {
            hideInputModeButton();
            hideVoiceView();
            showVoiceModeButton();
            mInputView.setVisibility(View.VISIBLE);
        }
    }

    public void hideInputView() {
        // Only hides the field; the mode buttons are left as they are.
        if (mInputView != null && isInputViewShown()) {
            mInputView.setVisibility(View.GONE);
        }
    }

    public boolean isInputViewShown() {
        return mInputView == null ? false : mInputView.isShown();
    }

    @Override
    public void setVoiceView(String content) {
        if (mVoiceView != null){
            mVoiceView.setText(content);
        }
    }

    @Override
    public void showVoiceView() {
        // Mirror of showInputView for voice mode, which also hides the soft keyboard and the menu;
        // the quick word panel is left as it is.
        if (mVoiceView != null && !isVoiceViewShown()) {
            hideVoiceModeButton();
            hideInputView();
            showInputModeButton();
            mVoiceView.setVisibility(View.VISIBLE);
            hideSoftKeyboard();
            hideMenu();
        }
    }

    public void hideVoiceView() {
        if (mVoiceView != null && isVoiceViewShown()) {
            mVoiceView.setVisibility(View.GONE);
        }
    }

    public boolean isVoiceViewShown() {
        return mVoiceView == null ? false : mVoiceView.isShown();
    }

    private void showVoiceModeButton() {
        // An event is reported through OkEventHelper each time this button is shown, before the
        // null check.
        OkEventHelper.onEvent(0, 58);
        if (mVoiceModeButton != null) mVoiceModeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the switch-to-voice button; called by showVoiceView.
     */
    private void hideVoiceModeButton() {
        if (mVoiceModeButton != null) mVoiceModeButton.setVisibility(View.GONE);
    }

    private void showInputModeButton() {
        OkEventHelper.onEvent(0, 72);
        if (mInputModeButton != null) mInputModeButton.setVisibility(View.VISIBLE);
    }

    private void hideInputModeButton() {
        if (mInputModeButton != null) mInputModeButton.setVisibility(View.GONE);
    }

    /**
     * Empty or whitespace-only input shows a toast; otherwise the trimmed text goes to the
     * presenter and the field is cleared, which makes the text watcher run again.
     */
    private View.OnClickListener mSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OkEventHelper.onEvent(0, 59);
            if(TextUtils.isEmpty(getInputText())) {
                showToast(R.string.im_content_empty);
            } else {
                mPresenter.sendTextMessage(getInputText());
                mInputView.setText("");
            }
        }
    };

    /**
     * Toggles the quick word panel; the menu is hidden first so the two are not shown together,
     * and on show the last message is brought back into view after the base delay.
     */
    private View.OnClickListener mQuickClickLisner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OkEventHelper.onEvent(0, 53);
            hideMenu();
            if (isQuickLayoutShown()) {
                hideQuickLayout();
            } else {
                showQuickLayout();
                showLastMessageDelated(SHOW_DELAY_MILLILS);
            }
        }
    };

    @Override
    public void showLocationDialog() {
        // Always shown with an empty tag; the dialog instance is reused.
        if(mLocationDialog == null) {
            mLocationDialog = new LocationDialogFragment();
        }
        mLocationDialog.show(getSupportFragmentManager(), "");
    }

    public void hideLocationDialog() {
        // Dismisses only a dialog that is currently showing.
        if(mLocationDialog != null && mLocationDialog.isShowing()) {
            mLocationDialog.dismiss();
        }
    }

    @Override
    public void openMap() {
        // Needs coarse location; once granted it opens MapActivity for a result and dismisses the
        // location dialog. A refusal shows a toast only when needAlert is told to alert.
        requestPermission(new BasePermissionCallback(this) {
            @Override
            public void onGranted(@Nullable String... permissions) {
                IntentUtil.redirectForResult(DriverChatActivity.this, MapActivity.class, false, null, 10087);
                hideLocationDialog();
            }

            @Override
            public void needAlert(boolean isShouldShowAlert, @Nullable String... permissions) {
                if(isShouldShowAlert) {
                    showToast(R.string.im_get_permission_fail);
                }
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void openMap(LocationInfo location) {
        // Same permission and request code as the other openMap, but opens MapLocationActivity
        // with the given location under Constants.MAP_LOCATION and leaves the location dialog
        // open.
        requestPermission(new BasePermissionCallback(this) {
            @Override
            public void onGranted(@Nullable String... permissions) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(Constants.MAP_LOCATION, location);
                IntentUtil.redirectForResult(DriverChatActivity.this, MapLocationActivity.class, false, bundle, 10087);
            }

            @Override
            public void needAlert(boolean isShouldShowAlert, @Nullable String... permissions) {
                if(isShouldShowAlert) {
                    showToast(R.string.im_get_permission_fail);
                }
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void showAddQuickDialog() {
        // The conversation is passed under the key "conversation", and this activity is the
        // completion listener, so onAddQuickWordComplete reloads the list.
        Bundle bundle = new Bundle();
        bundle.putParcelable("conversation", mConversation);

        DriverAddQuickWordFragment fragment = new DriverAddQuickWordFragment();
        fragment.setOnAddQuickWordCompleted(this);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "driver");
    }

    @Override
    public void deleteQuickWords(List<QuickWordBean> beanList) {
        if (mQuickWordLayout != null){
            mQuickWordLayout.removeData(beanList);
        }
    }

    @Override
    public void openLocation() {
        // Reached from the menu's share-location item; after coarse location is granted the
        // presenter sends the location-enter message, and a plain refusal does nothing.
        requestPermission(new BasePermissionCallback(this) {
            @Override
            public void onGranted(@Nullable String... permissions) {
                mPresenter.sendLocationEnterMessage();
            }

            @Override
            public void onRefuse(@Nullable String... permissions) {
            }

            @Override
            public void needAlert(boolean isShouldShowAlert, @Nullable String... permissions) {
                if(isShouldShowAlert) {
                    showToast(R.string.im_get_permission_fail);
                }
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void showShareTips() {
        // Nothing is shown when there is no current sharer; otherwise the text says whether this
        // user or the passenger is sharing, then the first tip layer appears.
        UserBean user = ChatManager.getInstance().getCurrentShareUser();
        if(user != null) {
            if(IMConst.getUserTel().equals(user.getUserTel())) {
                mCurrentShareUser.setText(getString(R.string.im_you_share_location));
            } else {
                mCurrentShareUser.setText(getString(R.string.im_passenger_share_location));
            }
            if(mShareLocationTip != null) mShareLocationTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showShareTipsConfirm() {
        if(mShareLocationTip != null) mShareLocationTip.setVisibility(View.GONE);
        if(mShareLocationTipConfirm != null) mShareLocationTipConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideShareTips() {
        if(mShareLocationTip != null) mShareLocationTip.setVisibility(View.GONE);
        if(mShareLocationTipConfirm != null) mShareLocationTipConfirm.setVisibility(View.GONE);
    }

    @Override
    public void showRecordView() {
        mVoiceView.setPressed(true);
        getWakeLock().acquire();
        showVoiceAnimLayout();
        setVoiceHint(R.string.im_move_up_to_cancel);
        setVoiceAnimImage(R.drawable.im_record_voice);
        setVoiceView(getString(R.string.im_release_to_send));
    }

    @Override
    public void hideRecordView() {
        // Any pending start-record message is removed before the view is reset; the wake lock is
        // released only if held, so a hide without a matching show does not call release.
        removeStartRecordMessage();

        mVoiceView.setPressed(false);
        hideVoiceAnimLayout();
        if (getWakeLock().isHeld()) getWakeLock().release();

        //恢复按住说话的状态
        setVoiceView(getString(R.string.im_press_to_speak));
    }

    private void showMoreButton() {
        if (mMoreButton == null) {}
    }

    /**
     * Called by the text watcher when trimmed input is not empty.
     */
    private void hideMoreButton() {
        if (mMoreButton != null) mMoreButton.setVisibility(View.GONE);
    }

    private void showSendButton() {
        if (mSendButton != null) mSendButton.setVisibility(View.VISIBLE);
    }

    private void hideSendButton() {
        if (mSendButton == null) {}
    }

    @Override
    public void setBottomPanelEnable(Conversation conversation) {
        if(conversation != null) {
            if(conversation.isDisable()){
                showDisableView();
                setTopPanelEnable(false);
            }else{
                hideDisableView();
                setTopPanelEnable(true);
            }
            setBottomPanelEnable(mBottomPanel, !conversation.isDisable());
        }
    }

    private void setTopPanelEnable(boolean isEnable) {
        // Besides disabling the call button, its icon is swapped so the disabled state is visible.
        if(mToolbarCall != null) {
            if(isEnable) {
                mToolbarCall.setEnabled(true);
                mToolbarCall.setImageResource(R.drawable.im_call_enable);
            } else {
                mToolbarCall.setEnabled(false);
                mToolbarCall.setImageResource(R.drawable.im_call_disable);
            }
        }
    }

    private void showDisableView(){
        // Works only when the disable view exists, and then hides the input field so it is not
        // shown beside the notice.
        if(mDisableView!=null){
            hideInputView();
            mDisableView.setVisibility(View.VISIBLE);
        }
    }

    private void hideDisableView(){
        // Shows the text input again, which also puts the mode buttons into text mode.
        if(mDisableView!=null){
            mDisableView.setVisibility(View.GONE);
            showInputView();
        }
    }

    @Override
    public void setPanelEnable(boolean isEnable) {
        if(isEnable) {
            hideDisableView();
        } else {
            showDisableView();
        }
        setTopPanelEnable(isEnable);
        setBottomPanelEnable(mBottomPanel, isEnable);
    }

    private void setBottomPanelEnable(ViewGroup parent, boolean isEnable) {
        // Recurses through nested groups and enables only leaf views; for example, a LinearLayout
        // holding an EditText and an ImageView leaves the LinearLayout as it is and sets both
        // leaves. Null children are skipped.
        for(int i=0; i<parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if(child != null) {
                if (child instanceof ViewGroup) {
                    setBottomPanelEnable((ViewGroup) child, isEnable);
                } else {
                    child.setEnabled(isEnable);
                }
            }
        }
    }

    @Override
    public void onAddQuickWordComplete() {
        if(mPresenter != null) {
            mPresenter.loadQuickWordList(IMConst.getUserID(), 0,
                    getConversation().getServeType(), getAppVersion());
        }
    }
    /**
     * First of two confirmations: its call button opens showCallPhoneAgainDialog with the same
     * number.
     */
    public void showCallPhoneDialog(final String phoneNum) {
        if (callPhoneDialogFragment == null) {
            callPhoneDialogFragment = new CallPhoneDialogFragment();
        }
        callPhoneDialogFragment.setPhoneNum(phoneNum);
        callPhoneDialogFragment.setCallPhoneDialogFragmentOnCallClickListener(new CallPhoneDialogFragment.CallPhoneDialogFragmentOnCallClickListener() {
            @Override
            public void onCallPhone() {
                showCallPhoneAgainDialog(phoneNum);
            }
        });
        callPhoneDialogFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Second confirmation; its call button goes to callPhone.
     */
    public void showCallPhoneAgainDialog(final String phoneNum) {
        if (callPhoneAgainDialogFragment == null) {
            callPhoneAgainDialogFragment = new CallPhoneAgainDialogFragment();
        }
        callPhoneAgainDialogFragment.setPhoneNum(phoneNum);
        callPhoneAgainDialogFragment.setCallPhoneAgainDialogFragmentOnCallClickListener(new CallPhoneAgainDialogFragment.CallPhoneAgainDialogFragmentOnCallClickListener() {
            @Override
            public void onCallPhone() {
                callPhone(phoneNum);
            }
        });
        callPhoneAgainDialogFragment.show(getSupportFragmentManager(), "");
    }

    private void callPhone(final String phone) {
        // Dials at once if the call permission is already granted; otherwise it requests the
        // permission and dials from onGranted.
        if (checkPermissionsIsGranted(permission)) {
            IntentUtil.openCall(getContext(), phone);
        } else {
            requestPermission(new BasePermissionCallback(this) {
                @Override
                public void onGranted(@Nullable String... permissions) {
                    IntentUtil.openCall(getContext(), phone);
                }

                @Override
                public void needAlert(boolean isShouldShowAlert, @Nullable String... permissions) {
                    if(isShouldShowAlert) {
                        showToast(R.string.im_get_location_permission_fail);
                    }
                }
            }, permission);
        }
    }
}
