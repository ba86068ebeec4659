/*
 * Composite view with a title and a container to which callers append label/value rows. Each
 * constructor inflates item_itemapply_details into this view and keeps the context. addChildView
 * inflates one item_examinapp_leftright row per call, and removeAllChildViews empties the
 * container so the view can be filled again.
 */
package com.valmetor.gbpassenger.examinapply.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.R;

public class DetailsSceneInfoLinearLayout extends LinearLayout {

    public DetailsSceneInfoLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public DetailsSceneInfoLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailsSceneInfoLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public DetailsSceneInfoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    TextView mSceneName;

    LinearLayout llAdd;

    /**
     * mChildView, tvLeft and tvRight refer only to the most recently added row; each addChildView
     * call overwrites them.
     */
    View mChildView;

    TextView tvLeft;

    TextView tvRight;

    /**
     * Kept because addChildView inflates rows with it after construction.
     */
    Context mContext;

    private void initView(Context mContext){
        this.mContext=mContext;
        View view =LayoutInflater.from(mContext).inflate(R.layout.item_itemapply_details,this);

        findViewById(view);

    }


    /**
     * This private overload takes a View, unlike the inherited findViewById(int), and fills
     * mSceneName and llAdd from the inflated layout.
     */
    private void findViewById(View view){
        mSceneName=(TextView)view.findViewById(R.id.tv_scenename);
        llAdd= (LinearLayout) view.findViewById(R.id.seceneinfo_addview);


    }

    /**
     * The row is inflated with a null parent, so its root layout_ attributes are dropped and
     * addView gives it default LinearLayout params. The left side takes a CharSequence, so styled
     * text keeps its spans.
     */
    public synchronized void addChildView(CharSequence left,String right){

        mChildView =LayoutInflater.from(mContext).inflate(R.layout.item_examinapp_leftright,null);

        tvLeft= (TextView) mChildView.findViewById(R.id.tv_left);

        tvLeft.setText(left);


        tvRight = (TextView) mChildView.findViewById(R.id.tv_right);
        tvRight.setText(right);

        llAdd.addView(mChildView);
    }

    public void addChildRequestView(){

    }


    /**
     * llAdd is set by every constructor. The null check only matters if this runs before initView
     * has finished.
     */
    public synchronized void removeAllChildViews(){
        if(llAdd!=null){
            llAdd.removeAllViews();
        }
    }

    public void setTitleText(String text){
        mSceneName.setText(text);
    }




}
