/*
 * Holds an int return code and a list of content types, each an id and name pair.
 */
package com.valmetor.gbpassenger.invoice.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 内容列表
 */

public class InvoiceContentResponse implements NoProguard {

    public int returnCode;
    /**
     * Starts as an empty ArrayList when the object is constructed.
     */
    public List<InvoiceContentInfo> typeList = new ArrayList<>();

    public static class InvoiceContentInfo implements NoProguard {
        public String typeId;
        public String typeName;
    }


}
