/*
 * Reasons carried by error events; validation failures use INVALID_RESPONSE.
 */
package com.ui.protocol.envelope.header.error;

public enum ErrorCode {
    INVALID_RESPONSE
}
