package com.ui.envelope;

import com.ui.protocol.model.messages.Builders;
import com.ui.protocol.model.messages.Headers;
import com.ui.protocol.model.messages.errors.ErrorCodeArg;
import com.ui.protocol.model.messages.errors.ErrorEvent;
import com.ui.protocol.model.messages.events.EmptyResponse;
import com.ui.protocol.model.messages.events.ExitEvent;
import com.ui.protocol.model.messages.http.HttpMethod;
import com.ui.protocol.model.messages.http.MethodRequest;
import com.ui.protocol.model.messages.http.StatusResponse;
import com.ui.protocol.model.messages.logging.LogEntry;
import com.ui.protocol.model.messages.logging.LogLevel;
import com.ui.protocol.model.messages.named.NamedMessage;
import com.ui.protocol.model.messages.rpc.ErrorResponse;
import com.ui.protocol.model.messages.rpc.Request;

import java.time.Instant;
import java.util.UUID;

/**
 * Static factories only. Every message is built with its header id and timestamp already set.
 */
public class MessageFactory {
  private MessageFactory() {
    // Disable initialization
  }

  /**
   * Each call mints a new random UUID id and stamps the current epoch milliseconds. Returning the
   * same builder typed as T lets callers chain their subtype's setters.
   */
  public static <T extends Headers.Builder> T initRequestHeader(T requestHeaderBuilder) {
    requestHeaderBuilder
        .setId(UUID.randomUUID().toString())
        .setTimestamp(Instant.now().toEpochMilli());
    return requestHeaderBuilder;
  }

  /**
   * Copies the caller's id instead of minting one, so the reply can be matched to its request. The
   * timestamp is the reply's creation time, not the request's.
   */
  public static <T extends Headers.Builder> T initResponseHeader(T responseHeaderBuilder, String id) {
    responseHeaderBuilder
        .setId(id)
        .setTimestamp(Instant.now().toEpochMilli());
    return responseHeaderBuilder;
  }

  public static Request newRequest(String action) {
    return initRequestHeader(Builders.newRequestBuilder())
        .setAction(action)
        .build();
  }

  public static ErrorResponse newErrorResponse(String id, String errorText, int errorCode) {
    return initResponseHeader(Builders.newErrorResponseBuilder(), id)
        .setErrorText(errorText)
        .setErrorCode(errorCode)
        .build();
  }

  public static MethodRequest newMethodRequest(HttpMethod method,
                                              String path) {
    return initRequestHeader(Builders.newMethodRequestBuilder())
        .setMethod(method)
        .setPath(path)
        .build();
  }

  public static StatusResponse newStatusResponse(String id, int statusCode) {
    return initResponseHeader(Builders.newStatusResponseBuilder(), id)
        .setStatusCode(statusCode)
        .build();
  }

  /**
   * Takes no id, so it gets a freshly generated one, as a request does.
   */
  public static EmptyResponse newEmptyResponse() {
    return initRequestHeader(Builders.newEmptyResponseBuilder())
        .build();
  }

  /**
   * Unlike the other events here, an exit event reuses a given id rather than taking a fresh one.
   */
  public static ExitEvent newExitEvent(String id, long exitCode) {
    return initResponseHeader(Builders.newExitEventBuilder(), id)
        .setExitCode(exitCode)
        .build();
  }

  public static ErrorEvent newErrorEvent(String errorText, ErrorCodeArg errorCode) {
    return initRequestHeader(Builders.newErrorEventBuilder())
        .setErrorText(errorText)
        .setErrorCode(errorCode)
        .build();
  }

  public static NamedMessage newNamedMessage(String name) {
    return initRequestHeader(Builders.newNamedMessageBuilder())
        .setName(name)
        .build();
  }
  public static LogEntry formatLogEntry(LogLevel level,
                                         String metaJson) {
    return initRequestHeader(Builders.newLogEntryBuilder())
        .setLevel(level)
        .setMetaJson(metaJson)
        .build();
  }
}
