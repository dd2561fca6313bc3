/*
 * Synchronous counterpart to Transport: each send returns its reply directly to SyncRequester.
 */
package com.ui.messaging.transport;

import java.util.Optional;

/**
 * Implemented by the library's caller: sends the bytes and returns the reply's bytes, or empty
 * when there is none.
 */
public interface ResponseSource {

    Optional<byte[]> receive(byte[] data);
}
