/*
 * Gson model for the boss list response: a list of entries, each holding an id, a boss name, and a
 * phone number read from the JSON key "phone".
 */
package com.valmetor.gbpassenger.setting.assistant;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssistantBossData implements NoProguard{
    public List<AssistantBossBean> list;

    public static class AssistantBossBean implements NoProguard {

        public int id;
        @SerializedName("bossName")
        public String bossName;
        @SerializedName("phone")
        public String bossPhone;

    }
}
