/*
 * HTTP method names that a METHOD_REQUEST header can carry.
 */
package com.ui.protocol.envelope.header.http;

public enum Verb {
    GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS
}
