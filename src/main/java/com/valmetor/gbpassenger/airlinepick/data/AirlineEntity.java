/*
 * Holds a flight number and a service type as a Parcelable value, with a precomputed code that
 * serves both as the hash and as the first equality check. The two-argument constructor derives
 * code from its inputs, while the four-argument one takes a stored id and code as given. Writing
 * to and reading from a Parcel must keep the same field order: id, flight number, service type,
 * code.
 */
package com.valmetor.gbpassenger.airlinepick.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable flight number plus service type; equals compares code, flight number and service
 * type, and hashCode is the code field alone.
 */
public class AirlineEntity implements Parcelable {
    private Long id;
    private String airLineNum;//航班号
    private Integer serviceType;//业务类型
    private int code;//自己生成的hashcode

    public AirlineEntity(String airLineNum,Integer serviceType){
        this.airLineNum = airLineNum;
        this.serviceType = serviceType;
        // Throws NullPointerException if either argument is null. The hashes are summed before
        // multiplying, so different pairs with equal sums share a code; e.g. "A" (hash 65) with
        // type 1 gives 31 * (65 + 1) = 2046. Overflow wraps as int arithmetic does.
        this.code = 31 * (airLineNum.hashCode() + serviceType.hashCode());
    }

    public AirlineEntity(Long id, String airLineNum, Integer serviceType, int code) {
        this.id = id;
        this.airLineNum = airLineNum;
        this.serviceType = serviceType;
        this.code = code;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAirLineNum() {
        return airLineNum;
    }

    public void setAirLineNum(String airLineNum) {
        this.airLineNum = airLineNum;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed fields so that a null id or service type survives the
        // round trip.
        dest.writeValue(this.id);
        dest.writeString(this.airLineNum);
        dest.writeValue(this.serviceType);
        dest.writeInt(this.code);
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    protected AirlineEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.airLineNum = in.readString();
        this.serviceType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.code = in.readInt();
    }

    public static final Creator<AirlineEntity> CREATOR = new Creator<AirlineEntity>() {
        @Override
        public AirlineEntity createFromParcel(Parcel source) {
            return new AirlineEntity(source);
        }

        @Override
        public AirlineEntity[] newArray(int size) {
            return new AirlineEntity[size];
        }
    };

    /**
     * Leaves code at 0 and every other field null, so hashCode is 0 until setCode is called.
     */
    public AirlineEntity(){

    }

    /**
     * Code, flight number and service type are compared; ids are ignored.
     * setAirLineNum and setServiceType do not recompute code.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null || getClass() != obj.getClass()){
            return false;
        }
        AirlineEntity entity = (AirlineEntity) obj;
        // The int code is compared first and rejects most mismatches before any string comparison.
        if(code != entity.code){
            return false;
        }
        if(airLineNum == null ? entity.airLineNum != null : !airLineNum.equals(entity.airLineNum)){
            return false;
        }
        return serviceType == null ? entity.serviceType == null : serviceType.equals(entity.serviceType);
    }

    @Override
    public int hashCode() {
        return code;
    }
}
