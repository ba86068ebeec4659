/*
 * Response for a user's common cities: a return code and a list of ID and name pairs.
 */
package com.valmetor.gbpassenger.citypicker.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class UsuallyCityBean implements NoProguard{


    /**
     * commonCity : [{"cityId":1,"cityName":"北京"},{"cityId":2,"cityName":"郑州"}]
     * returnCode : 0
     */

    public int returnCode;
    /**
     * May be null if the response omits the field.
     */
    public List<CommonCityEntity> commonCity;

    /**
     * Unlike the outer bean, it does not implement NoProguard.
     */
    public static class CommonCityEntity {
        /**
         * cityId : 1
         * cityName : 北京
         */

        public int cityId;
        public String cityName;
    }
}
