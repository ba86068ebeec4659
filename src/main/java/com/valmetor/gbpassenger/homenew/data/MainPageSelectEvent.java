/*
 * Carries only pageIndexTag, a string, and has no behavior.
 */
package com.valmetor.gbpassenger.homenew.data;

public class MainPageSelectEvent{

    public String pageIndexTag;

}
