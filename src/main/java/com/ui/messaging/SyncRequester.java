/*
 * Performs each request as a blocking round trip: the response source returns an optional reply,
 * which is decoded and wrapped in an already completed future.
 */
package com.ui.messaging;

import com.ui.messaging.transport.ResponseSource;
import com.ui.messaging.type.MessageTypes;
import com.ui.protocol.model.Envelope;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class SyncRequester implements RpcClient {

    private final ResponseSource transport;
    private final Mapper mapper;

    public SyncRequester(ResponseSource transport, Mapper mapper) {
        this.transport = transport;
        this.mapper = mapper;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> responseType) {
        byte[] data = mapper.serialize(envelope);
        Optional<byte[]> response = transport.receive(data);
        Header requestHeader = envelope.getHeader();
        // An empty reply is acceptable only for header types that expect no response.
        return response.map(responseDecoder(requestHeader, responseType, mapper))
                .map(CompletableFuture::completedFuture).orElseGet(() -> {
                    // orElseGet runs synchronously, so ResponseMissingException leaves send
                    // directly rather than failing a returned future.
                    if (MessageTypes.expectsResponse(envelope.getHeader().type())) {
                        throw new ResponseMissingException(requestHeader.id());
                    }
                    return null;
                });
    }
}
