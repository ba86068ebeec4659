/*
 * Loads coupon pages for one status and passes them to the list view. mPage holds the page number
 * last requested. A reload resets it to 1, a load-more increments it, and a failed load-more rolls
 * it back so the same page is asked for again. The request posts pageNo, pageSize and status. Code
 * 1 with a list is filtered and shown, other codes show a message, and network errors put the view
 * into its failed state.
 */
package com.valmetor.gbpassenger.coupon;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.xuhao.android.lib.presenter.AbsPresenter;

import com.valmetor.gbpassenger.BaseResp;
import com.valmetor.gbpassenger.config.RequestUrl;
import com.valmetor.gbpassenger.coupon.controller.CouponListContract;
import com.valmetor.gbpassenger.coupon.data.CouponDataBean;
import com.valmetor.gbpassenger.httpcallback.JsonCallback;
import com.valmetor.gbpassenger.util.ErrorCodeTranslation;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;

import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CouponListPresenter extends AbsPresenter<CouponListContract.View> implements CouponListContract.Presenter {

    private int mPage = 1;
    /**
     * Page size sent to the server. A response shorter than this ends paging: asking for 20 and
     * getting 13 calls noMoreData.
     */
    private int mLimit = 20;

    public CouponListPresenter(@NonNull CouponListContract.View view) {
        super(view);
    }

    @Override
    public void getListData(int status, boolean reLoad) {
        // For example, after pages 1 and 2 are loaded, a load-more asks for page 3. If that fails,
        // mPage drops back to 2.
        if (reLoad) {
            mPage = 1;
        } else {
            mPage++;
        }
        HttpParams params = new HttpParams();
        params.put("pageNo", mPage);
        params.put("pageSize", mLimit);
        params.put("status", status);
        PaxOk.post(RequestUrl.getCouponList()).params(params).execute(new JsonCallback<BaseResp<CouponDataBean>>(getContext()) {
            @Override
            public void onSuccess(BaseResp<CouponDataBean> mResponse, Call call, Response response) {
                // Called for every delivered response, including error codes, so the loading state
                // and indicators always close.
                mView.stopLoading();
                // The switch is entered for any code other than 1, or for code 1 with a non-null
                // list. A null response, or code 1 without data or a list, falls to the else
                // branch and just stops further paging.
                if (mResponse != null && (mResponse.code != 1 || (mResponse.data != null && mResponse.data.couponList != null))) {
                    switch (mResponse.code) {
                        case 1:
                            // getCouponList removes entries from this same list, so the size is
                            // taken before filtering for the check below.
                            int returnedSize = mResponse.data.couponList.size();
                            mView.adapterData(getCouponList(mResponse.data.couponList), reLoad);
                            //返回的集合小于分页的个数 说明已经到底了
                            if (returnedSize < mLimit) {
                                mView.noMoreData();
                            }
                            break;
                        default:
                            // The rollback applies only to load-more. A reload keeps mPage at 1.
                            if (!reLoad) {
                                mPage--;
                            }
                            // The server's own message is preferred; if it is empty, the code is
                            // turned into text instead.
                            if (!TextUtils.isEmpty(mResponse.msg)) {
                                showToast(mResponse.msg);
                            } else {
                                showToast(ErrorCodeTranslation.getErrorMsg(mResponse.code));
                            }
                            break;
                    }
                } else {
                    mView.noMoreData();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The same rollback as for an error code, so the next load-more retries the page
                // that failed.
                if (!reLoad) {
                    mPage--;
                }
                mView.failLoading();
            }
        });

    }

    //去掉没有状态的券，并把前两个使用条件的描述填到desc0、desc1
    private List<CouponDataBean.CouponListBean> getCouponList(List<CouponDataBean.CouponListBean> list) {
        // Null or empty input is returned unchanged. Otherwise the caller's list is edited in
        // place and returned as the same object. Iterator.remove avoids the
        // ConcurrentModificationException a list removal inside the loop would cause.
        if (list == null || list.isEmpty()) {
            return list;
        }
        Iterator<CouponDataBean.CouponListBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            CouponDataBean.CouponListBean bean = iterator.next();
            if (TextUtils.isEmpty(bean.status)) {
                iterator.remove();
            } else if (bean.conditions == null || bean.conditions.isEmpty()) {
                continue;
            } else {
                // The loop runs over every condition, but only indices 0 and 1 assign anything.
                // With a single condition, desc1 keeps whatever value it already had.
                for (int i = 0; i < bean.conditions.size(); i++) {
                    switch (i) {
                        case 0:
                            bean.desc0 = bean.conditions.get(i).desc;
                            break;
                        case 1:
                            bean.desc1 = bean.conditions.get(i).desc;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return list;
    }
}
