/*
 * Maps each wire tag to its header record class; Mapper writes the constant's name and resolves it
 * back with valueOf. A header kind without a constant here cannot be read, and an unknown tag
 * makes valueOf throw.
 */
package com.ui.messaging.type;

import com.ui.messaging.Header;
import com.ui.protocol.envelope.header.error.ErrorEventHeader;
import com.ui.protocol.envelope.header.event.NamedHeader;
import com.ui.protocol.envelope.header.http.MethodRequestHeader;
import com.ui.protocol.envelope.header.http.StatusHeader;
import com.ui.protocol.envelope.header.log.LogHeader;
import com.ui.protocol.envelope.header.process.CommandHeader;
import com.ui.protocol.envelope.header.process.ExitHeader;
import com.ui.protocol.envelope.header.rpc.ErrorHeader;
import com.ui.protocol.envelope.header.rpc.RequestHeader;

/**
 * One constant per header kind, naming the record that the Mapper rebuilds for it.
 */
public enum MessageType {
    /**
     * Each record's type() returns the constant naming it, e.g. RequestHeader gives REQUEST, so
     * headerType and type() must stay in step.
     */
    REQUEST(RequestHeader.class),
    METHOD_REQUEST(MethodRequestHeader.class),
    COMMAND(CommandHeader.class),
    STATUS(StatusHeader.class),
    ERROR(ErrorHeader.class),
    EXIT(ExitHeader.class),
    ERROR_EVENT(ErrorEventHeader.class),
    NAMED(NamedHeader.class),
    LOG(LogHeader.class);

    private final Class<? extends Header> headerType;

    MessageType(Class<? extends Header> headerType) {
        this.headerType = headerType;
    }

    public Class<? extends Header> headerType() {
        return headerType;
    }
}
