/*
 * Sends protocol envelopes through the single abstract method, send, and offers default helpers
 * that wrap it. Each helper except responseDecoder builds a header with MessageFactory, attaches a
 * text, byte-array or object body through Bodies, and hands the envelope to send. Call helpers
 * return the future so callers can await the typed response. Reply, publish, fail and log helpers
 * discard the future, so they give no completion or failure signal. responseDecoder is separate:
 * it produces a byte-to-envelope function that validates each decoded response against its request
 * and, on rejection, sends an error event back through send before throwing.
 */
package com.ui.messaging;

import com.ui.envelope.MessageFactory;
import com.ui.messaging.validation.ResponseValidator;
import com.ui.messaging.validation.ValidationException;
import com.ui.protocol.model.Envelope;
import com.ui.protocol.envelope.header.Bodies;
import com.ui.protocol.envelope.header.error.ErrorCode;
import com.ui.protocol.envelope.header.error.ErrorEventHeader;
import com.ui.protocol.envelope.header.event.NamedHeader;
import com.ui.protocol.envelope.header.http.MethodRequestHeader;
import com.ui.protocol.envelope.header.http.StatusHeader;
import com.ui.protocol.envelope.header.http.Verb;
import com.ui.protocol.envelope.header.log.LogHeader;
import com.ui.protocol.envelope.header.log.LogLevel;
import com.ui.protocol.envelope.header.process.CommandHeader;
import com.ui.protocol.envelope.header.process.ExitHeader;
import com.ui.protocol.envelope.header.rpc.ErrorHeader;
import com.ui.protocol.envelope.header.rpc.RequestHeader;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Implementations need only supply send; every default method funnels into it, so transport,
 * correlation and any threading rules live there.
 */
public interface RpcClient {
  <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> request, Class<O> responseType);

  /**
   * The returned function does no work until applied, so the request header and mapper are
   * captured and reused for every payload it decodes.
   */
  default <O> Function<byte[], Envelope<O>> responseDecoder(
      Header requestHeader, Class<O> bodyType, Mapper mapper) {
    return data -> {
      // Only ValidationException is caught below, so any exception thrown while deserializing
      // propagates without an error reply.
      Envelope<O> mappedResponse = mapper.deserialize(data, bodyType);
      try {
        // Only the body is checked, and it is checked against the header of the request that
        // produced it, so a decoder built for one request should not be reused for another.
        new ResponseValidator(requestHeader, mappedResponse.getBody()).validate();
        return mappedResponse;
      } catch (ValidationException validationException) {
        // A rejected response is answered with an error before the failure propagates.
        ErrorEventHeader errorHeader = validationException.toErrorHeader(requestHeader.id());
        // The error header carries requestHeader.id(), so the peer can match the rejection to its
        // original request.
        replyWithError(errorHeader);
        // BaseException must be unchecked because Function.apply declares no checked exceptions;
        // wrapping keeps the validation failure as its cause.
        throw new BaseException(validationException);
      }
    };
  }

  default void replyWithError(ErrorEventHeader errorHeader) {
    // The body is empty because the error details travel in the header.
    Envelope<String> errorEnvelope = Bodies.withText(errorHeader, "");
    // The future is dropped, so responseDecoder throws without waiting for this error to be
    // delivered.
    send(errorEnvelope, Void.class);
  }

  /**
   * callText, callBytes and callObject differ only in the Bodies method used; each gets a fresh
   * request header from the action name.
   */
  default <O> CompletableFuture<Envelope<O>> callText(String action, String stringBody,
      Class<O> responseType) {
    RequestHeader header = MessageFactory.newRequest(action);
    Envelope<String> requestEnvelope =
        Bodies.withText(header, stringBody);
    return send(requestEnvelope, responseType);
  }

  default <O> CompletableFuture<Envelope<O>> callBytes(String action, byte[] body,
      Class<O> responseType) {
    RequestHeader header = MessageFactory.newRequest(action);
    Envelope<byte[]> requestEnvelope =
        Bodies.withBytes(header, body);
    return send(requestEnvelope, responseType);
  }

  default <I, O> CompletableFuture<Envelope<O>> callObject(String action, I body,
      Class<O> responseType) {
    RequestHeader header = MessageFactory.newRequest(action);
    Envelope<I> requestEnvelope =
        Bodies.withObject(header, body);
    return send(requestEnvelope, responseType);
  }

  /**
   * The id ties this error reply to the request being answered; errorText and errorCode go into
   * the header, and the body travels alongside them.
   */
  default void replyError(String id, String errorText, int errorCode, String stringBody) {
    ErrorHeader header = MessageFactory.newErrorResponse(id, errorText, errorCode);
    Envelope<String> requestEnvelope = Bodies.withText(header, stringBody);
    send(requestEnvelope, Void.class);
  }

  default void replyErrorBytes(String id, String errorText, int errorCode, byte[] body) {
    ErrorHeader header = MessageFactory.newErrorResponse(id, errorText, errorCode);
    Envelope<byte[]> requestEnvelope =
        Bodies.withBytes(header, body);
    send(requestEnvelope, Void.class);
  }

  default <I> void replyErrorObject(String id, String errorText, int errorCode, I body) {
    ErrorHeader header = MessageFactory.newErrorResponse(id, errorText, errorCode);
    Envelope<I> requestEnvelope =
        Bodies.withObject(header, body);
    send(requestEnvelope, Void.class);
  }

  /**
   * These path variants address a verb and path instead of an action name; the body choice mirrors
   * the action-based calls.
   */
  default <O> CompletableFuture<Envelope<O>> callPath(Verb method, String path,
      String stringBody, Class<O> responseType) {
    MethodRequestHeader header = MessageFactory.newMethodRequest(method, path);
    Envelope<String> requestEnvelope = Bodies.withText(header, stringBody);
    return send(requestEnvelope, responseType);
  }

  default <O> CompletableFuture<Envelope<O>> callPathBytes(Verb method, String path,
      byte[] body, Class<O> responseType) {
    MethodRequestHeader header = MessageFactory.newMethodRequest(method, path);
    Envelope<byte[]> requestEnvelope =
        Bodies.withBytes(header, body);
    return send(requestEnvelope, responseType);
  }

  default <I, O> CompletableFuture<Envelope<O>> callPathObject(Verb method, String path,
      I body, Class<O> responseType) {
    MethodRequestHeader header = MessageFactory.newMethodRequest(method, path);
    Envelope<I> requestEnvelope =
        Bodies.withObject(header, body);
    return send(requestEnvelope, responseType);
  }

  /**
   * A status reply pairs the request id with a numeric status code, so the same body helpers serve
   * both successful and failing answers.
   */
  default void reply(String id, int statusCode, String stringBody) {
    StatusHeader header = MessageFactory.newStatusResponse(id, statusCode);
    Envelope<String> responseEnvelope =
        Bodies.withText(header, stringBody);
    send(responseEnvelope, Void.class);
  }

  default void replyBytes(String id, int statusCode, byte[] body) {
    StatusHeader header = MessageFactory.newStatusResponse(id, statusCode);
    Envelope<byte[]> responseEnvelope =
        Bodies.withBytes(header, body);
    send(responseEnvelope, Void.class);
  }

  default <I> void replyObject(String id, int statusCode, I body) {
    StatusHeader header = MessageFactory.newStatusResponse(id, statusCode);
    Envelope<I> responseEnvelope =
        Bodies.withObject(header, body);
    send(responseEnvelope, Void.class);
  }

  /**
   * The response type is fixed to byte[], so the command's output comes back undecoded for the
   * caller to interpret.
   */
  default CompletableFuture<Envelope<byte[]>> runCommand(String command) {
    CommandHeader header = MessageFactory.newEmptyResponse();
    Envelope<String> requestEnvelope = Bodies.withText(header, command);
    return send(requestEnvelope, byte[].class);
  }

  /**
   * The exit code is a long and is carried in the header together with the id; the byte body
   * travels beside it.
   */
  default void replyExitCode(String id, long exitCode, byte[] body) {
    ExitHeader header = MessageFactory.newExitEvent(id, exitCode);
    Envelope<byte[]> requestEnvelope =
        Bodies.withBytes(header, body);
    send(requestEnvelope, Void.class);
  }

  /**
   * Unlike replyError, this takes no id, so the resulting error event is not tied to a particular
   * request.
   */
  default void failWith(String errorText, ErrorCode errorCode) {
    ErrorEventHeader header = MessageFactory.newErrorEvent(errorText, errorCode);
    Envelope<String> requestEnvelope = Bodies.withText(header, "");
    send(requestEnvelope, Void.class);
  }

  /**
   * Named messages are fire-and-forget: they are sent with Void.class and the future is discarded.
   */
  default void publishText(String name, String stringBody) {
    NamedHeader header = MessageFactory.newNamedMessage(name);
    Envelope<String> requestEnvelope =
        Bodies.withText(header, stringBody);
    send(requestEnvelope, Void.class);
  }

  default void publishBytes(String name, byte[] body) {
    NamedHeader header = MessageFactory.newNamedMessage(name);
    Envelope<byte[]> requestEnvelope =
        Bodies.withBytes(header, body);
    send(requestEnvelope, Void.class);
  }

  default <I> void publishObject(String name, I body) {
    NamedHeader header = MessageFactory.newNamedMessage(name);
    Envelope<I> requestEnvelope =
        Bodies.withObject(header, body);
    send(requestEnvelope, Void.class);
  }

  /**
   * metaJson is placed into the log header by formatLogEntry, while the message text is the body.
   */
  default void log(LogLevel level, String metaJson, String message) {
    LogHeader header = MessageFactory.formatLogEntry(level, metaJson);
    Envelope<String> requestEnvelope = Bodies.withText(header, message);
    send(requestEnvelope, Void.class);
  }

}
