// Stand-in for the AMap input-tip result.
package com.amap.api.services.help;

public class Tip {
    private String name;

    public String getName() {
        return name;
    }
}
