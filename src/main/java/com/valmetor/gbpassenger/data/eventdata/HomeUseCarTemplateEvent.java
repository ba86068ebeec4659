/*
 * Event telling whether the template area should expand, and how many templates there are.
 */
package com.valmetor.gbpassenger.data.eventdata;

public class HomeUseCarTemplateEvent{
    public boolean toExpand;
    public int templateSize;
    public HomeUseCarTemplateEvent(boolean toExpand,int templateSize) {
        this.toExpand = toExpand;
        this.templateSize=templateSize;
    }
}
