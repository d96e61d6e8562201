package com.galvitix.electroserver5.client.api.helper;

/**
 * A message sent by the server in answer to a request.
 */
public abstract class EsResponse extends EsMessage {
}
