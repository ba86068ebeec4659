/*
 * Shows a vertical list of car groups the user has chosen, with an add button whose click handling
 * is supplied from outside. setAdapterData either merges a group into an existing row with the
 * same non-empty id, by summing the counts, or appends it as a new row, and counts are capped at
 * 99 either way. The view owns the backing list. Adding, removing a row through a child click, and
 * clearing all rebuild the adapter from that list, resize the RecyclerView to fit every row, and
 * then pass the whole list to the change listener.
 */
package com.valmetor.gbpassenger.submitapply.layoutview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.xuhao.android.lib.utils.ConvertUtils;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.recycleradapter.BaseQuickAdapter;
import com.valmetor.gbpassenger.submitapply.adapter.AddCarGroupAdapter;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.util.ScreenHelper;
import com.valmetor.gbpassenger.widget.LineItemDecoration;

import java.util.ArrayList;

public class AddCarGroupView extends FrameLayout {
    private TextView mTvAdd;
    private RecyclerView mRvCarGroup;
    private Context mContext;
    private AddCarGroupAdapter mAdapter;
     /**
      * Upper bound for any group's car count. Sums or single counts above it are stored as "99".
      */
     private final int CARCOUNT = 99;
    /**
     * Backing list owned by this view. The same list instance is handed to the change listener on
     * every change.
     */
    private ArrayList<CarGroupBean> carGroupBeans = new ArrayList<>();
    private CarGroupChangedListener mListener;

    public AddCarGroupView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AddCarGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddCarGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AddCarGroupView(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here. Views must be found before initObject binds the adapter, and
     * setListener needs that adapter to already exist.
     */
    protected void init(Context context) {
        inflate(context, R.layout.add_car_group_view, this);
        mContext = context;
        findViews();
        initObject();
        initData();
        setListener();
    }

    private void findViews() {
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mRvCarGroup = (RecyclerView) findViewById(R.id.rv_car_group);
    }

    private void initObject() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCarGroup.setLayoutManager(linearLayoutManager);
        mRvCarGroup.addItemDecoration(new LineItemDecoration(getContext(), R.dimen.dimen_half, R.color.Color_EEEEEE));
        // Starts with no data. Rows appear only after setAdapterData fills the backing list.
        mAdapter = new AddCarGroupAdapter(null);
        mAdapter.bindToRecyclerView(mRvCarGroup);
    }

    private void initData() {
    }

    private void setListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click in a row removes that row. The size check guards against a stale
                // position after the list has shrunk. The listener is notified even when nothing
                // was removed.
                if (carGroupBeans != null && !carGroupBeans.isEmpty() && carGroupBeans.size() > position) {
                    carGroupBeans.remove(position);
                    mAdapter.setNewData(carGroupBeans);
                    setListHeight();
                }
                if (mListener != null) {
                    mListener.onChangeCallBack(carGroupBeans);
                }
            }
        });
    }

    /**
     * Example: an existing group with id "A" and count "60", plus an incoming "A" with "50", gives
     * 110, which is stored as "99". An incoming group with a new id becomes its own row, with its
     * count capped the same way. The incoming bean's count field is rewritten only when it is
     * appended.
     */
    public void setAdapterData(CarGroupBean bean) {
        if (carGroupBeans != null) {
            CarGroupBean groupBean = getSameGroup(bean);
            if (groupBean != null) {
                int carCount = ConvertUtils.convert2Int(groupBean.carGroupCount) + ConvertUtils.convert2Int(bean.carGroupCount);
                groupBean.carGroupCount = carCount > CARCOUNT ? String.valueOf(CARCOUNT) : String.valueOf(carCount);
            } else {
                int carCount = ConvertUtils.convert2Int(bean.carGroupCount);
                bean.carGroupCount = carCount > CARCOUNT ? String.valueOf(CARCOUNT) : String.valueOf(carCount);
                carGroupBeans.add(bean);
            }
            mAdapter.setNewData(carGroupBeans);
            setListHeight();
            if (mListener != null) {
                mListener.onChangeCallBack(carGroupBeans);
            }
        }
    }

    /**
     * Linear search by id. Rows with an empty id never match, so groups without an id are always
     * appended rather than merged.
     */
    private CarGroupBean getSameGroup(CarGroupBean bean) {
        for (CarGroupBean carGroupBean : carGroupBeans) {
            if (!TextUtils.isEmpty(carGroupBean.carGroupId) && carGroupBean.carGroupId.equals(bean.carGroupId)) {
                return carGroupBean;
            }
        }
        return null;
    }

    /**
     * Does nothing, and fires no callback, when the list is already empty.
     */
    public void setDataEmpty() {
        if (carGroupBeans != null && !carGroupBeans.isEmpty()) {
            carGroupBeans.clear();
            mAdapter.setNewData(carGroupBeans);
            setListHeight();
            if (mListener != null) {
                mListener.onChangeCallBack(carGroupBeans);
            }
        }
    }

    /**
     * Sizes the RecyclerView at 91 dp per row, converted to pixels. Three rows give 273 dp, and an
     * empty list collapses it to zero height.
     */
    private void setListHeight() {
        if (carGroupBeans != null && mRvCarGroup != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenHelper.dip2pixels(mContext, carGroupBeans.size() * 91));
            mRvCarGroup.setLayoutParams(params);
        }
    }

    /**
     * Only wires the click on the add text. Adding a group still needs the caller to call
     * setAdapterData.
     */
    public void setOnAddClickListener(OnClickListener listener) {
        mTvAdd.setOnClickListener(listener);
    }

    /**
     * Receives the full current list after each add, row removal or clear.
     */
    public interface CarGroupChangedListener {
        void onChangeCallBack(ArrayList<CarGroupBean> carGroupBeans);
    }

    public void setOnCarGroupChangedListener(CarGroupChangedListener listener) {
        mListener = listener;
    }
}
