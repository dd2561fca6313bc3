/*
 * Converts envelopes to and from UTF-8 JSON bytes; reading uses the stored kind to choose the
 * header record class before decoding the header. Every Jackson IOException is rethrown as the
 * unchecked BaseException.
 */
package com.ui.messaging;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ui.messaging.type.MessageType;
import com.ui.protocol.model.Envelope;

import java.io.IOException;

/**
 * The wire format: UTF-8 JSON holding the header's kind, the header and the body (a string, base64
 * bytes or a JSON object).
 */
public class Mapper {

    private final ObjectMapper json = new ObjectMapper();

    public byte[] serialize(Envelope<?> envelope) {
        ObjectNode node = json.createObjectNode();
        // The constant's name is the wire tag, so renaming a MessageType constant makes earlier
        // bytes unreadable.
        node.put("type", envelope.getHeader().type().name());
        node.set("header", json.valueToTree(envelope.getHeader()));
        node.set("body", json.valueToTree(envelope.getBody()));
        try {
            return json.writeValueAsBytes(node);
        } catch (IOException e) {
            throw new BaseException(e);
        }
    }

    public <T> Envelope<T> deserialize(byte[] data, Class<T> bodyType) {
        try {
            JsonNode node = json.readTree(data);
            // The body is converted to the caller's bodyType; a byte[] body travels as Jackson's
            // base64 string.
            return new Envelope<>(readHeader(node), json.treeToValue(node.get("body"), bodyType));
        } catch (IOException e) {
            throw new BaseException(e);
        }
    }

    /**
     * Decodes only the header, so a receiver can route a message before it knows the body type.
     */
    public Header readHeader(byte[] data) {
        try {
            return readHeader(json.readTree(data));
        } catch (IOException e) {
            throw new BaseException(e);
        }
    }

    private Header readHeader(JsonNode node) throws IOException {
        MessageType type = MessageType.valueOf(node.get("type").asText());
        return json.treeToValue(node.get("header"), type.headerType());
    }
}
