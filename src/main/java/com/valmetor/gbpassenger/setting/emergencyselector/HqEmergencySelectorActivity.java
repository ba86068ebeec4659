/*
 * Shows a screen for entering one emergency contact's name and phone number, typed in or picked
 * from the system address book, and sends it to the server. start() launches it for a result,
 * optionally with an existing contact whose name, phone and id fill the form through parseBundle
 * and initData. Tapping the contacts view asks for READ_CONTACTS and opens the system picker. The
 * picked contact comes back through onActivityResult, which reads its numbers and fills the
 * fields, asking the user to choose when there are several. The throttled commit button checks the
 * input and posts it with the user's token, closing the screen when the server answers with code
 * 1.
 */
package com.valmetor.gbpassenger.setting.emergencyselector;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.permission.BasePermissionCallback;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.setting.emergencyselector.data.EmergencyHistoryContacts;
import com.valmetor.gbpassenger.setting.emergencyselector.data.EmergencySelectContact;
import com.valmetor.gbpassenger.util.DialogUtil;
import com.valmetor.gbpassenger.util.HideKeyboardUtil;
import com.valmetor.gbpassenger.util.OpenUrlUtil;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.valmetor.gbpassenger.util.ValidUtils;
import com.valmetor.gbpassenger.widget.dialog.SYDialog;
import com.valmetor.gbpassenger.widget.dialog.SYDialogAction;
import com.valmetor.gbpassenger.widget.dialog.SYDialogUtil;
import com.valmetor.gbpassenger.widget.view.ContainsEmojiEditText;
import com.jakewharton.rxbinding.view.RxView;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 紧急联系人编辑的界面
 */
public class HqEmergencySelectorActivity extends BaseActivityWithUIStuff {
    public final static String TAG = HqEmergencySelectorActivity.class.getSimpleName();
    public final static String PAX_SELECTOR = "pax_selector";

    //增加联系人
    public static int CONTACTS_FUNCTION_ADD = 1;
    //编辑联系人
    public static int CONTACTS_FUNCTION_EDIT = 2;

    TopBarView mTopBarView;

    private ContainsEmojiEditText selectedContactName;
    private EditText selectedContactPhone;
    private boolean isAddEmergency = false;
    private LinearLayout paxSelectorEditLayout;
    private Button addCommitBtn;
    protected EmergencySelectContact mSelectContact;
    private EmergencyHistoryContacts.EmergencyHistoryContactsInfo mEmergencyHistoryContactsInfo;
    /**
     * Id of the contact passed in by the caller and sent unchanged with every submit. It is an
     * empty string when the bundle holds no contact and stays null when there is no bundle at all.
     */
    private String emergencyId;
    private TextView mTitle;


    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_emergency_selector_layout;
    }

    /**
     * Stores data under the same key parseBundle reads it back from. data may be null, which
     * leaves the form empty and the id blank.
     */
    public static void start(Context context, EmergencyHistoryContacts.EmergencyHistoryContactsInfo data, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("EmergencyHistoryContactsInfo", data);
        IntentUtil.redirectForResult(context, HqEmergencySelectorActivity.class, false, bundle, requestCode);
    }

    @Override
    protected void initBaseSelf() {
        super.initBaseSelf();
        // Shows the soft keyboard as soon as the window gets focus, so the user can type right
        // away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
        selectedContactName = findViewById(R.id.selected_contact_name);
        selectedContactPhone = findViewById(R.id.selected_contact_phone);
        paxSelectorEditLayout = findViewById(R.id.pax_selector_edit_layout);
        addCommitBtn = findViewById(R.id.commit_add_contacts_btn);
        mTitle = findViewById(R.id.title);

        // Any edit to the phone field undoes the red error colour that commit sets for an invalid
        // number, and turns the commit button on.
        selectedContactPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares before setting, so a colour that is already normal is not set again on
                // every keystroke.
                if (selectedContactPhone.getCurrentTextColor() != getResources().getColor(R.color.v222222)) {
                    selectedContactPhone.setTextColor(getResources().getColor(R.color.v222222));
                }
                addCommitBtn.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //设置阴影
        initElevation();
    }

    /**
     * 给编辑区域设置阴影
     */
    private void initElevation() {
        ViewCompat.setElevation(paxSelectorEditLayout, getResources().getDimension(R.dimen.elevation));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard from both fields when the screen is no longer visible, so it does not
        // stay open over the next screen.
        HideKeyboardUtil.hideInputMethod(selectedContactName);
        HideKeyboardUtil.hideInputMethod(selectedContactPhone);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {
        if (null != bundle) {
            mEmergencyHistoryContactsInfo = bundle.getParcelable("EmergencyHistoryContactsInfo");
            // Keeps the id non-null whenever a bundle exists, even if that bundle holds no
            // contact.
            emergencyId = mEmergencyHistoryContactsInfo != null ? mEmergencyHistoryContactsInfo.emergencyId : "";
        }
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        mTitle.setText(ResHelper.getString(R.string.hq_security_center_emergency_person_add_title));
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 21));
        // Fills the form only when a contact was passed in; otherwise the fields keep their hints.
        if (mEmergencyHistoryContactsInfo != null){
            selectedContactName.setText(mEmergencyHistoryContactsInfo.name);
            selectedContactPhone.setText(mEmergencyHistoryContactsInfo.phone);
        }
    }

    @Override
    protected void setListener() {
        // throttleFirst lets only the first click in any one-second window reach commit, so a
        // quick double tap sends one request instead of two.
        addSubscribe(RxView.clicks(addCommitBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                commit();
                            }
                        }
                )
        );
        // The contacts view is the only way into the picker flow; the result comes back in
        // onActivityResult.
        findViewById(R.id.paxselector_contacts_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContacts();
            }
        });
    }

    /**
     * Keeps the picker result so the permission callback, which can run after this method returns,
     * can still read it.
     */
    private Intent mIntent;

    /**
     * Treats any RESULT_OK as a picked contact, without checking the request code, and asks for
     * READ_CONTACTS again before reading, because the queries need it. Returns true when the
     * result was handled and false when it was cancelled or failed.
     */
    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);

        if (resultCode == RESULT_OK) {
            mIntent = data;
            requestPermission(new BasePermissionCallback(this) {
                @Override
                public void onGranted(@Nullable String... strings) {
                    readContacts(mIntent);
                }

                @Override
                public void needAlert(boolean b, @Nullable String... strings) {

                }
            }, Manifest.permission.READ_CONTACTS);
        } else {
            return false;
        }

        return true;
    }

    /**
     * 读取联系人
     */
    private void readContacts(Intent data) {
        if (data == null) return;

        Cursor cursor = null;
        Cursor phone = null;
        HashSet<String> phoneSet = new HashSet<>();
        try {
            // 获得内容选择者解析者
            ContentResolver resolver = getContentResolver();
            Uri uri = data.getData();
            // The picked contact's URI gives a single row; only the first row is used, for the
            // display name and the contact id.
            cursor = resolver.query(uri, null, null, null, null);
            if (null == cursor) return;
            if (!cursor.moveToFirst()) {
                L.e(TAG, "cursor.moveToFirst()  false");
                return;
            }

            //姓名
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            //联系人id
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The contact id is joined straight into the selection string, so every phone row
            // belonging to that contact is returned.
            phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            if (phone != null) {
                while (phone.moveToNext()) {
                    //获取联系人手机号码
                    // 获取电话号码并去除电话号码中的空格和 -
                    String phoneNum = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)).replaceAll(" ", "").replaceAll("-", "");
                    // Spaces and hyphens were removed first, so the prefix checks see bare digits.
                    // For example, "+86 138-0000-0000" becomes "+8613800000000", which does not
                    // start with "86", so the second branch drops three characters and leaves
                    // "13800000000". "8613800000000" loses two characters and gives the same
                    // result.
                    if (phoneNum.startsWith("86")) {
                        phoneNum = phoneNum.substring(2, phoneNum.length());
                    } else if (phoneNum.startsWith("+86")) {
                        phoneNum = phoneNum.substring(3, phoneNum.length());
                    }
                    // The set drops duplicates, so a number stored twice, with and without the
                    // prefix, counts once. The order of the list built from it is not defined.
                    phoneSet.add(phoneNum);
                }
            }
            ArrayList<String> phones = new ArrayList<>(phoneSet);

            // When the contact has no number, nothing is filled, not even the name.
            if (phones.size() == 1) {//如果只有一个直接设置数据
                setContactResult(name, phones.get(0));
            } else if (phones.size() > 1) {//如果有多个，弹出选择对话框
                // which is an index into the same phones list that the dialog displays.
                DialogUtil.createListViewChooseDialog(this, phones, new DialogUtil.DialogListViewChooseListener() {
                    @Override
                    public void OnClickListener(View view, int which, long id) {
                        setContactResult(name, phones.get(which));
                    }
                }).show();
            }
        } catch (Exception e) {
            // Any exception raised while querying or reading rows ends up here and shows the
            // permission-not-open message.
            e.printStackTrace();
            showToast(R.string.paxselector_contact_permission_is_not_open);
        } finally {
            // Runs on the early returns as well, so both cursors are always closed.
            if (cursor != null) {
                cursor.close();
            }
            if (phone != null) {
                phone.close();
            }

        }

    }

    /**
     * 设置返回的联系人数据
     */
    private void setContactResult(String name, String phone) {
        // An empty name or phone leaves the matching field as it was. Each cursor is moved to the
        // end of the new text.
        if (!TextUtils.isEmpty(name)) {
            selectedContactName.setText(name);
            selectedContactName.setSelection(selectedContactName.getText().toString().trim().length());
        }
        if (!TextUtils.isEmpty(phone)) {
            selectedContactPhone.setText(phone);
            // The phone cursor never goes past position 11: for a 13-character number it sits at
            // 11, for a 10-character one at 10.
            if (phone.length() > 11) {
                selectedContactPhone.setSelection(11);
            } else {
                selectedContactPhone.setSelection(phone.length());
            }
        }
    }


    /**
     * 提交操作
     */
    private void commit() {
        String name = selectedContactName.getText().toString();
        String phone = selectedContactPhone.getText().toString();
        // Only spaces are removed, and only from the phone number; the name is sent exactly as
        // typed.
        if (!TextUtils.isEmpty(phone))
            phone = phone.replace(" ", "");

        UserBean user = Login.getUserInfo();
        // The first check rejects the logged-in user's own number. With nobody logged in, the
        // comparison is against null and cannot match, since the field text is never null.
        if (TextUtils.equals(phone, user != null ? user.getUserName() : null)) {
            showToast(R.string.paxselector_can_not_yourself);
        } else {
            if (TextUtils.isEmpty(name)) {
                showToast(getString(R.string.paxselector_please_input_pax));
            } else if (!TextUtils.isEmpty(phone) && 11 == phone.length() && ValidUtils.isPhoneNumberValid(phone)) {
                // Always sends the add type, together with whatever emergencyId came from the
                // bundle.
                addContact(name, phone, CONTACTS_FUNCTION_ADD);
            } else {
                // The red colour stays until the next edit, when the TextWatcher sets the normal
                // colour back.
                selectedContactPhone.setTextColor(getResources().getColor(R.color.vf03b35));
                showToast(getString(R.string.paxselector_please_input_pax_num));
            }
        }

    }

    /**
     * Quietly does nothing when the name or phone is empty or no user is logged in. Otherwise it
     * posts the type, id, name, phone and the user's token to the modify-contacts URL.
     */
    private void addContact(String name, String phone, final int type) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            UserBean userInfo = Login.getUserInfo();
            if (userInfo != null) {
                PaxOk.post(RequestUrl.getModifiedEmergencyContacts())
                        .params("type", type + "")
                        .params("emergencyId", emergencyId)
                        .params("name", name)
                        .params("phone", phone)
                        .params("token", userInfo.getToken())
                        .execute(new JsonCallback<BaseResp<String>>(this) {
                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                // The progress dialog opened before the request is closed in
                                // onAfter, which receives both the response and any error.
                                showPDialog();
                            }

                            @Override
                            public void onAfter(BaseResp<String> response, Exception e) {
                                super.onAfter(response, e);
                                closePDialog();
                            }

                            @Override
                            public void onSuccess(BaseResp<String> httpResponseData, Call call, Response response) {
                                // A null body is reported with the same generic failure message as
                                // an error code with no text.
                                if (httpResponseData == null) {
                                    showToast(R.string.hq_security_center_emergency_person_failed);
                                    return;
                                }
                                switch (httpResponseData.code) {
                                    // Code 1 is the only success: the fields are cleared, their
                                    // hints restored, and the screen finishes.
                                    case 1:
                                        selectedContactPhone.setText("");
                                        selectedContactPhone.setHint(R.string.paxselector_pax_phone);
                                        selectedContactName.setText("");
                                        selectedContactName.setHint(R.string.paxselector_pax_name);
                                        showToast(R.string.hq_security_center_emergency_person_succeed);
                                        finish();
                                        break;
                                    default:
                                        // For other codes, the server's message is shown when it
                                        // has one; otherwise the generic failure text is used.
                                        if (!TextUtils.isEmpty(httpResponseData.msg)) {
                                            showToast(httpResponseData.msg);
                                        } else {
                                            showToast(R.string.hq_security_center_emergency_person_failed);
                                        }
                                        break;
                                }

                            }
                        });
            }
        }
    }


    /**
     * Asks for READ_CONTACTS before opening the picker. The picked contact returns to
     * onActivityResult, which asks for the permission again before reading it.
     */
    private void openContacts() {

        requestPermission(new BasePermissionCallback(this) {
            @Override
            public void onGranted(@Nullable String... strings) {

                // Request code 0 is not checked when the result comes back; any OK result is
                // handled as a picked contact.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                //跳转到安卓系统通讯录
                startActivityForResult(intent, 0);
            }

            @Override
            public void needAlert(boolean b, @Nullable String... strings) {
                // A dialog appears only when the callback's flag is true; its positive button
                // opens this app's system settings page, and when the flag is false nothing is
                // shown.
                if (b) {
                    String title = ResHelper.getString(R.string.paxselector_permission_exception);
                    String msg = ResHelper.getString(R.string.paxselector_permission_tips);
                    SYDialogUtil.showMsgDialog(HqEmergencySelectorActivity.this, false, title, msg, R.string.credit_security_alert_positive_btn, R.string.app_cancel, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int whichButton) {
                            dialog.dismiss();
                            OpenUrlUtil.openAppDetailSetting(HqEmergencySelectorActivity.this);
                        }
                    }, new SYDialogAction.ActionListener() {
                        @Override
                        public void onClick(SYDialog dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }, Manifest.permission.READ_CONTACTS);
    }


}
