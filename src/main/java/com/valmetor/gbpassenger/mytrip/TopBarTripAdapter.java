/*
 * Supplies the trip screen's top bar: a back image on the left and a right-hand view holding two
 * image buttons. Each side is inflated only when no convertView is passed in, and the image views
 * are cached in fields at that point. setIvFirst, setIvSecond and the getters depend on
 * getRightView having run first, since the fields stay null until then.
 */
package com.valmetor.gbpassenger.mytrip;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;

public class TopBarTripAdapter extends TopBarLeftBackAndRightTextAdapter {
    private ImageView mIvBack;
    private ImageView mIvFirst;
    private ImageView mIvSecond;

    public TopBarTripAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getLeftView(View convertView, ViewGroup parent) {
        Context c = parent.getContext();
        if (convertView == null) {
            View leftView = LayoutInflater.from(c).inflate(R.layout.topbar_current_leftback, null);
            mIvBack = (ImageView) leftView.findViewById(R.id.img_trip_first);
            convertView = leftView;
        }

        return convertView;
    }

    /**
     * The right view is sized to a fixed 80 by 50 dp box on first inflation. Its padding is reset
     * to zero on every call, including reused views.
     */
    @Override
    public View getRightView(View convertView, ViewGroup parent) {
        Context c = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(c).inflate(R.layout.activity_trip_right_two_btn, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dip2px(80), dip2px(50));
            convertView.setLayoutParams(params);
            mIvFirst = (ImageView) convertView.findViewById(R.id.img_trip_first);
            mIvSecond = (ImageView) convertView.findViewById(R.id.img_trip_second);
        }
        convertView.setPadding(0, 0, 0, 0);
        return convertView;
    }

    /**
     * Takes a drawable resource id and applies it to the first right-hand image.
     */
    public void setIvFirst(int resourse){
        mIvFirst.setImageResource(resourse);
    }

    public void setIvSecond(int resourse){
        mIvSecond.setImageResource(resourse);
    }

    public ImageView getIvFirst(){
        return mIvFirst;
    }

    public ImageView getIvSecond(){
        return mIvSecond;
    }
}
