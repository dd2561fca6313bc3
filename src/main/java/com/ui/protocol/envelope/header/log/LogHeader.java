/*
 * Header of a log entry with a level and a metadata string, kind LOG; the log text itself travels
 * as the body.
 */
package com.ui.protocol.envelope.header.log;

import com.ui.messaging.Header;
import com.ui.messaging.type.MessageType;
import com.ui.protocol.model.messages.Headers;

public record LogHeader(String id, long timestamp, LogLevel level, String metaJson) implements Header {

    @Override
    public MessageType type() {
        return MessageType.LOG;
    }

    public static class Builder extends Headers.Builder {
        private LogLevel level;
        private String metaJson;

        public Builder setLevel(LogLevel level) {
            this.level = level;
            return this;
        }

        public Builder setMetaJson(String metaJson) {
            this.metaJson = metaJson;
            return this;
        }

        /**
         * Level and metaJson stay null unless set; metaJson is kept as a plain string and is not
         * parsed.
         */
        public LogHeader build() {
            return new LogHeader(id, timestamp, level, metaJson);
        }
    }
}
