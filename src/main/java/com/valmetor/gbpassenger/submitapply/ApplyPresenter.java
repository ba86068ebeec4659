/*
 * Loads the apply-scene list and reports the outcome to ApplyContract.View, and supplies the index
 * lookups the activity uses to pick its starting tab. getSceneList posts empty params to
 * RequestUrl.getApplySceneList. A missing body or data fails the load. Code 1 with a non-empty
 * list hands it to adapterData if at least one scene is permitted, and otherwise closes the screen
 * through finishActivity. Any other code fails the load and shows a toast.
 */
package com.valmetor.gbpassenger.submitapply;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.homenew.data.ApplySceneListBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ApplyPresenter extends AbsPresenter<ApplyContract.View> implements ApplyContract.Presenter {


    public ApplyPresenter(@NonNull ApplyContract.View view) {
        super(view);
    }

    /**
     * 获取场景列表
     */
    @Override
    public void getSceneList() {
        HttpParams params = new HttpParams();
        PaxOk.<BaseResp<ApplySceneListBean>>post(RequestUrl.getApplySceneList()).params(params).execute(new JsonCallback<BaseResp<ApplySceneListBean>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<ApplySceneListBean> dataBaseResp, Call call, Response response) {
                // A null body or null data is treated as a failed load, before the code is
                // checked.
                if (dataBaseResp == null||dataBaseResp.data==null) {
                    mView.failLoading();
                    return;
                }
                switch (dataBaseResp.code) {
                    case 1:
                        // An empty list counts as failure; a list where no scene is permitted
                        // closes the screen instead.
                        if (dataBaseResp.data.sceneList == null || dataBaseResp.data.sceneList.isEmpty())
                            mView.failLoading();
                        else if (hasPermit(dataBaseResp.data.sceneList)) {
                            mView.stopLoading();
                            mView.adapterData(dataBaseResp.data.sceneList);
                        } else
                            mView.finishActivity();
                        break;
                    // Any code other than 1: the server message is preferred, and otherwise the
                    // code is translated into text.
                    default:
                        mView.failLoading();
                        if (!TextUtils.isEmpty(dataBaseResp.msg))
                            showToast(dataBaseResp.msg);
                        else
                            showToast(ErrorCodeTranslation.getErrorMsg(dataBaseResp.code));
                        break;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The superclass's JsonCallback error handling runs first, then the view shows the
                // failed state with its reload button.
                super.onError(call, response, e);
                mView.failLoading();
            }
        });
    }

    /**
     * 是否有权限使用申请产品
     */
    private boolean hasPermit(List<ApplySceneListBean.SceneListBean> list) {
        // Only the exact flag "1" counts. For example, flags ["0", "1"] give true, and an empty
        // list gives false.
        boolean permit = false;
        for (ApplySceneListBean.SceneListBean bean : list) {
            if (TextUtils.equals(bean.templetIsPermit, "1"))
                permit = true;
        }
        return permit;
    }

    /**
     * 获取第一个有权限产品的位置
     */
    @Override
    public int getFirstPermitPosition(List<ApplySceneListBean.SceneListBean> list) {
        // First index whose flag is exactly "1". For example, flags ["0", "1", "1"] give 1; no
        // match or an empty list gives -1.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).templetIsPermit, "1")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取再来一单选择的产品位置
     */
    @Override
    public int getReApplyPosition(List<ApplySceneListBean.SceneListBean> list, String mTemplateId) {
        // A null templateId returns -1 at once. Otherwise both the "1" flag and an equal templetId
        // are needed; templateId "5" with permitted scenes of ids "2" and "5" gives 1.
        if (mTemplateId!=null) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).templetIsPermit, "1") && list.get(i).templetId.equals(mTemplateId)) {
                    return i;
                }
            }
        }
        return -1;
    }


}
