/*
 * Composite view that inflates view_change_info into itself and shows AddressChangeLog entries in
 * a vertical RecyclerView. Every constructor runs initView, which finds the views and binds a
 * ChangeInfoAdapter to the internal list mList. Callers push data in through setDataIntoLayout.
 */
package com.valmetor.gbpassenger.examinapply.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.examinapply.adapter.ChangeInfoAdapter;
import com.valmetor.gbpassenger.examinapply.data.AddressChangeLog;
import com.valmetor.gbpassenger.widget.refreshlayout.util.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChangeInfoLayout extends LinearLayout {

    RecyclerView mRecyclerView;

    ChangeInfoAdapter mAdapter;

    TextView tv_infoName;

    /**
     * Owned by the adapter created in initRecyclerView. It is only ever appended to.
     */
    List<AddressChangeLog> mList=new ArrayList<>();

    public ChangeInfoLayout(Context context) {
        super(context);
        initView(context);
    }

    public ChangeInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChangeInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    public ChangeInfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){

        LayoutInflater.from(context).inflate(R.layout.view_change_info,this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_changeinfo);
        tv_infoName = (TextView) findViewById(R.id.tv_changename);
        initRecyclerView(context);

    }




    private void initRecyclerView(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
        mAdapter = new ChangeInfoAdapter(mList);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }


    /**
     * Appends rather than replaces, so two calls with 3 entries each show 6 rows. A null list
     * throws on addAll. Since every constructor binds the adapter, the usual path just calls
     * notifyDataSetChanged.
     */
    public void setDataIntoLayout(List<AddressChangeLog> list){
        mList.addAll(list);
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }else {
            mAdapter =new ChangeInfoAdapter(list);
            mAdapter.bindToRecyclerView(mRecyclerView);
        }
    }


}
