/*
 * Runs two counting handlers in order through a DefaultExtensionManager's public message chain,
 * without a server, and checks both the overall ChainAction and how often each handler was called.
 */
package com.galvitix.electroserver5.entities;

import static org.junit.Assert.assertEquals;

import com.galvitix.electroserver5.entities.managers.DefaultExtensionManager;
import com.galvitix.electroserver5.extensions.BasePublicMessageEventHandler;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.api.value.UserPublicMessageContext;

import org.junit.Test;

/**
 * A public message handler's ChainAction decides whether the handlers after it see the message.
 */
public class PublicMessageChainTest {

    /**
     * Counts every call in seen and fails any message containing "spam"; every other message lets
     * the chain go on.
     */
    static class Handler extends BasePublicMessageEventHandler {
        int seen;

        @Override
        public ChainAction userSendPublicMessage(UserPublicMessageContext context) {
            seen++;
            return context.getMessage().contains("spam") ? ChainAction.Fail : ChainAction.OkAndContinue;
        }
    }

    /**
     * Wraps a handler in a Java engine and a bridge; RoomPluginEnterTest.NO_API supplies no server
     * API, since these handlers never call the server.
     */
    private static PublicMessageEventHandlerBridge bridge(Handler handler) {
        return new PublicMessageEventHandlerBridge("ext", "filter", "filter", null,
                new JavaPublicMessageEventHandlerEngine(handler), true, null, null, RoomPluginEnterTest.NO_API);
    }

    @Test
    public void aFailingHandlerStopsTheMessage() {
        Handler first = new Handler();
        Handler second = new Handler();
        // The manager is built with no collaborators; only its list of public message handlers is
        // used here, in the order they are added.
        DefaultExtensionManager manager = new DefaultExtensionManager(null, null, null, null, null);
        manager.getPublicMessageEventHandlers().add(bridge(first));
        manager.getPublicMessageEventHandlers().add(bridge(second));

        // "hello" passes both handlers, which leaves each count at 1, and the chain's overall
        // result is OkAndContinue.
        assertEquals(ChainAction.OkAndContinue, manager.executePublicMessageEventHandlers(new UserPublicMessageContext("guest", "hello", null, 1, 1)));
        // "buy spam" makes the first handler fail, so the chain stops and the second handler is
        // not called for this message.
        assertEquals(ChainAction.Fail, manager.executePublicMessageEventHandlers(new UserPublicMessageContext("guest", "buy spam", null, 1, 1)));
        // First handler: one call for each message, two in all. Second handler: one call, for
        // "hello" only.
        assertEquals(2, first.seen);
        assertEquals(1, second.seen);
    }
}
