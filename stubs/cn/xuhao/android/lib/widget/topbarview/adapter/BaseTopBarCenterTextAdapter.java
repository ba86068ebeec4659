// Replacement for the base library (not served): top bar adapter with only a centred title.
package cn.xuhao.android.lib.widget.topbarview.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The title is centerTextStr once set, else the activity's title. No side views. */
public class BaseTopBarCenterTextAdapter extends BaseTopBarAdapter {
    protected String centerTextStr;

    public BaseTopBarCenterTextAdapter(Activity activity) {
        super(activity);
    }

    public void setCenterTextStr(String centerText) {
        centerTextStr = centerText;
        notifyItemChanged(POSITION_CENTER);
    }

    @Override
    public View getLeftView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getCenterView(View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(parent.getContext());
            tv.setTextColor(0xff222222);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER);
        }
        CharSequence title = centerTextStr != null ? centerTextStr : (mActivity != null ? mActivity.getTitle() : null);
        tv.setText(title);
        return tv;
    }

    @Override
    public View getRightView(View convertView, ViewGroup parent) {
        return null;
    }
}
