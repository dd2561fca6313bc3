/*
 * Header of a command with no fields beyond id and timestamp; kind COMMAND, which MessageTypes
 * counts as awaiting a reply.
 */
package com.ui.protocol.envelope.header.process;

import com.ui.messaging.Header;
import com.ui.messaging.type.MessageType;
import com.ui.protocol.model.messages.Headers;

public record CommandHeader(String id, long timestamp) implements Header {

    @Override
    public MessageType type() {
        return MessageType.COMMAND;
    }

    public static class Builder extends Headers.Builder {
        public CommandHeader build() {
            return new CommandHeader(id, timestamp);
        }
    }
}
