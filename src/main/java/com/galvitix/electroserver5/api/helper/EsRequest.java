package com.galvitix.electroserver5.api.helper;

/**
 * An api message sent from a client to the server.
 */
public abstract class EsRequest extends EsMessage {
}
