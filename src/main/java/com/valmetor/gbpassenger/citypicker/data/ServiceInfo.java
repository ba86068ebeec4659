/*
 * Service option with a numeric type and display name. Equality and hashing use the type only.
 */
package com.valmetor.gbpassenger.citypicker.data;

import cn.xuhao.android.lib.NoProguard;

public class ServiceInfo implements NoProguard {


    public int mServiceType;
    public String mServiceTypeName;
    /**
     * Two instances with the same mServiceType but different names are equal, so collections treat
     * them as duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceInfo that = (ServiceInfo) o;

        return mServiceType == that.mServiceType;

    }

    @Override
    public int hashCode() {
        // Returning the type keeps hashCode consistent with equals.
        return mServiceType;
    }
}
