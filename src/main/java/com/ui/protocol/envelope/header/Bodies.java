/*
 * Pairs a header with a body in an Envelope; the three factories differ only in the static body
 * type they return.
 */
package com.ui.protocol.envelope.header;

import com.ui.messaging.Header;
import com.ui.protocol.model.Envelope;

public final class Bodies {

    private Bodies() {
    }

    public static Envelope<String> withText(Header header, String body) {
        return new Envelope<>(header, body);
    }

    public static Envelope<byte[]> withBytes(Header header, byte[] body) {
        return new Envelope<>(header, body);
    }

    public static <I> Envelope<I> withObject(Header header, I body) {
        return new Envelope<>(header, body);
    }
}
