/*
 * Order request bean that adds three values to the base order fields: a third-party flag, a
 * navigation type and a new-energy flag. They go into the nested Builder, and build copies them
 * onto the bean that the base builder's build returns. The bean also travels through an Android
 * Parcel. writeToParcel writes the base fields first and then the three extras, and the Parcel
 * constructor reads them back in that same order, so both methods must change together.
 */
package com.valmetor.gbpassenger.home.common.submit.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderNormalBean extends OrderBaseBean implements IValidateable {

    protected boolean isThirdParty;
    protected int navigationType;
    protected boolean isNewEnergy;

    public boolean isThirdParty() {
        return isThirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        isThirdParty = thirdParty;
    }

    public int getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(int navigationType) {
        this.navigationType = navigationType;
    }

    public boolean isNewEnergy() {
        return isNewEnergy;
    }

    public void setNewEnergy(boolean newEnergy) {
        isNewEnergy = newEnergy;
    }

    private OrderNormalBean() {
    }

    /**
     * OrderNormalBean builder static inner class.
     */
    public static class Builder extends OrderBaseBean.Builder<OrderNormalBean> {
        protected boolean isThirdParty;
        protected int navigationType;
        protected boolean isNewEnergy;

        public Builder() {
        }

        public Builder setIsNewEnergy(boolean isNewEnergy) {
            this.isNewEnergy = isNewEnergy;
            return this;
        }

        public Builder setThirdParty(boolean isThirdParty) {
            this.isThirdParty = isThirdParty;
            return this;
        }

        public Builder setNavigationType(int navigationType) {
            this.navigationType = navigationType;
            return this;
        }

        @Override
        public OrderNormalBean build() {
            // super.build returns the instance with its common fields already set; only the three
            // extra fields are assigned here.
            OrderNormalBean bean = super.build();
            bean.isNewEnergy = isNewEnergy;
            bean.isThirdParty = isThirdParty;
            bean.navigationType = navigationType;
            return bean;
        }

        @Override
        protected OrderNormalBean getOrderBean() {
            return new OrderNormalBean();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each boolean goes over as one byte, 1 or 0. The reading constructor treats any non-zero
        // byte as true.
        dest.writeByte((byte) (isThirdParty ? 1 : 0));
        dest.writeInt(navigationType);
        dest.writeByte((byte) (isNewEnergy ? 1 : 0));
    }

    protected OrderNormalBean(Parcel in) {
        // Reads the base fields first, mirroring writeToParcel. Reading in a different order would
        // shift every later value.
        super(in);
        isThirdParty = in.readByte() != 0;
        navigationType = in.readInt();
        isNewEnergy = in.readByte() != 0;
    }

    /**
     * Lets the platform rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<OrderNormalBean> CREATOR = new Parcelable.Creator<OrderNormalBean>() {
        @Override
        public OrderNormalBean createFromParcel(Parcel source) {
            return new OrderNormalBean(source);
        }

        @Override
        public OrderNormalBean[] newArray(int size) {
            return new OrderNormalBean[size];
        }
    };
}
