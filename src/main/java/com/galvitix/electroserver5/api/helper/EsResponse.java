package com.galvitix.electroserver5.api.helper;

/**
 * An api message sent in answer to a request.
 */
public abstract class EsResponse extends EsMessage {
}
