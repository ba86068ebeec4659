/*
 * Lets the user pick a luggage count from a choice dialog and hands it back to the calling screen
 * as a string result. start opens the screen for a result. initObjects builds the dialog, and
 * setListener then attaches its selection callback and the click handlers for the count row and
 * the submit button, so the dialog must exist before setListener runs. A choice is kept in
 * luggageCount and shown on the row. Submit returns it under CHOOSE_LUGGAGE with RESULT_OK only
 * once a choice has been made.
 */
package com.valmetor.gbpassenger.submitapply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;
import cn.xuhao.android.lib.widget.topbarview.TopBarView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.airlinepick.listener.OnSelectedListener;
import com.valmetor.gbpassenger.home.airport.widget.ReceptionChoiceTimeDialog;
import com.valmetor.gbpassenger.homenew.BottomLabNewAdapter;
import com.valmetor.gbpassenger.util.ResHelper;
import com.valmetor.gbpassenger.util.StatusBarUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 选择行李数
 */
public class ChooseLuggageActivity extends BaseActivityWithUIStuff {

    /**
     * Extra key under which the chosen count string is put in the result intent; the caller reads
     * the value back with this same key.
     */
    public static final String CHOOSE_LUGGAGE = "choose_luggage";
    private TopBarView mTopBarView;
    private RelativeLayout mRlChooseLuggageCount;
    private TextView mTvLuggageCount;
    private LinearLayout mLlSubmit;

    private ReceptionChoiceTimeDialog mChooseLuggageCountDialog;
    /**
     * Stays null until the dialog reports a selection, and the submit handler tests it to choose
     * between a toast and returning a result.
     */
    private String luggageCount;

    /**
     * Opens the screen with an empty bundle; requestCode identifies this result to the caller, and
     * the false flag is passed through to IntentUtil unchanged.
     */
    public static void start(Context context, int requestCode) {
        Bundle bundle = new Bundle();
        IntentUtil.redirectForResult(context, ChooseLuggageActivity.class, false, bundle, requestCode);
    }

    @Override
    protected int getBasicContentLayoutResId() {
        return R.layout.activity_choose_luggage;
    }

    @Override
    protected void findViews() {
        //设置透明状态栏
        StatusBarUtils.transparencyBar(this);
        //状态栏字体颜色
        StatusBarUtils.statusBarLightMode(this);

        mTopBarView = findViewById(R.id.topbarview);
        mRlChooseLuggageCount = findViewById(R.id.rl_choose_luggage_count);
        mTvLuggageCount = findViewById(R.id.tv_luggage_count);
        mLlSubmit = findViewById(R.id.ll_submit);
    }

    @Override
    protected void parseBundle(@Nullable Bundle bundle) {

    }

    @Override
    protected void initObjects() {
        mTopBarView.setAdapter(new BottomLabNewAdapter(this, 32));

        initChooseLuggageCountDialog();
    }

    @Override
    protected void initData() {

    }

    private void initChooseLuggageCountDialog() {
        // Options come from a string array resource, and the first one is preselected, so the
        // array must have at least one entry or get(0) throws.
        List<String> data = Arrays.asList(this.getResources().getStringArray(R.array.choose_luggage_count_list));

        mChooseLuggageCountDialog = ReceptionChoiceTimeDialog.newInstance();
        mChooseLuggageCountDialog.setSelectedTime(data.get(0));
        mChooseLuggageCountDialog.setData(data);
        // No first text is given; the second carries the unit string shown with the options.
        mChooseLuggageCountDialog.setText(null, ResHelper.getString(R.string.apply_choose_luggage_unit));
    }


    @Override
    protected void setListener() {
        // The chosen option is stored as it is and shown through the apply_choose_luggage_count
        // format string, so the row text and the returned value come from the same string.
        mChooseLuggageCountDialog.setOnSelectedListener(new OnSelectedListener<String>() {
            @Override
            public void onSelected(String luggageCount) {
                ChooseLuggageActivity.this.luggageCount = luggageCount;
                mTvLuggageCount.setText(ResHelper.getString(R.string.apply_choose_luggage_count,luggageCount));
            }
        });

        // throttleFirst keeps only the first tap in each one-second window, so rapid taps cannot
        // show the dialog twice.
        addSubscribe(RxView.clicks(mRlChooseLuggageCount).throttleFirst(1,
                TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mChooseLuggageCountDialog.show(getSupportFragmentManager(), "reception_choice_time_dialog");
            }
        }));

        addSubscribe(RxView.clicks(mLlSubmit).throttleFirst(1,
                TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Without a selection the screen shows a toast and stays open, and no result is
                // set.
                if(TextUtils.isEmpty(luggageCount)) {
                    showToast(R.string.apply_choose_luggage);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra(CHOOSE_LUGGAGE,luggageCount);
                    // The result is set before finish so that it is delivered to the caller when
                    // this screen closes.
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }

            }
        }));
    }
}
