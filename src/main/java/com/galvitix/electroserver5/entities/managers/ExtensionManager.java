/*
 * Declares the server's contract with extensions: loading and unloading them, dispatching login,
 * logout, user variable, room, buddy and message events to their handlers, creating plugins and
 * handlers from class and file names, managing uploaded and deleted extension files, and listing
 * what is loaded. Hooks that return ChainAction give the caller a result to act on, while void
 * hooks only notify. BuddyListManager calls the two buddy hooks before changing its lists.
 */
package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.entities.BuddyListEventHandlerBridge;
import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.Extension;
import com.galvitix.electroserver5.entities.ExtensionLifecycleEventHandlerBridge;
import com.galvitix.electroserver5.entities.LoginResults;
import com.galvitix.electroserver5.entities.PluginBridge;
import com.galvitix.electroserver5.entities.PrivateMessageEventHandlerBridge;
import com.galvitix.electroserver5.entities.PublicMessageEventHandlerBridge;
import com.galvitix.electroserver5.entities.RoomTrackingEventHandlerBridge;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.entities.UserTrackingEventHandlerBridge;
import com.galvitix.electroserver5.entities.UserVariableEventHandlerBridge;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.RequestContext;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.RoomValue;
import com.galvitix.electroserver5.extensions.api.value.UserPrivateMessageContext;
import com.galvitix.electroserver5.extensions.api.value.UserPublicMessageContext;
import com.galvitix.electroserver5.extensions.api.value.UserTrackingContext;
import com.galvitix.electroserver5.extensions.api.value.UserVariableUpdateContext;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface ExtensionManager {

    /**
     * Declares IOException, so callers must handle a failed load.
     */
    public void loadExtensions(boolean upgrade) throws IOException;

    public void unloadExtensions();

    /**
     * Returns nothing, so handlers can report back only through the LoginResults object or other
     * side effects.
     */
    public void executeLoginEventHandlers(LoginResults loginResults,
                                          String userName, EsObjectRO loginParameters,
                                          Map<String, EsObject> userVariables, int userId, InetAddress address, String zoneName, String roomName, boolean isDupeSession);

    public void executeUserDidLoginEventHandlers(User user);

    public void executeLogoutEventHandlers(User user);

    /**
     * Returns a ChainAction, as do the created and deleted variants, whereas the room join, leave,
     * create and destroy hooks return nothing.
     */
    public ChainAction executeUserVariableCreated(UserVariableUpdateContext context);

    public ChainAction executeUserVariableUpdated(UserVariableUpdateContext context);

    public ChainAction executeUserVariableDeleted(UserVariableUpdateContext context);

    public void executeUserDidJoinRoom(UserTrackingContext context);

    public void executeUserDidLeaveRoom(UserTrackingContext context);

    public void executeRoomCreated(RoomValue context);

    public void executeRoomDestroyed(RoomValue context);

    public void executeServerPlugin(String pluginName, ConnectedUser user, int requestId, EsObject parameters, RequestContext context);

    /**
     * BuddyListManager.addBuddy calls this first and abandons the add, returning false, only when
     * the result is ChainAction.Fail; any other result lets it store the buddy.
     */
    public ChainAction executeUserAddBuddy(User user, String buddyName, EsObject esObject);

    /**
     * Returns nothing, so BuddyListManager.removeBuddy, which calls it before removing the entry,
     * cannot be stopped by handlers.
     */
    public void executeUserRemoveBuddy(User user, String buddyName);

    public ChainAction executePrivateMessageEventHandlers(UserPrivateMessageContext context);

    public ChainAction executePublicMessageEventHandlers(UserPublicMessageContext context);

    /**
     * Looks a server plugin up by name, whereas createRoomPlugin hands its PluginBridge back
     * directly and createServerPlugin returns nothing.
     */
    public PluginBridge findServerPlugin(String pluginName);

    public PluginBridge createRoomPlugin(int zoneId, int roomId,
                                         int managedObjectId, String classFile, String fileName,
                                         String previousId, EsObject parameters);

    public void createServerPlugin(String pluginName, String classFile, String fileName, EsObject parameters);

    /**
     * Each create method takes a class name, a file name and EsObject parameters; the first
     * argument is named roomName, zoneName, pluginName or name depending on the kind.
     */
    public void createLoginEventHandler(String roomName, String classFile, String fileName, EsObject parameters);

    public void createLogoutEventHandler(String zoneName, String classFile, String fileName, EsObject parameters);

    public void createUserVariableEventHandler(String roomName, String classFile, String fileName, EsObject parameters);

    public void createPrivateMessageEventHandler(String zoneName, String classFile, String fileName, EsObject parameters);

    public void createPublicMessageEventHandler(String roomName, String classFile, String fileName, EsObject parameters);

    public void createExtensionLifecycleEventHandler(String name, String classFile, String fileName, EsObject parameters);

    public void createBuddyListEventHandler(String name, String classFile, String fileName, EsObject parameters);

    public void createUserTrackingEventHandler(String name, String classFile, String fileName, EsObject parameters);

    public void createRoomTrackingEventHandler(String name, String classFile, String fileName, EsObject parameters);

    /**
     * Takes the file name together with originalFileName and declares IOException, as does
     * deleteExtensionFile.
     */
    public void uploadExtension(String fileName,
                                String originalFileName) throws IOException;

    public void deleteExtensionFile(String fileName) throws IOException;

    public Extension getExtension(String name);

    public Collection<String> getExtensionNames();

    public Collection<String> getUploadedExtensionNames();

    public Collection<String> getDeletedExtensionNames();

    /**
     * The handler getters return Lists of bridge objects, one getter per handler kind that has a
     * create method above.
     */
    public List<UserVariableEventHandlerBridge> getUserVariableEventHandlers();

    public List<PrivateMessageEventHandlerBridge> getPrivateMessageEventHandlers();

    public List<PublicMessageEventHandlerBridge> getPublicMessageEventHandlers();

    public List<ExtensionLifecycleEventHandlerBridge> getExtensionLifecycleEventHandlers();

    public List<BuddyListEventHandlerBridge> getBuddyListEventHandlers();

    public List<UserTrackingEventHandlerBridge> getUserTrackingEventHandlers();

    public List<RoomTrackingEventHandlerBridge> getRoomTrackingEventHandlers();

    /**
     * Returned as a long; the unit is not fixed by this interface.
     */
    public long getServerUptime();
}
