package com.galvitix.electroserver5.api.helper;

/**
 * An api message the server sends without being asked.
 */
public abstract class EsEvent extends EsMessage {
}
