/*
 * Wraps the quick-phrase HTTP endpoints for listing, adding and deleting phrases, plus posting the
 * user's IM status. Each call picks a driver or passenger base URL from Constants, appends a fixed
 * path, sends form params through PaxOk and turns the async result into calls on the caller's
 * listener. Exceptions thrown while building a request are caught and logged, and the add and
 * delete calls also report them through their callback. A single shared instance comes from the
 * nested holder.
 */
package com.xuhao.android.imm.quick;

import androidx.annotation.IntRange;

import cn.xuhao.android.lib.utils.JsonUtils;

import com.xuhao.android.im.debug.IMLog;
import com.xuhao.android.im.http.ResultCallback;
import com.xuhao.android.im.type.Identity;
import com.xuhao.android.imm.constant.Constants;
import com.xuhao.android.imm.http.QuickListResultBean;
import com.xuhao.android.imm.http.QuickWordBean;
import com.xuhao.android.imm.http.QuickWordResult;
import com.xuhao.android.imm.listener.QuickWordDeleteLister;
import com.xuhao.android.imm.presenter.AddQuickWordPresenter;
import com.xuhao.android.imm.quick.listener.QuickWordListLister;
import com.galvalin.network.PaxOk;
import com.galvalin.network.callback.AbsCallback;
import com.galvalin.network.request.GetRequest;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public class QuickWordManager {

    /**
     * Initialization-on-demand holder: the instance is created when QuickWordManagerHolder is
     * first loaded, which the JVM does once and thread-safely.
     */
    public static QuickWordManager getInstance() {
        return QuickWordManagerHolder.instance;
    }

    public void getQuickWordList(String userId, int identity,
                                 @IntRange int serveType, int imVersion, final QuickWordListLister lister) {
        try {
            StringBuilder builder = new StringBuilder();
            // Here only PASSENGER selects the passenger base, and every other identity value goes
            // to the driver base.
            if (identity == Identity.PASSENGER) {
                builder.append(Constants.getMcImQuickPasser());
            } else {
                builder.append(Constants.getMcImQuickDriver());
            }
            builder.append(Constants.MC_IM_QUICK_LIST);
            ((GetRequest) PaxOk.get(builder.toString())
                    .params("userId", userId)
                    .params("identity", String.valueOf(identity))
                    .params("serveType", String.valueOf(serveType))
                    .params("imVersion", String.valueOf(imVersion)))
                    .execute(new ResultCallback<QuickListResultBean>() {
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            if (null != lister) {
                                lister.onLoadListFailed(e.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(QuickListResultBean quickListResultBean, Call call, Response response) {
                            // A null response body gives the lister an empty list instead of null.
                            // A non-null bean passes its data field through as it is.
                            List<QuickWordBean> datas = new ArrayList<>();
                            if (quickListResultBean != null) {
                                datas = quickListResultBean.data;
                            }
                            if (null != lister) {
                                lister.onLoadListSuccess(datas);
                            }
                        }
                    });
        } catch (Exception e) {
            // Build failures are only logged here, and the lister receives neither success nor
            // failure.
            IMLog.e(e.getMessage(), e);
        }
    }

    public void addQuickWord(String userId, String title, String content, int identity, final AddQuickWordPresenter.MyAddCallBack callBack) {
        try {
            String url;
            // Unlike the list call, only DRIVER selects the driver base here, so PASSENGER and any
            // other value post to the passenger endpoint.
            if (identity == Identity.DRIVER) {
                url = Constants.getMcImQuickDriver() + Constants.MC_IM_QUICK_ADD;
            } else {
                url = Constants.getMcImQuickPasser() + Constants.MC_IM_QUICK_ADD;
            }
            ((PostRequest) PaxOk.post(url)
                    .params("title", title)
                    .params("content", content)
                    .params("identity", String.valueOf(identity))
                    .params("userId", userId))
                    .execute(new ResultCallback<QuickWordResult>() {
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            if (null != callBack) {
                                callBack.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(QuickWordResult quickWordResult, Call call, Response response) {
                            if (null != callBack) {
                                // The response body is not inspected, so any delivered success
                                // counts as added.
                                callBack.onSuccess();
                            }
                        }
                    });
        } catch (Exception e) {
            IMLog.e(e.getMessage(), e);
            if (null != callBack) {
                callBack.onError(e.getMessage());
            }
        }
    }

    public void deleteQuickWords(final List<QuickWordBean> quickWordBeanList,
                                 int identity, final QuickWordDeleteLister callBack) {
        try {
            String url;
            if (identity == Identity.DRIVER) {
                url = Constants.getMcImQuickDriver() + Constants.MC_IM_QUICK_DELETE;
            } else {
                url = Constants.getMcImQuickPasser() + Constants.MC_IM_QUICK_DELETE;
            }

            // The IDs go as one form field holding a JSON array string, and a null list sends an
            // empty array.
            JSONArray array = getIds(quickWordBeanList);
            String params = array.toString();
            ((PostRequest) PaxOk.post(url)
                    .params("ids", params))
                    .execute(new ResultCallback<QuickWordResult>() {
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            if (null != callBack) {
                                callBack.onError(e.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(QuickWordResult quickWordResult, Call call, Response response) {
                            IMLog.d("result", "onResponse ....." + quickWordResult.msg + quickWordResult.code);
                            if (null != callBack) {
                                // The listener gets back the same list it passed in, so it can
                                // remove exactly those items locally.
                                callBack.onListDeleted(quickWordBeanList);
                            }
                        }
                    });
        } catch (Exception e) {
            IMLog.e(e.getMessage(), e);
            if (null != callBack) {
                callBack.onError(e.getMessage());
            }
        }
    }

    /**
     * imIdentity is sent as the status param in decimal text. The caller's callback gets the
     * response directly, and failures before sending are only logged.
     */
    public void sendImIdentity(String userId, int imIdentity, AbsCallback callback) {
        try {
            ((PostRequest) PaxOk.post(Constants.getImIdentity())
                    .params("userId", userId)
                    .params("status", imIdentity + ""))
                    .execute(callback);
        } catch (Exception e) {
            IMLog.e(e.getMessage(), e);
        }
    }

    /**
     * Copies each bean's id, in list order, into an int array and converts that array, so beans
     * with ids 3 and 7 give a two-element array. A null list gives a new empty JSONArray, and an
     * empty list is converted from a zero-length int array.
     */
    static JSONArray getIds(List<QuickWordBean> quickWordBeanList) {
        JSONArray array;
        if (quickWordBeanList != null) {
            int[] ids = new int[quickWordBeanList.size()];
            for (int i = 0; i < quickWordBeanList.size(); i++) {
                ids[i] = quickWordBeanList.get(i).id;
            }
            array = JsonUtils.toJsonArray(ids);
        } else {
            array = new JSONArray();
        }
        return array;
    }

    public static class QuickWordManagerHolder {
        private static final QuickWordManager instance = new QuickWordManager();
    }
}
