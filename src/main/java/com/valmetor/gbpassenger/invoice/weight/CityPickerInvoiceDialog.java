/*
 * Shows a bottom sheet with a button-and-title bar over three side-by-side wheels and reports the
 * chosen province, city and district names. All place data comes from the AREAS string, which
 * provinces, cities and districts parse again on each call. The city wheel is always refilled from
 * the selected province, and the district wheel from the selected province and city. Defaults set
 * before the view is built choose the starting rows, the right-hand button passes the three
 * current names to the listener, and both buttons dismiss the dialog.
 */
package com.valmetor.gbpassenger.invoice.weight;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.xuhao.android.lib.widget.wheel.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom dialog with three wheels (province, city, district) for a paper invoice's postal area.
 */
public class CityPickerInvoiceDialog extends DialogFragment implements WheelPicker.OnItemSelectedListener {

    public interface OnSelectedListener {
        void onSelected(String provinceName, String cityName, String countyName);
    }

    /** province:city=district,district|city=...;province:... */
    private static final String AREAS = "北京市:北京市=东城区,西城区,朝阳区,海淀区,丰台区,石景山区,通州区,顺义区,昌平区,大兴区;"
            + "上海市:上海市=黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,浦东新区,闵行区,宝山区;"
            + "天津市:天津市=和平区,河东区,河西区,南开区,河北区,红桥区,滨海新区;"
            + "重庆市:重庆市=渝中区,江北区,南岸区,九龙坡区,沙坪坝区,渝北区;"
            + "广东省:广州市=越秀区,天河区,海珠区,荔湾区,白云区,番禺区|深圳市=福田区,罗湖区,南山区,宝安区,龙岗区|珠海市=香洲区,斗门区,金湾区;"
            + "浙江省:杭州市=上城区,拱墅区,西湖区,滨江区,萧山区,余杭区|宁波市=海曙区,江北区,鄞州区,北仑区;"
            + "江苏省:南京市=玄武区,秦淮区,建邺区,鼓楼区,栖霞区,江宁区|苏州市=姑苏区,虎丘区,吴中区,相城区,吴江区;"
            + "四川省:成都市=锦江区,青羊区,金牛区,武侯区,成华区,双流区|绵阳市=涪城区,游仙区,安州区;"
            + "吉林省:长春市=南关区,宽城区,朝阳区,二道区,绿园区|吉林市=船营区,昌邑区,龙潭区,丰满区;"
            + "湖北省:武汉市=江岸区,江汉区,硚口区,汉阳区,武昌区,洪山区|宜昌市=西陵区,伍家岗区,点军区;"
            + "陕西省:西安市=新城区,碑林区,莲湖区,雁塔区,未央区,长安区;"
            + "山东省:济南市=历下区,市中区,槐荫区,天桥区,历城区|青岛市=市南区,市北区,黄岛区,崂山区,李沧区";

    private WheelPicker mProvincePicker;
    private WheelPicker mCityPicker;
    private WheelPicker mDistrictPicker;
    private String mDefaultProvince;
    private String mDefaultCity;
    private String mDefaultDistrict;
    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    /** Opens the wheels at this area; unknown or null names fall back to the first entries. */
    public void setDefaultSelectArea(String province, String city, String district) {
        // These names are read only in onCreateView, so this must be called before the dialog's
        // view is created to have any effect.
        mDefaultProvince = province;
        mDefaultCity = city;
        mDefaultDistrict = district;
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        // Returns false before the dialog exists and after it has been dismissed.
        return dialog != null && dialog.isShowing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(getContext());
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px of side padding and 16 px top
        // and bottom.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        TextView cancel = text("取消", Gravity.START);
        TextView title = text("所在地区", Gravity.CENTER);
        TextView ok = text("确定", Gravity.END);
        // Width 0 with weights 1:2:1 gives the title half the bar and each button a quarter; -2 is
        // WRAP_CONTENT.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 2));
        bar.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(getContext());
        mProvincePicker = wheel(wheels);
        mCityPicker = wheel(wheels);
        mDistrictPicker = wheel(wheels);
        // -1 is MATCH_PARENT width, and the wheels get a fixed height of 200 dp.
        root.addView(wheels, new LinearLayout.LayoutParams(-1, (int) (200 * getResources().getDisplayMetrics().density)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the choice is dropped and the dialog still closes.
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(current(mProvincePicker), current(mCityPicker), current(mDistrictPicker));
                }
                // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
                // once the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        // The order matters. The province wheel must hold its data and position before
        // updateCities reads it, and updateCities fills the cities before updateDistricts reads
        // the selected city.
        mProvincePicker.setData(provinces());
        mProvincePicker.setSelectedItemPosition(indexOf(provinces(), mDefaultProvince));
        updateCities(mDefaultCity, mDefaultDistrict);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart, when the dialog and its window exist. It pins the sheet
        // to the bottom at full width and content height.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // A new province resets the city and district to their first rows, and a new city resets
        // only the district. A district change needs no follow-up.
        if (picker == mProvincePicker) {
            updateCities(null, null);
        } else if (picker == mCityPicker) {
            updateDistricts(null);
        }
    }

    private void updateCities(String city, String district) {
        List<String> cities = cities(current(mProvincePicker));
        mCityPicker.setData(cities);
        mCityPicker.setSelectedItemPosition(indexOf(cities, city));
        updateDistricts(district);
    }

    private void updateDistricts(String district) {
        List<String> districts = districts(current(mProvincePicker), current(mCityPicker));
        mDistrictPicker.setData(districts);
        mDistrictPicker.setSelectedItemPosition(indexOf(districts, district));
    }

    private TextView text(String s, int gravity) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setGravity(gravity);
        // Without a unit, 16 is taken as 16 sp.
        tv.setTextSize(16);
        return tv;
    }

    private WheelPicker wheel(LinearLayout parent) {
        WheelPicker picker = new WheelPicker(getContext());
        picker.setOnItemSelectedListener(this);
        // Width 0 with weight 1 splits the row into three equal columns, and the dialog itself
        // handles every wheel's selection.
        parent.addView(picker, new LinearLayout.LayoutParams(0, -1, 1));
        return picker;
    }

    private static String current(WheelPicker picker) {
        List<String> data = picker.getData();
        int i = picker.getCurrentItemPosition();
        // Returns an empty name when the wheel has no data or its position falls outside the data.
        return data == null || i < 0 || i >= data.size() ? "" : data.get(i);
    }

    private static int indexOf(List<String> list, String name) {
        // A name that isn't found (-1) and a null name both become 0, so an unknown default opens
        // at the first row instead of failing.
        return Math.max(0, name == null ? 0 : list.indexOf(name));
    }

    static List<String> provinces() {
        List<String> out = new ArrayList<>();
        // Takes the name before ':' in each ';'-separated entry; for an entry shaped like
        // "A:X=d1,d2|Y=d3", this gives "A".
        for (String p : AREAS.split(";")) out.add(p.substring(0, p.indexOf(':')));
        return out;
    }

    private static String[] citiesOf(String province) {
        for (String p : AREAS.split(";")) {
            // Matching on the name plus ':' requires the whole province name, so a name that
            // merely begins another can't match. The backslashes escape '|', which split would
            // otherwise read as regex alternation. For the example entry, citiesOf("A") returns
            // ["X=d1,d2", "Y=d3"], and an unknown province returns an empty array.
            if (p.startsWith(province + ":")) return p.substring(p.indexOf(':') + 1).split("\\|");
        }
        return new String[0];
    }

    static List<String> cities(String province) {
        List<String> out = new ArrayList<>();
        // Keeps the text before '=' in each city entry; for the example this gives [X, Y].
        for (String c : citiesOf(province)) out.add(c.substring(0, c.indexOf('=')));
        return out;
    }

    static List<String> districts(String province, String city) {
        for (String c : citiesOf(province)) {
            // For the example, districts("A", "Y") returns [d3], and an unknown province or city
            // gives an empty list. Arrays.asList returns a fixed-size list backed by the split
            // array.
            if (c.startsWith(city + "=")) return Arrays.asList(c.substring(c.indexOf('=') + 1).split(","));
        }
        return new ArrayList<>();
    }
}
