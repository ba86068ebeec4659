package com.xuhao.android.libevent.bean;

/** Address search report: the search result status and the keyword typed. */
public class SearchEventBean extends SpecialEventBean {
    public int status;
    public String key_word;
}
