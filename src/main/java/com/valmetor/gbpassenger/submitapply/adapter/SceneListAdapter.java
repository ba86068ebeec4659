package com.valmetor.gbpassenger.submitapply.adapter;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;
import com.valmetor.gbpassenger.submitapply.data.UserSubmitShowBean;

import java.util.List;

public class SceneListAdapter extends BaseQuickAdapter<UserSubmitShowBean.SceneListBean, BaseViewHolder> {
    String sceneId;

    public SceneListAdapter(@Nullable List<UserSubmitShowBean.SceneListBean> data,String sceneId) {
        super(R.layout.adapter_scene_list, data);
        this.sceneId = sceneId;
    }

    /**
     * -1 means no row is checked.
     */
    int checkPos = -1;

    public void changeSelect(int pos) {
        checkPos = pos;
        notifyDataSetChanged();

    }

    @Override
    protected void convert(int positon, BaseViewHolder helper, UserSubmitShowBean.SceneListBean item) {
        helper.setText(R.id.scene_name, item.sceneName);
        // sceneId must be non-null. Binding the row whose id matches it marks that row checked
        // only while no row is checked yet, so a choice made through changeSelect is kept.
        if (checkPos == -1 && sceneId.equals(item.sceneId)){
            checkPos = positon;
        }
        helper.setImageResource(R.id.ischecked, setSelect(positon));
        // The whole row reports taps through child-click handling.
        helper.addOnClickListener(R.id.rr_scene);

    }

    private int setSelect(int positon) {
        return checkPos == positon ? R.drawable.xuanzhong : R.drawable.weixuan;

    }

    /**
     * Index of the checked row, or -1.
     */
    public int getPos() {
        return checkPos;
    }
}
