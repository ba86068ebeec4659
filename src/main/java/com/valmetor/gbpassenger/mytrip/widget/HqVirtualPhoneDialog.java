/*
 * Dialog fragment that shows a phone number and can switch into an edit mode, reporting the
 * outcome as HqTripEventBean posts on the default EventBus. setDialogData supplies the starting
 * number, which initData puts into the text view. The edit link hides the number row, shows the
 * input row and relabels the confirm button. The confirm button picks its event by which row is
 * visible: code 11 for the preset number, 13 for a valid typed number and 12 for an invalid one.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.BasePermissionDialogFragment;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.mytrip.eventbean.HqTripEventBean;
import com.valmetor.gbpassenger.util.ValidUtils;

import org.greenrobot.eventbus.EventBus;

public class HqVirtualPhoneDialog extends BasePermissionDialogFragment {

    private Context mContext;
    /**
     * Holds the preset number until confirm is pressed in edit mode. At that point it is replaced
     * by the typed text, whether valid or not.
     */
    private String currentPhone;

    private LinearLayout mytripCallNumberLayout;
    private TextView mytripCallNumberTv;
    private TextView mytripCallNumberEditTv;

    private RelativeLayout mytripCallNumberEditLayout;
    private TextView mytripCallNumberTitleTv;
    private EditText mytripCallNumberEt;

    private TextView mytripCallNumberCancelTv;
    private TextView mytripCallNumberSureTv;

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCommonStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.hq_trip_virtual_phone_dialog_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        mytripCallNumberLayout = (LinearLayout) this.findViewById(R.id.mytrip_call_number_layout);
        mytripCallNumberTv = (TextView) this.findViewById(R.id.mytrip_call_number_tv);
        mytripCallNumberEditTv = (TextView) this.findViewById(R.id.mytrip_call_number_edit_tv);

        mytripCallNumberEditLayout = (RelativeLayout) this.findViewById(R.id.mytrip_call_number_edit_layout);
        mytripCallNumberTitleTv = (TextView) this.findViewById(R.id.mytrip_call_number_title_tv);
        mytripCallNumberEt = (EditText) this.findViewById(R.id.mytrip_call_number_et);

        mytripCallNumberCancelTv = (TextView) this.findViewById(R.id.mytrip_call_number_cancel_tv);
        mytripCallNumberSureTv = (TextView) this.findViewById(R.id.mytrip_call_number_sure_tv);
    }

    @Override
    protected void initObjects() {

    }

    @Override
    protected void initData() {
        // Allows the dialog to be cancelled, for example with the back key; the cancel button
        // closes it through dismissAllowingStateLoss.
        setCancelable(true);
        mytripCallNumberTv.setText(currentPhone);
        mytripCallNumberEt.setHint(R.string.mytrip_call_number_et_hint);

    }

    @Override
    protected void setListener() {
        mytripCallNumberEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mytripCallNumberEditLayout.setVisibility(View.VISIBLE);
                mytripCallNumberLayout.setVisibility(View.GONE);
                mytripCallNumberSureTv.setText(R.string.mytrip_call_number_encode_call);
            }
        });
        mytripCallNumberCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        mytripCallNumberSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit row's visibility serves as the mode flag, and the edit link is the only
                // code here that changes it.
                if (mytripCallNumberEditLayout.getVisibility() == View.VISIBLE) {
                    currentPhone = mytripCallNumberEt.getEditableText().toString();
                    // An invalid number posts code 12 and returns without dismissing, so the user
                    // can correct the input. A valid number posts 13 and falls through to the
                    // dismiss.
                    if (!ValidUtils.isPhoneNumberValid(currentPhone)) {
                        EventBus.getDefault().post(new HqTripEventBean(12, currentPhone));
                        return;
                    }
                    EventBus.getDefault().post(new HqTripEventBean(13, currentPhone));
                } else {
                    // Outside edit mode the preset number is posted without validation, and it is
                    // null if setDialogData was never called.
                    EventBus.getDefault().post(new HqTripEventBean(11, currentPhone));
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Must be called before initData runs for the number to appear in the dialog.
     */
    public void setDialogData(String phone){
        currentPhone = phone;
    }

}
