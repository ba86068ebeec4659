/*
 * Runs an invoice request screen. Form input flows from the view into one request object, and
 * submit validates it before posting. The request object and the view are first preloaded from the
 * latest past invoice, and the amount still open for invoicing is fetched. Type 1 (electronic)
 * posts straight from submit. The other type first asks the server for a delivery message for the
 * combined amount, which the view may show before the same request object is posted. Buyer details
 * live in a separate buyer object, are copied into the request, and are summed up in the view as a
 * count of filled fields.
 */
package com.valmetor.gbpassenger.invoice;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;
import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.controller.CheckPhoneEmail;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.valmetor.gbpassenger.invoice.controller.InvoiceContract;
import com.valmetor.gbpassenger.invoice.data.InvoiceAmountEntity;
import com.valmetor.gbpassenger.invoice.data.InvoiceBuyerBean;
import com.valmetor.gbpassenger.invoice.data.InvoiceListEntity;
import com.valmetor.gbpassenger.invoice.data.InvoiceMsgBean;
import com.valmetor.gbpassenger.invoice.data.InvoicePromptBean;
import com.valmetor.gbpassenger.invoice.data.InvoiceRequestBean;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.valmetor.gbpassenger.util.ResHelper;
import com.galvalin.network.PaxOk;
import com.galvalin.network.request.BaseRequest;
import com.galvalin.network.request.PostRequest;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * All form state sits in the four fields below, and every network callback writes its result back
 * to the inherited mView.
 */
public class InvoicePresenter extends AbsPresenter<InvoiceContract.View> implements InvoiceContract.Presenter {
    //发票类型：1 电子
    private int mInvoiceType = 1;
    //发票总金额
    private String mTotalAmount;
    //购买方信息
    private InvoiceBuyerBean mBuyerBean = new InvoiceBuyerBean();
    //申请发票实体类
    private InvoiceRequestBean mRequestBean = new InvoiceRequestBean();

    /**
     * The view goes to the base presenter, which exposes it as mView to every method here.
     */
    public InvoicePresenter(@NonNull InvoiceContract.View view) {
        super(view);
    }

    /**
     * Cleans up the amount text as the user types, writing any changed text back and moving the
     * cursor. Each rule works on the text left by the rule before it. For example, "12.345"
     * becomes "12.34", "." becomes "0.", and "05" becomes "0".
     */
    @Override
    public void dealEditDecimalMany(CharSequence s) {
        if (s.toString().contains(".")) {
            // s.length() - 1 - indexOf(".") counts the digits after the dot. More than two cuts
            // the text at indexOf + 3, which keeps the dot and two decimals.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                mView.setManyInvoiceEditAmount(s);
                mView.setEditSelectionMany(s.length());
            }
        }
        // A lone dot gets a leading zero so the value reads as a number, and the cursor goes after
        // the dot at position 2.
        if (".".equals(s.toString().trim())) {
            s = "0" + s;
            mView.setManyInvoiceEditAmount(s);
            mView.setEditSelectionMany(2);
        }

        // A leading zero followed by anything but a dot is cut back to just "0", so "007" becomes
        // "0" while "0.5" is kept.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
            if (!".".equals(s.toString().substring(1, 2))) {
                mView.setManyInvoiceEditAmount(s.subSequence(0, 1));
                mView.setEditSelectionMany(1);
            }
        }
    }

    /**
     * Each notify method stores one raw form value in mRequestBean. The values are checked only
     * later, in submit.
     */
    @Override
    public void notifyCount(String count) {
        mRequestBean.setCount(count);
    }

    @Override
    public void notifyAmount(String amount) {
        mRequestBean.setAmount(amount);
    }

    @Override
    public void notifyTitle(String title) {
        mRequestBean.setTitle(title);
    }

    @Override
    public void notifyContent(String content) {
        mRequestBean.setContent(content);
    }

    @Override
    public void notifyPayNumber(String payerNumber) {
        mRequestBean.setTaxPayerNumber(payerNumber);
    }

    @Override
    public void notifyEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            mRequestBean.setEmail(email.replace(" ",""));
        } else {
            mRequestBean.setEmail(email);
        }
    }

    @Override
    public void notifyPostCode(String postcode) {
        mRequestBean.setPostcode(postcode);
    }

    @Override
    public void notifyPhone(String phone) {
        mRequestBean.setPhone(phone);
    }

    @Override
    public void notifyName(String name) {
        mRequestBean.setName(name);
    }

    /**
     * The three region parts are stored apart. The combined area text that submit checks comes
     * separately through notifyAreaAddress.
     */
    @Override
    public void notifyProvince(String province, String city, String district) {
        mRequestBean.setProvince(province);
        mRequestBean.setCity(city);
        mRequestBean.setDistrict(district);
    }

    @Override
    public void notifyAreaAddress(String area) {
        mRequestBean.setAreaAddress(area);
    }

    @Override
    public void notifyAddress(String address) {
        mRequestBean.setAddress(address);
    }

    /**
     * Returns the held buyer object itself, not a copy, so the caller's changes show up in this
     * presenter's state.
     */
    @Override
    public InvoiceBuyerBean getBuyerBean() {
        return mBuyerBean;
    }

    /**
     * Replaces the buyer object and copies each non-empty buyer field into the matching register
     * or bank field of the request, counting them. Empty fields are skipped, so an older value in
     * the request is kept. A buyer with only address and phone gives a count of 2, shown in the
     * highlight colour. A zero count shows the prompt text in grey. A null buyer leaves both the
     * request and the view unchanged.
     */
    @Override
    public void getBuyerInfo(InvoiceBuyerBean invoiceBuyerBean) {
        mBuyerBean = invoiceBuyerBean;
        int infoNum = 0;
        if (mBuyerBean != null) {
            if (!TextUtils.isEmpty(mBuyerBean.getAddress())) {
                mRequestBean.setRegisterAddress(mBuyerBean.getAddress());
                infoNum++;
            }
            if (!TextUtils.isEmpty(mBuyerBean.getPhone())) {
                mRequestBean.setRegisterPhone(mBuyerBean.getPhone());
                infoNum++;
            }
            if (!TextUtils.isEmpty(mBuyerBean.getBankName())) {
                mRequestBean.setOpenBank(mBuyerBean.getBankName());
                infoNum++;
            }
            if (!TextUtils.isEmpty(mBuyerBean.getBankNumber())) {
                mRequestBean.setBankAccount(mBuyerBean.getBankNumber());
                infoNum++;
            }

            // The count is stored on the buyer object so it travels with it.
            mBuyerBean.setInfoNum(infoNum);
            if (infoNum != 0) {
                mView.setBuyerCount(ResHelper.getString(R.string.invoice_buyer_write_format,infoNum));
                mView.setBuyerCountColor(ResHelper.getColor(R.color.vc8161d));
            } else {
                mView.setBuyerCount(getString(R.string.invoice_choose_set));
                mView.setBuyerCountColor(ResHelper.getColor(R.color.v666666));
            }
        }
    }

    /**
     * Posts the token and client type "0" to get the amount still open for invoicing. On code "0"
     * with a non-empty amount, the raw value is kept in mTotalAmount for submit's limit checks and
     * a formatted version is shown. Every other outcome ends in the failed loading layout.
     */
    @Override
    public void getLoadRemoteDate() {
        PostRequest params = PaxOk.post(RequestUrl.getInvoiceAmount()).params("token", Login.getToken());
        params = params.params("clientType", "0");
        params.execute(new JsonCallback<InvoiceAmountEntity>(getContext()) {
            @Override

            public void onSuccess(InvoiceAmountEntity resp, Call call, Response response) {
                // A missing response or a code other than "0" returns here without changing the
                // view. onAfter then shows the failure state.
                if (resp == null || "0".equals(resp.returnCode) == false) return;
                mView.stopLoadingLayout();
                if (!TextUtils.isEmpty(resp.amount)) {
                    mTotalAmount = resp.amount;
                    String amount = ResHelper.getString( R.string.postpay_rest_fee,resp.amount);
                    mView.showInvoiceAmount(amount);

                } else {
                    mView.failLoadingLayout();
                }
            }

            @Override
            public void onAfter(InvoiceAmountEntity resp, Exception e) {
                super.onAfter(resp, e);
                // onAfter applies the same test as onSuccess, so responses that onSuccess returned
                // from early still end in the failure layout. Transport errors are handled in
                // onError.
                if (resp == null || "0".equals(resp.returnCode) == false) {
                    mView.failLoadingLayout();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mView.failLoadingLayout();
            }
        });
    }

    /**
     * Requests only page 1 with a limit of 1 to get the latest invoice for prefilling. A progress
     * dialog covers the call from onBefore to onAfter. A non-zero code shows a translated error
     * toast instead of prefilling.
     */
    @Override
    public void getHistoryInvoice() {
        PostRequest postRequest = PaxOk.post(RequestUrl.getQueryInvoiceList()).params("token", Login.getToken());
        postRequest.params("clientType", "0").params("page", "1").params("limit", "1");
        postRequest.execute(new JsonCallback<InvoiceListEntity>(getContext()) {
            @Override

            public void onSuccess(InvoiceListEntity invoiceListEntity, Call call, Response response) {
                if (invoiceListEntity == null) return;
                if (invoiceListEntity.returnCode != 0) {
                    showToast(ErrorCodeTranslation.getErrorMsg(invoiceListEntity.returnCode));
                    return;
                }
                buildNewInvoiceInfo(invoiceListEntity.list);
            }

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
     * Title, content, taxpayer number, phone and buyer fields come from the first entry. The email
     * comes from the first entry of type 1, and the postal fields come from the first entry of any
     * other type. For example, with [type 2, type 1] the email comes from the second entry and the
     * address from the first. Only the electronic-form fields are pushed to the view here. The
     * postal fields reach the view when the user switches to the paper form.
     */
    private void buildNewInvoiceInfo(List<InvoiceListEntity.InvoiceEntity> list) {
        // A null or empty list leaves both the request and the view as they were.
        if (list == null || list.isEmpty()) return;
        int size = list.size();
        InvoiceListEntity.InvoiceEntity fEntity = list.get(0);
        mRequestBean.setContent(fEntity.invoiceContent);
        mRequestBean.setTitle(fEntity.invoiceTitle);
        mRequestBean.setTaxPayerNumber(fEntity.taxpayerIdentificationNumber);
        mRequestBean.setPhone(fEntity.phone);
        buildBuyerInfo(fEntity);
        int invoiceType = 0;
        for (int i = 0; i < size; i++) {
            InvoiceListEntity.InvoiceEntity entity = list.get(i);
            invoiceType = entity.invoiceType;
            if (invoiceType == 1) {
                mRequestBean.setEmail(entity.invoiceEmail);
                break;
            }

        }
        for (int j = 0; j < size; j++) {
            InvoiceListEntity.InvoiceEntity entity = list.get(j);
            invoiceType = entity.invoiceType;
            if(invoiceType==1 ){
                continue;
            }
                mRequestBean.setName(entity.addressee);
                // The area text and its three parts are set only when province, city and district
                // are all non-empty. A partial region leaves these four fields untouched, for
                // example "P" + "C" + "D" gives "PCD".
                if(!TextUtils.isEmpty(entity.city)&&!TextUtils.isEmpty(entity.province)&&!TextUtils.isEmpty(entity.district)) {
                    mRequestBean.setAreaAddress(entity.province + entity.city + entity.district);
                    mRequestBean.setProvince(entity.province);
                    mRequestBean.setCity(entity.city);
                    mRequestBean.setDistrict(entity.district);
                }
                mRequestBean.setPostcode(entity.postCode);
                mRequestBean.setAddress(entity.address);
                break;
        }


        mView.setElectronicEmail(mRequestBean.getEmail());
        mView.setInvoiceTitle(mRequestBean.getTitle());
        mView.setElectronicPhone(mRequestBean.getPhone());
        mView.setPayerNumber(mRequestBean.getTaxPayerNumber());
        mView.setInvoiceContent(mRequestBean.getContent());

    }


    /**
     * Like getBuyerInfo, but fills the existing buyer object field by field instead of replacing
     * it, and writes the same fields into the request. Empty source fields leave the earlier
     * values in both objects.
     */
    private void buildBuyerInfo(InvoiceListEntity.InvoiceEntity invoice){
      int infoCount = 0;
        if(invoice!=null){
            if(!TextUtils.isEmpty(invoice.registAddress)){
                infoCount++;
                mRequestBean.setRegisterAddress(invoice.registAddress);
                mBuyerBean.setAddress(invoice.registAddress);
            }
            if(!TextUtils.isEmpty(invoice.registPhone)){
                infoCount++;
                mRequestBean.setRegisterPhone(invoice.registPhone);
                mBuyerBean.setPhone(invoice.registPhone);
            }
            if(!TextUtils.isEmpty(invoice.openBank)){
                infoCount++;
                mRequestBean.setOpenBank(invoice.openBank);
                mBuyerBean.setBankName(invoice.openBank);
            }
            if(!TextUtils.isEmpty(invoice.bankAccount)){
                infoCount++;
                mRequestBean.setBankAccount(invoice.bankAccount);
                mBuyerBean.setBankNumber(invoice.bankAccount);
            }
            mBuyerBean.setInfoNum(infoCount);

            // With a zero count only the prompt text is set. The colour changes only when at least
            // one field was found.
            if (infoCount == 0) {
                mView.setBuyerCount(ResHelper.getString(R.string.invoice_choose_set));
            } else {
                mView.setBuyerCount(ResHelper.getString(R.string.invoice_buyer_write_format,infoCount));
                mView.setBuyerCountColor(ResHelper.getColor(R.color.vc8161d));
            }
        }
    }

    /**
     * The prompt is shown only when the code is "0", the switch value is "1" and the prompt is
     * non-empty. Any other response, or no response, changes nothing.
     */
    @Override
    public void showPointMsg() {
        PostRequest postRequest = PaxOk.post(RequestUrl.getInvoicePrompt()).params("token", Login.getToken());
        postRequest.execute(new JsonCallback<InvoicePromptBean>(getContext()) {
            @Override

            public void onSuccess(InvoicePromptBean invoice, Call call, Response response) {
                if (invoice == null) {
                    return;
                }
                if ("0".equals(invoice.returnCode)) {
                    if ("1".equals(invoice.mswitch) && !TextUtils.isEmpty(invoice.prompt)) {
                        mView.showInvoicePrompt(invoice.prompt);
                    }
                }
            }
        });
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a toast. For example,
     * amount "50", count "3" and an available total of "120" give 150 > 120, which fails the
     * over-limit check. Type 1 posts directly. The other type goes through getInvoiceMsg first.
     */
    @Override
    public void submit() {
        String invoiceAmount = mRequestBean.getAmount();
        if (TextUtils.isEmpty(invoiceAmount)) {
            showToast(getString(R.string.invoice_enter_amount));
            return;
        }
        Double amount = ConvertUtils.convert2Double(invoiceAmount);
        // Zero or negative amounts are rejected here. Empty text was already caught above.
        if (amount <=0) {
            showToast(getString(R.string.invoice_enter_valid_amount));
            return;
        }
        if (TextUtils.isEmpty(mRequestBean.getCount())) {
            //发票张数不能为空
            showToast(getString(R.string.invoice_enter_count_invoice));
            return;
        } else if ("0".equals(mRequestBean.getCount())) {
            showToast(getString(R.string.invoice_enter_validcount_invoice));
            return;
        }else {
            Double count = ConvertUtils.convert2Double(mRequestBean.getCount());
            Double total = count*amount;
            if (count < 1) {
                //发票张数不能小于1
                showToast(getString(R.string.invoice_enter_validcount_invoice));
                return;
            }


            // The product of amount and count is compared to the available total that
            // getLoadRemoteDate stored.
            if (total > ConvertUtils.convert2Double( mTotalAmount)) {
                //开发票的总金额不能超过可开票的上限
                showToast(getString(R.string.invoice_over_count_invoice));
                return;
            }
        }
        // Both strings go through Double.parseDouble here, so both must hold numeric text by this
        // point.
        if (Double.parseDouble(mTotalAmount) < Double.parseDouble(invoiceAmount)) {
            showToast(getString(R.string.invoice_not_enough_account));
            return;
        }
        if (TextUtils.isEmpty(mRequestBean.getTitle())) {
            //抬头不能为空
            showToast(getString(R.string.invoice_enter_healder));
            return;
        }
        //请选择发票内容
        if (TextUtils.isEmpty(mRequestBean.getContent())) {
            showToast(getString(R.string.invoice_choose_content_invoice));
            return;
        }
        // Electronic checks, in order: the email with spaces removed must be valid, then the phone
        // must be non-empty and pass the phone check.
        if(mInvoiceType == 1){
            String email = mRequestBean.getEmail();
            if (TextUtils.isEmpty(email)|| !CheckPhoneEmail.isEmail(email.replace(" ",""))){
                showToast(getString(R.string.invoice_enter_right_email));
                return;
            }
            if (TextUtils.isEmpty(mRequestBean.getPhone())) {
                showToast(getString(R.string.invoice_enter_phonenum));
                return;
            }
            if (!CheckPhoneEmail.isPhoneNumberValid(mRequestBean.getPhone())) {
                showToast(getString(R.string.invoice_enter_right_phonenum));
                return;
            }
            // The type is written to the bean just before sending.
            mRequestBean.setInvoiceType(mInvoiceType);
            getRequestInvoice(mRequestBean);
        }else {
            // Paper checks, in order: recipient, postcode, area and detailed address must be
            // present. Then the postcode must be exactly six characters, and the phone must be
            // non-empty and valid.
            if (mRequestBean.getName().length() == 0) {//收件人
                showToast(getString(R.string.invoice_enter_recipients));
                return;
            }

            if (TextUtils.isEmpty(mRequestBean.getPostcode())) {    //邮编
                showToast(getString(R.string.invoice_enter_zipcode));
                return;
            }

            if (TextUtils.isEmpty(mRequestBean.getAreaAddress())) {//所在区域
                showToast(getString(R.string.invoice_choose_current_area));
                return;
            }

            if (TextUtils.isEmpty(mRequestBean.getAddress())) {//详细地址
                showToast(getString(R.string.invoice_enter_send_address));
                return;
            }
            if (mRequestBean.getPostcode().length() != 6) { //邮编
                showToast(getString(R.string.invoice_enter_six_zipcode));
                return;
            }
            if (mRequestBean.getPhone().length() == 0) {
                showToast(getString(R.string.invoice_enter_phonenum));
                return;
            }

            if (!CheckPhoneEmail.isPhoneNumberValid(mRequestBean.getPhone())) {
                showToast(getString(R.string.invoice_enter_right_phonenum));
                return;
            }
            // The combined amount is built as a double string, so "50" and "3" give "150.0". It
            // goes to getInvoiceMsg, and the actual post happens from there.
            String totalAmount = String.valueOf(ConvertUtils.convert2Double(invoiceAmount) * ConvertUtils.convert2Double(mRequestBean.getCount()));
            mRequestBean.setInvoiceType(mInvoiceType);
            getInvoiceMsg(totalAmount);
        }
    }

    /**
     * Sends every request field whatever the invoice type, with client type "0", the type as text,
     * and the token. Status 0 shows the success text. Any other status shows the server's "msg"
     * when present, or else the translated status code. The submit button is disabled in onBefore
     * and re-enabled in onAfter, so it stays off while the post runs.
     */
    @Override
    public void getRequestInvoice(InvoiceRequestBean invoice) {
        PostRequest postRequest = PaxOk.post(RequestUrl.getPostInvoice()).params("invoiceTitle", invoice.getTitle()).
                params("invoiceContent", invoice.getContent()).params("address", invoice.getAddress()).
                params("areaAddress", invoice.getAreaAddress()).params("postCode", invoice.getPostcode()).
                params("addressee", invoice.getName()).params("phone", invoice.getPhone()).params("amount", invoice.getAmount()).params("clientType", "0").params("invoiceNum", invoice.getCount()).params("invoiceType", String.valueOf(invoice.getInvoiceType())).
                params("invoiceEmail", invoice.getEmail()).params("taxpayerIdentificationNumber", invoice.getTaxPayerNumber()).params("registAddress", invoice.getRegisterAddress()).
                params("registPhone", invoice.getRegisterPhone()).params("openBank", invoice.getOpenBank()).params("bankAccount", invoice.getBankAccount()).
                params("province", invoice.getProvince()).params("city", invoice.getCity()).params("district", invoice.getDistrict()).
                params("token", Login.getToken());
        postRequest.execute(new StringCallback(getContext()) {
            @Override

            public void onSuccess(HttpJSONData httpJSONData, Call call, Response response) {
                if (httpJSONData != null) {
                    if (httpJSONData.getStatus() == 0) {
                        mView.showAlertSubmitResult(ResHelper.getString(R.string.invoice_txt_submit_success));
                    } else {
                        // optString gives an empty string when "msg" is absent, which leads to the
                        // translated-code branch.
                        String msg = httpJSONData.getResult().optString("msg");
                        if (TextUtils.isEmpty(msg)) {
                            mView.showAlertSubmitResult(ErrorCodeTranslation.getErrorMsg(httpJSONData.getStatus()));
                        } else {
                            mView.showAlertSubmit(msg);
                        }
                    }
                }
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                showPDialog();
                mView.changeBtnState(false);
            }

            @Override
            public void onAfter(HttpJSONData httpJSONData, Exception e) {
                super.onAfter(httpJSONData, e);
                closePDialog();
                mView.changeBtnState(true);
            }
        });
    }

    /**
     * Posts only the combined amount to ask whether a delivery message applies to it. With code
     * "0", a non-empty message goes to the view together with the request object, so the view can
     * show it before posting. An empty message posts the request at once. The button is disabled
     * around this call, just as in getRequestInvoice.
     */
    @Override
    public void getInvoiceMsg(String totalAmount) {
        PostRequest postRequest = PaxOk.post(RequestUrl.getInvoiceMsg()).params("amount", totalAmount);
        postRequest.execute(new JsonCallback<InvoiceMsgBean>(getContext()) {
            @Override

            public void onSuccess(InvoiceMsgBean invoiceMsgBean, Call call, Response response) {
                if (invoiceMsgBean == null) return;

                // A null code stops here, so the parseInt below only ever sees a non-null string.
                if (invoiceMsgBean.returnCode == null) return;

                if (!TextUtils.equals("0", invoiceMsgBean.returnCode)) {
                    // Here the code is a string, so it is parsed to an int for translation. This
                    // differs from the list response, whose code is already an int.
                    showToast(ErrorCodeTranslation.getErrorMsg(Integer.parseInt(invoiceMsgBean.returnCode)));
                    return;
                }

                // Only code "0" reaches here.
                if (TextUtils.equals("0", invoiceMsgBean.returnCode)) {
                    String msgInvoice = invoiceMsgBean.deliveryMsg;
                    if (!TextUtils.isEmpty(msgInvoice)) {
                        mView.showAlertSubmit(msgInvoice, mRequestBean);
                    } else {
                        getRequestInvoice(mRequestBean);
                    }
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
     * Toggles between 1 and 2. Switching to paper refills the paper fields from the request.
     * Switching back only shows the electronic form and does not refill its fields.
     */
    @Override
    public void switchInvoiceType() {
        if (1 == mInvoiceType) {
            mInvoiceType = 2;
            mView.showPagerInvoice();
            changePaperInvoice();
        } else {
            mInvoiceType = 1;
            mView.showEInvoice();
        }
    }

    @Override
    public int getInvoiceType() {
        return mInvoiceType;
    }

    /**
     * The phone shown on the paper form is the same request field the electronic form uses,
     * because both forms share one phone value.
     */
    private void changePaperInvoice() {
        if (mRequestBean != null) {
            mView.setName(mRequestBean.getName());
            mView.setPostCode(mRequestBean.getPostcode());
            mView.setAreaAddress(mRequestBean.getAreaAddress());
            mView.setPhone(mRequestBean.getPhone());
            mView.setAddress(mRequestBean.getAddress());
        }
    }
}
