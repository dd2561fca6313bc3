/*
 * Runs three exchanges in order over one Mapper: a request answered with a 200 reply, a named
 * message that reaches a matching subscriber, and a synchronous call whose reply is built inside
 * the call itself.
 */
import com.ui.envelope.MessageFactory;
import com.ui.messaging.Mapper;
import com.ui.messaging.MessageClient;
import com.ui.messaging.SyncRequester;
import com.ui.messaging.observer.Observer;
import com.ui.messaging.type.MessageType;
import com.ui.protocol.envelope.header.Bodies;
import com.ui.protocol.model.Envelope;

import java.util.Optional;

/**
 * Joins two MessageClients by an in-memory pipe, each side's transport handing the bytes to the
 * other side's observer, then makes a call through a SyncRequester.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Mapper mapper = new Mapper();
        Observer clientSide = new Observer(mapper);
        Observer serverSide = new Observer(mapper);
        // Each client sends through a method reference to the other side's Observer, so server's
        // listeners receive client's bytes and the reverse.
        MessageClient client = new MessageClient(serverSide::onMessage, mapper, clientSide);
        MessageClient server = new MessageClient(clientSide::onMessage, mapper, serverSide);

        server.subscribe(header -> header.type() == MessageType.REQUEST, (Envelope<String> request) ->
                server.reply(request.getHeader().id(), 200, "Hello, " + request.getBody()), String.class);
        // get waits for the server's reply, so the body "world" prints as "Hello, world".
        System.out.println("call:    " + client.callText("greet", "world", String.class).get().getBody());

        server.subscribe(header -> header.type() == MessageType.NAMED, (Envelope<String> message) ->
                System.out.println("publish: " + message.getBody()), String.class);
        client.publishText("news", "published to a subscriber");

        SyncRequester requester = new SyncRequester(data -> {
            Envelope<String> request = mapper.deserialize(data, String.class);
            String id = request.getHeader().id();
            // The status header reuses the request's id, and the body is upper-cased, so "answered
            // in the call" comes back as "ANSWERED IN THE CALL".
            return Optional.of(mapper.serialize(
                    Bodies.withText(MessageFactory.newStatusResponse(id, 200), request.getBody().toUpperCase())));
        }, mapper);
        System.out.println("sync:    " + requester.callText("shout", "answered in the call", String.class).join().getBody());
    }
}
