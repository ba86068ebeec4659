/*
 * Binds one use-car module tile in a RecyclerView list. setData picks a drawable from the bean's
 * template and scene fields and writes it back into the bean as iconId, along with an isApproval
 * flag. It then shows that icon and the template name. The view references are looked up once in
 * the constructor, so setData can run again each time the holder is recycled.
 */
package com.valmetor.gbpassenger.homenew.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.homenew.data.HomeUseCarApprovalModuleBean;

public class HomeUseCarApprovalModuleListHolder extends RecyclerView.ViewHolder {

    private ImageView homeUsecarModuleIv;
    private TextView homeUsecarModuleTypeTv;
    private TextView homeUsecarModuleApprovalTagTv;

    /**
     * Public copy of the root view, set in the constructor so callers can reach it directly.
     */
    public View itemView;
    public HomeUseCarApprovalModuleListHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        initView(itemView);
    }

    private void initView(View view) {
        homeUsecarModuleIv = view.findViewById(R.id.home_usecar_module_iv);
        homeUsecarModuleTypeTv = view.findViewById(R.id.home_usecar_module_type_tv);
        homeUsecarModuleApprovalTagTv = view.findViewById(R.id.home_usecar_module_approval_tag_tv);
    }
    /**
     * A null bean leaves the views untouched, so a recycled holder keeps the previous item's icon
     * and text. The bean itself is changed: iconId is overwritten on every call, and isApproval is
     * overwritten for every template except 1.
     */
    public void setData(HomeUseCarApprovalModuleBean moduleBean) {

        if(moduleBean!=null) {

            // Template 1 chooses its icon by sceneLabel. Labels 0 to 6 each map to their own
            // drawable, and any other label, e.g. 9, falls back to the generic scene-detail image.
            // isApproval is left as it was in this branch.
            if(moduleBean.templetId==1) {
                switch (moduleBean.sceneLabel) {
                    case 0:
                        moduleBean.iconId=R.mipmap.use_car_over_time_bg;
                        break;
                    case 1:
                        moduleBean.iconId=R.mipmap.use_car_commute_work_bg;
                        break;
                    case 2:
                        moduleBean.iconId=R.mipmap.use_car_pick_send_bg;
                        break;
                    case 3:
                        moduleBean.iconId=R.mipmap.use_car_business_work_bg;
                        break;
                    case 4:
                        moduleBean.iconId=R.mipmap.use_car_executive_bg;
                        break;
                    case 5:
                        moduleBean.iconId=R.mipmap.use_car_business_charated_bg;
                        break;
                    case 6:
                        moduleBean.iconId=R.mipmap.use_car_personal_coupon;
                        break;
                    default:
                        moduleBean.iconId=R.mipmap.use_car_scene_detail_bg;
                        break;
                }
            } else {
                if( moduleBean.templetId==1) {
                    moduleBean.iconId=R.mipmap.home_usecar_fast_vehicle_bg;
                    moduleBean.isApproval=false;
                } else if(moduleBean.templetId==2) {
                    moduleBean.iconId=R.mipmap.home_usecar_approval_vehicle_bg;
                    moduleBean.isApproval=true;
                } else if(moduleBean.templetId==3) {
                    moduleBean.iconId=R.mipmap.home_usecar_travel_vehicle_bg;
                    moduleBean.isApproval=true;
                } else if (moduleBean.templetId==99) {

                    moduleBean.iconId=R.mipmap.use_car_approval_work_bg;//审批业务版块
                    moduleBean.isApproval=false;
                }else if (moduleBean.templetId==100) {

                    moduleBean.iconId=R.mipmap.use_car_scene_detail_bg;
                    moduleBean.isApproval=false;
                } else {
                    moduleBean.iconId= R.mipmap.home_usecar_personal_vehicle_bg;
                    moduleBean.isApproval=false;
                }

            }
            // Both outputs are read from the bean as just updated, so the icon shown is the one
            // chosen above.
            homeUsecarModuleIv.setImageResource(moduleBean.iconId);
            homeUsecarModuleTypeTv.setText(moduleBean.templetName );
        }
    }

}
