/*
 * Holds one navigation menu entry of the customer home screen, passed between components as a
 * Parcelable. Gson fills it from JSON, and the keys iconUrl, name, sort and serviceTypeIds map
 * onto fields with different names. Two entries are equal when their navigationType matches, so
 * sets and list lookups treat navigationType as the identity. updateData can then refresh a
 * matching entry's display fields from a newer copy. Several string accessors swap null for a
 * default value.
 */
package com.valmetor.gbpassenger.home.customer.databean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import com.google.gson.annotations.SerializedName;
import com.valmetor.gbpassenger.homenew.data.UserSceneServiceTypeBean;

import java.util.List;

public class HqCustomerTabNavBean implements Parcelable ,NoProguard{

    @SerializedName("iconUrl")
    private String imgUrl;

    private int navigationType;

    private int type;
    private String usable;
    private String linkUrl;
    private String cityId;

    /*
        menu分组id
     */
    private int groupId;
    /*
        menu分组名
     */
    @SerializedName("name")
    private String groupName;

    @SerializedName("sort")
    private int groupSort;

    @SerializedName("serviceTypeIds")
    private List<UserSceneServiceTypeBean> serviceTypeList;

    /**
     * Copies only the icon URL, group name and sort order. navigationType, groupId, type, usable,
     * linkUrl, cityId and the service type list keep their current values. The argument must not
     * be null, or the first field read throws.
     */
    public void updateData(HqCustomerTabNavBean hqCustomerTabNavBean){
        imgUrl  = hqCustomerTabNavBean.imgUrl;
        groupName = hqCustomerTabNavBean.groupName;
        groupSort = hqCustomerTabNavBean.groupSort;
    }

    /**
     * Equality looks at navigationType alone, so two entries with navigationType 3 are equal even
     * if their names or URLs differ. hashCode returns that same int to keep the equals and
     * hashCode contract.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HqCustomerTabNavBean)) return false;

        HqCustomerTabNavBean that = (HqCustomerTabNavBean) o;

        return navigationType == that.navigationType;

    }

    @Override
    public int hashCode() {
        return navigationType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(int navigationType) {
        this.navigationType = navigationType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public void setGroupSort(int groupSort) {
        this.groupSort = groupSort;
    }

    public List<UserSceneServiceTypeBean> getServiceTypeList() {
        return serviceTypeList;
    }

    public void setServiceTypeList(List<UserSceneServiceTypeBean> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }

    /**
     * An unset usable reads as "0", but setUsable(null) stores an empty string. The getter
     * therefore returns "0" only when the field stayed null, for example when Gson or the Parcel
     * constructor left it unset.
     */
    public String getUsable() {
        return usable == null ? "0" : usable;
    }

    public void setUsable(String usable) {
        this.usable = usable == null ? "" : usable;
    }

    /**
     * Like getLinkUrl, this returns an empty string for null, and its setter stores an empty
     * string for null, so callers need no null check.
     */
    public String getCityId() {
        return cityId == null ? "" : cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId == null ? "" : cityId;
    }

    public String getLinkUrl() {
        return linkUrl == null ? "" : linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl == null ? "" : linkUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HqCustomerTabNavBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back one by one.
     * Adding or reordering a field means changing both methods together; otherwise later reads
     * pick up the wrong values. Strings are written straight from the fields, so a null stays null
     * after unparcelling instead of taking the setters' defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.usable);
        dest.writeString(this.linkUrl);
        dest.writeInt(this.type);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.navigationType);
        dest.writeInt(this.groupId);
        dest.writeString(this.groupName);
        dest.writeInt(this.groupSort);
        dest.writeString(this.cityId);
        dest.writeTypedList(this.serviceTypeList);
    }

    protected HqCustomerTabNavBean(Parcel in) {
        this.usable = in.readString();
        this.linkUrl = in.readString();
        this.type = in.readInt();
        this.imgUrl = in.readString();
        this.navigationType = in.readInt();
        this.groupId = in.readInt();
        this.groupName = in.readString();
        this.groupSort = in.readInt();
        this.cityId = in.readString();
        // The service type list is rebuilt with UserSceneServiceTypeBean.CREATOR, which matches
        // the writeTypedList call in writeToParcel.
        this.serviceTypeList = in.createTypedArrayList(UserSceneServiceTypeBean.CREATOR);
    }

    public static final Creator<HqCustomerTabNavBean> CREATOR = new Creator<HqCustomerTabNavBean>() {
        @Override
        public HqCustomerTabNavBean createFromParcel(Parcel source) {
            return new HqCustomerTabNavBean(source);
        }

        @Override
        public HqCustomerTabNavBean[] newArray(int size) {
            return new HqCustomerTabNavBean[size];
        }
    };
}
