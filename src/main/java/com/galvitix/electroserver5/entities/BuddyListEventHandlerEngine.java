/*
 * Event-handler engine that also exposes the buddy-list handler that bridges call into.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.BuddyListEventHandler;

public interface BuddyListEventHandlerEngine extends EventHandlerEngine {

    BuddyListEventHandler getBuddyListEventHandler();
}
