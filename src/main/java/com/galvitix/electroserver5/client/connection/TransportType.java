package com.galvitix.electroserver5.client.connection;

/**
 * The transports a client can open to a server.
 */
public enum TransportType {
    BinaryTCP, BinaryHTTP, BinaryUDP
}
