/*
 * Lets the user pick one car group from a list handed in by the caller, plus a count from 1 to 99,
 * and returns both as an activity result. The list arrives under "carGroups" and is given to the
 * selector view. The selector's page-change callback keeps the current choice in mCarType. The
 * minus and plus buttons step count, and refreshBtn enables them at the bounds. The confirm button
 * writes count into the chosen bean and finishes with RESULT_OK.
 */
package com.valmetor.gbpassenger.submitapply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.config.RequestCodeForResult;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.submitapply.layoutview.SelectCarCustomView;
import com.valmetor.gbpassenger.util.StatusBarUtils;

import java.util.ArrayList;

public class ChooseCarGroupActivity extends BaseActivityWithUIStuff {

    private TopBarView mTopBarView;
    private SelectCarCustomView mSelectCarCustomView;
    private ArrayList<CarGroupBean> data;
    private CarGroupBean mCarType;
    private TextView mTvAdd;
    /**
     * Starts at 1, the lower bound kept by the minus button.
     */
    private  int count = 1 ;
    private  TextView mTvCount;
    private ImageView mIvRemove;
    private ImageView mIvAdd;

    public static void start(Context mContext, ArrayList<CarGroupBean> data){
        Bundle b = new Bundle();
        b.putParcelableArrayList("carGroups" ,data);
        // Request code CHOOSE_CAR_GROUP; the caller must match it in its result handling. The
        // result carries the chosen bean under "carGroup".
        IntentUtil.redirectForResult(mContext, ChooseCarGroupActivity.class ,false ,b,RequestCodeForResult.CHOOSE_CAR_GROUP);
    }


    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_choose_car_group;
    }

    @Override
    protected void findViews() {
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.statusBarLightMode(this);
        mTopBarView = findViewById(R.id.topbarview);
        mTvAdd = findViewById(R.id.tv_add);
        mSelectCarCustomView = findViewById(R.id.selectCarCustomView);
        mIvRemove = findViewById(R.id.iv_remove);
        mIvAdd = findViewById(R.id.iv_add);
        mTvCount = findViewById(R.id.tv_count);
    }



    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
        // Reads the same "carGroups" key that start writes.
        data = savedInstanceState.getParcelableArrayList("carGroups");


    }

    @Override
    protected void initObjects() {
        BottomLabNewAdapter mTopAdapter ;
        mTopAdapter = new BottomLabNewAdapter(this,23);
        mTopBarView.setAdapter(mTopAdapter);

    }


    @Override
    protected void initData() {
        initSelectData();
    }

    private void initSelectData() {
        // An absent or empty list closes the screen, since there is nothing to choose.
        if (data == null || data.isEmpty()){
            finish();
        }
        refreshBtn();
        // The listener is registered before setCarTypes, so it is in place when the list reaches
        // the selector.
        mSelectCarCustomView.onPageScrollStateChangedLinstener(new SelectCarCustomView.onPageScrollStateChangedLinstener() {
            @Override
            public void changed(CarGroupBean bean) {
                mCarType =bean;
            }
        });

        mSelectCarCustomView.setCarTypes(data);
    }

    @Override
    protected void setListener() {
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the selector has reported a choice. The count is stored as
                // a string in the bean's carGroupCount before the bean is returned.
                if (mCarType != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    mCarType.carGroupCount = String.valueOf(count);
                    bundle.putParcelable("carGroup", mCarType);
                    intent.putExtras(bundle);
                    ChooseCarGroupActivity.this.setResult(RESULT_OK, intent);
                    ChooseCarGroupActivity.this.finish();
                }
            }
        });
        mIvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a count of 2 becomes 1, and refreshBtn then disables this button.
                if (count > 1){
                    mTvCount.setText(String.valueOf(--count));
                }
                refreshBtn();
            }
        });
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a count of 98 becomes 99 and refreshBtn disables the plus button. From
                // 99, a minus tap gives 98 and both buttons are enabled again.
                if (count <99){
                    mTvCount.setText(String.valueOf(++count));
                }

                refreshBtn();
            }
        });

    }

    /**
     * At 1 only the minus button is disabled, at 99 only the plus button is disabled, and in
     * between both are enabled.
     */
    private void refreshBtn() {
        if (count<=1){
            mIvRemove.setEnabled(false);
        }else if (count>=99){
            mIvAdd.setEnabled(false);
        }else{
            mIvRemove.setEnabled(true);
            mIvAdd.setEnabled(true);
        }
    }
}
