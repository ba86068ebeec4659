// Stand-in for the AMap SDK checked exception.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException() {
    }

    public AMapException(String msg) {
        super(msg);
    }

}
