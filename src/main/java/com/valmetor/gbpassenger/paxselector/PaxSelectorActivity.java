/*
 * Lets the user choose a ride passenger in one of three ways: by tapping a row in the server-side
 * history list, by picking a phone contact, or by typing a name and phone. The choice goes back to
 * the caller as a SelectContact extra with RESULT_OK. initData loads the history through
 * initViewData, puts the logged-in user first as row 0 and hands the list to PaxSelectorAdapter. A
 * contact pick runs openContacts, then the system picker, then onActivityResult, then a permission
 * check, then readContacts and setContactResult, which fill the edit fields. commit validates
 * those fields, posts the pair to the history endpoint and finishes, while a row delete posts to
 * the delete endpoint and removes the row only when the server returns status 1.
 */
package com.valmetor.gbpassenger.paxselector;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.utils.SoftInputUtil;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringLoginCheckCallBack;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.data.HistoryContacts;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.util.DialogUtil;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.ValidUtils;
import com.valmetor.gbpassenger.widget.LineItemDecoration;
import com.valmetor.gbpassenger.widget.SwipeMenuLayout;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.LoadingLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 联系人选择
 */

public class PaxSelectorActivity extends BaseTitleBarActivityWithUIStuff {

    /**
     * Name input. setEditTextSytle caps it at 20 characters and rejects spaces, newlines and
     * emoji. setContactResult can also fill it from a picked contact.
     */
    private EditText selectedContactName;
    /**
     * Phone input. commit turns its text red when the number is invalid, and the TextWatcher added
     * in findViews turns it back to normal on the next edit.
     */
    private EditText selectedContactPhone;
    private LinearLayout paxSelectorEditLayout;
    private RecyclerView allContacts;

    private List<HistoryContacts.HistoryContactsInfo> mData;
    private LoadingLayout mLoadingLayout;
    private TextView mTitle;

    /**
     * Read from the bundle in parseBundle and copied unchanged into every SelectContact this
     * screen returns.
     */
    private int mServiceType;
    protected SelectContact mSelectContact;
    /**
     * Key used both for the contact passed in by start and for the result extra that commit and
     * selectHistory set.
     */
    public static final String PAX_SELECTOR = "pax_selector";
    private PaxSelectorAdapter mPaxSelectorAdapter;
    /**
     * Holds the picker result from onActivityResult until permissionCallback passes it to
     * readContacts once READ_CONTACTS is granted.
     */
    private Intent mIntent;

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_paxselector;
    }

    /**
     * Launches this screen for a result. It packs the service type under "type" and the current
     * contact under PAX_SELECTOR, the same keys that parseBundle reads back.
     */
    public static void start(Context mContext, int serviceType, SelectContact selectContact, int request_code) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", serviceType);
        mBundle.putParcelable(PAX_SELECTOR, selectContact);
        IntentUtil.redirectForResult(mContext, PaxSelectorActivity.class, false, mBundle, request_code);
    }

    @Override
    protected void initBaseSelf() {
        super.initBaseSelf();
        // Keeps the keyboard closed when the screen opens. initViewData opens it later only when
        // the history holds nothing but the user's own row.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);//透明状态栏
        StatusBarUtils.statusBarLightMode(this);//设置黑字体
        selectedContactName = (EditText) findViewById(R.id.selected_contact_name);
        selectedContactPhone = (EditText) findViewById(R.id.selected_contact_phone);
        paxSelectorEditLayout = (LinearLayout) findViewById(R.id.pax_selector_edit_layout);
        allContacts = (RecyclerView) findViewById(R.id.all_contacts);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_frame);
        mTitle = (TextView) findViewById(R.id.title);
        selectedContactPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // commit paints the phone red (vf03b35) on a bad number, so any edit brings back
                // the normal v222222 color. The check avoids setting the color again when it is
                // already normal.
                if (selectedContactPhone.getCurrentTextColor() != getResources().getColor(R.color.v222222)) {
                    selectedContactPhone.setTextColor(getResources().getColor(R.color.v222222));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Raises the edit panel by the elevation dimension so it casts a shadow over the list
        // below it.
        initElevation();
    }

    private void initElevation() {
        ViewCompat.setElevation(paxSelectorEditLayout, getResources().getDimension(R.dimen.elevation));
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
        // Fields are read only when a bundle is present. Without one, mServiceType stays 0 and
        // mSelectContact stays null.
        if (savedInstanceState != null) {
            // Falls back to service type 1 when the bundle has no "type" entry.
            mServiceType = savedInstanceState.getInt("type", 1);
            mSelectContact = savedInstanceState.getParcelable(PAX_SELECTOR);
        }
    }

    @Override
    protected void initObjects() {
        setEditTextSytle();
    }

    @Override
    protected void initData() {
        // Clears the base title and shows the text in the layout's own mTitle view instead.
        setTitle("");
        mTitle.setText(ResHelper.getString(R.string.paxselector_passenger));
        TopBarLeftBackAndRightTextAdapter mTopbarViewData = new TopBarLeftBackAndRightTextAdapter(this);
        // The top bar's right text acts as the OK button, and setListener wires it to commit.
        mTopbarViewData.setRightTextStr(getString(R.string.paxselector_ok));
        mTopbarView.setAdapter(mTopbarViewData);
        allContacts.addItemDecoration(new LineItemDecoration(getContext()));
        // The spinner runs until initViewData's callback calls stopLoading on success or
        // failedLoading on error. The reload button restarts this same pair of calls.
        mLoadingLayout.startLoading();
        // Creates mPaxSelectorAdapter. setListener dereferences the adapter, so it depends on this
        // having run first.
        initRecyclerView();
        initViewData();
    }


    /**
     * 姓名输入框：限制长度，禁止输入空格、换行和表情
     */
    private void setEditTextSytle() {
        // 禁止使用表情
        InputFilter filter = new InputFilter() {

            // Rejects characters in the two surrogate-pair pictograph ranges and in the
            // U+2600–U+27FF symbol block.
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // The check applies to each inserted chunk as a whole. A chunk that is exactly one
                // space or one newline, or that holds any match, is dropped by returning "" and a
                // toast explains why. Returning null keeps the input as typed.
                if (source.toString().equals(" ") || source.toString().contentEquals("\n") || emojiMatcher.find()) {
                    showToast(R.string.no_support_typewriting);
                    return "";
                }
                return null;
            }
        };
        // LengthFilter comes first and trims input that would push the name past 20 characters,
        // then the character filter checks what remains.
        selectedContactName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), filter});
    }

    @Override
    protected void setListener() {
        mTopbarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopbarView.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        mLoadingLayout.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadingLayout.startLoading();
                initViewData();
            }
        });
        findViewById(R.id.paxselector_contacts_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContacts();
            }
        });
        // Handles taps on a row's child views, which PaxSelectorAdapter registers for R.id.content
        // and R.id.delete.
        mPaxSelectorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Acts only when the row's view is currently bound, because getViewByPosition
                // returns null for rows that are off screen.
                SwipeMenuLayout swipeLayout = (SwipeMenuLayout) adapter.getViewByPosition(position, R.id.pax_selector_swipe_layout);
                if (swipeLayout != null) {
                    switch (view.getId()) {
                        case R.id.content:
                            HistoryContacts.HistoryContactsInfo historyContacts = (HistoryContacts.HistoryContactsInfo) adapter.getItem(position);
                            if (historyContacts != null) {
                                // A tap on a history row returns that contact right away, without
                                // going through commit's validation.
                                selectHistory(historyContacts.psnName, historyContacts.psnPhone);
                            }
                            break;
                        case R.id.delete:
                            // Closes the swiped-open menu before the row is removed.
                            swipeLayout.quickClose();
                            delete(position);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        allContacts.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that content changes never resize it, so it can skip layout
        // passes on inserts and removals.
        allContacts.setHasFixedSize(true);

        mPaxSelectorAdapter = new PaxSelectorAdapter(R.layout.item_paxselector, mData);
        mPaxSelectorAdapter.bindToRecyclerView(allContacts);
    }

    /**
     * 加载历史乘车人
     */
    protected void initViewData() {
        // The request is made only for a logged-in user, and the user's token is sent as the
        // "token" parameter.
        final UserBean userInfo = Login.getUserInfo();
        if (userInfo != null) {
            GetRequest httpParams = PaxOk.get(RequestUrl.gethistoryPassenger())
                    .params("token", userInfo.getToken());
            httpParams.execute(new JsonCallback<HistoryContacts>(this) {
                @Override
                public void onSuccess(HistoryContacts historyContacts, Call call, Response response) {
                    mLoadingLayout.stopLoading();
                    // Only code 1 counts as success. Any other code is sent to onError, which
                    // shows the failed state with a reload button.
                    if (historyContacts != null && historyContacts.code == 1) {
                        if (historyContacts.data != null) {
                            // Synthetic row for the user, with id 0, the login user name as phone
                            // and the paxselector_me label as name. It is inserted at index 0, and
                            // the adapter highlights that position and blocks swiping on it.
                            HistoryContacts.HistoryContactsInfo mineInfo = new HistoryContacts.HistoryContactsInfo();
                            mineInfo.id = 0;
                            UserBean userInfo = Login.getUserInfo();
                            if (userInfo != null) {
                                mineInfo.psnPhone = userInfo.getUserName();
                                mineInfo.psnName = getString(R.string.paxselector_me);
                                historyContacts.data.add(0, mineInfo);
                            }
                            // A size of 1 means the server sent no history entries, only the
                            // user's own row was added, so the keyboard opens for typing a new
                            // passenger.
                            if (historyContacts.data.size() == 1) {
                                SoftInputUtil.openSoftInput(PaxSelectorActivity.this);
                            }
                            PaxSelectorActivity.this.mPaxSelectorAdapter.setNewData(historyContacts.data);
                        }
                    } else {
                        onError(call, response, null);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    mLoadingLayout.failedLoading();
                }
            });
        }
    }

    /**
     * 删除联系人
     */
    private void delete(final int position) {
        // A local list that hides the unused field of the same name. It is the adapter's live data
        // list.
        List<HistoryContacts.HistoryContactsInfo> mData = mPaxSelectorAdapter.getData();
        if (mData.get(position) != null) {
            final HistoryContacts.HistoryContactsInfo mHistoryContactsInfo = mData.get(position);
            if (mHistoryContactsInfo != null) {
                UserBean userInfo = Login.getUserInfo();
                if (userInfo != null) {
                    PostRequest httpParams = PaxOk.post(RequestUrl.getDeleteHistoryPassenger())
                            .params("contactsPhone", mHistoryContactsInfo.psnPhone);
                    httpParams.execute(new StringLoginCheckCallBack(PaxSelectorActivity.this) {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            showPDialog();
                        }

                        @Override
                        public void onAfter(@Nullable HttpJSONData httpJSONData, @Nullable Exception e) {
                            super.onAfter(httpJSONData, e);
                            closePDialog();
                        }

                        @Override
                        public void onSuccess(HttpJSONData response, Call call, Response response2) {
                            // On status 1 the entry is removed at the position captured when the
                            // delete was tapped, and the removal animation runs.
                            if (response != null && response.getStatus() == 1) {
                                mPaxSelectorAdapter.getData().remove(position);
                                mPaxSelectorAdapter.notifyItemRemoved(position);
                                PaxSelectorActivity.this.showToast(R.string.paxselector_delete_history_success);
                            } else {
                                // Any other status shows the message for error code 1 and leaves
                                // the list unchanged.
                                PaxSelectorActivity.this.showToast(ErrorCodeTranslation.getErrorMsg(1));
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * Used only by onActivityResult, after the contact picker returns. It reads mIntent, so
     * mIntent must be set before requestPermission is called.
     */
    private BasePermissionCallback permissionCallback = new BasePermissionCallback(PaxSelectorActivity.this) {
        @Override
        public void onGranted(@Nullable String... permissions) {
            readContacts(mIntent);
        }

        @Override
        public void needAlert(boolean isNeedAlertDialog, @Nullable String... permissions) {
            if (isNeedAlertDialog) {
                // When the alert is needed, the positive button goes back through openContacts to
                // ask for the permission again, and the negative button only dismisses the dialog.
                SYDialogUtil.createTitleDialog(getContext(), false, true, getString(R.string.paxselector_permission_exception), Gravity.LEFT, getString(R.string.paxselector_permission_tips),
                        getString(R.string.paxselector_permission_positive_btn), getString(R.string.cancel),
                        new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog syDialog, int which) {
                                openContacts();
                            }
                        }, new SYDialogAction.ActionListener() {
                            @Override
                            public void onClick(SYDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else {
                showToast(getString(R.string.paxselector_contact_permission_is_not_open));
            }
        }
    };

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
        boolean result = false;
        // Any request code with RESULT_OK is treated as a contact pick. openContacts starts the
        // picker with code 0.
        if (resultCode == RESULT_OK) {
            mIntent = data;
            requestPermission(permissionCallback, Manifest.permission.READ_CONTACTS);
            result = true;
        }
        return result;
    }

    private void readContacts(Intent data) {
        if (data != null) {
            Cursor cursor = null;
            Cursor phone = null;
            try {
                Uri contactData = data.getData();
                // Looks up the picked contact's row, which holds its display name and _ID.
                cursor = getContentResolver().query(contactData, null, null, null, null);
                if (cursor == null) {
                    return;
                }
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts
                            .DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract
                            .Contacts._ID));
                    // Fetches every phone row whose CONTACT_ID matches the picked contact.
                    phone = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    // Numbers are deduplicated after normalization, so the list built from this
                    // set follows set iteration order, not cursor order.
                    HashSet<String> number = new HashSet<>();
                    if (phone != null) {
                        while (phone.moveToNext()) {
                            String phoneNumber = phone.getString(phone
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone
                                            .NUMBER));
                            // Strips spaces and dashes, then a leading country prefix. For
                            // example, "+86 123-4567-8901" becomes "+8612345678901", does not
                            // start with "86", matches "+86" and ends as "12345678901".
                            // "8612345678901" loses its first two characters and ends the same
                            // way.
                            String phoneNo = phoneNumber.replaceAll(" ", "").replaceAll("-", "");
                            if (phoneNo.startsWith("86")) {
                                phoneNo = phoneNo.substring(2, phoneNo.length());
                            } else if (phoneNo.startsWith("+86")) {
                                phoneNo = phoneNo.substring(3, phoneNo.length());
                            }
                            number.add(phoneNo);
                        }
                    }
                    final ArrayList<String> phones = new ArrayList<>(number);
                    // One number fills the fields directly, several open a chooser dialog, and
                    // none leaves the fields unchanged.
                    if (phones.size() == 1) {
                        setContactResult(name, phones.get(0));
                    } else if (phones.size() > 1) {
                        DialogUtil.createListViewChooseDialog(this, phones, new DialogUtil.DialogListViewChooseListener() {
                            @Override
                            public void OnClickListener(View view, int position, long l) {
                                setContactResult(name, phones.get(position));
                            }
                        }).show();
                    }
                } else {
                    L.e(TAG, "cursor.moveToFirst()  false");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.paxselector_contact_permission_is_not_open);
            } finally {
                // Runs on every exit path, including the early return when the query gives a null
                // cursor, so both cursors are closed.
                if (cursor != null) {
                    cursor.close();
                }
                if (phone != null) {
                    phone.close();
                }
            }
        }
    }

    /**
     * Log tag used when the picked contact's cursor is empty.
     */
    public static final String TAG = PaxSelectorActivity.class.getSimpleName();

    /**
     * Fills the edit fields from a picked contact and puts the caret at the end. An empty name or
     * number leaves its field untouched.
     */
    private void setContactResult(String name, String number) {
        if (!TextUtils.isEmpty(name)) {
            selectedContactName.setText(name);
            // The caret goes to the trimmed length, so a name with trailing spaces leaves the
            // caret before them.
            selectedContactName.setSelection(selectedContactName.getText().toString().trim().length());
        }
        if (!TextUtils.isEmpty(number)) {
            // Removes "+86" anywhere in the string, in addition to the prefix handling in
            // readContacts.
            number = number.replace("+86", "");
            selectedContactPhone.setText(number);
            // The caret index is capped at 11. For example, a 13-character number gets its caret
            // at 11 rather than 13.
            if (number.length() > 11) {
                selectedContactPhone.setSelection(11);
            } else {
                selectedContactPhone.setSelection(number.length());
            }
        }
    }


    /**
     * 提交返回
     */
    private void commit() {
        // Both values are trimmed, and spaces inside the phone are removed next. For example, "123
        // 4567 8901" becomes "12345678901".
        String name = selectedContactName.getText().toString().trim();
        String phone = selectedContactPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replace(" ", "");
        }
        boolean isMe = false;
        UserBean userInfo = Login.getUserInfo();
        if (userInfo != null) {
            // The passenger counts as the user when the phone equals the login user name, the same
            // value used for the row 0 phone in initViewData.
            isMe = TextUtils.equals(phone, userInfo.getUserName());
        }
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.paxselector_please_input_pax));
        } else if (!TextUtils.isEmpty(phone) && 11 == phone.length() && ValidUtils.isPhoneNumberValid(phone)) {
            // Saves the pair to the history without waiting for the reply, because the screen
            // finishes right after.
            addContact(name, phone);
            Intent mIntent = new Intent();
            mIntent.putExtra(PAX_SELECTOR, new SelectContact(isMe, phone, name, mServiceType));
            setResult(RESULT_OK, mIntent);
            finish();
        } else {
            // Marks the phone red. The TextWatcher in findViews resets the color on the next edit.
            selectedContactPhone.setTextColor(getResources().getColor(R.color.vf03b35));
            showToast(getString(R.string.paxselector_please_input_pax_num));
        }
    }


    /**
     * 选中历史联系人
     */
    private void selectHistory(String name, String phone) {
        // Builds the result from a history row. For the user's own row, the name becomes the
        // profile name instead of the displayed paxselector_me label.
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replace(" ", "");
        }
        boolean isMe = false;
        UserBean userInfo = Login.getUserInfo();
        if (userInfo != null) {
            isMe = TextUtils.equals(phone, userInfo.getUserName());
            if (isMe) {
                name = userInfo.getName();
            }
        }
        Intent mIntent = new Intent();
        mIntent.putExtra(PAX_SELECTOR, new SelectContact(isMe, phone, name, mServiceType));
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * 添加历史乘车人
     */
    private void addContact(String name, String phone) {
        // Posts only when both values are non-empty and a user is logged in.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            final UserBean userInfo = Login.getUserInfo();
            if (userInfo != null) {
                PostRequest httpParams = PaxOk.post(RequestUrl.getAddHistoryPassenger())
                        .params("contactsName", name)
                        .params("contactsPhone", phone)
                        ;
                httpParams.execute(new JsonCallback<BaseResp<String>>(this) {
                    @Override
                    public void onSuccess(BaseResp<String> response, Call call, Response response2) {
                        if (response != null) {
                            switch (response.code) {
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 打开联系人
     */
    private void openContacts() {
        // Asks for READ_CONTACTS before opening the system contact picker with request code 0, and
        // the result comes back through onActivityResult. When the alert is needed, the dialog's
        // positive button calls this method again.
        requestPermission(new BasePermissionCallback(this) {
            @Override
            public void onGranted(@Nullable String... permissions) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
            }

            @Override
            public void needAlert(boolean isNeedAlertDialog, @Nullable String... permissions) {
                if (isNeedAlertDialog) {
                    SYDialogUtil.createTitleDialog(getContext(), false, true, getString(R.string.paxselector_permission_exception), Gravity.LEFT, getString(R.string.paxselector_permission_tips),
                            getString(R.string.paxselector_permission_positive_btn), getString(R.string.cancel),
                            new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog syDialog, int which) {
                                    openContacts();
                                }
                            }, new SYDialogAction.ActionListener() {
                                @Override
                                public void onClick(SYDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    showToast(getString(R.string.paxselector_contact_permission_is_not_open));
                }
            }
        }, Manifest.permission.READ_CONTACTS);
    }
}
