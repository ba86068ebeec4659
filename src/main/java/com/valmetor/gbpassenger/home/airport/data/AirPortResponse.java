/*
 * Models a flight lookup reply parsed by Gson: a numeric status code, a message, a flight number
 * and a list of flight entries. Each AirPlaneEntity carries one flight's state, airports, places,
 * time zone, city, booking flags, times, terminal and pickup location. An entry can travel between
 * Android components as a Parcel. Its Parcel constructor and writeToParcel share their own field
 * order, which differs from declaration order, and the two must stay identical.
 */
package com.valmetor.gbpassenger.home.airport.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AirPortResponse implements NoProguard {

    /**
     * Gson fills this int from the JSON key code rather than returnCode, so the annotation, not
     * the field name, ties it to the reply.
     */
    @SerializedName("code")
    public int returnCode;
    public String msg;
    public String planeNumber;
    /**
     * Left null when the reply has no data key, because Gson leaves absent fields at their
     * default.
     */
    public List<AirPlaneEntity> data;

    public static class AirPlaneEntity implements Parcelable, NoProguard {
        /**
         * Held as a String here, while the outer reply's code is an int.
         */
        public String returnCode; // 0

        public String returnMessage; // 调用成功

        public String planeNumber; // 航班号

        public String state;  //航班状态202：计划，203：起飞、204：落地

        public String depCode; //出发机场三字码

        public String arrCode; //到达机场三字码

        public String flightDep; //出发地

        public String flightArr; //到达地

        public String flightDepAirport; //出发航站楼

        public String flightArrAirport; //到达航站楼

        public String dstTimezone; //到达时区

        public String cityName; //城市名称

        public String cityId; //城市ID

        public int flightArrCanOrder; //是否可以预定送机 0：否,1：是

        public int internationalType; //国内国外：0：国内 1：国外

        public String defaultTime; //飞机到达时间

        public String timeList; // 时间列表

        public String arrCityId; //到达城市ID

        public String arrDate; // 到达时间

        public String planDate; //出发时间

        public String terminal;   //出发航站楼id

        public String hTerminal;// 出发航站楼名

        public String carpoolDesc;// 拼车描述

        /**
         * Gson maps the JSON keys locationLo and locationLa to these prefixed names. The location
         * field beside them is separate and is read under its own name.
         */
        @SerializedName("locationLo")
        public String common_locationLo; //旧版经纬度

        @SerializedName("locationLa")
        public String common_locationLa;

        public String location; //经纬度

        public String airportName; //接机地点

        public AirPlaneEntity() {
        }


        /**
         * Reads ints at positions one and nineteen and strings everywhere else, 27 values in all,
         * mirroring writeToParcel step for step. Moving one read out of step shifts every later
         * value.
         */
        protected AirPlaneEntity(Parcel in) {
            flightArrCanOrder = in.readInt();
            planeNumber = in.readString();
            arrDate = in.readString();
            returnCode = in.readString();
            returnMessage = in.readString();
            planDate = in.readString();
            cityName = in.readString();
            state = in.readString();
            arrCode = in.readString();
            depCode = in.readString();
            flightArr = in.readString();
            flightDep = in.readString();
            airportName = in.readString();
            location = in.readString();
            flightDepAirport = in.readString();
            flightArrAirport = in.readString();
            dstTimezone = in.readString();
            cityId = in.readString();
            internationalType = in.readInt();
            common_locationLo = in.readString();
            common_locationLa = in.readString();
            defaultTime = in.readString();
            timeList = in.readString();
            arrCityId = in.readString();
            carpoolDesc = in.readString();
            hTerminal = in.readString();
            terminal = in.readString();
        }

        public static final Creator<AirPlaneEntity> CREATOR = new Creator<AirPlaneEntity>() {
            @Override
            public AirPlaneEntity createFromParcel(Parcel in) {
                return new AirPlaneEntity(in);
            }

            @Override
            public AirPlaneEntity[] newArray(int size) {
                return new AirPlaneEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order, not declaration order, defines the Parcel layout. A new field must be
            // added at the same spot here and in the Parcel constructor.
            dest.writeInt(flightArrCanOrder);
            dest.writeString(planeNumber);
            dest.writeString(arrDate);
            dest.writeString(returnCode);
            dest.writeString(returnMessage);
            dest.writeString(planDate);
            dest.writeString(cityName);
            dest.writeString(state);
            dest.writeString(arrCode);
            dest.writeString(depCode);
            dest.writeString(flightArr);
            dest.writeString(flightDep);
            dest.writeString(airportName);
            dest.writeString(location);
            dest.writeString(flightDepAirport);
            dest.writeString(flightArrAirport);
            dest.writeString(dstTimezone);
            dest.writeString(cityId);
            dest.writeInt(internationalType);
            dest.writeString(common_locationLo);
            dest.writeString(common_locationLa);
            dest.writeString(defaultTime);
            dest.writeString(timeList);
            dest.writeString(arrCityId);
            dest.writeString(carpoolDesc);
            dest.writeString(hTerminal);
            dest.writeString(terminal);
        }
    }
}
