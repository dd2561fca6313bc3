/*
 * Sends envelopes over a transport and routes incoming raw messages to listeners chosen by header
 * predicates. send serializes with the mapper and, for header types that expect a response,
 * registers a listener matching the request id before writing the bytes. The returned future then
 * completes with the decoded reply. Every subscription wraps the consumer so that bytes from the
 * observer are deserialized into an envelope of the requested body type before delivery.
 */
package com.ui.messaging;

import com.ui.messaging.observer.Observer;
import com.ui.messaging.type.MessageTypes;
import com.ui.protocol.model.Envelope;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class MessageClient implements Subscriber {

    private final Transport transport;
    private final Mapper mapper;
    private final Observer observer;

    public MessageClient(Transport transport, Mapper mapper, Observer observer) {
        this.transport = transport;
        this.mapper = mapper;
        this.observer = observer;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> responseType) {
        byte[] data = this.mapper.serialize(envelope);
        Header header = envelope.getHeader();
        // The listener is registered before sendBytes so that a reply arriving quickly already
        // finds it in place; when no response is expected, the caller gets null instead of a
        // future.
        CompletableFuture<Envelope<O>> future = MessageTypes.expectsResponse(header.type()) ? this.sendAwaitResponse(header, responseType) : null;
        this.transport.sendBytes(data);
        return future;
    }

    @Override
    public <T> void subscribeBody(Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType) {
        // Listens to every message whose header type counts as a response, whatever its id.
        this.subscribe(this.responseMatcher(), envelopeConsumer, bodyType);
    }

    @Override
    public <T> void subscribe(Predicate<Header> headerMatcher, Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType) {
        // Deserialization runs inside the observer callback, once per matching message.
        this.observer.subscribe(headerMatcher, data -> {
            Envelope<T> envelope = mapper.deserialize(data, bodyType);
            envelopeConsumer.accept(envelope);
        });
    }

    @Override
    public void unsubscribe(Predicate<Header> headerMatcher) {
        this.observer.unsubscribe(headerMatcher);
    }

    // Waits for the message carrying the request's id, then drops the listener again.
    private <O> CompletableFuture<Envelope<O>> sendAwaitResponse(Header requestHeader, Class<O> bodyType) {
        CompletableFuture<byte[]> responseFuture = new CompletableFuture<>();
        String requestId = requestHeader.id();

        Predicate<Header> headerIdMatcher = header -> requestId.equals(header.id());
        observer.subscribe(headerIdMatcher, responseFuture::complete);

        // whenComplete removes the id listener after success and failure alike, so one request
        // never leaves a lingering subscription.
        return responseFuture.thenApply(responseDecoder(requestHeader, bodyType, mapper))
                .whenComplete((response, throwable) -> observer.unsubscribe(headerIdMatcher));
    }

    private Predicate<Header> responseMatcher() {
        return header -> MessageTypes.isResponse(header.type());
    }
}
