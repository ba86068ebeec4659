/*
 * Builds a summary as a vertical stack of rows appended into an inner container. Each add method
 * inflates a fresh child layout, fills it and appends it at the bottom, so rows appear in call
 * order; the class offers no way to remove them. Label/value rows come in two forms, taking the
 * label either as text or as a string resource id. Both forms show a fixed "nothing" string when
 * the value is empty. List rows wrap either a plain string list or a car-group list in their own
 * vertical RecyclerView.
 */
package com.valmetor.gbpassenger.submitapply.layoutview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.submitapply.adapter.SubmitApplyCarGroupListAdapter;
import com.valmetor.gbpassenger.submitapply.adapter.SubmitApplyListAdapter;
import com.valmetor.gbpassenger.submitapply.data.CarGroupBean;
import com.valmetor.gbpassenger.util.ResHelper;

import java.util.List;

public class ApplyDialogContentView extends LinearLayout {
    private Context mContext;

    /**
     * Container that receives every appended row. It is set once, in initView.
     */
    private LinearLayout llAdd;

    public ApplyDialogContentView(Context context) {
        super(context);
        initView(context);
    }

    public ApplyDialogContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ApplyDialogContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ApplyDialogContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Inflates with this view as root and attaches the result, so llAdd is found inside the
     * inflated content before any add method runs.
     */
    private void initView(Context mContext) {
        this.mContext = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.apply_dialog_content_view, this);
        findViewById(view);
    }

    private void findViewById(View view) {
        llAdd = (LinearLayout) view.findViewById(R.id.ll_add);
    }

    /**
     * Single-line variant: the value text is limited to one line.
     */
    public synchronized void addChildView(CharSequence left, String right) {
        addChildView(left, right, 1);
    }

    public synchronized void addChildView(CharSequence left, String right, int maxLine) {
        // Inflated with a null parent, so the child gets llAdd's default layout params when it is
        // added.
        View mChildView = LayoutInflater.from(mContext).inflate(R.layout.apply_dialog_child_view, null);

        TextView tvLeft = (TextView) mChildView.findViewById(R.id.tv_left);
        tvLeft.setText(left);

        TextView tvRight = (TextView) mChildView.findViewById(R.id.tv_right);
        tvRight.setMaxLines(maxLine);
        // Null and empty values both show the apply_nothing string instead of a blank value.
        if (!TextUtils.isEmpty(right)) {
            tvRight.setText(right);
        } else {
            tvRight.setText(ResHelper.getString(R.string.apply_nothing));
        }

        llAdd.addView(mChildView);
    }

    /**
     * Each call adds a new list block with its own RecyclerView and adapter. Calling it twice with
     * the same data shows that data twice.
     */
    public synchronized void addListView(List<String> data) {
        View mChildView = LayoutInflater.from(mContext).inflate(R.layout.apply_dialog_list_view, null);

        RecyclerView mRecyclerView = (RecyclerView) mChildView.findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        SubmitApplyListAdapter adapter = new SubmitApplyListAdapter(data);
        adapter.bindToRecyclerView(mRecyclerView);

        llAdd.addView(mChildView);
    }

    /**
     * Same structure as addListView, but uses the car-group adapter, which also receives the
     * service type name.
     */
    public synchronized void addCarGroupList(List<CarGroupBean> data, String serviceTypeName) {
        View mChildView = LayoutInflater.from(mContext).inflate(R.layout.apply_dialog_list_view, null);

        RecyclerView mRecyclerView = (RecyclerView) mChildView.findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        SubmitApplyCarGroupListAdapter adapter = new SubmitApplyCarGroupListAdapter(data, serviceTypeName);
        adapter.bindToRecyclerView(mRecyclerView);

        llAdd.addView(mChildView);
    }

    /**
     * Resource-id counterpart of the CharSequence overload. left must be a valid string resource
     * id.
     */
    public synchronized void addChildView(int left, String right) {
        addChildView(left, right, 1);
    }

    public synchronized void addChildView(int left, String right, int maxLine) {
        View mChildView = LayoutInflater.from(mContext).inflate(R.layout.apply_dialog_child_view, null);

        TextView tvLeft = (TextView) mChildView.findViewById(R.id.tv_left);
        tvLeft.setText(ResHelper.getString(left));

        TextView tvRight = (TextView) mChildView.findViewById(R.id.tv_right);
        tvRight.setMaxLines(maxLine);
        if (!TextUtils.isEmpty(right)) {
            tvRight.setText(right);
        } else {
            tvRight.setText(ResHelper.getString(R.string.apply_nothing));
        }

        llAdd.addView(mChildView);
    }
}
