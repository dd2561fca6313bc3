/*
 * Raised when no reply arrives; its message names the message id.
 */
package com.ui.messaging;

public class ResponseMissingException extends BaseException {

    public ResponseMissingException(String id) {
        super("No response to message " + id);
    }
}
