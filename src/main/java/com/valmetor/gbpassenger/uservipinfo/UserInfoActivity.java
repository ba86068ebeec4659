/*
 * Shows the signed-in passenger's profile (name, phone, ID number, birthday, sex, ride count and
 * mileage, membership level) and lets the user edit the name, ID number, birthday and sex.
 * initData fills the views from the locally stored level record and the logged-in user. Each edit
 * path writes the new value into its view or into mSex and then calls submitUserInfo: the text
 * editor through onActivityResult, the date picker, and the sex dialog. submitUserInfo checks the
 * ID number, and modifyUserInfo checks the name and posts every field read back from the views. On
 * success the saved user record is rewritten from the server reply and an OK result is set for the
 * caller.
 */
package com.valmetor.gbpassenger.uservipinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.utils.L;

import com.bumptech.glide.request.RequestOptions;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAdapter;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.controller.CheckIdNumber;
import com.valmetor.gbpassenger.db.GreenDaoManager;
import com.valmetor.gbpassenger.db.greendao.UserLevelDao;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.login.data.UserBean;
import com.valmetor.gbpassenger.login.data.UserLevel;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.myaccount.CommonEditActivity;
import com.valmetor.gbpassenger.uservipinfo.data.ModifyIdNumBean;
import com.valmetor.gbpassenger.util.DialogUtil;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.glide.GlideImageLoader;
import com.valmetor.gbpassenger.widget.view.CustLinearLayout;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.PostRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改个⼈资料
 */
public class UserInfoActivity extends BaseTitleBarActivityWithUIStuff implements UserVipContract.UserVipView, View.OnClickListener {

    /**
     * Extra key for the success message placed in the result intent after a save succeeds.
     */
    public static final String MODIFY_NAME_RESULT = "MODIFY_NAME_RESULT";
    private LinearLayout mUserInfoSexLL;
    private LinearLayout mUserInfoNameLL;
    private LinearLayout mUserInfoBirthdayLL;
    private LinearLayout mUserInfoIdCard;
    private TextView mUserName;
    private TextView mUserSex;
    private TextView mUserPhone;
    private TextView mUserId;
    private TextView mTimesDistanceTV; // 打车次数/里程
    private LinearLayout mLlUserLevel;
    private ImageView mIvUserLevel;
    private TextView mTvUserLevel;
    private TextView mTvBirthday;

    private UserBean mInfo;
    private UserLevel mUserLevel;
    /**
     * Stays "1" when no user is logged in. Otherwise initData replaces it with the stored user's
     * sex string, and the sex dialog replaces it with the chosen option; it is sent as the gender
     * parameter on every save.
     */
    private String mSex = "1"; // 0=女，1=男，

    /**
     * Reset from the shown birthday text each time the picker opens (null if that text fails to
     * parse) and set by the picker's choice. Handed to the picker as its starting date.
     */
    private Date mSelectedBirthday = null;
    /**
     * Created on first use and then reused, so its listener is attached only once.
     */
    private BirthdayDatePickerDialog mBirthdayDatePickerDialog;
    private UserVipPresenter mPresenter;

    private ImageView mUserPhoto;

    /**
     * Starts this screen with an empty bundle; isFinish is passed to IntentUtil.redirect
     * unchanged.
     */
    public static void start(Context context, boolean isFinish) {
        Bundle bundle = new Bundle();
        IntentUtil.redirect(context, UserInfoActivity.class, isFinish, bundle);
    }

    @Override
    protected void findViews() {
        mUserInfoSexLL = (LinearLayout) findViewById(R.id.user_info_ll_sex);
        mUserInfoNameLL = (LinearLayout) findViewById(R.id.user_info_ll_name);
        mUserInfoBirthdayLL = (LinearLayout) findViewById(R.id.user_info_ll_birthday);
        mUserInfoIdCard = (LinearLayout) findViewById(R.id.user_info_ll_idcard);

        mUserName = (TextView) findViewById(R.id.user_info_edit_name);
        mUserSex = (TextView) findViewById(R.id.user_info_tv_sex);
        mUserPhone = (TextView) findViewById(R.id.user_info_phone);
        mUserId = (TextView) findViewById(R.id.user_info_id);
        mTimesDistanceTV = (TextView) findViewById(R.id.user_info_times_distance); // 打车次数和里程数
        mLlUserLevel = (LinearLayout) findViewById(R.id.user_info_ll_level);
        mIvUserLevel = (ImageView) findViewById(R.id.user_info_pic_level);
        mTvUserLevel = (TextView) findViewById(R.id.user_info_text_level);

        mTvBirthday = (TextView) findViewById(R.id.user_info_birthday);
        mUserPhoto = (ImageView) findViewById(R.id.user_info_header);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initObjects() {
        mPresenter = new UserVipPresenter(this);
    }

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData() {
        TopBarLeftBackAdapter topBarLeftBackAdapter = new TopBarLeftBackAdapter(this);
        // Gives the title bar a back button adapter.
        mTopbarView.setAdapter(topBarLeftBackAdapter);

        // The level lookup is wrapped so that a database failure is only logged and leaves the
        // level row blank, while the rest of the profile still loads.
        try {
            UserLevelDao userLevelDao = GreenDaoManager.getInstance().getSession().getUserLevelDao();
            // unique() yields null when no row matches this customer id, leaving the level views
            // at their layout defaults. It throws when more than one row matches, and the catch
            // below logs that.
            mUserLevel = userLevelDao.queryBuilder().where(UserLevelDao.Properties.CustomId.eq(Login.getCustomerId())).build().unique();
            if (mUserLevel != null && mUserLevel.getClassName() != null) {
                // 显示用户等级
                mTvUserLevel.setText(mUserLevel.getClassName());
                // Transparent placeholder and error images keep the level icon empty while loading
                // or when its URL fails.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.bg_transparent)//加载占位图
                        .error(R.drawable.bg_transparent);//设置错误图片
                GlideImageLoader.load(this, mUserLevel.getClassSmallImage(), mIvUserLevel, options);
            }
        } catch (Exception e) {
            L.e("database", e.getMessage());
        }

        // Only a logged-in user with a stored profile fills the fields. A null profile returns
        // here and skips the sex text and avatar below.
        if (Login.isLogin()) {
            mInfo = Login.getUserInfo();
            if (mInfo == null) {
                return;
            }

            mUserName.setText(mInfo.getName());
            // The login user name is what fills the phone field.
            mUserPhone.setText(mInfo.getUserName());
            mUserId.setText(mInfo.getIdNumber());

            mTvBirthday.setText(mInfo.getBirthday());
            mSex = mInfo.getSex();
            setMileageAndCount(mInfo.getCarCount(), mInfo.getCarMileage());
        }

        // Sex codes other than "0" or "1" (including null) leave the sex text unchanged. The
        // avatar below uses the female image for anything but "1".
        if (TextUtils.equals("0", mSex)) {
            mUserSex.setText(getResources().getString(R.string.user_sex_woman));
        } else if (TextUtils.equals("1", mSex)) {
            mUserSex.setText(getResources().getString(R.string.user_sex_man));
        }
        if ("1".equals(mSex)) {
            mUserPhoto.setImageResource(R.drawable.icon_user_head5);
        } else {
            mUserPhoto.setImageResource(R.drawable.icon_user_head_female);
        }
    }

    /**
     * Fills the string resource's two format slots in order, count then mileage, and renders the
     * result as HTML so the resource can carry markup. For example, "12" and "35.6" become the
     * first and second arguments.
     */
    public void setMileageAndCount(String carCount, String mils) {
        mTimesDistanceTV.setText(Html.fromHtml(String.format(getResources().getString(R.string.main_text_menu_sum_time_and_distance), carCount, mils)));
    }

    @Override
    protected void setListener() {
        // The phone, photo and ride-count views get no listener, so they cannot be edited here.
        mLlUserLevel.setOnClickListener(this);
        mUserInfoNameLL.setOnClickListener(this);
        mUserInfoBirthdayLL.setOnClickListener(this);
        mUserInfoSexLL.setOnClickListener(this);
        mUserInfoIdCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_ll_birthday:
                // 显示出生日期的选择弹框
                showTimePickerDialog();
                break;
            case R.id.user_info_ll_sex:
                // 显示用户性别选择弹框
                int sexType = 1;
                try {
                    sexType = Integer.parseInt(mSex);
                } catch (NumberFormatException e) {
                    L.e("sex", e.getMessage());
                }
                showSexDialog(sexType).show();
                break;
            case R.id.user_info_ll_idcard:
                // Opens the editor prefilled with the shown ID. The edited text comes back in
                // onActivityResult under request code USER_INFO_ID_REQUEST_CODE.
                CommonEditActivity.start(this, getResources().getString(R.string.user_info_sure),
                        getResources().getString(R.string.user_info_idcard),
                        getResources().getString(R.string.user_hint_id_no_notify),
                        "" + mUserId.getText(),
                        CommonEditActivity.USER_INFO_ID_REQUEST_CODE);
                break;
            case R.id.user_info_ll_name:
                // Same flow for the name, returned under request code USER_INFO_NAME_REQUEST_CODE.
                CommonEditActivity.start(this, getResources().getString(R.string.user_info_sure),
                        getResources().getString(R.string.user_info_name),
                        getResources().getString(R.string.user_input_username),
                        "" + mUserName.getText(),
                        CommonEditActivity.USER_INFO_NAME_REQUEST_CODE);
                break;
        }
    }

    /**
     * Reads the name, ID number and birthday from the views, so every edit path must update its
     * view before calling this. An ID equal to the stored one is sent unchecked. Any other
     * non-empty ID must be 15 or 18 characters long and pass CheckIdNumber.isCard; otherwise a
     * toast is shown and nothing is sent.
     */
    public void submitUserInfo() {
        String uName = mUserName.getText().toString().trim();
        String idNum = mUserId.getText().toString().trim();
        String mBirthday = mTvBirthday.getText().toString().trim();

        CheckIdNumber checkIdNumber = new CheckIdNumber();

        if (!"".equals(idNum)) {
            // 身份证号码未改变时不再校验
            if (mInfo != null && mInfo.getIdNumber() != null && mInfo.getIdNumber().equals(idNum)) {
                modifyUserInfo(uName, idNum, mBirthday);
            } else {
                // For example, a 17-character ID is rejected here before CheckIdNumber.isCard
                // runs.
                if ((idNum.length() == 15) || (idNum.length() == 18)) {
                    //身份证合法
                    if (CheckIdNumber.isCard(idNum)) {
                        modifyUserInfo(uName, idNum, mBirthday);
                    } else {
                        showToast(getString(R.string.user_input_right_id));
                    }
                } else {
                    showToast(getString(R.string.user_input_right_id));
                }
            }
        } else {
            // An empty ID is sent as an empty string, so the other fields are still saved.
            modifyUserInfo(uName, idNum, mBirthday);
        }
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data, boolean isFragmentSponsor) {
        // With no result intent, nothing is updated or sent.
        if (data == null) {
            return false;
        }
        // Both request codes read the same extra. submitUserInfo runs for any request code once
        // data is present.
        String editContext = data.getStringExtra("edit_text");
        if (requestCode == CommonEditActivity.USER_INFO_ID_REQUEST_CODE) { // 身份证
            mUserId.setText(editContext);
        } else if (requestCode == CommonEditActivity.USER_INFO_NAME_REQUEST_CODE) { // 姓名
            mUserName.setText(editContext);
        }
        submitUserInfo();
        return super.onActivityResult(requestCode, resultCode, data, isFragmentSponsor);
    }

    /**
     * Requires a logged-in user and a trimmed name of 1 to 10 characters; for example, an
     * 11-character name is rejected with a toast. Then it posts the token, name, mSex, ID number
     * and birthday in one request.
     */
    private void modifyUserInfo(String uName, String idNum, String mBirthday) {
        // Read fresh on every save, so the token comes from the current login state.
        UserBean userBean = Login.getUserInfo();
        if (userBean == null) return;

        if (uName.length() == 0) {
            showToast(getString(R.string.user_input_username));
            return;
        }

        if (uName.length() > 10) {
            showToast(getString(R.string.user_txt_limit_ten));
            return;
        }

        try {
            // Only the name is URL-encoded as UTF-8 before it is added; the other values are
            // passed as they are.
            PostRequest<ModifyIdNumBean> idNumRequest = PaxOk.<ModifyIdNumBean>post(RequestUrl.getSaveUserInfoV30())
                    .params("token", userBean.getToken())
                    .params("username", URLEncoder.encode(uName, "UTF-8"))
                    .params("gender", mSex)
                    .params("idNumber", idNum)
                    .params("birthday", mBirthday);
            idNumRequest.execute(new JsonCallback<ModifyIdNumBean>(this) {
                @Override
                public void onSuccess(ModifyIdNumBean modifyIdNumBean, Call call, Response response) {
                    // On code 0 the saved user takes the server's returned name, ID number and
                    // birthday, plus the local mSex, and is saved through the user manager.
                    if (modifyIdNumBean.returnCode == 0) {
                        showToast(getString(R.string.user_update_info_success));
                        UserBean userBean = Login.getUserInfo();
                        if (userBean != null) {
                            userBean.setSex(mSex);
                            userBean.setName(modifyIdNumBean.userName);
                            userBean.setIdNumber(modifyIdNumBean.idNumber);
                            userBean.setBirthday(modifyIdNumBean.birthday);
                            Login.getUserManager().save(userBean);
                            // setResult alone does not close this screen; the message reaches the
                            // caller when the screen finishes.
                            setResult(Activity.RESULT_OK, new Intent().putExtra(MODIFY_NAME_RESULT, getString(R.string.user_update_success)));
                        }
                    } else if (modifyIdNumBean.returnCode == 181) {
                        // Code 181 gets the user_input_id_again prompt. Every other non-zero code
                        // is turned into a message by ErrorCodeTranslation.
                        showToast(getString(R.string.user_input_id_again));
                    } else {
                        showToast(ErrorCodeTranslation.getErrorMsg(modifyIdNumBean.returnCode));
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // The base handler runs first, then a generic network-failure toast is shown.
                    super.onError(call, response, e);
                    showToast(getString(R.string.network_connect_exception));
                }
            });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this branch is not expected to run.
            e.printStackTrace();
        }
    }

    /**
     * Parses the shown birthday with the user_info_data pattern so the picker opens on it. Empty
     * text keeps the previous selection.
     */
    private void showTimePickerDialog() {
        String birthday = mTvBirthday.getText().toString().trim();
        if (!TextUtils.isEmpty(birthday)) {
            DateFormat fmt = new SimpleDateFormat(getString(R.string.user_info_data));
            Date date = null;
            try {
                date = fmt.parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Set even when parsing fails, so unparseable text clears any earlier selection.
            mSelectedBirthday = date;
        }

        if (mBirthdayDatePickerDialog == null) {
            // The callback writes the chosen date back in the same pattern and saves at once, so
            // picking a date submits the whole profile.
            mBirthdayDatePickerDialog = UserInfoActivity.getTimePickerDialog(new BirthdayDatePickerDialog.OnSelectedListener() {
                @Override
                public void onSelected(Date selectedDate) {
                    mSelectedBirthday = selectedDate;
                    String format = new SimpleDateFormat(getString(R.string.user_info_data), Locale.CHINA).format(selectedDate);
                    mTvBirthday.setText(format);
                    submitUserInfo();
                }
            });
        }

        // Shown only when not already showing, so a second tap while it is open does nothing.
        if (!mBirthdayDatePickerDialog.isShowing()) {
            mBirthdayDatePickerDialog.setSelectedDate(mSelectedBirthday);
            // The fragment is added under the tag "dataPicker".
            mBirthdayDatePickerDialog.show(getSupportFragmentManager(), "dataPicker");
        }
    }

    /**
     * Builds the sex dialog but does not show it; the caller does. type is handed to the layout's
     * performClick. A choice updates mSex, the avatar and the label, then submits. Back presses
     * and outside touches are disabled, so only a choice or the cancel control closes it.
     */
    private DialogUtil.PassengerDialog showSexDialog(int type) {
        final DialogUtil.PassengerDialog mDialog = new DialogUtil.PassengerDialog(UserInfoActivity.this, R.style.DialogCommonStyle, Gravity.CENTER);
        CustLinearLayout mCll = new CustLinearLayout(UserInfoActivity.this);
        mCll.performClick(type);
        mDialog.setContentView(mCll);
        mDialog.setGravity(Gravity.BOTTOM);

        mCll.setCustLinearLayoutListener(new CustLinearLayout.CustLinearLayoutListener() {
            @Override
            public void sexCallBack(String sexStr, int type) {
                // Type 1 gives the male avatar and any other type the female one. mSex becomes the
                // decimal text of type; for example, 0 becomes "0".
                if (type == 1) {
                    mSex = ("" + type);
                    mUserPhoto.setImageResource(R.drawable.icon_user_head5);
                } else {
                    mSex = ("" + type);
                    mUserPhoto.setImageResource(R.drawable.icon_user_head_female);
                }
                mUserSex.setText(sexStr);

                // Submitted before dismissing, with mSex already updated so the request carries
                // the new value.
                submitUserInfo();
                mDialog.dismiss();
            }
        });

        mCll.setCustLinearLayoutCancleListener(new CustLinearLayout.CustLinearLayoutCancleListener() {

            @Override
            public void cancelCallBack() {
                mDialog.dismiss();
            }
        });

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Creates a new picker with the listener attached; showTimePickerDialog keeps the instance and
     * reuses it.
     */
    public static BirthdayDatePickerDialog getTimePickerDialog(BirthdayDatePickerDialog.OnSelectedListener selectListener) {
        final BirthdayDatePickerDialog timePickerDialog = new BirthdayDatePickerDialog();
        timePickerDialog.setOnSelectedListener(selectListener);
        return timePickerDialog;
    }

    @Override
    public void showCarUsedInfo(String carCount, String mils) {
    }

}
