/*
 * Header of a request addressed by an HTTP-style verb and path, kind METHOD_REQUEST, which
 * MessageTypes counts as awaiting a reply.
 */
package com.ui.protocol.envelope.header.http;

import com.ui.messaging.Header;
import com.ui.messaging.type.MessageType;
import com.ui.protocol.model.messages.Headers;

public record MethodRequestHeader(String id, long timestamp, Verb method, String path) implements Header {

    @Override
    public MessageType type() {
        return MessageType.METHOD_REQUEST;
    }

    public static class Builder extends Headers.Builder {
        private Verb method;
        private String path;

        public Builder setMethod(Verb method) {
            this.method = method;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /**
         * Verb and path stay null unless they are set; id and timestamp are inherited from the
         * base builder.
         */
        public MethodRequestHeader build() {
            return new MethodRequestHeader(id, timestamp, method, path);
        }
    }
}
