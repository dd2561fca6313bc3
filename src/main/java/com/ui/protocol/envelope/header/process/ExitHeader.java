/*
 * Header of a reply that reports a process exit code, kind EXIT; the code is a long.
 */
package com.ui.protocol.envelope.header.process;

import com.ui.messaging.Header;
import com.ui.messaging.type.MessageType;
import com.ui.protocol.model.messages.Headers;

public record ExitHeader(String id, long timestamp, long exitCode) implements Header {

    @Override
    public MessageType type() {
        return MessageType.EXIT;
    }

    public static class Builder extends Headers.Builder {
        private long exitCode;

        public Builder setExitCode(long exitCode) {
            this.exitCode = exitCode;
            return this;
        }

        /**
         * An unset exit code builds as 0, the same as a reported exit code of 0.
         */
        public ExitHeader build() {
            return new ExitHeader(id, timestamp, exitCode);
        }
    }
}
