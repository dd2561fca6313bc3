/*
 * Header of a request that names an action, kind REQUEST; the test's handler dispatches on that
 * action.
 */
package com.ui.protocol.envelope.header.rpc;

import com.ui.messaging.Header;
import com.ui.messaging.type.MessageType;
import com.ui.protocol.model.messages.Headers;

public record RequestHeader(String id, long timestamp, String action) implements Header {

    @Override
    public MessageType type() {
        return MessageType.REQUEST;
    }

    public static class Builder extends Headers.Builder {
        private String action;

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        /**
         * Without setAction the action stays null; id and timestamp are inherited from the base
         * builder.
         */
        public RequestHeader build() {
            return new RequestHeader(id, timestamp, action);
        }
    }
}
