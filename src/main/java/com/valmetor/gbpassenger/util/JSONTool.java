package com.valmetor.gbpassenger.util;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.submitapply.data.ViaListBean;

import java.util.List;

/**
 * JSON for request parameters.
 */
public class JSONTool {

    private JSONTool() {
    }

    /**
     * Via points as a JSON array, e.g. [{"viaAddress":"国贸","viaPoint":"116.46,39.91"}]; "" when
     * there are none.
     */
    public static String getViaAddressJson(List<ViaListBean> viaList) {
        if (viaList == null || viaList.isEmpty()) {
            return "";
        }
        return new Gson().toJson(viaList);
    }
}
