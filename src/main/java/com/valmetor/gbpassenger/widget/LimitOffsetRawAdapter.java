package com.valmetor.gbpassenger.widget;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmetor.gbpassenger.data.DataListResults;
import com.valmetor.gbpassenger.data.HttpJSONData;
import com.valmetor.gbpassenger.httpcallback.StringCallback;
import com.galvalin.network.PaxOk;
import com.galvalin.network.model.HttpParams;
import com.galvalin.network.request.PostRequest;

import java.util.ArrayList;
import java.util.Collection;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * limit offset 通用请求
 *
 * @param <E> 列表项类型
 */
public abstract class LimitOffsetRawAdapter<E> extends DataListAdapter<E> {
    private static final String TAG = "LimitOffsetRawAdapter";
    private HttpParams mParams;
    private int mLimit;
    /**
     * Used only when mOffsetIncreaseByLimit is set. Grows by mLimit after each successful page:
     * with limit 20, the offsets sent are 0, 20, 40.
     */
    private int mCurrentOffset;
    private boolean mOffsetIncreaseByLimit;
    private Context mTag;
    private String mUrl;

    public LimitOffsetRawAdapter(String requestUrl, HttpParams params, int limit, Context mTag) {
        this(requestUrl, params, limit, false, mTag);
    }

    public LimitOffsetRawAdapter(String requestUrl, HttpParams params, int limit, boolean offsetIncreaseByLimit, Context mTag) {
        this.mUrl = requestUrl;
        this.mParams = params;
        this.mLimit = limit;
        this.mOffsetIncreaseByLimit = offsetIncreaseByLimit;
        this.mTag = mTag;
    }

    public void setParams(HttpParams mParams) {
        this.mParams = mParams;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public void preLoadData(boolean reload) {
    }

    @Nullable
    protected Collection<E> getHeaderDataFromResult(JSONObject jsonResult) {
        return null;
    }

    @Nullable
    protected Collection<E> getFooterDataFromResult(JSONObject jsonResult) {
        return null;
    }

    @Nullable
    @Override
    public void loadData(final boolean reload) {
        int mLimit = this.mLimit;
        // On reload the offset comes from getOffsetStart. Otherwise it is mCurrentOffset, or the
        // number of items currently shown: 15 items shown gives 15.
        int offset = getOffset(reload);
        if (reload) {
            mCurrentOffset = 0;
        }
        // Params and URL must be set before any load. mParams is modified in place on every
        // request.
        if (this.mParams == null || TextUtils.isEmpty(mUrl)) throw new IllegalStateException("PARAMS OR URL IS EMPTY");
        mParams.put(getOffsetString(), String.valueOf(offset));
        // A limit of 0 or less sends no page-size key.
        if(mLimit > 0) {
            mParams.put(getLimitString(),String.valueOf(mLimit));
        }

        ((PostRequest) PaxOk.post(mUrl)
                .params(mParams)
                .tag(mTag))
                .execute(new StringCallback(mTag) {
                    @Override
                    public void onSuccess(HttpJSONData response, Call call, Response httpResponse) {
                        if(response == null ) {
                            mLoadDataListener.refreshFailed(reload);

                        }else {
                            getResultFromResponse(response, reload);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception error) {
                        super.onError(call,response,error);
                        mLoadDataListener.refreshFailed(reload);
                    }

                });
    }

    @Nullable
    @Override
    public void stopLoad() {
        PaxOk.getInstance().cancelTag(mTag);
    }


    private int getOffset(boolean reload) {
        return reload ? getOffsetStart() : mOffsetIncreaseByLimit ? mCurrentOffset : getOffsetIncrement(getDataList());
    }

    @Nullable
    private void getResultFromResponse(@Nullable HttpJSONData response, boolean reload) {
        if(response == null ) {
            mLoadDataListener.refreshFailed(reload);
            return;
        }
        boolean hasMore = true;
        JSONObject jsonResult = response.getResult();
        // Both 200 and 0 are accepted as success statuses.
        if (response.getStatus() != 200 && response.getStatus() != 0) {
            mLoadDataListener.refreshFailed(reload);
            return;
        }
        Collection<E> resultValues = new ArrayList<>();
        try {
            // Header items are added only to the first page.
            if (reload) {
                Collection<E> headerData = getHeaderDataFromResult(jsonResult);
                if (headerData != null) {
                    resultValues.addAll(headerData);
                }
            }
            int maxCount = getListMaxCount(jsonResult);
            Collection<E> listData = getListDataFromResult(jsonResult);
            if (listData != null && listData.size() > 0) {
                resultValues.addAll(listData);
            }
            // Step for this page is the fixed limit in limit mode, otherwise the number of list
            // items just returned.
            int mLimit;
            if (mOffsetIncreaseByLimit) {
                mLimit = this.mLimit;
            } else {
                mLimit = getOffsetIncrement(listData);
            }

            // Not reloading, this still sees the list before the new page is appended, because
            // refreshSuccess has not run yet.
            int offset = getOffset(reload);
            DataListResults<E> dataResult = new DataListResults<>();
            // Example: limit 20, offset 40, count 55 gives 60 >= 55, so no more pages. An empty
            // page gives a step of 0 and also ends paging. MAX_VALUE is tested before the
            // addition, so the sum cannot overflow.
            if (mLimit == 0 || mLimit == Integer.MAX_VALUE || mLimit + offset >= maxCount) {
                hasMore = false;
                Collection<E> footerData = getFooterDataFromResult(jsonResult);
                if (footerData != null) {
                    resultValues.addAll(footerData);
                }
            }
            dataResult.values = resultValues;
            dataResult.count = resultValues.size();
            dataResult.statusCode = response.getStatus();
            dataResult.noMoreItem = !hasMore;
            mCurrentOffset += mLimit;
            mLoadDataListener.refreshSuccess(reload, dataResult, hasMore);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected int getListMaxCount(@NonNull JSONObject jsonResult) throws JSONException {
        // optInt returns 0 when the key is missing, which makes the check above end paging after
        // the first page.
        return jsonResult.optInt(getCountString());
    }

    protected int getOffsetIncrement(@Nullable Collection<E> listData) {
        return listData != null ? listData.size() : 0;
    }

    protected abstract
    @Nullable
    Collection<E> getListDataFromResult(@NonNull JSONObject jsonResult);

    protected String getListString() {
        return "list";
    }

    protected String getCountString() {
        return "count";
    }

    /**
     * The offset value is sent under this key.
     */
    protected String getOffsetString() {
        return "page";
    }

    protected String getLimitString() {
        return "pageSize";
    }

    protected int getOffsetStart() {
        return 0;
    }

}
