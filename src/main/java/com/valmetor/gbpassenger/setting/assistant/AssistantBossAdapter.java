/*
 * Binds each boss entry's name and phone to a row whose layout the caller supplies. It also marks
 * the content view as a child click target, so the selector screen can react when a boss is
 * tapped.
 */
package com.valmetor.gbpassenger.setting.assistant;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseViewHolder;

import java.util.List;

public class AssistantBossAdapter extends BaseQuickAdapter<AssistantBossData.AssistantBossBean,BaseViewHolder> {

    private List<AssistantBossData.AssistantBossBean> mData;

    public AssistantBossAdapter(int layoutResId, List<AssistantBossData.AssistantBossBean> data) {
        super(layoutResId, data);
        this.mData = data;
    }

    @Override
    protected void convert(int position, BaseViewHolder helper,AssistantBossData.AssistantBossBean item) {
        helper.setText(R.id.boss_name, item.bossName);
        helper.setText(R.id.boss_phone, item.bossPhone);
        helper.addOnClickListener(R.id.content);
    }
}
