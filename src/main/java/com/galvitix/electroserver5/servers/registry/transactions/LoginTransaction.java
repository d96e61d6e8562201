/*
 * Handles a client's login request in the registry, either as a first login or as an additional
 * login for a user name that is already logged in. execute reads the request and sends a request
 * carrying a non-empty shared secret to executeAdditional. Otherwise it checks server capacity,
 * then the user-name language filter, then calls People.login, and answers the client through the
 * gateways. An additional login does not log in directly. It parks the new connection as a waiting
 * client on the existing User and asks that user to validate the secret. deny builds the shared
 * AccessDenied reply.
 */
package com.galvitix.electroserver5.servers.registry.transactions;

import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.LoginResults;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.RegistryClient;
import com.galvitix.electroserver5.entities.SingleUserDelivery;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.entities.managers.DeliveryManager;
import com.galvitix.electroserver5.entities.managers.LanguageFilterManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.enumerations.LanguageFilterEntityType;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.messages.client.request.ClientLoginRequestMessage;
import com.galvitix.electroserver5.messages.client.request.ClientValidateAdditionalLoginRequestMessage;
import com.galvitix.electroserver5.messages.client.response.ClientLoginResponseMessage;
import com.galvitix.electroserver5.messages.internal.DeliveryDetail;
import com.galvitix.electroserver5.messages.internal.InternalMessage;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.RegistryTransactionSource;
import com.galvitix.electroserver5.servers.registry.config.LanguageFilterWrapper;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.transactions.Transaction;
import com.galvitix.electroserver5.services.languagefilter.LanguageFilter;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginTransaction implements Transaction<RegistryTransactionSource> {

    private final static Logger logger = LoggerFactory.getLogger(LoginTransaction.class);
    private final People people;
    private final RegistryConfiguration configuration;
    private final LanguageFilterManager languageFilterManager;
    private final GatewaySender gateways;
    private final DeliveryManager deliveryManager;

    public LoginTransaction(final RegistryConfiguration theConfiguration, final LanguageFilterManager theLanguageFilterManager, final People thePeople, final GatewaySender theGateways, final DeliveryManager theDeliveryManager) {
        configuration = theConfiguration;
        languageFilterManager = theLanguageFilterManager;
        people = thePeople;
        gateways = theGateways;
        deliveryManager = theDeliveryManager;
    }

    /**
     * Reads the message's first and only delivery detail as the requesting client. Each reply goes
     * to that client id through the gateways, and every exit path sends exactly one login
     * response.
     */
    public void execute(final InternalMessage registryMessage, final RegistryTransactionSource connection) {
        if (logger.isInfoEnabled()) {
            logger.info("Registry - LoginTransaction.execute");
        }
        List<DeliveryDetail> details = registryMessage.getDeliveryDetails();
        // The assert runs only when JVM assertions are enabled. Otherwise a longer list is
        // accepted and only its first entry is used.
        assert details.size() == 1 : "should have a single delivery detail: " + details;
        long clientId = details.get(0).getClientId();
        ClientLoginRequestMessage loginRequest = (ClientLoginRequestMessage) registryMessage.getMessage();
        String userName = loginRequest.getUserName();
        String password = loginRequest.getPassword();
        EsObjectRO esObject = loginRequest.getEsObject();
        Map<String, EsObject> userVariables = loginRequest.getUserVariables();
        Protocol clientProtocol = loginRequest.getProtocol();
        int hashId = loginRequest.getHashId();
        String clientType = loginRequest.getClientType();
        String clientVersion = loginRequest.getClientVersion();
        boolean encryptionEnabled = registryMessage.getMessage().isEncryptionEnabled();
        // remoteAddress stays null when the request carries no address bytes, or when
        // InetAddress.getByAddress rejects them, which it does for any length other than 4 or 16
        // bytes. People.login then receives null.
        InetAddress remoteAddress = null;
        if (loginRequest.getRemoteAddress() != null) {
            try {
                remoteAddress = InetAddress.getByAddress(loginRequest.getRemoteAddress());
            } catch (Exception ex) {
            }
        }
        String secret = loginRequest.getSharedSecret();
        // A null or empty secret means an ordinary login. The fields read above are then used,
        // while executeAdditional rereads what it needs from the message.
        if (secret != null && secret.length() != 0) {
            // a shared secret means an additional login, handled in another method
            executeAdditional(registryMessage, connection);
            return;
        }
        ClientLoginResponseMessage response = new ClientLoginResponseMessage();

        // Rejects once the count of logged-in users has reached the limit. For example, with a
        // limit of 100 and 100 users logged in, 100 >= 100 and the request is refused before any
        // filter or credential check.
        if (people.getUserCount() >= configuration.getMaxConcurrentUsers()) {
            // These early rejections use request id 0 and outbound message number 0, not the id
            // from the incoming message.
            response.setRequestId(0);
            response.setError(ErrorType.MaximumClientConnectionsReached);
            response.setSuccessful(false);
            DeliveryDetail detail = new DeliveryDetail(clientId, 0);
            gateways.sendMessageToClient(detail, response);
            return;
        }

        // Check language filter
        LanguageFilterWrapper filterWrapper = languageFilterManager.getDefaultFilter(LanguageFilterEntityType.UserNames);
        // The name is checked only when a default filter for user names is configured. With none,
        // any name reaches People.login.
        if (filterWrapper != null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Performing language check on user name " + userName);
            }
            LanguageFilter languageFilter = filterWrapper.getFilter();
            if (languageFilter.isStringValid(userName) == false) {
                response.setRequestId(0);
                response.setError(ErrorType.LanguageFilterCheckFailed);
                response.setSuccessful(false);
                DeliveryDetail detail = new DeliveryDetail(clientId, 0);
                gateways.sendMessageToClient(detail, response);
                return;
            }
        }
        // People.login decides success or failure, and on success it supplies the User, the stored
        // variables and the buddy entries used below.
        LoginResults loginResults = people.login(clientId, userName, password, esObject, userVariables, clientProtocol, remoteAddress, hashId, clientType, clientVersion, encryptionEnabled);
        // From here on the reply echoes the incoming request id, whether the login succeeded or
        // failed.
        response.setRequestId(registryMessage.getRequestId());
        response.setSuccessful(loginResults.isSuccess());
        response.setEsObject(loginResults.getEsObject());
        DeliveryDetail detail;
        if(loginResults.isSuccess()) {
            response.setUserName(loginResults.getUser().getUserName());
            // The values are copied into new maps because a Map of EsObject cannot be passed where
            // a Map of EsObjectRO is expected, even though each EsObject value can be stored as an
            // EsObjectRO.
            Map<String, EsObjectRO> variables = new HashMap<String, EsObjectRO>();
            for(Map.Entry<String, EsObject> entry : loginResults.getUserVariables().entrySet()) {
                variables.put(entry.getKey(), entry.getValue());
            }
            response.setUserVariables(variables);
            Map<String, EsObjectRO> entries = new HashMap<String, EsObjectRO>();
            for(Map.Entry<String, EsObject> entry : loginResults.getBuddyListEntries().entrySet()) {
                entries.put(entry.getKey(), entry.getValue());
            }
            response.setBuddyListEntries(entries);
            // A successful reply takes the new user's next outbound message number, so it is
            // numbered in the user's outbound sequence. A failed one uses 0.
            detail = new DeliveryDetail(clientId, loginResults.getUser().nextOutboundMessageNumber());
        } else {
            response.setError(loginResults.getError());
            detail = new DeliveryDetail(clientId, 0);
        }
        gateways.sendMessageToClient(detail, response);
        // userDidLogin is called only after the response has been handed to the gateways, and only
        // on success.
        if(loginResults.isSuccess()) {
            people.userDidLogin(loginResults.getUserName());
        }
    }

    /**
     * Handles a login that names an already logged-in user and carries a shared secret. Three
     * outcomes are possible. An unknown name is denied. A connection that is itself already logged
     * in gets UserAlreadyLoggedIn. Otherwise the connection waits while the existing user is asked
     * to validate the secret.
     */
    public void executeAdditional(final InternalMessage registryMessage, final RegistryTransactionSource connection) {
        if (logger.isInfoEnabled()) {
            logger.info("Registry - AdditionalLoginTransaction.execute");
        }
        List<DeliveryDetail> details = registryMessage.getDeliveryDetails();
        assert details.size() == 1 : "should have a single delivery detail: " + details;
        long clientId = details.get(0).getClientId();
        ClientLoginRequestMessage loginRequest = (ClientLoginRequestMessage) registryMessage.getMessage();
        String userName = loginRequest.getUserName();
        String secret = loginRequest.getSharedSecret();

        User user = people.getUserByUserName(userName);
        if (null == user) {
            deny(registryMessage, clientId);
            return;
        }
        // This looks up the requesting connection's client id, not the named user. If that id
        // already belongs to a logged-in user, the second login on the same connection is refused.
        if (null != people.getUserById(clientId)) {
            ClientLoginResponseMessage response = new ClientLoginResponseMessage();
            response.setRequestId(registryMessage.getRequestId());
            response.setSuccessful(false);
            response.setError(ErrorType.UserAlreadyLoggedIn);
            gateways.sendMessageToClient(new DeliveryDetail(clientId, 0), response);
            return;
        }
        // The waiting client pairs the new connection's client id and protocol with a fresh
        // ConnectedUser for the existing User.
        RegistryClient waitingClient = new RegistryClient(clientId, new ConnectedUser(user, gateways), loginRequest.getProtocol(), null);
        // On the true branch this method sends no login response to the new client. Only the
        // existing user receives the validation request carrying the secret.
        if(people.addWaitingClient(user, secret, waitingClient)) {
            // created a new request, so send it out
            ClientValidateAdditionalLoginRequestMessage request = new ClientValidateAdditionalLoginRequestMessage();
            request.setSecret(secret);
            deliveryManager.deliver(new SingleUserDelivery(user, request));
        } else {
            // creating a request was denied
            deny(registryMessage, clientId);
        }
    }
    
    /**
     * Sends a failed AccessDenied login response that echoes the request id, with outbound message
     * number 0.
     */
    private void deny(final InternalMessage registryMessage, final long clientId) {
        ClientLoginResponseMessage response = new ClientLoginResponseMessage();
        response.setRequestId(registryMessage.getRequestId());
        response.setSuccessful(false);
        response.setError(ErrorType.AccessDenied);
        gateways.sendMessageToClient(new DeliveryDetail(clientId, 0), response);
    }
}
