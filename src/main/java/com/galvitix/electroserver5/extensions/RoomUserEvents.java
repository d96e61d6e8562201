package com.galvitix.electroserver5.extensions;

import com.galvitix.electroserver5.extensions.api.value.UserEnterContext;
import com.galvitix.electroserver5.extensions.api.value.UserPublicMessageContext;

/**
 * Any interface that has the ChainAction return type can optionally stop the ElectroServer 5 message chain. Returning
 * ChainAction.Stop stops the chain. Returning ChainAction.Continue continues the chain.
 */
public interface RoomUserEvents {
    /**
     * Hook to override the default enter room handling.
     * Notice this function has a return value.
     * Returning the value ChainAction.Stop will prevent ElectroServer from handling this event.
     */
    ChainAction userEnter(UserEnterContext ctx);
    /** user enters room. */
    void userDidEnter(String username);
    /** hooks the public message. Notice this function has a return value.
     * Returning the value ChainAction.Stop will prevent ElectroServer from
     * handling this event.
     */
    ChainAction userSendPublicMessage(UserPublicMessageContext ctx);
    /** user exits room. */
    void userExit(String username);
    /** user was kicked. */
    void userKicked(String username, String reason);
    /** user was banned. */
    void userBanned(String username, String reason, int durationInSeconds);
}
