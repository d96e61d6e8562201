/*
 * Routes a client plugin call either to a server-level plugin through the extension manager or to
 * a room-level plugin through the room manager, choosing the route from the zone and room ids in
 * the request. Each route is guarded by its own permission, checked against the requester with the
 * security manager. When the check fails the plugin is not run, and a generic access-denied error
 * goes back to the requester instead. The same RequestContext, built from the client message, is
 * handed to whichever plugin runs.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.entities.managers.UserSecurityManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.enumerations.UserActivity;
import com.galvitix.electroserver5.extensions.RequestContext;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.messages.client.request.ClientPluginRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

public class InvokePluginTransaction extends SinglePersonTransaction {

    private final UserSecurityManager securityManager;
    private final RoomManager roomManager;
    private final ExtensionManager extensionManager;
    private final GatewaySender gateways;

    public InvokePluginTransaction(People people, ExtensionManager extensionManager, RoomManager roomManager, UserSecurityManager securityManager, GatewaySender gateways) {
        super(people);
        this.extensionManager = extensionManager;
        this.roomManager = roomManager;
        this.securityManager = securityManager;
        this.gateways = gateways;
    }

    @Override
    protected void execute(InternalMessage registryMessage, ConnectedUser user) {
        ClientPluginRequestMessage message = (ClientPluginRequestMessage) registryMessage.getMessage();
        String name = message.getPluginName();
        EsObject parameters = message.getParameters();
        RequestContext requestContext = new RequestContext(message);

        int zoneId = message.getZoneId();
        int roomId = message.getRoomId();
        // Only the pair -1, -1 selects a server plugin. Any other pair, such as zone 3 with room
        // -1, takes the room-level path with those ids as given.
        if (zoneId == -1 && roomId == -1) {
            //server-level Plugin was invoked
            if (securityManager.isActivityAllowed(user, UserActivity.CanInvokeServerPlugins)) {
                // The plugin name, parameters and request id are passed through unchanged, and any
                // reply from the plugin is left to the extension manager.
                extensionManager.executeServerPlugin(name, user, message.getRequestId(), parameters, requestContext);
            } else {
                deliverAccessDeniedMessage(registryMessage.getRequestId(), user);
            }
        } else {
            //room-level Plugin was invoked
            if (securityManager.isActivityAllowed(user, UserActivity.CanInvokeRoomPlugins)) {
                // The zone and room ids tell the room manager which room's plugin to run.
                roomManager.pluginExecute(zoneId, roomId, user, message.getRequestId(), name, parameters, requestContext);
            } else {
                deliverAccessDeniedMessage(registryMessage.getRequestId(), user);
            }
        }
    }

    /**
     * Builds the denial reply. It names PluginRequest as the failed request type and echoes the
     * request id, so the client can tell which of its plugin calls was refused.
     */
    private void deliverAccessDeniedMessage(int requestId, ConnectedUser user) {
        ClientGenericErrorResponseMessage errorMessage = new ClientGenericErrorResponseMessage();
        errorMessage.setRequestMessageType(MessageType.PluginRequest);
        errorMessage.setErrorType(ErrorType.AccessDenied);
        errorMessage.setRequestId(requestId);
        gateways.sendMessageToUser(errorMessage, user);
    }
}
