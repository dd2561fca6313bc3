/*
 * Checked failure that carries an ErrorCode and can be turned into an error event header.
 */
package com.ui.messaging.validation;

import com.ui.envelope.MessageFactory;
import com.ui.protocol.envelope.header.error.ErrorCode;
import com.ui.protocol.envelope.header.error.ErrorEventHeader;
import com.ui.protocol.model.messages.Builders;

public class ValidationException extends Exception {

    private final ErrorCode errorCode;

    public ValidationException(String errorText, ErrorCode errorCode) {
        super(errorText);
        this.errorCode = errorCode;
    }

    /**
     * The error event carries the given id, tying it to the rejected message.
     */
    public ErrorEventHeader toErrorHeader(String id) {
        // The event's errorText is this exception's message, so the constructor's text and code
        // both reach the header unchanged.
        return MessageFactory.initResponseHeader(Builders.newErrorEventBuilder(), id)
                .setErrorText(getMessage())
                .setErrorCode(errorCode)
                .build();
    }
}
