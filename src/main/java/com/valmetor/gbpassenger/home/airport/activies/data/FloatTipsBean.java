/*
 * Display data for one floating tip: icon URL, styled text, and View visibility constants for the
 * icon, arrow and close button, all set once by the constructor.
 */
package com.valmetor.gbpassenger.home.airport.activies.data;

import android.text.SpannableString;

public class FloatTipsBean {

    public String tipIconUrl;
    public SpannableString tipContent;
    public int tipIconVisible;
    public int arrowVisible;
    public int closeVisible;

    /**
     * FloatTipsPresenter passes View.GONE for the close button in every case.
     */
    public FloatTipsBean(String tipIconUrl, SpannableString tipContent, int tipIconVisible, int currArrowVisible, int currCloseVisible) {
        this.tipIconUrl = tipIconUrl;
        this.tipContent = tipContent;
        this.tipIconVisible = tipIconVisible;
        arrowVisible = currArrowVisible;
        closeVisible = currCloseVisible;
    }
}
