/*
 * Runs the passenger side of a chat screen on top of BaseChatActivity. It gives the base class its
 * layout, toolbar, refresh and message-list ids, wires the bottom input panel, and switches that
 * panel between text input, hold-to-talk voice, a quick-reply panel and a one-item menu grid. The
 * voice overlay, menu grid and quick-reply panel are inflated lazily from ViewStubs, so their
 * fields stay null until first shown, and every show/hide/query helper checks for null first. The
 * presenter gets chat status 1 with the user's phone in initObjects and 0 in onDestroy. It also
 * loads quick words and sends text and location messages. The conversation's disabled flag drives
 * a banner and recursively enables or disables every leaf view of the bottom panel.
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
import com.xuhao.android.imm.adapter.MenuAdapter;
import com.xuhao.android.imm.adapter.PassengerMessageAdapter;
import com.xuhao.android.imm.bean.LocationInfo;
import com.xuhao.android.imm.bean.MenuItem;
import com.xuhao.android.imm.bean.UserBean;
import com.xuhao.android.imm.constant.Constants;
import com.xuhao.android.imm.dialog.CallPhoneAgainDialogFragment;
import com.xuhao.android.imm.dialog.CallPhoneDialogFragment;
import com.xuhao.android.imm.dialog.LocationDialogFragment;
import com.xuhao.android.imm.dialog.PassengerAddQuickWordFragment;
import com.xuhao.android.imm.http.QuickWordBean;
import com.xuhao.android.imm.listener.EnterShareLocationClickListener;
import com.xuhao.android.imm.listener.InputClickListener;
import com.xuhao.android.imm.listener.InputModeClickListener;
import com.xuhao.android.imm.listener.InputTouchListener;
import com.xuhao.android.imm.listener.MoreClickListener;
import com.xuhao.android.imm.listener.QuickWordSelectedListener;
import com.xuhao.android.imm.listener.ShareCancelClickListener;
import com.xuhao.android.imm.listener.ShareConfirmClickListener;
import com.xuhao.android.imm.listener.ToolbarBackClickListener;
import com.xuhao.android.imm.listener.ToolbarCallClickListener;
import com.xuhao.android.imm.listener.VoiceModeClickListener;
import com.xuhao.android.imm.manager.ChatManager;
import com.xuhao.android.imm.utils.IMConst;
import com.xuhao.android.imm.utils.OkEventHelper;
import com.xuhao.android.imm.utils.SpacesItemDecoration;
import com.xuhao.android.imm.view.PassengerQuickWordManageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Most public methods are overrides called by the base class, or by the listener objects built in
 * setListener, each of which receives this activity.
 */
public class PassengerChatActivity extends BaseChatActivity {

	private RecyclerView mMenuRecyclerView;
	private TextView mToolbarTitle;
	
	private ImageView mToolbarBack;
	private RelativeLayout mVoiceAnimLayout;
	private ImageView mVoiceAnimView;
	private TextView mVoiceHintView;
	
	private LinearLayout mBottomPanel;
	private ViewStub mVoiceAnimViewStub;
	private ViewStub mBottomViewStub;
	private ViewStub mQuickWordViewStub;
	
	private EditText mInputView;
	private TextView mVoiceView;
	private TextView mDisableView;
	/**
	 * Created on the first showLocationDialog and reused afterwards; hideLocationDialog dismisses
	 * it only while it is showing.
	 */
	protected LocationDialogFragment mLocationDialog;


	/**
	 * Null until inflateQuickLayout has run, so isQuickLayoutShown, loadQuickLayout and
	 * deleteQuickWords do nothing or return false before then.
	 */
	private PassengerQuickWordManageView mQuickWordLayout;

	private ImageView mInputModeButton;
	private ImageView mVoiceModeButton;
	private ImageView mMoreButton;
	private ImageView mEnterShareLocation;
	private ImageView mQuickButton;

	private MenuAdapter mMenuAdapter;
	
	/**
	 * Only stored and returned through setNeedShowMenu and isNeedShowMenu; nothing in this class
	 * reads it to decide whether to show the menu.
	 */
	private boolean isNeedShowMenu;
	/**
	 * Span count of the menu grid; with the single call item built in inflateMenuLayout, that item
	 * takes the first of four columns.
	 */
	private static final int MENU_COUNT_EACH_LINE = 4;
	/**
	 * Both call dialogs are created on first use and reused, with their number and click listener
	 * replaced on every show.
	 */
	protected CallPhoneDialogFragment callPhoneDialogFragment;
	protected CallPhoneAgainDialogFragment callPhoneAgainDialogFragment;
	
	private TextView mSendButton;
	
	private RelativeLayout mShareLocationTip;
	private LinearLayout mShareLocationTipConfirm;
	private TextView mShareConfirmButton;
	private TextView mShareCancelButton;
	private TextView mCurrentShareUser;

	@Override
	protected int getBasicContentLayoutResId() {
		return R.layout.im_activity_passenger_chat;
	}

	@Override
	public int getToolBarResId() {
		return R.id.toolbar;
	}

	@Override
	public int getRefreshViewResId() {
		return R.id.refreshLayout;
	}

	@Override
	public View getLoadingView() {
		return LayoutInflater.from(this).inflate(R.layout.im_loading_layout, null);
	}

	@Override
	public int getMessageViewResId() {
		return R.id.chat_msg_view;
	}

	@Override
	public BaseMessageAdapter getMessageAdapter() {
		// A new adapter is built on each call; taps on phone numbers inside messages are routed
		// through PhoneNumberClickListener to showCallPhoneDialog.
		return new PassengerMessageAdapter(getPresenter(), new PhoneNumberClickListener());
	}
	
	private class PhoneNumberClickListener implements BaseMessageAdapter.PhoneNumberClickListener{

		@Override
		public void onPhoneNumberClick(String phoneNumber) {
			showCallPhoneDialog(phoneNumber);
		}
		
	}

	@Override
	protected void findViews() {
		// Views that live inside ViewStubs are not looked up here, since they do not exist until
		// their stub is inflated.
		mToolbarBack = (ImageView) findViewById(R.id.toolbar_back);
		mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		mBottomPanel = (LinearLayout) findViewById(R.id.bottom_panel);
		mVoiceAnimViewStub = (ViewStub) findViewById(R.id.voice_anim_viewstub);
		mBottomViewStub = (ViewStub) findViewById(R.id.bottom_viewstub);
		mQuickWordViewStub = (ViewStub) findViewById(R.id.quick_viewstub);
		mInputView = (EditText) findViewById(R.id.input_view);
		mVoiceView = (TextView) findViewById(R.id.voice_view);
		mDisableView = (TextView) findViewById(R.id.disable_view);
		mInputModeButton=(ImageView) findViewById(R.id.input_mode_button);
		mVoiceModeButton = (ImageView) findViewById(R.id.voice_mode_button);
		mQuickButton = (ImageView) findViewById(R.id.quick_button);
		mSendButton=(TextView) findViewById(R.id.send_button);
		mMoreButton=(ImageView) findViewById(R.id.more_button);
		mEnterShareLocation = (ImageView) findViewById(R.id.enter_share_location);
		mShareLocationTip=(RelativeLayout) findViewById(R.id.share_location_tip);
		mShareLocationTipConfirm=(LinearLayout) findViewById(R.id.share_location_tip_confirm);
		mShareConfirmButton=(TextView)findViewById(R.id.share_confirm_button);
		mShareCancelButton=(TextView)findViewById(R.id.share_cancel_button);	
		mCurrentShareUser=(TextView) findViewById(R.id.current_share_user);
		
		// Text input is the starting mode, so the button that switches back to it starts hidden;
		// the conversation's disabled state is then applied, and a null conversation leaves the
		// panel as laid out.
		hideInputModeButton();
		setBottomPanelEnable(mConversation);
	}

	@Override
	protected void initObjects() {
		// Title and the default quick-reply panel both need a conversation; with a null one only
		// the status call runs.
		mPresenter.sendChatStatus(IMConst.getUserTel(), 1);
		if (mConversation != null) {
			mToolbarTitle.setText(mConversation.getDriverName());
			//默认呼出快速回复
			if(!mConversation.isDisable())
				showQuickLayout();
		}
	}

	@Override
	protected void setListener() {
		// Each listener object is built with this activity and calls back into its public methods.
		mToolbarBack.setOnClickListener(new ToolbarBackClickListener(this));
		mVoiceModeButton.setOnClickListener(new VoiceModeClickListener(this));
		mInputModeButton.setOnClickListener(new InputModeClickListener(this));
		mEnterShareLocation.setOnClickListener(new EnterShareLocationClickListener(this));
		mShareCancelButton.setOnClickListener(new ShareCancelClickListener(this));
		mShareConfirmButton.setOnClickListener(new ShareConfirmClickListener(this));
		mMoreButton.setOnClickListener(new MoreClickListener(this));
		mInputView.setOnTouchListener(new InputTouchListener(this));
		mInputView.setOnClickListener(new InputClickListener(this));
		// The watcher swaps the More and Send buttons as the text changes; see
		// mTextChangedListener.
		mInputView.addTextChangedListener(mTextChangedListener);
		mVoiceView.setOnTouchListener(getVoiceTouchListener());
		mSendButton.setOnClickListener(mSendClickListener);
		mQuickButton.setOnClickListener(mQuickClickLisner);
	}

	/**
	 * Only afterTextChanged acts. Whitespace counts as empty: "  " trims to length 0, so Send is
	 * hidden and More shown, while " a" shows Send.
	 */
	private TextWatcher mTextChangedListener =new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
			if(editable != null){
				if(editable.toString().trim().length() > 0){
					hideMoreButton();
					showSendButton();
				}else {
					hideSendButton();
					showMoreButton();
				}
			}
		}
	};

	private View.OnClickListener mSendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The event is logged before the empty check, so a tap with empty input is still
			// logged. Input is trimmed: "  hi " is sent as "hi". Clearing the field afterwards
			// fires the watcher, which restores the More button.
			OkEventHelper.onEvent(1, mConversation.getServeType(),"",new int[]{271});
			if (TextUtils.isEmpty(getInputText())){
				showToast(R.string.im_content_empty);
			} else {
				mPresenter.sendTextMessage(getInputText());
				mInputView.setText("");
			}
		}
	};
	
	@Nullable
	private String getInputText() {
		return mInputView == null ? null : mInputView.getText().toString().trim();
	}

	private View.OnClickListener mQuickClickLisner=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The menu is closed first so it and the quick panel never show together; the click
			// then toggles the panel, and on opening calls showLastMessageDelated with
			// SHOW_DELAY_MILLILS.
			hideMenu();
			if(isQuickLayoutShown())
				hideQuickLayout();
			else{
				showQuickLayout();
				showLastMessageDelated(SHOW_DELAY_MILLILS);
			}
		}
	};
	@Override
	public void showVoiceAnimLayout() {
		inflateVoiceAnimLayout();
		if(mVoiceAnimLayout != null){
			mVoiceAnimLayout.setVisibility(View.VISIBLE);
		}
	}

	private void inflateVoiceAnimLayout() {
		// Setting a ViewStub VISIBLE inflates it and leaves the stub's own visibility VISIBLE, so
		// this check makes the inflation and the child lookups run once.
		if(mVoiceAnimViewStub.getVisibility() != View.VISIBLE) {
			mVoiceAnimViewStub.setVisibility(View.VISIBLE);
			mVoiceAnimLayout = (RelativeLayout) findViewById(R.id.voice_anim_layout);
			mVoiceAnimView = (ImageView) findViewById(R.id.voice_anim_image);
			mVoiceHintView = (TextView) findViewById(R.id.voice_hint);
		}
	}

	@Override
	public void hideVoiceAnimLayout() {
		if(mVoiceAnimLayout != null){
			mVoiceAnimLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setVoiceHint(int id) {
		// Before the overlay is inflated this is a no-op; showRecordView calls showVoiceAnimLayout
		// first so the hint and image take effect.
		if(mVoiceHintView != null){
			mVoiceHintView.setText(getString(id));
		}
	}

	@Override
	public void setVoiceAnimImage(int animImageId) {
		if(mVoiceAnimView != null){
			mVoiceAnimView.setImageResource(animImageId);
		}
	}

	@Override
	public boolean isMenuShown() {
		// isShown also requires every ancestor to be visible, and stays false until the stub is
		// inflated.
		return mMenuRecyclerView == null ? false : mMenuRecyclerView.isShown();
	}

	@Override
	public boolean isQuickLayoutShown() {
		return mQuickWordLayout == null ? false : mQuickWordLayout.isShown();
	}

	@Override
	public void showMenu() {
		inflateMenuLayout();
		if(mMenuRecyclerView != null){
			mMenuRecyclerView.setVisibility(View.VISIBLE);
			// Called after the grid becomes visible, when it takes space at the bottom.
			shouldShowLastMessage(); 
		}
	}

	private void inflateMenuLayout() {
		if(mBottomViewStub.getVisibility() != View.VISIBLE) {
			mBottomViewStub.setVisibility(View.VISIBLE);
			mMenuRecyclerView = (RecyclerView) findViewById(R.id.menu_recyclerview);
			// The one-item list holds a call-driver entry whose click is handled by
			// ToolbarCallClickListener; grid spacing reuses the im_bottom_input_cursor_size
			// dimension.
			if(mMenuAdapter == null) {
				List<MenuItem> menuItems = new ArrayList<>();
				menuItems.add(new MenuItem(R.drawable.im_call, R.string.im_call_driver, new ToolbarCallClickListener(this)));
				mMenuAdapter = new MenuAdapter(this, menuItems);
				mMenuRecyclerView.setAdapter(mMenuAdapter);
				mMenuRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), MENU_COUNT_EACH_LINE));
				mMenuRecyclerView.addItemDecoration(
						new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.im_bottom_input_cursor_size)));
			}
		}
	}

	@Override
	public void showQuickLayout() {
		inflateQuickLayout();
		if(mQuickWordLayout != null){
			// The soft keyboard is hidden before the panel appears; showInputView then switches
			// the bar out of voice mode so the quick words sit under the text field.
			if(mInputMethodManager!=null)
				mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			mQuickWordLayout.setVisibility(View.VISIBLE);
			showInputView();
		}
	}
	@Override
	public void loadQuickLayout(List<QuickWordBean> quickWords ){
		// Quick words that arrive while the panel is not inflated are dropped.
		if(mQuickWordLayout != null){
			mQuickWordLayout.bindData(quickWords);
		}
	}
	private void inflateQuickLayout() {
		if(mQuickWordViewStub.getVisibility() != View.VISIBLE) {
			// The quick-word list is requested each time the stub is inflated, with the user id,
			// 1, the conversation's serve type and the app version; getConversation() must be
			// non-null here.
			mPresenter.loadQuickWordList(IMConst.getUserID(), 1, getConversation().getServeType(), getAppVersion());
			mQuickWordViewStub.setVisibility(View.VISIBLE);
			mQuickWordLayout = (PassengerQuickWordManageView) findViewById(R.id.quick_word_manageview);
			mQuickWordLayout.setListner(new QuickWordSelectedListener(this,mPresenter));
		}
	}
	@Override
	public void hideMenu() {
		if(mMenuRecyclerView != null){
			mMenuRecyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isNeedShowMenu() {
		return isNeedShowMenu;
	}
	@Override
	public void hideQuickLayout(){
		if(mQuickWordLayout != null){
			mQuickWordLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void setNeedShowMenu(boolean isNeedShowMenu) {
		this.isNeedShowMenu = isNeedShowMenu;
	}

	@Override
	public void showInputView() {
		// Switches to text mode: voice view and input-mode button go, the voice-mode button comes
		// back. Nothing changes while the field is already on screen.
		if(mInputView != null && !isInputViewShown()) {
			hideInputModeButton();
			hideVoiceView();
			showVoiceModeButton();
			mInputView.setVisibility(View.VISIBLE);
		}
	}

	public void hideInputView() {
		if(mInputView != null){
			mInputView.setVisibility(View.GONE);
		}
	}

	public boolean isInputViewShown() {
		// isShown is false while any ancestor is hidden or before the view is attached to a
		// window. The show guard therefore acts on what is on screen, not on this view's own
		// visibility flag.
		return mInputView == null ? false : mInputView.isShown();
	}

	@Override
	public void setVoiceView(String content) {
		if(mVoiceView != null) {
			mVoiceView.setText(content);
		}
	}

	@Override
	public void showVoiceView() {
		// Reverse of showInputView; it also closes the quick panel, keyboard and menu so only the
		// hold-to-talk view is left in the bar.
		if(mVoiceView != null && !isVoiceViewShown()) {
			hideVoiceModeButton();
			hideInputView();
			hideQuickLayout();
			showInputModeButton();
			mVoiceView.setVisibility(View.VISIBLE);
			hideSoftKeyboard();
			hideMenu();
		}
	}

	public void hideVoiceView() {
		if(mVoiceView != null && isVoiceViewShown()){
			mVoiceView.setVisibility(View.GONE);
		}
	}

	public boolean isVoiceViewShown(){
		return mVoiceView != null && mVoiceView.isShown();
	}

	private void showVoiceModeButton() {
		if(mVoiceModeButton != null) {
			mVoiceModeButton.setVisibility(View.VISIBLE);
		}
	}

	private void hideVoiceModeButton() {
		if(mVoiceModeButton != null) {
			mVoiceModeButton.setVisibility(View.GONE);
		}
	}

	private void showInputModeButton(){
		if(mInputModeButton != null) {
			mInputModeButton.setVisibility(View.VISIBLE);
		}
	}

	private void hideInputModeButton(){
		if(mInputModeButton != null) {
			mInputModeButton.setVisibility(View.GONE);
		}
	}


	@Override
	public void showLocationDialog() {
		// Shown with an empty tag each time; the same instance is reused.
		if(mLocationDialog == null) {
			mLocationDialog = new LocationDialogFragment();
		}

		mLocationDialog.show(getSupportFragmentManager(), "");
	}
	public void hideLocationDialog(){
		if(mLocationDialog != null && mLocationDialog.isShowing()) {
			mLocationDialog.dismiss();
		}
	}

	@Override
	public void openMap() {
		// The event is logged before the permission request. On grant MapActivity is started for
		// result with request code 10087, the same code openMap(LocationInfo) uses, and the
		// location dialog is closed; refusal does nothing.
		OkEventHelper.onEvent(1, mConversation.getServeType(), "", new int[]{227});
		requestPermission(new BasePermissionCallback(PassengerChatActivity.this) {
			@Override
			public void onGranted(@Nullable String... permissions) {
				IntentUtil.redirectForResult(PassengerChatActivity.this,
						MapActivity.class, false, null, 10087);
				hideLocationDialog();
			}

			@Override
			public void onRefuse(@Nullable String... permissions) {

			}

			@Override
			public void needAlert(boolean isShouldShowAlert, @Nullable String... permissions) {
				if (isShouldShowAlert) {
					PassengerChatActivity.this.showToast(R.string.im_get_permission_fail);
				}
			}
		}, Manifest.permission.ACCESS_COARSE_LOCATION);

	}

	@Override
	public void openMap(final LocationInfo location) {
		// The location is passed as a Parcelable under Constants.MAP_LOCATION; unlike openMap(),
		// this path leaves the location dialog alone.
		requestPermission(new BasePermissionCallback(PassengerChatActivity.this) {
			@Override
			public void onGranted(@Nullable String... permissions) {
				Bundle args = new Bundle();
				args.putParcelable(Constants.MAP_LOCATION, location);
				IntentUtil.redirectForResult(PassengerChatActivity.this,
						MapLocationActivity.class, false, args, 10087);
			}

			@Override
			public void onRefuse(@Nullable String... permissions) {

			}

			@Override
			public void needAlert(boolean isShouldShowAlert, @Nullable String... permissions) {
				if (isShouldShowAlert) {
					PassengerChatActivity.this.showToast(R.string.im_get_permission_fail);
				}
			}
		}, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@Override
	public void showAddQuickDialog() {
		Bundle args = new Bundle();
		// The conversation goes in under the key "conversation"; this activity is the completion
		// callback, so a finished add reaches onAddQuickWordComplete and reloads the list.
		args.putParcelable("conversation",mConversation);
		PassengerAddQuickWordFragment newFragment = new PassengerAddQuickWordFragment();
		newFragment.setOnAddQuickWordCompleted(this);
		newFragment.setArguments(args);
		newFragment.show(getSupportFragmentManager(), "passager");
	}
	@Override
	public void deleteQuickWords(List<QuickWordBean> words) {
		if(mQuickWordLayout != null){
			mQuickWordLayout.removeData(words);
		}
	}

	@Override
	public void openLocation() {
		// On grant a location-enter message is sent and then the dialog is closed; with the
		// permission refused, nothing is sent.
		requestPermission(new BasePermissionCallback(PassengerChatActivity.this) {
			@Override
			public void onGranted(@Nullable String... permissions) {
				mPresenter.sendLocationEnterMessage();
				hideLocationDialog();
			}

			@Override
			public void onRefuse(@Nullable String... permissions) {

			}

			@Override
			public void needAlert(boolean isShouldShowAlert, @Nullable String... permissions) {
				if (isShouldShowAlert) {
					PassengerChatActivity.this.showToast(R.string.im_get_permission_fail);
				}
			}
		}, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@Override
	public void showShareTips(){
		// The sharer comes from the ChatManager singleton. A sharer whose phone equals this user's
		// gets the "you share" text; any other sharer gets the driver text. With no sharer the tip
		// stays hidden.
		UserBean user = ChatManager.getInstance().getCurrentShareUser();
		if(user != null) {
			if(IMConst.getUserTel().equals(user.getUserTel())){
				mCurrentShareUser.setText(getString(R.string.im_you_share_location));
			}else{
				mCurrentShareUser.setText(getString(R.string.im_driver_share_location));
			}
			
			if(mShareLocationTip != null) {
				mShareLocationTip.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public void showShareTipsConfirm(){
		// Replaces the tip with the confirm row; hideShareTips hides both.
		if(mShareLocationTip != null) {
			mShareLocationTip.setVisibility(View.GONE);
		}
		
		if(mShareLocationTipConfirm != null){
			mShareLocationTipConfirm.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void hideShareTips(){
		if(mShareLocationTip != null) {
			mShareLocationTip.setVisibility(View.GONE);
		}
		
		if(mShareLocationTipConfirm != null){
			mShareLocationTipConfirm.setVisibility(View.GONE);
		}
	}


	@Override
	public void showRecordView() {
		// Each show acquires the wake lock. hideRecordView releases it only when held, which keeps
		// a hide without a prior show from releasing an unheld lock.
		mVoiceView.setPressed(true);
		getWakeLock().acquire();
		showVoiceAnimLayout();
		setVoiceHint(R.string.im_move_up_to_cancel);
		setVoiceAnimImage(R.drawable.im_record_voice);
		setVoiceView(getString(R.string.im_passenger_release_to_send));
	}

	@Override
	public void hideRecordView() {
		// The pending start-record message is removed before the view is reset, so hiding ends
		// that path too.
		removeStartRecordMessage();
		mVoiceView.setPressed(false);
		hideVoiceAnimLayout();
		if (getWakeLock().isHeld()){
			getWakeLock().release();
		}
		setVoiceView(getString(R.string.im_passenger_press_to_speak));
	}

	private void showMoreButton(){
		if(mMoreButton != null){
			mMoreButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideMoreButton(){
		if(mMoreButton != null){
			mMoreButton.setVisibility(View.GONE);
		}
	}
	
	private void showSendButton(){
		if(mSendButton != null){
			mSendButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideSendButton(){
		if(mSendButton != null){
			mSendButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setBottomPanelEnable(Conversation conversation) {
		// With conversation disabled the banner shows, the text field hides and every leaf in the
		// panel is disabled; enabled reverses all three.
		if(conversation != null){
			if(conversation.isDisable()){
				//禁用功能横幅
				showDisableView();
			}else{
				hideDisableView();
			}
			setBottomPanelEnable(mBottomPanel, !conversation.isDisable());
		}
	}

	private void showDisableView(){
		if(mDisableView != null){
			// Banner and text field are mutually exclusive: showing the banner hides the field,
			// and hideDisableView shows it again.
			hideInputView();
			mDisableView.setVisibility(View.VISIBLE);
		}
	}

	private void hideDisableView(){
		if(mDisableView != null){
			mDisableView.setVisibility(View.GONE);
			showInputView();
		}
	}

	@Override
	public void setPanelEnable(boolean flag){
		// Same effect as the Conversation overload, driven by an explicit flag instead of the
		// conversation's disabled state.
		if(flag){
			hideDisableView();
		}else{
			showDisableView();
		}
		setBottomPanelEnable(mBottomPanel, flag);
	}

	private void setBottomPanelEnable(ViewGroup parent, boolean flag){
		// Only leaf views get setEnabled; ViewGroups are entered but never changed themselves.
		// Example: panel, then a LinearLayout, then an EditText; the recursion enters the
		// LinearLayout and only the EditText is disabled.
		for(int i=0 ; i<parent.getChildCount() ; i++){
			View view = parent.getChildAt(i);
			if(view != null){
				if(view instanceof ViewGroup) {
					setBottomPanelEnable((ViewGroup) view, flag);
				}else{
					view.setEnabled(flag);
				}
			}
		}
	}

	@Override
	public void onAddQuickWordComplete() {
		// Reloads with the same arguments inflateQuickLayout uses, so the panel reflects the newly
		// added word.
		if(mPresenter!=null){
			mPresenter.loadQuickWordList(IMConst.getUserID(), 1, getConversation().getServeType(), getAppVersion());
		}
	}

	/**
	 * 打电话dialog
	 */
	public void showCallPhoneDialog(final String phoneNum) {
		// First of two confirmations: its call button opens showCallPhoneAgainDialog, whose call
		// button runs callPhone.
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
	 * 再次拨打电话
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
	/**
	 * One value is used both for the granted check and for the request in callPhone.
	 */
	private String permission = Manifest.permission.CALL_PHONE;

	private void callPhone(final String phone) {
		// Already granted means the call starts at once. Otherwise it starts only from onGranted,
		// and a refusal does nothing.
		if (checkPermissionsIsGranted(permission)) {
			IntentUtil.openCall(getContext(), phone);
		} else {
			requestPermission(new BasePermissionCallback(PassengerChatActivity.this) {
				@Override
				public void onGranted(@Nullable String... permissions) {
					IntentUtil.openCall(PassengerChatActivity.this.getContext(), phone);
				}

				@Override
				public void onRefuse(@Nullable String... permissions) {

				}

				@Override
				public void needAlert(boolean isShouldShowAlert, @Nullable String... permissions) {
					if (isShouldShowAlert) {
						PassengerChatActivity.this.showToast(R.string.im_get_location_permission_fail);
					}
				}
			}, permission);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Counterpart of the status 1 sent in initObjects.
		mPresenter.sendChatStatus(IMConst.getUserTel(), 0);
	}
}
