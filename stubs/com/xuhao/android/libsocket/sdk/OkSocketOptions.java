// Replacement for the TCP socket library (not served): connection options. The default header
// protocol is a 4-byte big-endian body length in front of every received body.
package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.bean.IHeaderProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OkSocketOptions {
    private IHeaderProtocol mHeaderProtocol;
    private long mPulseFrequency;
    private int mPulseFeedLoseTimes;
    private int mMaxReadDataMB;
    private int mBackgroundLiveMinute;
    private boolean mConnectionHolden;
    private ByteOrder mReadByteOrder;
    private int mConnectTimeoutSecond;

    private OkSocketOptions() {
    }

    public static OkSocketOptions getDefault() {
        OkSocketOptions o = new OkSocketOptions();
        o.mHeaderProtocol = new IHeaderProtocol() {
            @Override
            public int getHeaderLength() {
                return 4;
            }

            @Override
            public int getBodyLength(byte[] header, ByteOrder byteOrder) {
                return header == null || header.length < 4 ? 0 : ByteBuffer.wrap(header).order(byteOrder).getInt();
            }
        };
        o.mPulseFrequency = 5 * 1000;
        o.mPulseFeedLoseTimes = 5;
        o.mMaxReadDataMB = 5;
        o.mBackgroundLiveMinute = 1;
        o.mConnectionHolden = true;
        o.mReadByteOrder = ByteOrder.BIG_ENDIAN;
        o.mConnectTimeoutSecond = 3;
        return o;
    }

    public IHeaderProtocol getHeaderProtocol() {
        return mHeaderProtocol;
    }

    public long getPulseFrequency() {
        return mPulseFrequency;
    }

    public int getPulseFeedLoseTimes() {
        return mPulseFeedLoseTimes;
    }

    public int getMaxReadDataMB() {
        return mMaxReadDataMB;
    }

    /** Minutes the connection lives on while no activity is started; -1 keeps it alive. */
    public int getBackgroundLiveMinute() {
        return mBackgroundLiveMinute;
    }

    /** True: reconnect after an unexpected disconnect. */
    public boolean isConnectionHolden() {
        return mConnectionHolden;
    }

    public ByteOrder getReadByteOrder() {
        return mReadByteOrder;
    }

    public int getConnectTimeoutSecond() {
        return mConnectTimeoutSecond;
    }

    private OkSocketOptions copy() {
        OkSocketOptions o = new OkSocketOptions();
        o.mHeaderProtocol = mHeaderProtocol;
        o.mPulseFrequency = mPulseFrequency;
        o.mPulseFeedLoseTimes = mPulseFeedLoseTimes;
        o.mMaxReadDataMB = mMaxReadDataMB;
        o.mBackgroundLiveMinute = mBackgroundLiveMinute;
        o.mConnectionHolden = mConnectionHolden;
        o.mReadByteOrder = mReadByteOrder;
        o.mConnectTimeoutSecond = mConnectTimeoutSecond;
        return o;
    }

    public static class Builder {
        private final OkSocketOptions mOptions;

        public Builder(OkSocketOptions options) {
            mOptions = (options == null ? getDefault() : options).copy();
        }

        public Builder setHeaderProtocol(IHeaderProtocol protocol) {
            mOptions.mHeaderProtocol = protocol;
            return this;
        }

        public Builder setPulseFrequency(long millis) {
            mOptions.mPulseFrequency = millis;
            return this;
        }

        public Builder setPulseFeedLoseTimes(int times) {
            mOptions.mPulseFeedLoseTimes = times;
            return this;
        }

        public Builder setMaxReadDataMB(int mb) {
            mOptions.mMaxReadDataMB = mb;
            return this;
        }

        public Builder setBackgroundLiveMinute(int minute) {
            mOptions.mBackgroundLiveMinute = minute;
            return this;
        }

        public Builder setConnectionHolde(boolean holden) {
            mOptions.mConnectionHolden = holden;
            return this;
        }

        public OkSocketOptions build() {
            return mOptions.copy();
        }
    }
}
