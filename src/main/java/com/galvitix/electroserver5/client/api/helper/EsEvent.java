package com.galvitix.electroserver5.client.api.helper;

/**
 * A message sent by the server without a request.
 */
public abstract class EsEvent extends EsMessage {
}
