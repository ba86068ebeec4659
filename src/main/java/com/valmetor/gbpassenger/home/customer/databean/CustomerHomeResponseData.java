/*
 * Carries the customer home screen's selected contact, a rider-passenger flag and a list of
 * navigation tab beans between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (contact, flag byte, then list) because a
 * Parcel is read back sequentially. The list's elements are rebuilt through
 * HqCustomerTabNavBean.CREATOR.
 */
package com.valmetor.gbpassenger.home.customer.databean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.xuhao.android.lib.NoProguard;

import com.valmetor.gbpassenger.paxselector.data.SelectContact;

import java.util.List;

public class CustomerHomeResponseData implements Parcelable ,NoProguard{

    public SelectContact selectContact;
    public boolean hasRiderPassenger;
    public List<HqCustomerTabNavBean> navDataList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.selectContact, flags);
        // The flag is stored as a byte of 1 or 0, and the constructor reads any nonzero byte back
        // as true.
        dest.writeByte(this.hasRiderPassenger ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.navDataList);
    }

    public CustomerHomeResponseData() {
    }

    protected CustomerHomeResponseData(Parcel in) {
        // Passing SelectContact's class loader lets the Parcel resolve that concrete type when it
        // rebuilds the contact.
        this.selectContact = in.readParcelable(SelectContact.class.getClassLoader());
        this.hasRiderPassenger = in.readByte() != 0;
        this.navDataList = in.createTypedArrayList(HqCustomerTabNavBean.CREATOR);
    }

    public static final Creator<CustomerHomeResponseData> CREATOR = new Creator<CustomerHomeResponseData>() {
        @Override
        public CustomerHomeResponseData createFromParcel(Parcel source) {
            return new CustomerHomeResponseData(source);
        }

        @Override
        public CustomerHomeResponseData[] newArray(int size) {
            return new CustomerHomeResponseData[size];
        }
    };
}
