/*
 * Decodes only the header of each incoming message, then passes the untouched bytes to every
 * matching listener, and each listener decodes the body itself.
 */
package com.ui.messaging.observer;

import com.ui.messaging.Header;
import com.ui.messaging.Mapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Receives incoming message bytes from the caller's transport and hands them to every listener
 * whose header predicate matches. Listeners are keyed by predicate instance and may subscribe or
 * unsubscribe while a message is delivered.
 */
public class Observer {

    /**
     * ConcurrentHashMap's forEach tolerates removal during iteration, which lets a listener
     * unsubscribe itself; the order listeners are visited in is not defined.
     */
    private final Map<Predicate<Header>, Consumer<byte[]>> listeners = new ConcurrentHashMap<>();
    private final Mapper mapper;

    public Observer(Mapper mapper) {
        this.mapper = mapper;
    }

    public void subscribe(Predicate<Header> headerMatcher, Consumer<byte[]> listener) {
        // Reusing a predicate instance replaces its earlier listener; unsubscribe needs that exact
        // instance.
        listeners.put(headerMatcher, listener);
    }

    public void unsubscribe(Predicate<Header> headerMatcher) {
        listeners.remove(headerMatcher);
    }

    public void onMessage(byte[] data) {
        Header header = mapper.readHeader(data);
        listeners.forEach((headerMatcher, listener) -> {
            if (headerMatcher.test(header)) {
                listener.accept(data);
            }
        });
    }
}
