/*
 * Backs a numbered, deletable list of names used either for via points or for colleagues. Via
 * points keep a parallel list of ViaListBean carrying coordinates, and colleagues keep a parallel
 * list of PeerListBean carrying phone numbers. Each add method appends to the displayed string
 * list and its parallel list together, and removeData drops the same index from both. The getters
 * serialise the parallel lists to JSON or map the names to city ids. Keeping both lists the same
 * length and order is what lets removal by position line up.
 */
package com.valmetor.gbpassenger.examinapply.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApplication;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.chooseaddress.data.PoiInfoBean;
import com.valmetor.gbpassenger.citypicker.CityHelper;
import com.valmetor.gbpassenger.common.ToastUtils;
import com.valmetor.gbpassenger.login.sdk.Login;
import com.valmetor.gbpassenger.paxselector.data.SelectContact;
import com.valmetor.gbpassenger.submitapply.data.PeerListBean;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class PointCityAdater extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The same list the superclass displays, changed directly by the add and remove methods.
     */
    List<String> mList;
    String cityIds;
    ArrayList<ViaListBean> mViaListBean;
    List<PeerListBean> mPeerListBean;

    public PointCityAdater(@Nullable List<String> data) {
        super(R.layout.item_left_right, data);
        mList = data;
        mViaListBean = new ArrayList<>();
        mPeerListBean = new ArrayList<>();
    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, String item) {
        // Positions are zero-based, so the first row shows 1.
        helper.setText(R.id.tv_number, positon + 1 + "");
        helper.setText(R.id.tv_cityname, mList.get(positon));
        helper.addOnClickListener(R.id.tv_delete);
    }

    /**
     * Ignores a string already present; this overload has no size limit.
     */
    public void addData(String str, int pos) {
        for (int i = 0; i < mList.size(); i++) {
            if (str.equals(mList.get(i))) {
                return;
            }
        }
        mList.add(str);
        notifyItemInserted(pos);
        // The full refresh redraws every row, so the numbers written in convert stay in sequence
        // after an insert.
        notifyDataSetChanged();
    }

    public void addData(PoiInfoBean str, int pos) {
        // Clearing when the display is empty drops via entries left over from earlier use.
        if (mList.size() == 0) {
            mViaListBean.clear();
        }
        // At most three entries; a fourth attempt shows a toast instead of adding.
        if (mList.size() < 3) {
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.equals(str.name, mList.get(i))) {
                    return;
                }
            }
            mList.add(str.name);
            // Coordinates are stored as "longitude,latitude".
            mViaListBean.add(new ViaListBean(str.name, str.location.mLongitude + "," + str.location.mLatitude));
            notifyItemInserted(pos);
            notifyDataSetChanged();
        } else {
            ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_add_avenue));
        }
    }

    /**
     * Appends without a duplicate check or a size limit.
     */
    public void addData(ViaListBean bean){
        if (mList.size() == 0) {
            mViaListBean.clear();
        }
        mList.add(bean.viaAddress);
        mViaListBean.add(bean);
        notifyDataSetChanged();
    }

    /**
     * Duplicates are detected by phone number against the peer list, not by name.
     */
    public void addColluageData(SelectContact str, int pos) {
        if (mList.size() == 0) {
            mPeerListBean.clear();
        }
        if (mList.size() < 3) {
            for (int i = 0; i < mList.size(); i++) {
                if (str.phone.equals(mPeerListBean.get(i).peerPhone)) {
                    return;
                }
            }
            // A contact whose phone equals the logged-in user's is stored under the login name
            // from PaxApplication.PF.
            if(str != null && !str.phone.equals(Login.getPhone())) {
                mList.add(str.name);
                mPeerListBean.add(new PeerListBean(str.name, str.phone));
            }else{
                mList.add(PaxApplication.PF.getLoginHqUserName());
                mPeerListBean.add(new PeerListBean(PaxApplication.PF.getLoginHqUserName(), Login.getPhone()));
            }
            notifyItemInserted(pos);
            notifyDataSetChanged();
        } else {
            ToastUtils.showCenterToast(mContext, ResHelper.getString(R.string.tips_add_colleague));
        }
    }

    public void removeData(int position) {
        mList.remove(position);
        // The peer list is checked first; only the non-empty parallel list loses the entry at that
        // position.
        if(mPeerListBean.size() > 0){
            mPeerListBean.remove(position);
        }else if(mViaListBean.size() > 0){
            mViaListBean.remove(position);
        }
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * Joins the CityHelper ids in list order, so names X and Y give "idX,idY".
     */
    public String getCityIdsData() {
        if (mList != null && mList.size() != 0) {
            cityIds = CityHelper.getCityId(mList.get(0));
        }
        for (int i = 1; i < mList.size(); i++) {
            cityIds = cityIds + "," + CityHelper.getCityId(mList.get(i));
        }
        return cityIds;
    }

    public String getCityJson(){
        // Serialises the via entries as a JSON array with Gson.
        return mViaListBean!=null?new Gson().toJson(mViaListBean):"";
    }

    public String getColleagueJson(){
        return mPeerListBean!=null?new Gson().toJson(mPeerListBean):"";
    }

}
