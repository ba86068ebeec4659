/*
 * Response envelope for the international city list: a status code and message, plus a data
 * wrapper holding the city records as CityInterEntity objects.
 */
package com.valmetor.gbpassenger.citypicker.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

public class CityInterResponse implements NoProguard {

    /**
     * data : {"cityList":[{"id":"60","cityId":"71","name":"贵阳","group":"north","airportService":1,"singleDayService":1,"severalDaysService":1,"pinYin":"guiyang","letter":"g"},{"id":"61","cityId":"74","name":"兰州","group":"family","airportService":1,"singleDayService":1,"severalDaysService":1,"pinYin":"lanzhou","letter":"l"}]}
     * responseCode : 0
     * responseMessage : success
     */

    public String responseDate;
    /**
     * May be null if the payload has no data object. Callers reach the cities through
     * data.cityList.
     */
    public DataBean data;
    /**
     * The sample above pairs 0 with the message "success".
     */
    public int responseCode;
    public String responseMessage;

    public static class DataBean implements NoProguard {
        public List<CityInterEntity> cityList;

    }
}
