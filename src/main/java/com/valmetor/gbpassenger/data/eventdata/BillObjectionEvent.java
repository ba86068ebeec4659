/*
 * Serializable event with one boolean, isToExit, which stays false until setToExit changes it.
 */
package com.valmetor.gbpassenger.data.eventdata;

import java.io.Serializable;

public class BillObjectionEvent implements Serializable {
    private boolean isToExit = false;

    public boolean isToExit() {
        return isToExit;
    }

    public void setToExit(boolean toExit) {
        isToExit = toExit;
    }
}
