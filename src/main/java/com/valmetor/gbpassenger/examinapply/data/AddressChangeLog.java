package com.valmetor.gbpassenger.examinapply.data;

/**
 *
 * @desc    地址修改日志bean
 *
 */
public class AddressChangeLog {
    /**
     * One entry of ExaminAppDetailsBean.addressChangeLog. Here status is a String.
     */
    public String address;             //最新地址
    public String changeTime;          //变更时间
    public String oldAddress;          //变更前地址
    public String status;              //修改状态
    public String typeName;            //修改的类型
}
