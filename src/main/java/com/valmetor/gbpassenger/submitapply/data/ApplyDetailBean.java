/*
 * Plain data holder with public fields and no logic: rider, service type, start and end points,
 * cities, dates, times and flight, plus lists of target cities, peers, car groups and via points.
 * Every field is text or a list except roundTrip, which is an int.
 */
package com.valmetor.gbpassenger.submitapply.data;

import java.util.List;

public class ApplyDetailBean {

    public String projectNo;
    public String estimatedAmount;
    public String riderName;
    public String riderPhone;
    public String serviceTypeId;
    public String serviceTypeName;
    public String specialRequire;
    public String useReason;
    public String laterMinute;
    public String startPoint;
    public String startAddress;
    public String endPoint;
    public String endAddress;
    public String flightDate;
    public String flightNo;
    public String meetingPlaneService;
    public String templateId;
    /**
     * Being a primitive int, roundTrip is 0 when never set, not null.
     */
    public int roundTrip;
    public String startCityId;
    public String startCityName;
    public String startDate;
    public String startTime;
    public String startWeek;
    public String endCityId;
    public String endCityName;
    public String endDate;
    public String endTime;
    public String endWeek;
    public String acceptAutoDispatcher;
    public List<TargetCityBean> targetCity;
    public List<PeerListBean> peerList;
    public List<CarGroupBean> carGroup;
    public List<ViaListBean> viaList;


}
