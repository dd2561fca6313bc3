/*
 * Checks a reply body against the header of the request it answers, failing with INVALID_RESPONSE.
 */
package com.ui.messaging.validation;

import com.ui.messaging.Header;
import com.ui.messaging.type.MessageTypes;
import com.ui.protocol.envelope.header.error.ErrorCode;

/**
 * Rejects a reply without a body to a request that expects a response; any other reply passes.
 */
public class ResponseValidator {

    private final Header requestHeader;
    private final Object body;

    public ResponseValidator(Header requestHeader, Object body) {
        this.requestHeader = requestHeader;
        this.body = body;
    }

    public void validate() throws ValidationException {
        // A null body answering a REQUEST throws, while a null body with a NAMED header passes; an
        // empty string is not null and passes.
        if (body == null && MessageTypes.expectsResponse(requestHeader.type())) {
            throw new ValidationException("Response to " + requestHeader.id() + " has no body",
                    ErrorCode.INVALID_RESPONSE);
        }
    }
}
