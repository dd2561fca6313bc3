/*
 * Header of an error event that reports a failure by text and ErrorCode, kind ERROR_EVENT; its
 * Builder adds these two fields to the shared id and timestamp.
 */
package com.ui.protocol.envelope.header.error;

import com.ui.messaging.Header;
import com.ui.messaging.type.MessageType;
import com.ui.protocol.model.messages.Headers;

public record ErrorEventHeader(String id, long timestamp, String errorText, ErrorCode errorCode) implements Header {

    @Override
    public MessageType type() {
        return MessageType.ERROR_EVENT;
    }

    public static class Builder extends Headers.Builder {
        private String errorText;
        private ErrorCode errorCode;

        public Builder setErrorText(String errorText) {
            this.errorText = errorText;
            return this;
        }

        public Builder setErrorCode(ErrorCode errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Fields that were never set stay null; id and timestamp come from the base builder.
         */
        public ErrorEventHeader build() {
            return new ErrorEventHeader(id, timestamp, errorText, errorCode);
        }
    }
}
