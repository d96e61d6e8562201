/*
 * Screens a create-room request with the default language filter for zone and room names before
 * passing it to the room manager. When no such filter is configured, the request goes straight
 * through. Otherwise the zone name, the room name and any non-blank description are checked in
 * that order. The first failure sends a LanguageFilterCheckFailed error and stops creation.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.LanguageFilterManager;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.enumerations.LanguageFilterEntityType;
import com.galvitix.electroserver5.messages.client.request.ClientCreateRoomRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.config.LanguageFilterWrapper;
import com.galvitix.electroserver5.services.languagefilter.LanguageFilter;

public class CreateRoomTransaction extends SinglePersonTransaction {

	private final LanguageFilterManager languageFilterManager;
	private final RoomManager roomManager;
	private final GatewaySender gateways;
	
	public CreateRoomTransaction(People people, LanguageFilterManager languageFilterManager, RoomManager roomManager, GatewaySender gateways) {
		super(people);
		this.languageFilterManager = languageFilterManager;
		this.roomManager = roomManager;
		this.gateways = gateways;
	}
	
	@Override
	protected void execute(InternalMessage registryMessage, ConnectedUser user) {
	    ClientCreateRoomRequestMessage createRoomMessage = (ClientCreateRoomRequestMessage) registryMessage.getMessage();
            LanguageFilterWrapper filterWrapper = languageFilterManager.getDefaultFilter(LanguageFilterEntityType.ZoneAndRoomNames);
            if (filterWrapper != null) {
                LanguageFilter languageFilter = filterWrapper.getFilter();
                boolean checkFailed = false;
                // The zone name is checked only when the zone id is -1; with a concrete zone id
                // the name is not screened.
                if (createRoomMessage.getZoneId() == -1 && !languageFilter.isStringValid(createRoomMessage.getZoneName())) {
                    checkFailed = true;
                }
                // Each later check runs only if the earlier ones passed, so a rejected zone name
                // skips the room name and description checks.
                if (!checkFailed) {
                    if (!languageFilter.isStringValid(createRoomMessage.getRoomName())) {
                        checkFailed = true;
                    }
                }
                if (!checkFailed) {
                    // The description is trimmed before the blank test, so it must not be null
                    // here. A description made only of spaces is skipped and can never fail the
                    // filter.
                    if (createRoomMessage.getRoomDescription().trim().length() != 0 && !languageFilter.isStringValid(createRoomMessage.getRoomDescription())) {
                        checkFailed = true;
                    }
                }
                if (checkFailed) {
                    ClientGenericErrorResponseMessage errorMessage = new ClientGenericErrorResponseMessage();
                    errorMessage.setErrorType(ErrorType.LanguageFilterCheckFailed);
                    errorMessage.setRequestId(registryMessage.getRequestId());
                    errorMessage.setRequestMessageType(MessageType.CreateRoomRequest);
                    this.gateways.sendMessageToUser(errorMessage, user);
                    return;
                }
            }
            // Reached when no filter exists or all checks passed; the trailing -1 is passed
            // unchanged to the room manager.
            this.roomManager.createRoom(user, registryMessage.getRequestId(), createRoomMessage, -1);
	}
}
