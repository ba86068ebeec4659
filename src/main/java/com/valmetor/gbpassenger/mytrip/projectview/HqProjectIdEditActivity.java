/*
 * Lets the user type a project id and returns it to the calling screen as an activity result.
 * start packs the current id into a bundle and launches this screen for a result with the caller's
 * request code. parseBundle copies the id into projectId when the bundle is non-null, and initData
 * prefills the field from it. The confirm button sends the typed text back under HQ_PROJECT_ID
 * with RESULT_OK; an empty entry shows a toast and keeps the screen open.
 */
package com.valmetor.gbpassenger.mytrip.projectview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import cn.xuhao.android.lib.activity.BaseTitleBarActivityWithUIStuff;
import cn.xuhao.android.lib.utils.IntentUtil;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adpater.topbar.TopBarLeftBackAndRightTextAdapter;
import com.valmetor.gbpassenger.util.HideKeyboardUtil;

public class HqProjectIdEditActivity extends BaseTitleBarActivityWithUIStuff {

    /**
     * The same key names the id in the launch bundle and in the result intent, so callers read the
     * result with this constant.
     */
    public static final String HQ_PROJECT_ID = "HqProjectId";
    private Button editSureBtn;
    private EditText mytripProjectNumberEt;
    private String projectId;

    @Override
    protected int getInnerLayoutResId() {
        return R.layout.activity_project_id_edit_layout;
    }

    @Override
    protected void findViews() {
        mytripProjectNumberEt = (EditText) findViewById(R.id.mytrip_project_number_et);
        editSureBtn = (Button) findViewById(R.id.edit_sure_btn);
    }

    @Override
    protected void parseBundle(@Nullable Bundle savedInstanceState) {
        // A null bundle leaves projectId null, so initData skips the prefill and the field starts
        // empty.
        if (savedInstanceState != null) {
            projectId = savedInstanceState.getString(HQ_PROJECT_ID);
        }
    }

    @Override
    protected void initObjects() {
        TopBarLeftBackAndRightTextAdapter topbarAdapter = new TopBarLeftBackAndRightTextAdapter(this);
        mTopbarView.setAdapter(topbarAdapter);

        // The right-hand text is set to an empty string, so the bar shows no visible text action.
        topbarAdapter.setRightTextStr("");
        setTitle(getString(R.string.paxselector_passenger_project_id_tip));
    }

    public static void start(Context context, String projectId, int requestCode, boolean finishSelf) {
        Bundle bundle = new Bundle();
        bundle.putString(HQ_PROJECT_ID, projectId);
        IntentUtil.redirectForResult(context, HqProjectIdEditActivity.class, finishSelf, bundle, requestCode);
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(projectId)) {
            mytripProjectNumberEt.setText(projectId);
            // Puts the cursor after the prefilled text; for "A123" the selection index is 4.
            mytripProjectNumberEt.setSelection(projectId.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden through the field so it does not stay open after this screen goes
        // away.
        HideKeyboardUtil.hideInputMethod(mytripProjectNumberEt);
    }

    @Override
    protected void setListener() {
        editSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read again on each tap, replacing whatever id was loaded at start.
                projectId = mytripProjectNumberEt.getEditableText().toString();
                if (TextUtils.isEmpty(projectId)) {
                    showToast(R.string.paxselector_passenger_project_id_is_null);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(HQ_PROJECT_ID, projectId);
                    // The caller receives this intent along with the requestCode it passed to
                    // start.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

}
