/*
 * Event with no fields and an explicit empty constructor; its type alone carries meaning.
 */
package com.valmetor.gbpassenger.data.eventdata;

public class RedDotCountChanged {

    public RedDotCountChanged() {
    }
}
