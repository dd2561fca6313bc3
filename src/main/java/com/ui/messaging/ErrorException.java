/*
 * Exception carrying a protocol error code together with its error text, both fixed at
 * construction and read back through getters.
 */
package com.ui.messaging;

import com.ui.protocol.envelope.header.error.ErrorCode;

public class ErrorException extends BaseException {

    private final String errorText;
    private final ErrorCode errorCode;

    public ErrorException(String errorText, ErrorCode errorCode) {
        this.errorText = errorText;
        this.errorCode = errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
