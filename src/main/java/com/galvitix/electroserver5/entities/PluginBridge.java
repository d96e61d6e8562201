package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.RequestContext;
import com.galvitix.electroserver5.extensions.api.PluginApiImpl;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.MessageQueue;
import com.galvitix.electroserver5.extensions.api.value.ReadOnlyRoomVariable;
import com.galvitix.electroserver5.extensions.api.value.UserEnterContext;
import com.galvitix.electroserver5.extensions.api.value.UserPublicMessageContext;
import com.galvitix.electroserver5.messages.Message;
import com.galvitix.electroserver5.messages.client.event.ClientAggregatePluginMessageEvent;
import com.galvitix.electroserver5.messages.client.event.ClientPluginMessageEvent;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.GatewaySender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a plugin, server-level or bound to one room. Every call into plugin code goes through the
 * base bridge's withLockAndClassloader wrapper. The bridge also keeps the room's users as its
 * plugin has seen them enter and leave, with their per-plugin variables, and the plugin's queued
 * messages.
 */
public class PluginBridge extends BaseBridge {

    private static final Logger logger = LoggerFactory.getLogger(PluginBridge.class);

    private final PluginEngine pluginEngine;
    private final EsObject initializationParameters;
    private final int gameId;
    private final GatewaySender gateways;
    private final ScheduledExecutorService scheduler;
    private final Logger customApiLogger;
    /**
     * Users in entry order, each with the variables and EsObject the plugin keeps for it.
     */
    private final Map<ConnectedUser, UserPluginData> users = new LinkedHashMap<ConnectedUser, UserPluginData>();
    private final MessageQueue roomQueue = new MessageQueue();
    private final Map<ConnectedUser, MessageQueue> userQueues = new HashMap<ConnectedUser, MessageQueue>();
    private ScheduledFuture<?> queueFuture;
    private volatile boolean queuePaused = false;

    public PluginBridge(String extensionName, String name, String handle, EsObject initParams, PluginEngine pluginEngine,
            ExtensionManager extensionManager, boolean useSynchronization, boolean isServerLevel, int roomId, int zoneId,
            int gameId, GatewaySender gateways, ScheduledExecutorService scheduler, ApiFactory factory) {
        super(name, handle, extensionName, extensionManager, useSynchronization, isServerLevel, roomId, zoneId, scheduler);
        this.initializationParameters = initParams;
        this.pluginEngine = pluginEngine;
        this.gameId = gameId;
        this.gateways = gateways;
        this.scheduler = scheduler;
        this.customApiLogger = buildLogger("Plugins", getHandle());
        // Fields are set first: the API is built around this bridge and the plugin may call back
        // into it from setApi onward.
        PluginApiImpl api = factory.newInstance(PluginApiImpl.class, this);
        pluginEngine.getPlugin().setApi(api);
    }

    /**
     * Calls the plugin's init with the parameters given at construction, when it has a lifecycle.
     */
    public void initializePlugin() {
        if (pluginEngine.isLifeCycleSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                public Object call() throws Exception {
                    pluginEngine.getPluginLifeCycle().init(initializationParameters);
                    return null;
                }
            });
        }
    }

    /**
     * Calls the plugin's destroy, when it has a lifecycle, then stops the message queue and
     * cancels every scheduled execution.
     */
    public void destroyPlugin() {
        try {
            if (pluginEngine.isLifeCycleSupported()) {
                withLockAndClassloader(new Callable<Object>() {
                    public Object call() throws Exception {
                        pluginEngine.getPluginLifeCycle().destroy();
                        return null;
                    }
                });
            }
        } finally {
            stopMessageQueue();
            cancelAllScheduledExecutions();
        }
    }

    /**
     * Hands a client's request to the plugin, which answers it itself. A plugin that takes no
     * requests gets nothing, and the user gets a PluginNotFound error.
     */
    public void pluginRequest(int requestId, final ConnectedUser user, final EsObject parameters, final RequestContext context) {
        if (!pluginEngine.isRequestSupported()) {
            logger.warn("Plugin " + getExtensionName() + "." + getHandle() + " does not accept requests");
            ClientGenericErrorResponseMessage response = new ClientGenericErrorResponseMessage();
            response.setRequestMessageType(MessageType.PluginRequest);
            response.setRequestId(requestId);
            response.setErrorType(ErrorType.PluginNotFound);
            gateways.sendMessageToUser(response, user);
            return;
        }
        // A user who has sent a request is kicked if the extension is reloaded.
        Extension extension = getExtensionManager().getExtension(getExtensionName());
        if (null != extension) {
            extension.addTouchedUser(user);
        }
        withLockAndClassloader(new Callable<Object>() {
            public Object call() throws Exception {
                pluginEngine.getPluginRequest().request(user.getUserName(), parameters, context);
                return null;
            }
        });
    }

    /**
     * Callers check isInteropSupported first; the plugin's reply is returned unchanged.
     */
    public EsObject pluginInterop(final EsObjectRO parameters) {
        return withLockAndClassloader(new Callable<EsObject>() {
            public EsObject call() throws Exception {
                return pluginEngine.getPluginInterop().interop(parameters);
            }
        });
    }

    /**
     * Asks the plugin whether the user may enter the room. A plugin without room user events lets
     * every user in. The user is tracked unless the plugin answers Fail.
     */
    public ChainAction userEnter(final ConnectedUser user, final UserEnterContext context) {
        ChainAction action = ChainAction.OkAndContinue;
        if (pluginEngine.areRoomUserEventsSupported()) {
            action = withLockAndClassloader(new Callable<ChainAction>() {
                public ChainAction call() throws Exception {
                    return pluginEngine.getRoomUserEvents().userEnter(context);
                }
            });
        }
        if (action == ChainAction.Fail) {
            forgetUser(user);
        } else {
            trackUser(user);
        }
        return action;
    }

    public void userDidEnter(final ConnectedUser user) {
        trackUser(user);
        if (pluginEngine.areRoomUserEventsSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                public Object call() throws Exception {
                    pluginEngine.getRoomUserEvents().userDidEnter(user.getUserName());
                    return null;
                }
            });
        }
    }

    public ChainAction userSendPublicMessage(final UserPublicMessageContext context) {
        if (!pluginEngine.areRoomUserEventsSupported()) {
            return ChainAction.OkAndContinue;
        }
        return withLockAndClassloader(new Callable<ChainAction>() {
            public ChainAction call() throws Exception {
                return pluginEngine.getRoomUserEvents().userSendPublicMessage(context);
            }
        });
    }

    /**
     * The user is forgotten, with its variables and queued messages, before the plugin is told.
     */
    public void userExit(final ConnectedUser user) {
        forgetUser(user);
        if (pluginEngine.areRoomUserEventsSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                public Object call() throws Exception {
                    pluginEngine.getRoomUserEvents().userExit(user.getUserName());
                    return null;
                }
            });
        }
    }

    public void userKicked(final ConnectedUser user, final String reason) {
        forgetUser(user);
        if (pluginEngine.areRoomUserEventsSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                public Object call() throws Exception {
                    pluginEngine.getRoomUserEvents().userKicked(user.getUserName(), reason);
                    return null;
                }
            });
        }
    }

    public void userBanned(final ConnectedUser user, final String reason, final int durationInSeconds) {
        forgetUser(user);
        if (pluginEngine.areRoomUserEventsSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                public Object call() throws Exception {
                    pluginEngine.getRoomUserEvents().userBanned(user.getUserName(), reason, durationInSeconds);
                    return null;
                }
            });
        }
    }

    public void roomVariableCreated(final String userName, final ReadOnlyRoomVariable variable) {
        if (pluginEngine.areRoomVariableEventsSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                public Object call() throws Exception {
                    pluginEngine.getRoomVariableEvents().roomVariableCreated(userName, variable);
                    return null;
                }
            });
        }
    }

    public void roomVariableUpdated(final String userName, final ReadOnlyRoomVariable variable, final EsObjectRO previousValue) {
        if (pluginEngine.areRoomVariableEventsSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                public Object call() throws Exception {
                    pluginEngine.getRoomVariableEvents().roomVariableUpdated(userName, variable, previousValue);
                    return null;
                }
            });
        }
    }

    public void roomVariableDeleted(final String userName, final ReadOnlyRoomVariable variable) {
        if (pluginEngine.areRoomVariableEventsSupported()) {
            withLockAndClassloader(new Callable<Object>() {
                public Object call() throws Exception {
                    pluginEngine.getRoomVariableEvents().roomVariableDeleted(userName, variable);
                    return null;
                }
            });
        }
    }

    /**
     * Null for a user the plugin does not track or a name never set.
     */
    public Object getUserPluginVariable(ConnectedUser user, Object name) {
        synchronized (users) {
            UserPluginData data = users.get(user);
            return null == data ? null : data.variables.get(name);
        }
    }

    /**
     * A user the plugin does not yet track is added.
     */
    public void setUserPluginVariable(ConnectedUser user, Object name, Object value) {
        synchronized (users) {
            trackUser(user).variables.put(name, value);
        }
    }

    public Object removeUserPluginVariable(ConnectedUser user, Object name) {
        synchronized (users) {
            UserPluginData data = users.get(user);
            return null == data ? null : data.variables.remove(name);
        }
    }

    /**
     * The EsObject the plugin keeps for the user, created on first use. Null for a user the plugin
     * does not track.
     */
    public EsObject getUserEsObject(ConnectedUser user) {
        synchronized (users) {
            UserPluginData data = users.get(user);
            if (null == data) {
                return null;
            }
            if (null == data.esObject) {
                data.esObject = new EsObject();
            }
            return data.esObject;
        }
    }

    /**
     * A copy of the tracked users, in the order they entered.
     */
    public Collection<ConnectedUser> getUsers() {
        synchronized (users) {
            return new ArrayList<ConnectedUser>(users.keySet());
        }
    }

    /**
     * Queues a message for every user in the room at the time the queue is drained.
     */
    public void sendQueuedPluginMessageToRoom(String messageName, EsObjectRO variable, Message.Reliability reliability) {
        roomQueue.addToQueue(messageName, variable, reliability);
    }

    public void sendQueuedPluginMessageToUser(String messageName, ConnectedUser user, EsObjectRO variable, Message.Reliability reliability) {
        if (null == user) {
            return;
        }
        MessageQueue queue;
        synchronized (userQueues) {
            queue = userQueues.get(user);
            if (null == queue) {
                queue = new MessageQueue();
                userQueues.put(user, queue);
            }
        }
        queue.addToQueue(messageName, variable, reliability);
    }

    public void sendQueuedPluginMessageToUsers(String messageName, Collection<ConnectedUser> users, EsObjectRO variable, Message.Reliability reliability) {
        for (ConnectedUser user : users) {
            sendQueuedPluginMessageToUser(messageName, user, variable, reliability);
        }
    }

    /**
     * Drains the queues every frequency milliseconds, replacing any earlier schedule. The queue
     * starts unpaused.
     */
    public synchronized void startMessageQueue(long frequency) {
        stopMessageQueue();
        queuePaused = false;
        queueFuture = scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                try {
                    if (!queuePaused) {
                        flushMessageQueues();
                    }
                } catch (Exception e) {
                    // Logged, not thrown, so one bad tick does not end the schedule.
                    logger.error("Error sending queued messages for plugin " + getExtensionName() + "." + getHandle(), e);
                }
            }
        }, frequency, frequency, TimeUnit.MILLISECONDS);
    }

    /**
     * Messages already queued stay queued until the queue is started again.
     */
    public synchronized void stopMessageQueue() {
        if (null != queueFuture) {
            queueFuture.cancel(false);
            queueFuture = null;
        }
    }

    public void pauseMessageQueue() {
        queuePaused = true;
    }

    public void resumeMessageQueue() {
        queuePaused = false;
    }

    /**
     * Sends the queued messages by reliability: the room's messages aggregated in one event to the
     * tracked users, each user message as a plugin message event to its user.
     */
    void flushMessageQueues() {
        for (Map.Entry<Message.Reliability, List<EsObjectRO>> entry : roomQueue.drainQueue().entrySet()) {
            Collection<ConnectedUser> recipients = getUsers();
            if (!recipients.isEmpty() && !entry.getValue().isEmpty()) {
                ClientAggregatePluginMessageEvent event = new ClientAggregatePluginMessageEvent();
                event.setPluginName(getName());
                event.setEsObjects(entry.getValue());
                event.setOriginZoneId(getZoneId());
                event.setOriginRoomId(getRoomId());
                event.setReliability(entry.getKey());
                gateways.processDeliveryRequest(new DeliveryRequest(event, recipients));
            }
        }
        Map<ConnectedUser, MessageQueue> queues;
        synchronized (userQueues) {
            queues = new HashMap<ConnectedUser, MessageQueue>(userQueues);
        }
        for (Map.Entry<ConnectedUser, MessageQueue> userQueue : queues.entrySet()) {
            for (Map.Entry<Message.Reliability, List<EsObjectRO>> entry : userQueue.getValue().drainQueue().entrySet()) {
                for (EsObjectRO message : entry.getValue()) {
                    ClientPluginMessageEvent event = newPluginMessageEvent(message, entry.getKey());
                    event.setSentToRoom(false);
                    gateways.sendMessageToUser(event, userQueue.getKey());
                }
            }
        }
    }

    private ClientPluginMessageEvent newPluginMessageEvent(EsObjectRO parameters, Message.Reliability reliability) {
        ClientPluginMessageEvent event = new ClientPluginMessageEvent();
        event.setPluginName(getName());
        event.setParameters(parameters);
        event.setReliability(reliability);
        if (isRoomLevel()) {
            event.setRoomLevelPlugin(true);
            event.setOriginRoomId(getRoomId());
            event.setOriginZoneId(getZoneId());
        }
        return event;
    }

    private UserPluginData trackUser(ConnectedUser user) {
        synchronized (users) {
            UserPluginData data = users.get(user);
            if (null == data) {
                data = new UserPluginData();
                users.put(user, data);
            }
            return data;
        }
    }

    private void forgetUser(ConnectedUser user) {
        synchronized (users) {
            users.remove(user);
        }
        synchronized (userQueues) {
            userQueues.remove(user);
        }
    }

    @Override
    public void invokeCallbackMethod(final String methodName, final Object... args) {
        withLockAndClassloader(new Callable<Object>() {
            public Object call() throws Exception {
                pluginEngine.invokeCallbackMethod(methodName, args);
                return null;
            }
        });
    }

    /**
     * Uses the loader of the plugin implementation class, so classes named by extension code
     * resolve during the call.
     */
    private <T> T withLockAndClassloader(Callable<T> callable) {
        return withLockAndClassloader(callable, pluginEngine.getPlugin().getClass().getClassLoader());
    }

    public PluginEngine getPluginEngine() {
        return pluginEngine;
    }

    /**
     * -1 when the plugin's room is not a game room.
     */
    public int getGameId() {
        return gameId;
    }

    @Override
    public Logger getCustomApiLogger() {
        return customApiLogger;
    }

    /**
     * What the plugin keeps for one user.
     */
    private static class UserPluginData {
        private final Map<Object, Object> variables = new HashMap<Object, Object>();
        private EsObject esObject;
    }
}
