/*
 * Unchecked exception that the messaging code wraps failures in, such as JSON errors.
 */
package com.ui.messaging;

public class BaseException extends RuntimeException {

    public BaseException() {
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
