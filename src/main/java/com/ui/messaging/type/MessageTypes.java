/*
 * Sorts kinds into requests that await a reply and replies; NAMED, LOG and ERROR_EVENT belong to
 * neither group.
 */
package com.ui.messaging.type;

import static com.ui.messaging.type.MessageType.*;

public final class MessageTypes {

    private MessageTypes() {
    }

    public static boolean expectsResponse(MessageType type) {
        return type == REQUEST || type == METHOD_REQUEST || type == COMMAND;
    }

    public static boolean isResponse(MessageType type) {
        return type == STATUS || type == ERROR || type == EXIT;
    }
}
