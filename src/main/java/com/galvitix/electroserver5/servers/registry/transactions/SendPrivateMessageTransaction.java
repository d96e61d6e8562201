/*
 * Handles a private chat request from one connected user. The text is first checked against the
 * default private-message language filter. It then goes through the extension handlers, which may
 * rewrite or reject it. Finally an event is delivered to each named recipient who can be found. A
 * filter failure or an extension Fail sends a generic error back to the sender only, and nothing
 * is delivered. The request object is overwritten with the handler results before the event is
 * built, so recipients see the handler-modified text, EsObject and name list.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.MultiUserDelivery;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.entities.managers.DeliveryManager;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.entities.managers.LanguageFilterManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.enumerations.LanguageFilterEntityType;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.UserPrivateMessageContext;
import com.galvitix.electroserver5.messages.client.event.ClientPrivateMessageEvent;
import com.galvitix.electroserver5.messages.client.request.ClientPrivateMessageRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.config.LanguageFilterWrapper;
import com.galvitix.electroserver5.services.languagefilter.LanguageFilter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendPrivateMessageTransaction extends SinglePersonTransaction {

	private static final Logger logger = LoggerFactory.getLogger(SendPrivateMessageTransaction.class);
	private final LanguageFilterManager languageFilterManager;
	private final People people;
	private final GatewaySender gateways;
	private final DeliveryManager deliveryManager;
	private final ExtensionManager extensionManager;

	public SendPrivateMessageTransaction(People people, ExtensionManager extensionManager, LanguageFilterManager languageFilterManager, GatewaySender gateways, DeliveryManager deliveryManager) {
		super(people);
		this.extensionManager = extensionManager;
		this.languageFilterManager = languageFilterManager;
		this.people = people;
		this.gateways = gateways;
		this.deliveryManager = deliveryManager;
	}
	
	@Override
	protected void execute(InternalMessage registryMessage, ConnectedUser user) {
		ClientPrivateMessageRequestMessage message = (ClientPrivateMessageRequestMessage)registryMessage.getMessage();
		if(logger.isDebugEnabled()){
			logger.debug("User is {} with client id {}",user==null?"null":"not null",registryMessage.getDeliveryDetails().get(0));
		}
		// When no default wrapper is returned, the filter step is skipped and the text goes
		// straight to the extension handlers.
		LanguageFilterWrapper filterWrapper = languageFilterManager.getDefaultFilter(LanguageFilterEntityType.PrivateMessages);
		// Cleared only by a filter failure; it gates both the extension step and delivery, so a
		// rejected message never reaches the handlers.
		boolean go = true;
		if (filterWrapper!=null){
			LanguageFilter languageFilter = filterWrapper.getFilter();
			if (!languageFilter.isStringValid(message.getMessage())){
				go = false;
				ClientGenericErrorResponseMessage errorMessage = new ClientGenericErrorResponseMessage();
				errorMessage.setErrorType(ErrorType.LanguageFilterCheckFailed);
				errorMessage.setRequestId(registryMessage.getRequestId());
				errorMessage.setRequestMessageType(MessageType.PrivateMessageRequest);
				gateways.sendMessageToUser(errorMessage, user);
			}
		}
		if (go==true){
			// The context carries the sender name, text, EsObject and recipient names, and the
			// handlers may change any of them.
			UserPrivateMessageContext context = new UserPrivateMessageContext(user.getUserName(),message.getMessage(),message.getEsObject(),message.getUserNames());
			ChainAction action = extensionManager.executePrivateMessageEventHandlers(context);
			// Copies the handler results back into the request, because the event below is built
			// from the request and not from the context.
			message.setMessage(context.getMessage());
			if (null==context.getEsObject()){
				message.setEsObject(null);
			}else{
				message.setEsObject((EsObject)context.getEsObject());
			}
			message.setUserNames(context.getToUserNames());
			// On Fail the sender receives an error of type PublicMessageRejected for the
			// PrivateMessageRequest, and no recipient is contacted.
			if (action==ChainAction.Fail){
				// do not send message and notify user
	            ClientGenericErrorResponseMessage errorMessage = new ClientGenericErrorResponseMessage();
		        errorMessage.setErrorType(ErrorType.PublicMessageRejected);
		        errorMessage.setRequestId(registryMessage.getRequestId());
		        errorMessage.setRequestMessageType(MessageType.PrivateMessageRequest);
		        gateways.sendMessageToUser(errorMessage, user);
			}else{
				ClientPrivateMessageEvent event = new ClientPrivateMessageEvent();
				event.setMessage(message.getMessage());
				event.setUserName(user.getUserName());
				event.setEsObject(message.getEsObject());
				List<User> users = new ArrayList<User>();
				// Names that the people lookup does not resolve are dropped without notice. For
				// example, two names with only one found gives a one-user delivery. An empty list
				// still calls deliver with no users.
				for (String userName : message.getUserNames()){
					User tempUser = people.getUserByUserName(userName);
					if (tempUser!=null){
						users.add(tempUser);
					}
				}
				deliveryManager.deliver(new MultiUserDelivery(users, event));
			}
		}
	}
	
}
