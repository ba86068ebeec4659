/*
 * Wraps a TrackPayload so it can be parcelled and dispatched as a route request whose HTTP form is
 * an OrderInfoUploadRequest. The payload is the only parcelled field, written as a Parcelable and
 * read back with TrackPayload's class loader.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class RouteTrackRequest extends RouteRequest implements Parcelable, Cloneable {

    private TrackPayload requestData;

    public TrackPayload getRequestData() {
        return requestData;
    }

    public RouteTrackRequest(TrackPayload requestData) {
        this.requestData = requestData;
    }




    protected RouteTrackRequest(Parcel in) {
        requestData = in.readParcelable(TrackPayload.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(requestData, flags);
    }

    public static final Creator<RouteTrackRequest> CREATOR = new Creator<RouteTrackRequest>() {
        @Override
        public RouteTrackRequest createFromParcel(Parcel source) {return new RouteTrackRequest(source);
        }

        @Override
        public RouteTrackRequest[] newArray(int size) {
            return new RouteTrackRequest[size];
        }
    };

    /**
     * 10012 and 20017 become the message what and arg1 when this request goes through
     * SctxManager.calculateRouteForSelect, and arg1 reaches the listener as the result type.
     */
    @Override
    public int getMessageWhat() {
        return 10012;
    }

    @Override
    public int getMessageArg() {
        return 20017;
    }

    @Override
    public HttpRequest createHttpRequest(Context context) {
        return new OrderInfoUploadRequest(context, this);
    }
}
