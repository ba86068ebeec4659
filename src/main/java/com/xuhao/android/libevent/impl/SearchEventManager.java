/*
 * Sends the search report. The single shared instance adds the search status and keyword to the
 * common parameters, then posts them to the searchDataReport path.
 */
package com.xuhao.android.libevent.impl;

import android.content.Context;

import com.xuhao.android.libevent.bean.SearchEventBean;
import com.galvalin.network.model.HttpParams;

public class SearchEventManager extends AbstractSpecialEventManager<SearchEventBean> {

    private static SearchEventManager mSearchEventManager;
    private SearchEventManager(){}

    /**
     * The instance is created on the first call. The second null check inside the class lock keeps
     * concurrent first callers to a single instance.
     */
    public static SearchEventManager getInstance(){
        if (mSearchEventManager == null) {
            synchronized (SearchEventManager.class){
                if (mSearchEventManager == null) {
                    mSearchEventManager = new SearchEventManager();
                }
            }
        }
        return mSearchEventManager;
    }

    @Override
    public HttpParams createParams(Context c, SearchEventBean bean) {
        HttpParams httpParams = super.createParams(c,bean);
        httpParams.put("status",bean.status);
        httpParams.put("key_word",bean.key_word);
        return httpParams;
    }

    @Override
    public String getChildUrl() {
        return "/gw-track-passenger/searchDataReport";
    }
}
