package com.galvitix.electroserver5.client.api.helper;

/**
 * A message sent from the client to the server.
 */
public abstract class EsRequest extends EsMessage {
}
