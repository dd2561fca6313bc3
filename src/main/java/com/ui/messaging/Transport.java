/*
 * Outbound half of a connection; Observer.onMessage is the inbound half.
 */
package com.ui.messaging;

/**
 * Implemented by the library's caller: carries outgoing message bytes to the other side.
 */
public interface Transport {

    void sendBytes(byte[] data);
}
