/*
 * Pairs two home-page link strings that are set in the constructor and can be replaced through
 * setters. Nothing checks them, so either getter can return null.
 */
package com.valmetor.gbpassenger.homenew.data;

public class HomeMainAdBean {

    private String goldenUrl;//金刚位链接
    private String ruleUrl;//领劵规则链接


    public HomeMainAdBean(String goldenUrl, String ruleUrl) {
        this.goldenUrl = goldenUrl;
        this.ruleUrl = ruleUrl;
    }

    public String getGoldenUrl() {
        return goldenUrl;
    }

    public void setGoldenUrl(String goldenUrl) {
        this.goldenUrl = goldenUrl;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }
}
