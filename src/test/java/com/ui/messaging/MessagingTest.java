/*
 * Tests message flow from end to end through two MessageClients whose transports feed each other's
 * Observer, along with the Mapper round trip and SyncRequester. JUnit builds a fresh fixture for
 * each test, so listeners never leak between tests. Assertions check listener effects straight
 * after each send, so they rely on delivery finishing inside the send.
 */
package com.ui.messaging;

import com.ui.envelope.MessageFactory;
import com.ui.messaging.observer.Observer;
import com.ui.messaging.transport.ResponseSource;
import com.ui.messaging.type.MessageType;
import com.ui.messaging.type.MessageTypes;
import com.ui.messaging.validation.ValidationException;
import com.ui.protocol.envelope.header.Bodies;
import com.ui.protocol.envelope.header.error.ErrorEventHeader;
import com.ui.protocol.envelope.header.event.NamedHeader;
import com.ui.protocol.envelope.header.http.MethodRequestHeader;
import com.ui.protocol.envelope.header.http.StatusHeader;
import com.ui.protocol.envelope.header.log.LogHeader;
import com.ui.protocol.envelope.header.process.ExitHeader;
import com.ui.protocol.envelope.header.rpc.ErrorHeader;
import com.ui.protocol.envelope.header.rpc.RequestHeader;
import com.ui.protocol.model.Envelope;
import org.junit.jupiter.api.Test;

import java.lang.reflect.RecordComponent;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static com.ui.messaging.type.MessageType.*;
import static com.ui.protocol.envelope.header.error.ErrorCode.INVALID_RESPONSE;
import static com.ui.protocol.envelope.header.http.Verb.*;
import static com.ui.protocol.envelope.header.log.LogLevel.INFO;
import static com.ui.protocol.envelope.header.log.LogLevel.WARN;
import static org.junit.jupiter.api.Assertions.*;

/**
 * Two MessageClients joined by an in-memory pipe, as in the README example.
 */
class MessagingTest {

    /**
     * One Mapper decodes on both sides; client's outgoing bytes land in serverSide, and server's
     * land in clientSide.
     */
    private final Mapper mapper = new Mapper();
    private final Observer clientSide = new Observer(mapper);
    private final Observer serverSide = new Observer(mapper);
    private final MessageClient client = new MessageClient(serverSide::onMessage, mapper, clientSide);
    private final MessageClient server = new MessageClient(clientSide::onMessage, mapper, serverSide);

    /** Each header kind as MessageFactory builds it, with the fields it should carry past id and timestamp. */
    private final Map<Header, List<Object>> headers = Map.of(
            MessageFactory.newRequest("act"), List.of("act"),
            MessageFactory.newErrorResponse("id", "bad", 400), List.of("bad", 400),
            MessageFactory.newMethodRequest(GET, "/p"), List.of(GET, "/p"),
            MessageFactory.newStatusResponse("id", 204), List.of(204),
            MessageFactory.newEmptyResponse(), List.of(),
            MessageFactory.newExitEvent("id", 3L), List.of(3L),
            MessageFactory.newErrorEvent("broken", INVALID_RESPONSE), List.of("broken", INVALID_RESPONSE),
            MessageFactory.newNamedMessage("news"), List.of("news"),
            MessageFactory.formatLogEntry(INFO, "{}"), List.of(INFO, "{}"));

    /**
     * Catches every kind that awaits a reply, so REQUEST, METHOD_REQUEST and COMMAND messages all
     * reach the handler with an Object body.
     */
    private void onRequest(Consumer<Envelope<Object>> handler) {
        server.subscribe(header -> MessageTypes.expectsResponse(header.type()), handler, Object.class);
    }

    /** Answers each request by its action: a reply, or an error reply with the action as text. */
    private void answerRequests() {
        onRequest(request -> {
            String id = request.getHeader().id();
            // Because of the cast, every request caught here must carry a RequestHeader; the tests
            // that use this helper send only callText, callBytes and callObject.
            switch (((RequestHeader) request.getHeader()).action()) {
                // For example, action "text" with body "hi" gets a 200 reply "hi!".
                case "text" -> server.reply(id, 200, request.getBody() + "!");
                case "bytes" -> server.replyBytes(id, 200, new byte[] {9});
                case "object" -> server.replyObject(id, 200, request.getBody());
                case "bad text" -> server.replyError(id, "bad text", 400, "why");
                case "bad bytes" -> server.replyErrorBytes(id, "bad bytes", 401, new byte[] {1});
                // Any other action, "bad object" included, gets a 402 error reply with an empty
                // map body.
                default -> server.replyErrorObject(id, "bad object", 402, Map.of());
            }
        });
    }

    private void echoRequests() {
        // Echoes the body under status 201, so a null request body produces a reply without a
        // body.
        onRequest(request -> server.replyObject(request.getHeader().id(), 201, request.getBody()));
    }

    private static Predicate<Header> named(String name) {
        // Returns a new lambda on each call, so keep the returned instance if you need to
        // unsubscribe it later.
        return header -> header instanceof NamedHeader named && named.name().equals(name);
    }

    private static String error(CompletableFuture<? extends Envelope<?>> call) {
        // Joins the call and reads its header as an ErrorHeader; for example, text "bad" with code
        // 400 gives "bad 400".
        ErrorHeader header = (ErrorHeader) call.join().getHeader();
        return header.errorText() + " " + header.errorCode();
    }

    @Test
    void factoryBuildsEachHeaderKindWithItsFieldsIdAndTimestamp() throws Exception {
        for (Map.Entry<Header, List<Object>> entry : headers.entrySet()) {
            Header header = entry.getKey();
            List<Object> values = new ArrayList<>();
            // Reads record components in declaration order; every header record starts with id and
            // timestamp, so subList(2, ...) keeps only the kind's own fields.
            for (RecordComponent component : header.getClass().getRecordComponents()) {
                values.add(component.getAccessor().invoke(header));
            }
            assertEquals(entry.getValue(), values.subList(2, values.size()));
            // The timestamp must lie within 5000 ms of the current clock.
            assertTrue(Math.abs(System.currentTimeMillis() - header.timestamp()) < 5000);
            // Replies keep the id passed to the factory; every other kind must get a UUID string,
            // and fromString throws for anything else.
            if (MessageTypes.isResponse(header.type())) {
                assertEquals("id", header.id());
            } else {
                UUID.fromString(header.id());
            }
        }
        // There are nine headers, but the three reply kinds all use "id", so 9 - 3 + 1 = 7
        // distinct ids; a repeated UUID would lower the count.
        assertEquals(7, headers.keySet().stream().map(Header::id).distinct().count());
    }

    @Test
    void callsAreAnsweredByReplies() {
        answerRequests();
        // "hi" comes back as "hi!"; the bytes {1} are ignored and {9} is returned; the map is
        // echoed and read back with Map as its body type.
        assertEquals("hi!", client.callText("text", "hi", String.class).join().getBody());
        assertArrayEquals(new byte[] {9}, client.callBytes("bytes", new byte[] {1}, byte[].class).join().getBody());
        assertEquals(Map.of("k", 1), client.callObject("object", Map.of("k", 1), Map.class).join().getBody());
    }

    @Test
    void methodRequestsAreAnsweredByStatusReplies() {
        List<String> seen = new ArrayList<>();
        // This recording subscription sits beside the echo handler, and both match method
        // requests, so each request is logged here and answered there.
        server.subscribe(header -> header.type() == METHOD_REQUEST, (Envelope<Object> request) -> {
            MethodRequestHeader header = (MethodRequestHeader) request.getHeader();
            seen.add(header.method() + " " + header.path());
        }, Object.class);
        echoRequests();
        Envelope<String> text = client.callPath(GET, "/a", "x", String.class).join();
        assertEquals("x", text.getBody());
        assertEquals(201, ((StatusHeader) text.getHeader()).statusCode());
        assertArrayEquals(new byte[] {7}, client.callPathBytes(PUT, "/b", new byte[] {7}, byte[].class).join().getBody());
        assertEquals(Map.of("k", "v"), client.callPathObject(POST, "/c", Map.of("k", "v"), Map.class).join().getBody());
        assertEquals(List.of("GET /a", "PUT /b", "POST /c"), seen);
    }

    @Test
    void errorRepliesCarryTheirTextAndCode() {
        answerRequests();
        assertEquals("bad text 400", error(client.callText("bad text", "x", String.class)));
        // The body type given to the call differs in each case, and the expected ErrorHeader text
        // and code stay the same either way.
        assertEquals("bad bytes 401", error(client.callText("bad bytes", "x", byte[].class)));
        assertEquals("bad object 402", error(client.callText("bad object", "x", Map.class)));
    }

    @Test
    void commandsAreAnsweredByExitCodes() {
        // The handler receives "ls" as the body and replies with exit code 3 and the bytes of "ls
        // ran".
        onRequest(request -> server.replyExitCode(request.getHeader().id(), 3, (request.getBody() + " ran").getBytes()));
        Envelope<byte[]> result = client.runCommand("ls").join();
        assertEquals("ls ran", new String(result.getBody()));
        assertEquals(3, ((ExitHeader) result.getHeader()).exitCode());
    }

    @Test
    void publishedMessagesReachMatchingSubscribersUntilUnsubscribed() {
        List<Object> received = new ArrayList<>();
        Predicate<Header> news = named("news");
        server.subscribe(news, (Envelope<Object> message) -> received.add(message.getBody()), Object.class);
        // This subscriber decodes its body as byte[], so it records the first byte, 5.
        server.subscribe(named("raw"), (Envelope<byte[]> message) -> received.add(message.getBody()[0]), byte[].class);
        client.publishText("news", "t");
        client.publishObject("news", Map.of("k", 1));
        client.publishBytes("raw", new byte[] {5});
        client.publishText("other", "skipped");
        // Uses the same predicate instance that was subscribed, so "late" then reaches no
        // subscriber.
        server.unsubscribe(news);
        client.publishText("news", "late");
        assertEquals(List.of("t", Map.of("k", 1), (byte) 5), received);
    }

    @Test
    void subscribeBodyReceivesRepliesOnly() {
        List<MessageType> types = new ArrayList<>();
        // Only the three reply kinds should be recorded, even though every other kind is sent
        // after them.
        client.subscribeBody((Envelope<Object> message) -> types.add(message.getHeader().type()), Object.class);
        server.reply("1", 200, "ok");
        server.replyError("2", "bad", 500, "");
        server.replyExitCode("3", 0, new byte[0]);
        server.publishText("news", "x");
        server.log(INFO, "{}", "x");
        server.failWith("x", INVALID_RESPONSE);
        // This request's future is never joined; only its arrival at clientSide matters.
        server.callText("ask", "x", String.class);
        assertEquals(List.of(STATUS, ERROR, EXIT), types);
    }

    @Test
    void logEntriesAndErrorEventsReachSubscribers() {
        List<Envelope<String>> received = new ArrayList<>();
        // One subscriber takes both kinds; received.get(0) is the log entry and get(1) is the
        // error event, in the order they were sent.
        server.subscribe(header -> header.type() == LOG || header.type() == ERROR_EVENT, received::add, String.class);
        client.log(WARN, "{\"disk\":1}", "disk low");
        client.failWith("broken", INVALID_RESPONSE);
        LogHeader log = (LogHeader) received.get(0).getHeader();
        ErrorEventHeader error = (ErrorEventHeader) received.get(1).getHeader();
        assertEquals(List.of(WARN, "{\"disk\":1}", "disk low"), List.of(log.level(), log.metaJson(), received.get(0).getBody()));
        assertEquals(List.of("broken", INVALID_RESPONSE, ""), List.of(error.errorText(), error.errorCode(), received.get(1).getBody()));
    }

    @Test
    void replyWithoutBodyFailsTheCallAndIsAnsweredWithAnErrorEvent() {
        Map<MessageType, Header> seen = new EnumMap<>(MessageType.class);
        // Records the last header of each kind the server sees, which includes the request and the
        // error event the client sends back.
        server.subscribe(header -> true, (Envelope<Object> message) -> seen.put(message.getHeader().type(), message.getHeader()), Object.class);
        echoRequests();
        // echoRequests returns the null body, so validation fails; join wraps the failure, giving
        // CompletionException around BaseException around ValidationException.
        CompletionException failure = assertThrows(CompletionException.class,
                client.callObject("empty", null, String.class)::join);
        assertInstanceOf(BaseException.class, failure.getCause());
        assertInstanceOf(ValidationException.class, failure.getCause().getCause());
        ErrorEventHeader error = (ErrorEventHeader) seen.get(ERROR_EVENT);
        // The error event must reuse the request's id rather than a fresh one.
        assertEquals(seen.get(REQUEST).id(), error.id());
        assertEquals(INVALID_RESPONSE, error.errorCode());
    }

    @Test
    void everyHeaderKindAndBodyKindSurvivesTheMapper() {
        for (Header header : headers.keySet()) {
            // Header records compare by value, so equals checks that every field survived the
            // round trip.
            assertEquals(header, mapper.deserialize(mapper.serialize(Bodies.withText(header, "x")), String.class).getHeader());
        }
        Header header = MessageFactory.newNamedMessage("n");
        byte[] bytes = {0, -1, 42};
        assertArrayEquals(bytes, mapper.deserialize(mapper.serialize(Bodies.withBytes(header, bytes)), byte[].class).getBody());
        Map<String, Object> object = Map.of("list", List.of(1, "two"), "nested", Map.of("k", true));
        // The nested list and map must come back equal after decoding as a plain Map.
        assertEquals(object, mapper.deserialize(mapper.serialize(Bodies.withObject(header, object)), Map.class).getBody());
        // Malformed input surfaces as BaseException, not as a checked IOException.
        assertThrows(BaseException.class, () -> mapper.deserialize("not json".getBytes(), String.class));
    }

    @Test
    void listenersMayUnsubscribeWhileAMessageIsDelivered() {
        List<String> calls = new ArrayList<>();
        // Kept in a variable so the listener can remove itself by the same instance.
        Predicate<Header> once = header -> true;
        serverSide.subscribe(once, data -> {
            calls.add("once");
            // Removing during forEach must not throw, and the second publish must skip this
            // listener.
            serverSide.unsubscribe(once);
        });
        serverSide.subscribe(header -> true, data -> calls.add("always"));
        client.publishText("news", "a");
        client.publishText("news", "b");
        // With two publishes, "once" runs only for the first and "always" runs for both.
        assertEquals(1, calls.stream().filter("once"::equals).count());
        assertEquals(2, calls.stream().filter("always"::equals).count());
    }

    @Test
    void syncRequesterReturnsTheValidatedReplyWithinTheCall() {
        SyncRequester requester = new SyncRequester(data -> {
            // The source decodes the request and answers with its id and body under status 200.
            Envelope<Object> request = mapper.deserialize(data, Object.class);
            return Optional.of(mapper.serialize(Bodies.withObject(
                    MessageFactory.newStatusResponse(request.getHeader().id(), 200), request.getBody())));
        }, mapper);
        CompletableFuture<Envelope<String>> call = requester.callText("echo", "hi", String.class);
        // The future is already complete when callText returns, with no waiting.
        assertTrue(call.isDone());
        assertEquals("hi", call.join().getBody());
        // A null body fails validation and is thrown directly by callObject rather than through
        // the future, with ValidationException as its cause.
        BaseException rejected = assertThrows(BaseException.class, () -> requester.callObject("echo", null, String.class));
        assertInstanceOf(ValidationException.class, rejected.getCause());
    }

    @Test
    void syncRequesterWithoutReplyFailsOnlyWhenAResponseIsExpected() {
        List<byte[]> sent = new ArrayList<>();
        ResponseSource silent = data -> {
            sent.add(data);
            return Optional.empty();
        };
        SyncRequester requester = new SyncRequester(silent, mapper);
        ResponseMissingException missing = assertThrows(ResponseMissingException.class,
                () -> requester.callText("ask", "x", String.class));
        // The exception's message must contain the id read back from the sent bytes.
        assertTrue(missing.getMessage().contains(mapper.readHeader(sent.get(0)).id()));
        assertThrows(ResponseMissingException.class, () -> requester.callPath(GET, "/", "x", String.class));
        assertThrows(ResponseMissingException.class, () -> requester.runCommand("ls"));
        // Publishing and replying expect no response, so an empty reply must not throw.
        requester.publishText("news", "x");
        requester.reply("1", 200, "x");
    }
}
