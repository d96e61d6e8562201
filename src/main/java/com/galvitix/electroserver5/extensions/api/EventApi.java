package com.galvitix.electroserver5.extensions.api;

/**
 * API interface handed to event handlers.
 */
public interface EventApi extends ElectroServerApi {
}
