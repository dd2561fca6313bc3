/*
 * Shared view of every header record; its type selects the record class.
 */
package com.ui.messaging;

import com.ui.messaging.type.MessageType;

public interface Header {

    String id();

    long timestamp();

    MessageType type();
}
