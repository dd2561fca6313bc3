/*
 * Extends the request contract with listeners: consumers get typed envelopes for headers accepted
 * by a predicate, and are removed by that predicate.
 */
package com.ui.messaging;

import com.ui.protocol.model.Envelope;

import java.util.function.Consumer;
import java.util.function.Predicate;

public interface Subscriber extends RpcClient {

    <T> void subscribeBody(Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType);

    <T> void subscribe(Predicate<Header> headerMatcher, Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType);

    void unsubscribe(Predicate<Header> headerMatcher);
}
