/*
 * Runs a batch of plugin invocations sent in one client request; each entry targets either a room
 * plugin, addressed by zone and room id, or a server plugin, addressed by name. Every entry shares
 * one RequestContext built from the whole request. Before each entry the matching permission is
 * checked. The first denied entry stops the batch, any earlier entries have already been
 * dispatched, and one access-denied error listing the failing index is sent back.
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
import com.galvitix.electroserver5.messages.client.request.ClientAggregatePluginRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

public class AggregatePluginTransaction extends SinglePersonTransaction {
    private final UserSecurityManager securityManager;
    private final RoomManager roomManager;
    private final ExtensionManager extensionManager;
    private final GatewaySender gateways;
    /**
     * Key in the error's extra data under which failing entry indexes accumulate as a
     * space-separated string.
     */
    private final String ERROR_INDEXES = "indexes";

    public AggregatePluginTransaction(People people, ExtensionManager extensionManager, RoomManager roomManager,
            UserSecurityManager securityManager, GatewaySender gateways) {
        super(people);
        this.extensionManager = extensionManager;
        this.roomManager = roomManager;
        this.securityManager = securityManager;
        this.gateways = gateways;
    }

    protected void execute(InternalMessage registryMessage, ConnectedUser user) {
        ClientGenericErrorResponseMessage errorMessage = null;
        ClientAggregatePluginRequestMessage message = (ClientAggregatePluginRequestMessage) registryMessage.getMessage();
        // Built once, so every plugin call in the batch receives the same context object.
        RequestContext requestContext = new RequestContext(message);
        if (message.getNumberOfRequests() > 0) {
            int i = 0;
            // The index advances only after a successful dispatch; on denial the loop breaks
            // instead, so at most one index is recorded per request. Example with three entries,
            // where entry 1 is a room plugin and the user lacks CanInvokeRoomPlugins: entry 0
            // runs, index 1 is recorded, and entry 2 is never attempted.
            while (i < message.getNumberOfRequests()) {
                String name = message.getPluginNameAt(i);
                EsObject parameters = message.getParametersAt(i);
                if (message.getSentToRoomAt(i)) {
                    if (securityManager.isActivityAllowed(user, UserActivity.CanInvokeRoomPlugins)) {
                        int zoneId = message.getZoneIdAt(i);
                        int roomId = message.getRoomIdAt(i);
                        roomManager.pluginExecute(zoneId, roomId, user, message.getRequestId(), name, parameters, requestContext);
                        i++;
                    } else {
                        errorMessage = recordAccessDeniedMessage(registryMessage.getRequestId(), errorMessage, i);
                        break;
                    }
                } else {
                    if (securityManager.isActivityAllowed(user, UserActivity.CanInvokeServerPlugins)) {
                        extensionManager.executeServerPlugin(name, user, message.getRequestId(), parameters, requestContext);
                        i++;
                    } else {
                        errorMessage = recordAccessDeniedMessage(registryMessage.getRequestId(), errorMessage, i);
                        break;
                    }
                }
            }
        }
        // Sent once after the loop, so the reply follows the entries that were already dispatched.
        if (errorMessage != null) {
            deliverAccessDeniedMessage(errorMessage, user);
        }
    }

    private void deliverAccessDeniedMessage(ClientGenericErrorResponseMessage errorMessage, ConnectedUser user) {
        this.gateways.sendMessageToUser(errorMessage, user);
    }

    /**
     * Creates the error lazily on first use, setting the AggregatePluginRequest type,
     * AccessDenied, the request id and an empty index string. It then appends the index and a
     * trailing space. For index 1 on a fresh message the stored value becomes "1 "; a further call
     * with 4 would give "1 4 ".
     */
    private ClientGenericErrorResponseMessage recordAccessDeniedMessage(int requestId, ClientGenericErrorResponseMessage errorMessage, int index) {
        if (errorMessage == null) {
            errorMessage = new ClientGenericErrorResponseMessage();
            errorMessage.setRequestMessageType(MessageType.AggregatePluginRequest);
            errorMessage.setErrorType(ErrorType.AccessDenied);
            errorMessage.setRequestId(requestId);
            EsObject obj = new EsObject();
            obj.setString(this.ERROR_INDEXES, "");
            errorMessage.setExtraData(obj);
        }
        EsObject extraData = errorMessage.getExtraData();
        String str = new StringBuilder(String.valueOf(extraData.getString(this.ERROR_INDEXES))).append(index).append(" ").toString();
        extraData.setString(this.ERROR_INDEXES, str);
        errorMessage.setExtraData(extraData);
        return errorMessage;
    }
}
