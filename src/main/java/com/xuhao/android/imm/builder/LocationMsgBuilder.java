/*
 * Builds location-sharing messages of type Message.LOCATION, with each nested class fixing one
 * command: sharing start, stop or info. Only longitude and latitude are opened up to callers.
 */
package com.xuhao.android.imm.builder;

import com.xuhao.android.im.type.Command;
import com.xuhao.android.im.type.Message;
import com.xuhao.android.im.type.MessageStatus;
import com.xuhao.android.im.type.Reader;
import com.xuhao.android.imm.sdk.Conversation;

public abstract class LocationMsgBuilder extends BaseMsgBuilder<LocationMsgBuilder> {

    public LocationMsgBuilder(Conversation conversation, int commond) {
        super(conversation, commond, Message.LOCATION);
        // Overrides the base defaults, so these messages start with status DEFAULT and marked
        // read, instead of sending and unread.
        setMsgStatus(MessageStatus.DEFAULT).setMsgRead(Reader.READ);
    }

    @Override
    public LocationMsgBuilder setLon(double lon) {
        return super.setLon(lon);
    }

    @Override
    public LocationMsgBuilder setLat(double lat) {
        return super.setLat(lat);
    }

    /**
     * The nested builders extend LocationMsgBuilder, so their chained setters return
     * LocationMsgBuilder rather than Enter, Exit or Info.
     */
    public static class Enter extends LocationMsgBuilder {
        public Enter(Conversation conversation) {
            super(conversation, Command.SHARE_LOCATION_START);
        }
    }

    public static class Exit extends LocationMsgBuilder {
        public Exit(Conversation conversation) {
            super(conversation, Command.SHARE_LOCATION_STOP);
        }
    }

    public static class Info extends LocationMsgBuilder {
        public Info(Conversation conversation) {
            super(conversation, Command.SHARE_LOCATION_INFO);
        }
    }
}
