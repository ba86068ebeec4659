/*
 * Carries two lists of evaluation tags, evaluate and evaluatePlatform, plus memo and returnCode
 * strings. Each entry pairs display text with a type string.
 */
package com.valmetor.gbpassenger.driverrate.data;

import cn.xuhao.android.lib.NoProguard;

import java.util.List;

/**
 * Neither this class nor EvaluateEntity implements Serializable, unlike the other data classes
 * here, so they cannot be put into a Bundle through putSerializable as they are.
 */
public class EvaluationResponse implements NoProguard {

    /**
     * evaluate : [{"text":"车型不符合","type":"DRIVIER"},{"text":"服务态度差","type":"DRIVIER"},{"text":"车内环境差","type":"DRIVIER"},{"text":"未按导航行驶","type":"DRIVIER"},{"text":"违反交通法规","type":"DRIVIER"},{"text":"车辆异味","type":"DRIVIER"},{"text":"乘车指引","type":"DRIVIER"},{"text":"其它","type":"DRIVIER"}]
     * evaluatePlatform : [{"text":"车型不符合","type":"PLATFORM"},{"text":"服务态度差","type":"PLATFORM"},{"text":"车内环境差","type":"PLATFORM"},{"text":"未按导航行驶","type":"PLATFORM"},{"text":"违反交通法规","type":"PLATFORM"},{"text":"车辆异味","type":"PLATFORM"},{"text":"乘车指引","type":"PLATFORM"},{"text":"其它","type":"PLATFORM"}]
     * memo : 2019-12-17 00:00:00 ~ 2019-12-19 00:00:007
     * returnCode : success
     */

    public String memo;
    public String returnCode;
    public List<EvaluateEntity> evaluate;
    public List<EvaluateEntity> evaluatePlatform;

    public static class EvaluateEntity implements NoProguard {
        /**
         * text : 车型不符合
         * type : DRIVIER
         */

        public String text;
        public String type;
    }
}
