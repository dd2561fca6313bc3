/*
 * Header of a published message, addressed by a name that subscribers match on; kind NAMED.
 */
package com.ui.protocol.envelope.header.event;

import com.ui.messaging.Header;
import com.ui.messaging.type.MessageType;
import com.ui.protocol.model.messages.Headers;

public record NamedHeader(String id, long timestamp, String name) implements Header {

    @Override
    public MessageType type() {
        return MessageType.NAMED;
    }

    public static class Builder extends Headers.Builder {
        private String name;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Without setName the name stays null; id and timestamp come from the base builder.
         */
        public NamedHeader build() {
            return new NamedHeader(id, timestamp, name);
        }
    }
}
