/*
 * Holder of the shared builder base; setId and setTimestamp return the base type, so subclass
 * setters must come first in a call chain.
 */
package com.ui.protocol.model.messages;

public final class Headers {

    private Headers() {
    }

    /**
     * Holds the id and timestamp that every header kind starts with.
     */
    public abstract static class Builder {
        protected String id;
        protected long timestamp;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }
    }
}
