/*
 * Bottom-sheet dialog fragment with three trip action rows and a close button. Every click
 * dismisses the dialog, and each action row also posts an HqTripEventBean with code 8, 9 or 10 on
 * the default EventBus. The caller configures it through setDialogData and setTripInfo, which only
 * set fields. initData later reads those fields to pick the favorite icon and to decide which rows
 * to show, so the setters must run before initData does. When Login.isUserType() is false, the
 * vialist and favorite rows are hidden.
 */
package com.valmetor.gbpassenger.mytrip.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.BasePermissionDialogFragment;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.mytrip.eventbean.HqTripEventBean;

import org.greenrobot.eventbus.EventBus;

public class HqTripMoreFuncDialog extends BasePermissionDialogFragment {

    private LinearLayout hqTripCarDecorationView;
    private LinearLayout hqTripCarVialistView;
    private LinearLayout hqTripDriverFavoriteView;
    private ImageView hqTripDriverFavoriteIv;
    private ImageView hqTripDriverCloseIv;

    /**
     * Defaults: not a favorite, and both the decoration and vialist rows are shown until
     * setTripInfo clears them.
     */
    private boolean isFavorite = false;
    private boolean isShowDecoration = true;
    private boolean isShowVialist = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called in onCreate, before the DialogFragment builds its dialog, for
        // the bottom style and no-title flag to apply.
        setStyle(STYLE_NO_TITLE, R.style.DialogFromBottomStyle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.hq_trip_more_func_dialog_layout;
    }

    @Override
    protected void parseBundle(Bundle bundle) {

    }

    @Override
    protected void findViews() {
        hqTripCarDecorationView = findViewById(R.id.hq_trip_car_decoration_view);
        hqTripCarVialistView = findViewById(R.id.hq_trip_car_vialist_view);
        hqTripDriverFavoriteView = findViewById(R.id.hq_trip_driver_favorite_view);
        hqTripDriverFavoriteIv = findViewById(R.id.hq_trip_driver_favorite_iv);
        hqTripDriverCloseIv = findViewById(R.id.iv_close);

    }

    @Override
    protected void initObjects() {
        setDialogGravity(Gravity.BOTTOM);
        setDialogSizePercent(1f);
        setCancelable(true);
    }

    @Override
    protected void initData() {
        // The vialist row is set again below with the same login check, so for these users it
        // stays hidden whatever isShowVialist holds.
        if (!Login.isUserType()){
            hqTripCarVialistView.setVisibility(View.GONE);
            hqTripDriverFavoriteView.setVisibility(View.GONE);
        }
        hqTripDriverFavoriteIv.setImageResource(isFavorite ? R.mipmap.hq_trip_fav_sel_icon : R.mipmap.hq_trip_fav_nor_icon);
        hqTripCarDecorationView.setVisibility(isShowDecoration? View.VISIBLE : View.GONE);
        hqTripCarVialistView.setVisibility(isShowVialist && Login.isUserType()? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        hqTripDriverCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        hqTripCarDecorationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action dismisses the dialog first and then posts its event code.
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new HqTripEventBean(8));
            }
        });
        hqTripCarVialistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                EventBus.getDefault().post(new HqTripEventBean(9));
            }
        });
        hqTripDriverFavoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // The toggled value is what gets posted. For example, after setDialogData(false) a
                // click posts code 10 with true.
                isFavorite = !isFavorite;
                EventBus.getDefault().post(new HqTripEventBean(10, isFavorite));
            }
        });
    }

    public void setDialogData(boolean favorite){
        isFavorite = favorite;
    }

    /**
     * Only trip types 63 and 65 change anything. They hide the vialist row, and with tripState 30
     * or more they also hide the decoration row: (63, 20) keeps decoration and (65, 30) hides it.
     * The flags are only ever cleared here, never set back to true, so a later call cannot undo an
     * earlier hide.
     */
    public void setTripInfo(int tripType, int tripState){
        if (tripType == 63
                || tripType == 65){
            isShowVialist = false;
            if (tripState >= 30){
                isShowDecoration = false;
            }
        }
    }
}
