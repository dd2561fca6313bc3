/*
 * Header of an error reply to a request, with text and an int code, kind ERROR; it is separate
 * from ErrorEventHeader, whose code is an ErrorCode.
 */
package com.ui.protocol.envelope.header.rpc;

import com.ui.messaging.Header;
import com.ui.messaging.type.MessageType;
import com.ui.protocol.model.messages.Headers;

public record ErrorHeader(String id, long timestamp, String errorText, int errorCode) implements Header {

    @Override
    public MessageType type() {
        return MessageType.ERROR;
    }

    public static class Builder extends Headers.Builder {
        private String errorText;
        private int errorCode;

        public Builder setErrorText(String errorText) {
            this.errorText = errorText;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Unset text stays null and an unset code builds as 0.
         */
        public ErrorHeader build() {
            return new ErrorHeader(id, timestamp, errorText, errorCode);
        }
    }
}
