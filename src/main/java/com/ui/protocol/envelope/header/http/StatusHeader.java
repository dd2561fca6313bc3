/*
 * Header of a reply that carries a numeric status code; kind STATUS, one of the reply kinds.
 */
package com.ui.protocol.envelope.header.http;

import com.ui.messaging.Header;
import com.ui.messaging.type.MessageType;
import com.ui.protocol.model.messages.Headers;

public record StatusHeader(String id, long timestamp, int statusCode) implements Header {

    @Override
    public MessageType type() {
        return MessageType.STATUS;
    }

    public static class Builder extends Headers.Builder {
        private int statusCode;

        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /**
         * An unset status code builds as 0, because the field is a primitive int.
         */
        public StatusHeader build() {
            return new StatusHeader(id, timestamp, statusCode);
        }
    }
}
