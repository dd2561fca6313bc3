/*
 * Severity levels a LogHeader carries, from TRACE up to ERROR.
 */
package com.ui.protocol.envelope.header.log;

public enum LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR
}
