/*
 * Builds voice messages with command MSG_R and type Message.VOICE, making public the duration and
 * the local file path.
 */
package com.xuhao.android.imm.builder;

import com.xuhao.android.im.type.Command;
import com.xuhao.android.im.type.Message;
import com.xuhao.android.imm.sdk.Conversation;

public class VoiceMsgBuilder extends BaseMsgBuilder<VoiceMsgBuilder> {

    public VoiceMsgBuilder(Conversation conversation) {
        super(conversation, Command.MSG_R, Message.VOICE);
    }

    /**
     * Duration is kept as a String, so no numeric check or unit conversion happens here.
     */
    @Override
    public VoiceMsgBuilder setDuration(String duration) {
        return super.setDuration(duration);
    }

    @Override
    public VoiceMsgBuilder setLocalPath(String localPath) {
        return super.setLocalPath(localPath);
    }
}
