/*
 * Gson-mapped response holding a status code, a message and a list of past contacts, each with a
 * name, phone and id.
 */
package com.valmetor.gbpassenger.paxselector.data;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @des历史联系人的bean类
 */
public class HistoryContacts implements NoProguard {
    public int code;
    public List<HistoryContactsInfo> data = new ArrayList<>();

    public String msg;

    public static class HistoryContactsInfo implements NoProguard {
        /**
         * Gson reads the JSON keys contactsName and contactsPhone into psnName and psnPhone.
         */
        @SerializedName(value = "contactsName")
        public String psnName;
        @SerializedName(value = "contactsPhone")
        public String psnPhone;
        public int id;
    }
}
