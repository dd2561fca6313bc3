/*
 * Holds a header and a body, both final; a null body is allowed, and ResponseValidator looks for
 * it.
 */
package com.ui.protocol.model;

import com.ui.messaging.Header;

public class Envelope<T> {

    private final Header header;
    private final T body;

    public Envelope(Header header, T body) {
        this.header = header;
        this.body = body;
    }

    public Header getHeader() {
        return header;
    }

    public T getBody() {
        return body;
    }
}
