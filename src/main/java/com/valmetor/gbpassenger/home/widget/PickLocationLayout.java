/*
 * A horizontal compound view that inflates a start-address row, an optional waypoint row with an
 * add button, and an end-address row, then configures them from styleable attributes. Construction
 * runs inflation, view lookup and attribute reading in that order, because the attribute step sets
 * icons, hints and visibilities on the views that the lookup step assigned. Afterwards, callers
 * fill texts and hints, attach click listeners or take the inner views through the getters, and
 * toggle rows with the show and hide methods. The waypoint flag read from attributes is kept in a
 * field so setWayPointDisp can reapply it later, while the other visibility methods take their
 * state as an argument.
 */
package com.valmetor.gbpassenger.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.valmetor.gbpassenger.R;

public class PickLocationLayout extends LinearLayout {

    /**
     * 起点
     */
    private RelativeLayout pickLocationBeginAddressLayout;
    private ImageView pickLocationBeginAddressLeftIv;
    private TextView pickLocationBeginAddress;
    /**
     * Delete control on the start row; its visibility is set by setStartAddressDelViewShow and its
     * click handler by setOnBeginLocationRightDelClickListener.
     */
    private TextView tvDeleteAddressContent;
    private TextView tvRightAddressTips;
    private TextView mWayPointLocationTv;
    private TextView mEndLocationTv;
    private View startAddressBelowLine;
    private View endAddressAboveLine;
    private View wayPointAddressLayout;
    private LinearLayout waypointAddLl;
    /**
     * Add icon whose visibility is changed only by resetWayPointAddAndWayPointView and by
     * showWayPointView(true), which hides it.
     */
    private View wayPointAddressAddIv;

    /**
     * Optional; taps on the add row do nothing while this is null.
     */
    private WayPointAddClickListener mWayPointAddClickListener;

    /**
     * Read from attribute index 6 with a default of true, and read again on every setWayPointDisp
     * call.
     */
    private boolean isShowWayPointAddress;

    public void setStartAddressDelViewShow(boolean toShow) {
        tvDeleteAddressContent.setVisibility(toShow ? VISIBLE : GONE);
    }


    /**
     * Callback for taps on the waypoint add row; that row's own click listener forwards to
     * wayPointCall.
     */
    public interface WayPointAddClickListener {
        void wayPointCall();
    }

    public void setOnWayPointAddClickListener(WayPointAddClickListener wayPointAddClickListener) {
        this.mWayPointAddClickListener = wayPointAddClickListener;
    }

    public void setOnBeginLocationRightDelClickListener(OnClickListener clickListener) {
        tvDeleteAddressContent.setOnClickListener(clickListener);
    }

    public void setOnBeginLocationClickListener(OnClickListener clickListener) {
        pickLocationBeginAddress.setOnClickListener(clickListener);
    }

    public void setOnWayPointLocationClickListener(OnClickListener clickListener) {
        mWayPointLocationTv.setOnClickListener(clickListener);
    }

    public void setOnEndLocationClickListener(OnClickListener clickListener) {
        mEndLocationTv.setOnClickListener(clickListener);
    }


    public PickLocationLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }


    public PickLocationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public PickLocationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PickLocationLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);

    }

    /**
     * The order matters: the child views exist only after inflation, findViews needs them to fill
     * the fields, and initData dereferences those fields.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.view_pick_location_layout, this);
        findViews();
        initData(attrs, defStyleAttr, defStyleRes);
    }

    private void findViews() {
        pickLocationBeginAddressLayout = findViewById(R.id.pick_location_begin_address_layout);
        pickLocationBeginAddressLeftIv = findViewById(R.id.pick_location_begin_address_left_iv);
        pickLocationBeginAddress = findViewById(R.id.pick_location_begin_address);
        tvDeleteAddressContent = findViewById(R.id.tv_delete_address_content);
        tvRightAddressTips = findViewById(R.id.tv_right_address_tips);
        mWayPointLocationTv = findViewById(R.id.pick_location_waypoint_address);
        mEndLocationTv = findViewById(R.id.pick_location_end_address);
        startAddressBelowLine = findViewById(R.id.pick_location_begin_address_below_line);
        wayPointAddressLayout = findViewById(R.id.pick_location_waypoint_address_view);
        endAddressAboveLine = findViewById(R.id.pick_location_end_address_above_line);
        waypointAddLl = findViewById(R.id.pick_location_waypoint_add_ll);
        wayPointAddressAddIv = findViewById(R.id.pick_location_waypoint_add_iv);

        // Installed once here, so later setOnWayPointAddClickListener calls only swap the field
        // this listener reads.
        waypointAddLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWayPointAddClickListener != null) {
                    mWayPointAddClickListener.wayPointCall();
                }
            }
        });
    }

    private void initData(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are read by position in the styleable array: 0 start hint, 1 start icon, 2
        // end hint, 3 single-start mode, 4 end visible, 5 start visible, 6 waypoint enabled, 7
        // waypoint hint.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.location_layout_attr, defStyleAttr, defStyleRes);
        String lhs = typedArray.getString(0);
        String waypoint_hint_text = typedArray.getString(7);
        String right_hint_text = typedArray.getString(2);
        int leftSrc = typedArray.getResourceId(1, R.drawable.icon_get_on_addr);
        boolean isShowStartAddress = typedArray.getBoolean(5, true);
        boolean isOneStartAddressLayoutVisible = typedArray.getBoolean(3, false);
        isShowWayPointAddress = typedArray.getBoolean(6, true);
        boolean isShowEndAddress = typedArray.getBoolean(4, true);
        // Recycled before any view is touched, since every value needed was already copied into
        // locals.
        typedArray.recycle();

        pickLocationBeginAddressLeftIv.setImageResource(leftSrc);
        if (isShowStartAddress) {
            pickLocationBeginAddressLayout.setVisibility(VISIBLE);
        } else {
            pickLocationBeginAddressLayout.setVisibility(GONE);
        }
        // In this mode setFlightViewShow(false) makes the start row visible even when index 5 was
        // false, and hides the end text, the end divider and the add row. setWayPointDisp then
        // shows the add row again if waypoints are enabled. Example with index 6 at its default
        // true: the start row and add row are visible, the end text and divider are gone, and
        // index 4 is never consulted.
        if (isOneStartAddressLayoutVisible) {
            setFlightViewShow(false);
            setWayPointDisp();
        } else {
            setWayPointDisp();
            if (isShowEndAddress) {
                mEndLocationTv.setVisibility(VISIBLE);
            } else {
                mEndLocationTv.setVisibility(GONE);
            }
        }

        // An empty or missing hint leaves the hint from the inflated layout in place.
        if (!TextUtils.isEmpty(lhs)) {
            pickLocationBeginAddress.setHint(lhs);
        }

        if (!TextUtils.isEmpty(waypoint_hint_text)) {
            mWayPointLocationTv.setHint(waypoint_hint_text);
        }

        if (!TextUtils.isEmpty(right_hint_text)) {
            mEndLocationTv.setHint(right_hint_text);
        }
    }


    /**
     * True hides the waypoint row and shows the add icon; false shows the row and hides the icon.
     * The add row and the end divider are left as they are.
     */
    public void resetWayPointAddAndWayPointView(boolean isShow) {
        if (isShow) {
            wayPointAddressLayout.setVisibility(GONE);
            wayPointAddressAddIv.setVisibility(VISIBLE);
        } else {
            wayPointAddressLayout.setVisibility(VISIBLE);
            wayPointAddressAddIv.setVisibility(GONE);
        }
    }

    /**
     * 是否展示添加途径点
     */
    public void showWayPointView(boolean isShow) {
        // True shows the waypoint row and the add row and hides the divider above the end row.
        // False hides both rows and restores the divider, but leaves the add icon's visibility
        // unchanged.
        if (isShow) {
            wayPointAddressLayout.setVisibility(VISIBLE);
            waypointAddLl.setVisibility(VISIBLE);
            wayPointAddressAddIv.setVisibility(GONE);
            endAddressAboveLine.setVisibility(GONE);
        } else {
            wayPointAddressLayout.setVisibility(GONE);
            waypointAddLl.setVisibility(GONE);
            endAddressAboveLine.setVisibility(VISIBLE);
        }
    }

    public void setBeginLocationText(CharSequence charSequence) {
        pickLocationBeginAddress.setText(charSequence);
    }

    public void setBeginLocationRightTipsText(String charSequence) {
        tvRightAddressTips.setText(charSequence);
    }

    /**
     * Chosen by overload resolution for SpannableString arguments; it sets the text the same way
     * the CharSequence version does.
     */
    public void setBeginLocationText(SpannableString charSequence) {
        pickLocationBeginAddress.setText(charSequence);
    }

    /**
     * getText keeps any styling in the string resource and throws if the id does not exist.
     */
    public void setBeginLocationText(@StringRes int stringId) {
        CharSequence charSequence = getContext().getResources().getText(stringId);
        setBeginLocationText(charSequence);
    }

    public void setWayPointLocationText(CharSequence charSequence) {
        mWayPointLocationTv.setText(charSequence);
    }

    public void setWayPointLocationText(@StringRes int stringId) {
        CharSequence charSequence = getContext().getResources().getText(stringId);
        setWayPointLocationText(charSequence);
    }

    public void setEndLocationText(CharSequence charSequence) {
        mEndLocationTv.setText(charSequence);
    }

    public void setEndLocationText(@StringRes int stringId) {
        CharSequence charSequence = getContext().getResources().getText(stringId);
        setEndLocationText(charSequence);
    }

    public void setBeginHintLocationText(CharSequence charSequence) {
        pickLocationBeginAddress.setHint(charSequence);
    }

    public void setBeginHintLocationText(@StringRes int stringId) {
        CharSequence charSequence = getContext().getResources().getText(stringId);
        setBeginHintLocationText(charSequence);
    }

    public void setWayPointHintLocationText(CharSequence charSequence) {
        mWayPointLocationTv.setHint(charSequence);
    }

    public void setWayPointHintLocationText(@StringRes int stringId) {
        CharSequence charSequence = getContext().getResources().getText(stringId);
        setWayPointHintLocationText(charSequence);
    }

    public void setEndHintLocationText(CharSequence charSequence) {
        mEndLocationTv.setHint(charSequence);
    }

    public void setEndHintLocationText(@StringRes int stringId) {
        CharSequence charSequence = getContext().getResources().getText(stringId);
        setEndHintLocationText(charSequence);
    }

    public TextView getBeginLocationTv() {
        return pickLocationBeginAddress;
    }

    public TextView getWayPointLocationTv() {
        return mWayPointLocationTv;
    }

    public TextView getEndLocationTv() {
        return mEndLocationTv;
    }

    public View getBeginLayout() {
        return pickLocationBeginAddressLayout;
    }


    public TextView getBeginRightDelLayout() {
        return tvDeleteAddressContent;
    }


    /**
     * Returns the same view as getWayPointLocationTv.
     */
    public TextView getWayPointLayout() {
        return mWayPointLocationTv;
    }

    public TextView getEndLayout() {
        return mEndLocationTv;
    }


    public View getWayPointAddressAddIv() {
        return wayPointAddressAddIv;
    }

    /**
     * Applies the stored waypoint flag. The waypoint row itself is hidden in both branches; the
     * flag only chooses between showing the add row without the end divider and hiding the add row
     * while showing the divider.
     */
    public void setWayPointDisp() {
        if (isShowWayPointAddress) {
            wayPointAddressLayout.setVisibility(GONE);
            waypointAddLl.setVisibility(VISIBLE);
            endAddressAboveLine.setVisibility(GONE);
        } else {
            wayPointAddressLayout.setVisibility(GONE);
            waypointAddLl.setVisibility(GONE);
            endAddressAboveLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Makes the start row visible and hides the waypoint row, then shows or hides the end divider,
     * the end text and the add row together according to toShow.
     */
    public void setFlightViewShow(boolean toShow){
        pickLocationBeginAddressLayout.setVisibility(VISIBLE);
        wayPointAddressLayout.setVisibility(GONE);
        endAddressAboveLine.setVisibility(toShow ? VISIBLE : GONE);
        mEndLocationTv.setVisibility(toShow?VISIBLE:GONE);

        if(toShow){
            waypointAddLl.setVisibility(VISIBLE);
        }else{
            waypointAddLl.setVisibility(GONE);
        }
    }
}
