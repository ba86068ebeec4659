/*
 * Keeps an ordered list of destination cities. Each row is numbered from 1, has a delete control,
 * and shows a city name that may carry a smaller red tip. The limit list set through setlimitCity
 * decides which active cities get the company tip; it is read at bind time, so a change shows only
 * after the rows rebind. addData drops a city whose name equals the last one's, removeData rebinds
 * every row so the numbers stay consecutive, and the two getters join ids or names with commas.
 */
package com.valmetor.gbpassenger.submitapply.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.citypicker.data.CityListNewData;
import com.valmetor.gbpassenger.submitapply.data.TravelLimitCityBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

/**
 * 商旅目的地地址
 */
public class TraveBusinessDestinationAdapter extends BaseQuickAdapter<CityListNewData, BaseViewHolder> {
    /**
     * Cities allowed by the limit; null or empty means no limit applies.
     */
    private List<TravelLimitCityBean> limitCity;
    public TraveBusinessDestinationAdapter() {
        super(R.layout.item_left_right, null);
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, CityListNewData item) {
        // The number is position plus one, so it is only correct if every row is rebound after a
        // removal.
        helper.setText(R.id.tv_number,(positon+1)+"");
        helper.addOnClickListener(R.id.tv_delete);
        helper.setText(R.id.tv_cityname, getCityNameWithLimitTips(item));
    }

    public void setlimitCity(List<TravelLimitCityBean> limitCity) {
        this.limitCity = limitCity;
    }


    /**
     * Returns true only if some entry has a non-empty cityId equal to id; a null or empty list
     * gives false.
     */
    private boolean isLimitCity(String id) {
        if (limitCity == null || limitCity.isEmpty()) {
            return false;
        } else {
            for (TravelLimitCityBean cityBean : limitCity) {
                if (!TextUtils.isEmpty(cityBean.cityId) && cityBean.cityId.equals(id)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 获取城市名，不支持的城市附带提示
     */
    public CharSequence getCityNameWithLimitTips(CityListNewData item) {
        if(item == null){
            return null;
        }else {
            // A city with no id is shown as its plain name, without any tip.
            if (TextUtils.isEmpty(item.cityId)){
                return item.cityName;
            }else{
                String tips = null;
                // Any status other than "1", null included, gets the city-not-support tip before
                // the limit list is looked at.
                if (!TextUtils.equals(item.status, "1")) {
                    tips = ResHelper.getString(R.string.apply_city_not_support);
                } else {
                    if (limitCity == null || limitCity.isEmpty()) {
                        return item.cityName;
                    } else {
                        // A city in the limit list is shown plain; a city outside it gets the
                        // company-not-support tip.
                        if (isLimitCity(item.cityId)) {
                            return item.cityName;
                        } else {
                            tips = ResHelper.getString(R.string.apply_company_not_support);
                        }
                    }
                }
                // Example: a 4-character name plus a tip colours indices 0 to 3 with v555555, and
                // shows index 4 to the end in vf03b35 at 12 dip.
                SpannableString spannableString = new SpannableString(item.cityName+tips);
                spannableString.setSpan(new AbsoluteSizeSpan(12, true), item.cityName.length(), spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.v555555)), 0,
                        item.cityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.vf03b35)),
                        item.cityName.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }

        }

    }

    public void addData(CityListNewData entity, int pos) {
        if (entity != null && !TextUtils.isEmpty(entity.cityName)) {


            // Only the last entry is compared, so a name can recur if another city lies between
            // the two. An empty list accepts any non-empty name.
            if (getItemCount() > 0) {
                CityListNewData item = (CityListNewData) this.getData().get(getItemCount() - 1);
                if (!item.cityName.equals(entity.cityName)) {
                    super.addData(entity);
                    notifyDataSetChanged();
                }
            } else {
                super.addData(entity);
                notifyDataSetChanged();
            }
        }
    }

    public void removeData(int position) {
        getData().remove(position);
        this.notifyItemRemoved(position);
        // notifyItemRemoved alone would leave the rows after position showing their old numbers;
        // the full refresh rebinds them.
        this.notifyDataSetChanged();
    }
    public String getCityIdsData () {
        // A comma is added before each id once the buffer is non-empty, so ids 10 and 20 give
        // "10,20" and an empty list gives "".
        StringBuffer cityIds = new StringBuffer();
        for (int i = 0; i < getData().size(); i++) {
            if (!TextUtils.isEmpty(cityIds.toString())) {
                cityIds.append(",");
            }
            cityIds.append(getData().get(i).cityId);
        }
        return cityIds.toString();

    }

    public String getCityNamesData () {
        // Joins the cityName values the same way getCityIdsData joins the ids.
        StringBuffer cityNames = new StringBuffer();
        for (int i = 0; i < getData().size(); i++) {
            if (!TextUtils.isEmpty(cityNames.toString())) {
                cityNames.append(",");
            }
            cityNames.append(getData().get(i).cityName);
        }
        return cityNames.toString();

    }

}
