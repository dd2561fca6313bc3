/*
 * Builds protocol message headers, stamping each with an id and the current time in epoch
 * milliseconds. Requests, events, log entries and the empty response get a fresh random UUID
 * through initRequestHeader, while error, status and exit headers reuse a caller-given id through
 * initResponseHeader. Each factory method takes a new builder from Builders, stamps it, sets its
 * own fields, then builds it.
 */
package com.ui.envelope;

import com.ui.protocol.model.messages.Builders;
import com.ui.protocol.model.messages.Headers;
import com.ui.protocol.envelope.header.error.ErrorCode;
import com.ui.protocol.envelope.header.error.ErrorEventHeader;
import com.ui.protocol.envelope.header.process.CommandHeader;
import com.ui.protocol.envelope.header.process.ExitHeader;
import com.ui.protocol.envelope.header.http.Verb;
import com.ui.protocol.envelope.header.http.MethodRequestHeader;
import com.ui.protocol.envelope.header.http.StatusHeader;
import com.ui.protocol.envelope.header.log.LogHeader;
import com.ui.protocol.envelope.header.log.LogLevel;
import com.ui.protocol.envelope.header.event.NamedHeader;
import com.ui.protocol.envelope.header.rpc.ErrorHeader;
import com.ui.protocol.envelope.header.rpc.RequestHeader;

import java.time.Instant;
import java.util.UUID;

public class MessageFactory {
  /**
   * Only static factory methods are offered, so no instance is ever needed.
   */
  private MessageFactory() {
    // Disable initialization
  }

  /**
   * Returning the argument itself, not the setter chain's result, keeps the concrete builder type
   * T, so callers can go on to chain that builder's own setters.
   */
  public static <T extends Headers.Builder> T initRequestHeader(T requestHeaderBuilder) {
    requestHeaderBuilder
        .setId(UUID.randomUUID().toString())
        .setTimestamp(Instant.now().toEpochMilli());
    return requestHeaderBuilder;
  }

  /**
   * Reusing the given id rather than a new UUID lets the receiver match this header to the message
   * it answers.
   */
  public static <T extends Headers.Builder> T initResponseHeader(T responseHeaderBuilder, String id) {
    responseHeaderBuilder
        .setId(id)
        .setTimestamp(Instant.now().toEpochMilli());
    return responseHeaderBuilder;
  }

  public static RequestHeader newRequest(String action) {
    return initRequestHeader(Builders.newRequestBuilder())
        .setAction(action)
        .build();
  }

  /**
   * The error code here is a plain int, unlike newErrorEvent, which takes the ErrorCode type.
   */
  public static ErrorHeader newErrorResponse(String id, String errorText, int errorCode) {
    return initResponseHeader(Builders.newErrorResponseBuilder(), id)
        .setErrorText(errorText)
        .setErrorCode(errorCode)
        .build();
  }

  public static MethodRequestHeader newMethodRequest(Verb method,
                                              String path) {
    return initRequestHeader(Builders.newMethodRequestBuilder())
        .setMethod(method)
        .setPath(path)
        .build();
  }

  public static StatusHeader newStatusResponse(String id, int statusCode) {
    return initResponseHeader(Builders.newStatusResponseBuilder(), id)
        .setStatusCode(statusCode)
        .build();
  }

  /**
   * Takes no id, so it is stamped like a request with a new random UUID.
   */
  public static CommandHeader newEmptyResponse() {
    return initRequestHeader(Builders.newEmptyResponseBuilder())
        .build();
  }

  /**
   * The exit event carries the caller's id, tying it to an earlier message.
   */
  public static ExitHeader newExitEvent(String id, long exitCode) {
    return initResponseHeader(Builders.newExitEventBuilder(), id)
        .setExitCode(exitCode)
        .build();
  }

  public static ErrorEventHeader newErrorEvent(String errorText, ErrorCode errorCode) {
    return initRequestHeader(Builders.newErrorEventBuilder())
        .setErrorText(errorText)
        .setErrorCode(errorCode)
        .build();
  }

  public static NamedHeader newNamedMessage(String name) {
    return initRequestHeader(Builders.newNamedMessageBuilder())
        .setName(name)
        .build();
  }
  /**
   * The metaJson string is set as given, without being parsed or checked here.
   */
  public static LogHeader formatLogEntry(LogLevel level,
                                         String metaJson) {
    return initRequestHeader(Builders.newLogEntryBuilder())
        .setLevel(level)
        .setMetaJson(metaJson)
        .build();
  }
}
