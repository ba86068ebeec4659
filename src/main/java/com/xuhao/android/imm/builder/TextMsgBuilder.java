/*
 * Builds text messages with command MSG_R and type Message.TEXT. Content is the only field opened
 * beyond the base setters.
 */
package com.xuhao.android.imm.builder;

import com.xuhao.android.im.type.Command;
import com.xuhao.android.im.type.Message;
import com.xuhao.android.imm.sdk.Conversation;

public class TextMsgBuilder extends BaseMsgBuilder<TextMsgBuilder> {

    public TextMsgBuilder(Conversation conversation) {
        super(conversation, Command.MSG_R, Message.TEXT);
    }

    @Override
    public TextMsgBuilder setContent(String content) {
        return super.setContent(content);
    }

}
