/*
 * Drives an invoice-application form: the view reports each field through the notify setters,
 * which the presenter keeps in its own string fields, and submit checks them and builds the
 * request. An electronic invoice (type 1) is sent straight to getRequestInvoice. Any other type
 * first goes through getInvoiceMsg with the total amount, and its reply either hands a delivery
 * message and the filled request bean to the view or sends the request at once. getLoadRemoteData
 * and getBuyerInfo prefill the form and a buyer-info counter label, and all paths share one
 * reusable invoiceRequestBean.
 */
package com.valmetor.gbpassenger.invoice;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.controller.CheckPhoneEmail;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.invoice.controller.InvoiceEditContract;
import com.valmetor.gbpassenger.invoice.data.InvoiceBuyerBean;
import com.valmetor.gbpassenger.invoice.data.InvoiceListEntity;
import com.valmetor.gbpassenger.invoice.data.InvoiceMsgBean;
import com.valmetor.gbpassenger.invoice.data.InvoicePromptBean;
import com.valmetor.gbpassenger.invoice.data.InvoiceRequestBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 发票编辑页-presenter
 */
public class InvoiceEditPresenter extends AbsPresenter<InvoiceEditContract.View>
        implements InvoiceEditContract.Presenter {

    /**
     * 有几项补充信息
     */
    private int mExtraNo = 0;

    /**
     * 是否开多张
     */
    private boolean mMoreInvoice = true;

    /**
     * 开票张数
     */
    private String mCount = "1";

    /**
     * 发票金额
     */
    private String mAmount = "";

    /**
     * 收件人
     */
    private String mName = "";

    /**
     * 收寄地址
     */
    private String mAddress = "";

    /**
     * 邮编
     */
    private String mPostcode = "";

    /**
     * 电子普通发票绑定手机号
     */
    private String mPhoneElectronic = "";

    /**
     * 发票抬头
     */
    private String mTitle = "";

    /**
     * 发票内容
     */
    private String mContent = "";

    /**
     * 电子发票邮箱
     */
    private String mEmail = "";

    /**
     * 联系方式
     */
    private String mPhone = "";

    /**
     * 所在地区 省+市+区
     */
    private String mAreaAddress = "";

    /**
     * 注册地址
     */
    private String mRegisterAddress;
    /**
     * 注册电话
     */
    private String mRegisterPhone;
    /**
     * 开户银行
     */
    private String mOpenBank;

    /**
     * 银行账号
     */
    private String mBankAccount;
    /**
     * 纳税人识别号
     */
    private String mTaxPayerNumber;

    /**
     * 省
     */
    private String mProvince = "";

    /**
     * 市
     */
    private String mCity = "";

    /**
     * 区
     */
    private String mDistrict = "";

    /**
     * Starts as an empty bean, so getBuyerBean returns a non-null object until getBuyerInfo
     * replaces it; getBuyerInfo stores whatever it is given, including null.
     */
    private InvoiceBuyerBean mInvoiceBuyerBean = new InvoiceBuyerBean();

    /**
     * Set only at the start of submit and then copied into the request bean by both submit paths;
     * it stays 0 until the first submit.
     */
    private int mInvoiceType;

    public InvoiceEditPresenter(@NonNull InvoiceEditContract.View view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * One bean reused for every submission and filled in place. getLoadRemoteData writes address,
     * phone, open bank and bank account into it, but submit and the getInvoiceMsg callback
     * overwrite every one of those fields before anything is sent.
     */
    private InvoiceRequestBean invoiceRequestBean = new InvoiceRequestBean();

    /**
     * Sends every bean field as a form parameter under the server's own key names, plus a fixed
     * clientType of "0" and the current login token. The register address and phone go under
     * separate keys from the mailing address and contact phone.
     */
    @Override
    public void getRequestInvoice(final InvoiceRequestBean mInvoiceRequestBean) {
        PaxOk.post(RequestUrl.getPostInvoice())
                .params("invoiceTitle", mInvoiceRequestBean.getTitle())
                .params("invoiceContent", mInvoiceRequestBean.getContent())
                .params("address", mInvoiceRequestBean.getAddress())
                .params("areaAddress", mInvoiceRequestBean.getAreaAddress())
                .params("postCode", mInvoiceRequestBean.getPostcode())
                .params("addressee", mInvoiceRequestBean.getName())
                .params("phone", mInvoiceRequestBean.getPhone())
                .params("amount", mInvoiceRequestBean.getAmount())
                .params("clientType", "0")
                .params("invoiceNum", mInvoiceRequestBean.getCount())
                .params("invoiceType", String.valueOf(mInvoiceRequestBean.getInvoiceType()))
                .params("invoiceEmail", mInvoiceRequestBean.getEmail())
                .params("taxpayerIdentificationNumber", mInvoiceRequestBean.getTaxPayerNumber())
                .params("registAddress", mInvoiceRequestBean.getRegisterAddress())
                .params("registPhone", mInvoiceRequestBean.getRegisterPhone())
                .params("openBank", mInvoiceRequestBean.getOpenBank())
                .params("bankAccount", mInvoiceRequestBean.getBankAccount())

                .params("province", mInvoiceRequestBean.getProvince())
                .params("city", mInvoiceRequestBean.getCity())
                .params("district", mInvoiceRequestBean.getDistrict())
                .params("token", Login.getToken())
                .execute(new StringCallback(getContext()) {
                    // The result is shown only for a non-null body. Status 0 means success;
                    // otherwise the server's "msg" text is preferred, and the status code is
                    // translated only when that text is empty.
                    @Override
                    public void onSuccess(HttpJSONData strBean, Call call, Response response) {
                        if (strBean != null) {
                            if (strBean.getStatus() == 0) {
                                mView.showAlertSubmitResult(getString(R.string.invoice_txt_submit_success));
                            } else {
                                // The two error branches use different view methods:
                                // showAlertSubmitResult for the translated code and
                                // showAlertSubmit for the server text.
                                String msg = strBean.getResult().optString("msg");

                                if (TextUtils.isEmpty(msg)) {
                                    mView.showAlertSubmitResult(ErrorCodeTranslation.getErrorMsg(strBean.getStatus()));
                                } else {
                                    mView.showAlertSubmit(msg);
                                }
                            }
                        }
                    }

                    // Shows the progress dialog and disables the button before the request starts;
                    // onAfter reverses both.
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                        mView.changeBtnState(false);
                    }

                    // Receives both the parsed body and an exception argument, which makes it the
                    // single place where the dialog is closed and the button is enabled again.
                    @Override
                    public void onAfter(HttpJSONData strBean, Exception e) {
                        super.onAfter(strBean, e);
                        closePDialog();
                        mView.changeBtnState(true);
                    }
                });
    }


    /**
     * Posts only the amount, with no token. submit passes the product of amount and count here,
     * not the per-invoice amount.
     */
    @Override
    public void getInvoiceMsg(final String totalAmount) {
        PaxOk.post(RequestUrl.getInvoiceMsg())
                .params("amount", totalAmount)
                .execute(new JsonCallback<InvoiceMsgBean>(getContext()) {
                    @Override
                    public void onSuccess(InvoiceMsgBean invoiceMsgBean, Call call, Response response) {
                        // A null body returns at once, so no message and no submission follow;
                        // onAfter still restores the button.
                        if (invoiceMsgBean == null) {
                            return;
                        }
                        // Stays 0 when returnCode is null, so that branch shows the translated
                        // text for code 0.
                        int errorStatus = 0;
                        if (invoiceMsgBean.returnCode != null) {
                            // returnCode is a string in this response, unlike the int in the
                            // history list response.
                            if ("0".equals(invoiceMsgBean.returnCode)) {
                                String msgInvoice = invoiceMsgBean.deliveryMsg;
                                // A non-empty delivery message is passed to the view together with
                                // the filled bean, so the view decides whether to send it. An
                                // empty or null message means the request goes out right away.
                                if (msgInvoice != null && msgInvoice.length() > 0) {
                                    // The contact phone used here is mPhone, and the area text and
                                    // email are copied as stored, with no space removal, unlike
                                    // the electronic path in submit.
                                    invoiceRequestBean.setTitle(mTitle);
                                    invoiceRequestBean.setContent(mContent);
                                    invoiceRequestBean.setAddress(mAddress);
                                    invoiceRequestBean.setPostcode(mPostcode);
                                    invoiceRequestBean.setName(mName);
                                    invoiceRequestBean.setPhone(mPhone);
                                    invoiceRequestBean.setAmount(mAmount);
                                    invoiceRequestBean.setCount(mCount);
                                    invoiceRequestBean.setInvoiceType(mInvoiceType);
                                    invoiceRequestBean.setEmail(mEmail);
                                    invoiceRequestBean.setAreaAddress(mAreaAddress);
                                    invoiceRequestBean.setProvince(mProvince);
                                    invoiceRequestBean.setCity(mCity);
                                    invoiceRequestBean.setDistrict(mDistrict);
                                    invoiceRequestBean.setTaxPayerNumber(mTaxPayerNumber);
                                    invoiceRequestBean.setRegisterAddress(mRegisterAddress);
                                    invoiceRequestBean.setRegisterPhone(mRegisterPhone);
                                    invoiceRequestBean.setOpenBank(mOpenBank);
                                    invoiceRequestBean.setBankAccount(mBankAccount);
                                    // This call does not send anything; the bean is only handed to
                                    // the view.
                                    mView.showAlertSubmit(msgInvoice, invoiceRequestBean);
                                } else {
                                    invoiceRequestBean.setTitle(mTitle);
                                    invoiceRequestBean.setContent(mContent);
                                    invoiceRequestBean.setAddress(mAddress);
                                    invoiceRequestBean.setPostcode(mPostcode);
                                    invoiceRequestBean.setName(mName);
                                    invoiceRequestBean.setPhone(mPhone);
                                    invoiceRequestBean.setAmount(mAmount);
                                    invoiceRequestBean.setCount(mCount);
                                    invoiceRequestBean.setInvoiceType(mInvoiceType);
                                    invoiceRequestBean.setEmail(mEmail);
                                    invoiceRequestBean.setAreaAddress(mAreaAddress);
                                    invoiceRequestBean.setProvince(mProvince);
                                    invoiceRequestBean.setCity(mCity);
                                    invoiceRequestBean.setDistrict(mDistrict);
                                    invoiceRequestBean.setTaxPayerNumber(mTaxPayerNumber);
                                    invoiceRequestBean.setRegisterAddress(mRegisterAddress);
                                    invoiceRequestBean.setRegisterPhone(mRegisterPhone);
                                    invoiceRequestBean.setOpenBank(mOpenBank);
                                    invoiceRequestBean.setBankAccount(mBankAccount);
                                    // Without a delivery message the filled bean is submitted
                                    // immediately, and getRequestInvoice shows its own progress
                                    // dialog.
                                    getRequestInvoice(invoiceRequestBean);
                                }

                            } else {
                                // Any code other than "0" is parsed to an int only to look up its
                                // error text, and parseInt accepts only a decimal integer string.
                                errorStatus = Integer.parseInt(invoiceMsgBean.returnCode);
                                showToast(ErrorCodeTranslation.getErrorMsg(errorStatus));
                            }
                        } else {
                            // returnCode is null here, so errorStatus is still 0.
                            showToast(ErrorCodeTranslation.getErrorMsg(errorStatus));
                        }

                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        showPDialog();
                        mView.changeBtnState(false);
                    }

                    @Override
                    public void onAfter(InvoiceMsgBean invoiceMsgBean, Exception e) {
                        super.onAfter(invoiceMsgBean, e);
                        closePDialog();
                        mView.changeBtnState(true);
                    }
                });

    }

    /**
     * Asks for page 1 with a limit of 20, so only the records returned in that page are searched.
     * invoiceType is not sent to the server; it only chooses which kind of history record prefills
     * the form.
     */
    @Override
    public void getLoadRemoteData(final int invoiceType) {
        PaxOk.post(RequestUrl.getQueryInvoiceList())
                .params("token", Login.getToken())
                .params("clientType", "0")
                .params("page", "1")
                .params("limit", "20")
                .execute(new JsonCallback<InvoiceListEntity>(getContext()) {
                    @Override
                    public void onSuccess(InvoiceListEntity invoiceListEntity, Call call, Response response) {
                        // A null body changes nothing on the form.
                        if (invoiceListEntity == null) {
                            return;
                        }
                        int errorStatus;
                        errorStatus = invoiceListEntity.returnCode;
                        // Only an empty or null list falls through silently. In that case neither
                        // the form nor the buyer label is touched.
                        if (invoiceListEntity.returnCode == 0) {
                            if (invoiceListEntity.list != null && !invoiceListEntity.list.isEmpty()) {
                                final List<InvoiceListEntity.InvoiceEntity> listEntityNow = invoiceListEntity.list;

                                // The counter restarts at 0 and counts the non-empty buyer extras
                                // of the first record only, whatever that record's type. For
                                // example, if only registAddress and openBank are set, the label
                                // reads the write text, then 2, then the item word. A field that
                                // is empty keeps the presenter's previous value.
                                mExtraNo = 0;
                                if (!TextUtils.isEmpty(listEntityNow.get(0).registAddress)) {
                                    mExtraNo++;
                                    // The register address is also written into the bean's address
                                    // slot, and the register phone into its phone slot.
                                    invoiceRequestBean.setAddress(listEntityNow.get(0).registAddress);
                                    mRegisterAddress = listEntityNow.get(0).registAddress;
                                }

                                if (!TextUtils.isEmpty(listEntityNow.get(0).registPhone)) {
                                    mExtraNo++;
                                    invoiceRequestBean.setPhone(listEntityNow.get(0).registPhone);
                                    mRegisterPhone = listEntityNow.get(0).registPhone;
                                }

                                if (!TextUtils.isEmpty(listEntityNow.get(0).openBank)) {
                                    mExtraNo++;
                                    invoiceRequestBean.setOpenBank(listEntityNow.get(0).openBank);
                                    mOpenBank = listEntityNow.get(0).openBank;
                                }

                                if (!TextUtils.isEmpty(listEntityNow.get(0).bankAccount)) {
                                    mExtraNo++;
                                    invoiceRequestBean.setBankAccount(listEntityNow.get(0).bankAccount);
                                    mBankAccount = listEntityNow.get(0).bankAccount;
                                }
                                // With no extras only the text changes; the colour set by an
                                // earlier call stays, whereas getBuyerInfo also resets it.
                                if (mExtraNo == 0) {
                                    mView.setBuyerCount(getString(R.string.invoice_choose_set));
                                } else {
                                    mView.setBuyerCount(getString(R.string.invoice_buyer_write) +
                                            mExtraNo + getString(R.string.invoice_buyer_word_xiang));
                                    mView.setBuyerCountColor(ContextCompat.getColor(getContext(), R.color.vc8161d));
                                }

                                //类型为1时，读取历史电子普通发票
                                if (invoiceType == 1) {
                                    // Prefills from the first type-1 record in list order: email,
                                    // title, phone and taxpayer number. If there is no such record
                                    // those four fields are cleared. Only the view is set here;
                                    // the presenter's fields change only if the view calls back
                                    // through the notify setters.
                                    boolean isElectron = false;
                                    for (int i = 0; i < listEntityNow.size(); i++) {
                                        if (listEntityNow.get(i).invoiceType == 1) {
                                            mView.setElectronicEmail(listEntityNow.get(i).invoiceEmail);
                                            mView.setInvoiceTitle(listEntityNow.get(i).invoiceTitle);
                                            mView.setElectronicPhone(listEntityNow.get(i).phone);
                                            mView.setPayerNumber(listEntityNow.get(i).taxpayerIdentificationNumber);
                                            isElectron = true;
                                            break;
                                        }
                                    }
                                    if (!isElectron) {
                                        mView.setElectronicEmail("");
                                        mView.setInvoiceTitle("");
                                        mView.setElectronicPhone("");
                                        mView.setPayerNumber("");
                                    }
                                    // Returning here keeps the paper-invoice prefill and the
                                    // province, city and district fields unchanged for electronic
                                    // invoices.
                                    return;
                                }


                                // Reached for any invoiceType other than 1. It searches for the
                                // first record of type 2 and ignores records of every other type.
                                boolean isPaper = false;
                                //读取历史纸质发票(类型为2的历史纸质发票)
                                for (int i = 0; i < listEntityNow.size(); i++) {
                                    if (listEntityNow.get(i).invoiceType == 2) {
                                        mView.setInvoiceTitle(listEntityNow.get(i).invoiceTitle);
                                        mView.setPayerNumber(listEntityNow.get(i).taxpayerIdentificationNumber);
                                        mView.setName(listEntityNow.get(i).addressee);
                                        mView.setPostCode(listEntityNow.get(i).postCode);


                                        // The area text is shown only when all three parts are
                                        // non-empty, joined with no separator. For example,
                                        // province "A", city "B" and district "C" give "ABC"; if
                                        // any part is empty the area is cleared.
                                        if (!TextUtils.isEmpty(listEntityNow.get(i).city)
                                                && !TextUtils.isEmpty(listEntityNow.get(i).province)
                                                && !TextUtils.isEmpty(listEntityNow.get(i).district)
                                                ) {
                                            mView.setAreaAddress(listEntityNow.get(i).province + listEntityNow.get(i).city + listEntityNow.get(i).district);
                                        } else {
                                            mView.setAreaAddress("");
                                        }
                                        mView.setPhone(listEntityNow.get(i).phone);
                                        mView.setAddress(listEntityNow.get(i).address);
                                        isPaper = true;

                                        // These three are stored directly even when they are empty
                                        // or null, because submit sends them as they are.
                                        mProvince = listEntityNow.get(i).province;
                                        mCity = listEntityNow.get(i).city;
                                        mDistrict = listEntityNow.get(i).district;

                                        break;
                                    }
                                }
                                // With no paper record the seven visible fields are cleared, but
                                // mProvince, mCity and mDistrict keep whatever values they held
                                // before.
                                if (!isPaper) {
                                    mView.setInvoiceTitle("");
                                    mView.setName("");
                                    mView.setPostCode("");
                                    mView.setAreaAddress("");
                                    mView.setPhone("");
                                    mView.setAddress("");
                                    mView.setPayerNumber("");
                                }

                            }
                        } else {
                            // A non-zero returnCode shows its translated text and leaves the form
                            // as it was.
                            showToast(ErrorCodeTranslation.getErrorMsg(errorStatus));
                        }
                    }

                    // Only the dialog is shown for this request; the submit button state is not
                    // changed.
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);

                        showPDialog();
                    }

                    @Override
                    public void onAfter(InvoiceListEntity invoiceListEntity, Exception e) {
                        super.onAfter(invoiceListEntity, e);
                        closePDialog();
                    }
                });
    }

    /**
     * When this returns false, submit forces the count to "1" before validating it.
     */
    @Override
    public boolean isMoreInvoice() {
        return mMoreInvoice;
    }

    /**
     * 通知发票金额改变
     *
     * @param amount
     */
    @Override
    public void notifyAmount(String amount) {
        // The notify setters only record raw view text; nothing is checked until submit.
        this.mAmount = amount;
    }

    /**
     * 通知发票张数改变
     *
     * @param count
     */
    @Override
    public void notifyCount(String count) {
        this.mCount = count;
    }

    @Override
    public void notifyTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public void notifyPayNumber(String payerNumber) {
        this.mTaxPayerNumber = payerNumber;
    }

    @Override
    public void notifyContent(String content) {
        this.mContent = content;
    }

    @Override
    public void notifyElectronicPhone(String phone) {
        // Kept apart from mPhone: the electronic path validates and sends this number, while the
        // paper path uses mPhone.
        this.mPhoneElectronic = phone;
    }

    @Override
    public void notifyEmail(String email) {
        this.mEmail = email;
    }

    @Override
    public void notifyPhone(String phone) {
        this.mPhone = phone;
    }

    @Override
    public void notifyName(String name) {
        this.mName = name;
    }

    @Override
    public void notifyAreaAddress(String area) {
        // The display text of the chosen area. The paper path checks only that it is non-empty;
        // province, city and district are sent from their own fields.
        this.mAreaAddress = area;
    }

    @Override
    public void notifyProvince(String province) {
        this.mProvince = province;
    }

    @Override
    public void notifyCity(String city) {
        this.mCity = city;
    }

    @Override
    public void notifyDistrict(String district) {
        this.mDistrict = district;
    }

    @Override
    public void notifyAddress(String address) {
        this.mAddress = address;
    }

    @Override
    public void notifyPostCode(String postcode) {
        this.mPostcode = postcode;
    }

    /**
     * 发票金额小数点处理
     *
     * @param content
     */
    @Override
    public void dealEditDecimalMany(CharSequence content) {
        // Cuts the text to at most two digits after the first dot and moves the cursor to the end.
        // For example, "12.345": the dot is at index 2, 6 - 1 - 2 = 3 > 2, so the text becomes
        // "12.34" with the cursor at 5. content is reassigned, so the later checks see the
        // shortened text.
        if (content.toString().contains(".")) {
            if (content.length() - 1 - content.toString().indexOf(".") > 2) {
                content = content.toString().subSequence(0,
                        content.toString().indexOf(".") + 3);
                mView.setManyInvoiceEditAmount(content);
                mView.setEditSelectionMany(content.length());
            }
        }
        // A lone "." becomes "0." with the cursor after the dot. The next check then sees "0"
        // followed by ".", so it leaves it alone.
        if (".".equals(content.toString().trim())) {
            content = "0" + content;
            mView.setManyInvoiceEditAmount(content);
            mView.setEditSelectionMany(2);
        }
        // A leading zero not followed by a dot is cut back to just "0". For example, "05" becomes
        // "0" with the cursor at 1, while "0.5" is kept.
        if (content.toString().startsWith("0") && content.toString().trim().length() > 1) {
            if (!".".equals(content.toString().substring(1, 2))) {
                mView.setManyInvoiceEditAmount(content.subSequence(0, 1));
                mView.setEditSelectionMany(1);
            }
        }

    }

    @Override
    public void getBuyerInfo(InvoiceBuyerBean invoiceBuyerBean) {
        // Stores the bean even when it is null; in that case the counter and label are left as
        // they were.
        mInvoiceBuyerBean = invoiceBuyerBean;
        if (mInvoiceBuyerBean != null) {
            int infoNum = 0;
            mRegisterAddress = mInvoiceBuyerBean.getAddress();
            mRegisterPhone = mInvoiceBuyerBean.getPhone();
            mOpenBank = mInvoiceBuyerBean.getBankName();
            mBankAccount = mInvoiceBuyerBean.getBankNumber();
            // Only the empty string is excluded, so a null field is still counted. For example,
            // address and phone filled with both bank fields "" gives 2.
            if (!"".equals(mRegisterAddress))
                infoNum++;
            if (!"".equals(mRegisterPhone))
                infoNum++;
            if (!"".equals(mOpenBank))
                infoNum++;
            if (!"".equals(mBankAccount))
                infoNum++;

            // The count is written back onto the bean, so the same object returned by getBuyerBean
            // carries it.
            mInvoiceBuyerBean.setInfoNum(infoNum);
            // Unlike getLoadRemoteData, the zero case also resets the label colour.
            if (infoNum != 0) {
                mView.setBuyerCount(getString(R.string.invoice_buyer_write) +
                        infoNum + getString(R.string.invoice_buyer_word_xiang));
                mView.setBuyerCountColor(ContextCompat.getColor(getContext(), R.color.vc8161d));
            } else {
                mView.setBuyerCount(getString(R.string.invoice_choose_set));
                mView.setBuyerCountColor(ContextCompat.getColor(getContext(), R.color.v666666));
            }
        }
    }

    @Override
    public InvoiceBuyerBean getBuyerBean() {
        return mInvoiceBuyerBean;
    }

    /**
     * 用户提交申请发票
     * 两种发票的校验规则.
     *
     * @param mEntityAmount 可开发票的金额
     * @param invoiceType   1电子普通发票  2：纸质发票
     */
    @Override
    public void submit(String mEntityAmount, int invoiceType) {
        // Checks run in a fixed order and stop at the first failure, showing one toast: amount,
        // count, totals, title, content, then the fields for the chosen type.
        mInvoiceType = invoiceType;
        //开多张  true ,  false  只开一张 张数为1
        if (!isMoreInvoice()) {
            mCount = "1";
        }
        if (mAmount.length() == 0) {
            showToast(getString(R.string.invoice_enter_amount));
            return;
        } else {
            //过滤 0.00 这样的金额输入
            Double amount = Double.parseDouble(mAmount);
            // Catches input such as "0.00", which parses to 0. An empty amount is rejected before
            // parsing; parseDouble throws on text that is not a number.
            if (amount <= 0) {
                showToast(getString(R.string.invoice_enter_valid_amount));
                return;
            }
        }
        if (mCount.length() == 0) {
            showToast(getString(R.string.invoice_enter_count_invoice));
            return;
        }
        // Only the exact string "0" is caught here. Other values below 1 are caught after
        // conversion by the mCountDouble < 1 check.
        if ("0".equals(mCount)) {
            showToast(getString(R.string.invoice_enter_validcount_invoice));
            return;
        }
        // total is the per-invoice amount times the count. For example, amount 50 and count 3 give
        // 150, which fails when only 120 is available.
        Double mCountDouble = ConvertUtils.convert2Double(mCount);
        Double total = mCountDouble * Double.parseDouble(mAmount);
        if (mCountDouble < 1) {
            showToast(getString(R.string.invoice_enter_validcount_invoice));
            return;
        } else if (total > ConvertUtils.convert2Double(mEntityAmount)) {
            showToast(getString(R.string.invoice_over_count_invoice));
            return;
            //防止用户 录入的开票金额 超出可开的金额
        } else if (Double.parseDouble(mEntityAmount) < Double.parseDouble(mAmount)) {
            showToast(getString(R.string.invoice_not_enough_account));
            return;
        }

        // The title and content are required for every invoice type.
        if (this.mTitle.length() == 0) {
            showToast(getString(R.string.invoice_enter_healder));
            return;
        }

        if (mContent.length() == 0) {
            showToast(getString(R.string.invoice_choose_content_invoice));
            return;
        }

        //电子普通发票
        if (invoiceType == 1) {
            if (!CheckPhoneEmail.isEmail(mEmail.replace(" ", ""))) {
                showToast(getString(R.string.invoice_enter_right_email));
                return;
            }
            if (mPhoneElectronic.length() == 0) {
                showToast(getString(R.string.invoice_enter_phonenum));
                return;
            }
            if (!CheckPhoneEmail.isPhoneNumberValid(mPhoneElectronic)) {
                showToast(getString(R.string.invoice_enter_right_phonenum));
                return;
            }
            // The bean is filled completely on each submit, so no value left from an earlier
            // attempt is sent.
            invoiceRequestBean.setTitle(mTitle);
            invoiceRequestBean.setContent(mContent);
            invoiceRequestBean.setAddress(mAddress);
            invoiceRequestBean.setPostcode(mPostcode);
            invoiceRequestBean.setName(mName);
            // The electronic phone, not mPhone, goes into the phone slot.
            invoiceRequestBean.setPhone(mPhoneElectronic);
            invoiceRequestBean.setAmount(mAmount);
            invoiceRequestBean.setCount(mCount);
            invoiceRequestBean.setInvoiceType(mInvoiceType);
            invoiceRequestBean.setEmail(mEmail.replace(" ", ""));
            // The area text is always sent empty for electronic invoices, but province, city and
            // district are still copied.
            invoiceRequestBean.setAreaAddress("");
            invoiceRequestBean.setProvince(mProvince);
            invoiceRequestBean.setCity(mCity);
            invoiceRequestBean.setDistrict(mDistrict);
            invoiceRequestBean.setTaxPayerNumber(mTaxPayerNumber);
            invoiceRequestBean.setRegisterAddress(mRegisterAddress);
            invoiceRequestBean.setRegisterPhone(mRegisterPhone);
            invoiceRequestBean.setOpenBank(mOpenBank);
            invoiceRequestBean.setBankAccount(mBankAccount);
            getRequestInvoice(invoiceRequestBean);
        } else {
            // Emptiness is checked before format. The six-character postcode rule runs only after
            // the area and address checks pass, so an empty postcode gets the enter-postcode
            // message, not the length message.
            if (mName.length() == 0) {
                showToast(getString(R.string.invoice_enter_recipients));
                return;
            }
            if (mPostcode.length() == 0) {
                showToast(getString(R.string.invoice_enter_zipcode));
                return;
            }
            if (mAreaAddress.length() == 0) {
                showToast(getString(R.string.invoice_choose_current_area));
                return;
            }
            if (mAddress.length() == 0) {
                showToast(getString(R.string.invoice_enter_send_address));
                return;
            }
            if (mPostcode.length() != 6) {
                showToast(getString(R.string.invoice_enter_six_zipcode));
                return;
            }
            if (mPhone.length() == 0) {
                showToast(getString(R.string.invoice_enter_phonenum));
                return;
            }
            if (!CheckPhoneEmail.isPhoneNumberValid(mPhone)) {
                showToast(getString(R.string.invoice_enter_right_phonenum));
                return;
            }
            // String.valueOf of a double always has a decimal part. For example, amount "50" and
            // count "2" give "100.0".
            String totalAmount = String.valueOf(ConvertUtils.convert2Double(mAmount) * ConvertUtils.convert2Double(mCount));
            getInvoiceMsg(totalAmount);
        }
    }

    @Override
    public void showPointMsg() {
        // Fetches an optional notice. It is shown only when returnCode is "0", mswitch is "1" and
        // the prompt text is non-empty; in every other case nothing is shown, and there is no
        // progress dialog.
        PaxOk.post(RequestUrl.getInvoicePrompt())
                .params("token", Login.getToken())
                .execute(new JsonCallback<InvoicePromptBean>(getContext()) {
                    @Override
                    public void onSuccess(InvoicePromptBean invoicePromptBean, Call call, Response response) {
                        if (invoicePromptBean != null && "0".equals(invoicePromptBean.returnCode)) {
                            if ("1".equals(invoicePromptBean.mswitch)) {
                                if (!TextUtils.isEmpty(invoicePromptBean.prompt))
                                    mView.showInvoicePrompt(invoicePromptBean.prompt);
                            }
                        }

                    }
                });
    }
}
