/*
 * Entry points for building headers: each method returns a new builder for one header kind, so no
 * builder is shared between callers. The caller sets fields on the builder, and build() produces
 * the record.
 */
package com.ui.protocol.model.messages;

import com.ui.protocol.envelope.header.error.ErrorEventHeader;
import com.ui.protocol.envelope.header.event.NamedHeader;
import com.ui.protocol.envelope.header.http.MethodRequestHeader;
import com.ui.protocol.envelope.header.http.StatusHeader;
import com.ui.protocol.envelope.header.log.LogHeader;
import com.ui.protocol.envelope.header.process.CommandHeader;
import com.ui.protocol.envelope.header.process.ExitHeader;
import com.ui.protocol.envelope.header.rpc.ErrorHeader;
import com.ui.protocol.envelope.header.rpc.RequestHeader;

public final class Builders {

    private Builders() {
    }

    public static RequestHeader.Builder newRequestBuilder() {
        return new RequestHeader.Builder();
    }

    /**
     * ErrorHeader is the rpc error reply; the error event comes from newErrorEventBuilder.
     */
    public static ErrorHeader.Builder newErrorResponseBuilder() {
        return new ErrorHeader.Builder();
    }

    public static MethodRequestHeader.Builder newMethodRequestBuilder() {
        return new MethodRequestHeader.Builder();
    }

    public static StatusHeader.Builder newStatusResponseBuilder() {
        return new StatusHeader.Builder();
    }

    /**
     * This returns a CommandHeader builder, so headers built from it have kind COMMAND and count
     * as awaiting a reply.
     */
    public static CommandHeader.Builder newEmptyResponseBuilder() {
        return new CommandHeader.Builder();
    }

    public static ExitHeader.Builder newExitEventBuilder() {
        return new ExitHeader.Builder();
    }

    /**
     * ValidationException uses this builder to report a rejected reply.
     */
    public static ErrorEventHeader.Builder newErrorEventBuilder() {
        return new ErrorEventHeader.Builder();
    }

    public static NamedHeader.Builder newNamedMessageBuilder() {
        return new NamedHeader.Builder();
    }

    public static LogHeader.Builder newLogEntryBuilder() {
        return new LogHeader.Builder();
    }
}
