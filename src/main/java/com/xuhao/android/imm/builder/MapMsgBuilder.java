/*
 * Builds map messages with command MSG_R and type Message.MAP, making public only the two address
 * fields, the coordinates and a local file path. All other fields keep the base defaults.
 */
package com.xuhao.android.imm.builder;

import com.xuhao.android.im.type.Command;
import com.xuhao.android.im.type.Message;
import com.xuhao.android.imm.sdk.Conversation;

public class MapMsgBuilder extends BaseMsgBuilder<MapMsgBuilder> {

    public MapMsgBuilder(Conversation conversation) {
        super(conversation, Command.MSG_R, Message.MAP);
    }

    /**
     * address and sAddress are separate fields, so setting one leaves the other unchanged.
     */
    @Override
    public MapMsgBuilder setAddress(String address) {
        return super.setAddress(address);
    }

    @Override
    public MapMsgBuilder setsAddress(String sAddress) {
        return super.setsAddress(sAddress);
    }

    @Override
    public MapMsgBuilder setLon(double lon) {
        return super.setLon(lon);
    }

    @Override
    public MapMsgBuilder setLat(double lat) {
        return super.setLat(lat);
    }

    @Override
    public MapMsgBuilder setLocalPath(String localPath) {
        return super.setLocalPath(localPath);
    }
}
