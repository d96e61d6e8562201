/*
 * Finds extensions in the relative "extensions" directory and copies or unpacks each one into a
 * working folder under the server temp directory, where the folder is named by the content hash.
 * It reads the Extension.xml found there, starts the extension, and then routes server events to
 * the handler bridges that extensions register. loadExtensions drives each pass: an unchanged
 * running extension is kept, one whose file is gone is torn down, and one whose file changed is
 * handed to a timed reload check. The remaining new files are then deployed and started.
 * loadExtensions and the reload check both hold pendingReloadLock while they work, so the two
 * never run at once. The create*EventHandler methods fill the shared handler lists and the
 * execute* methods walk them in registration order. The message, buddy-add and user-variable
 * chains stop at the first result other than OkAndContinue.
 */
package com.galvitix.electroserver5.entities.managers;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.entities.BaseEventHandlerBridge;
import com.galvitix.electroserver5.entities.BuddyListEventHandlerBridge;
import com.galvitix.electroserver5.entities.ConnectedUser;
import com.galvitix.electroserver5.entities.ConnectedUsers;
import com.galvitix.electroserver5.entities.Extension;
import com.galvitix.electroserver5.entities.ExtensionLifecycleEventHandlerBridge;
import com.galvitix.electroserver5.entities.LoginEventHandlerBridge;
import com.galvitix.electroserver5.entities.LoginResults;
import com.galvitix.electroserver5.entities.LogoutEventHandlerBridge;
import com.galvitix.electroserver5.entities.PluginBridge;
import com.galvitix.electroserver5.entities.PrivateMessageEventHandlerBridge;
import com.galvitix.electroserver5.entities.PublicMessageEventHandlerBridge;
import com.galvitix.electroserver5.entities.RoomTrackingEventHandlerBridge;
import com.galvitix.electroserver5.entities.User;
import com.galvitix.electroserver5.entities.UserTrackingEventHandlerBridge;
import com.galvitix.electroserver5.entities.UserVariableEventHandlerBridge;
import com.galvitix.electroserver5.entities.Zone;
import com.galvitix.electroserver5.entities.exceptions.ExtensionException;
import com.galvitix.electroserver5.entities.exceptions.ExtensionStartupException;
import com.galvitix.electroserver5.enumerations.ErrorType;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.ExtensionFactory;
import com.galvitix.electroserver5.extensions.LoginContext;
import com.galvitix.electroserver5.extensions.RequestContext;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.EsObjectRO;
import com.galvitix.electroserver5.extensions.api.value.ExtensionComponentConfiguration;
import com.galvitix.electroserver5.extensions.api.value.RoomValue;
import com.galvitix.electroserver5.extensions.api.value.UserPrivateMessageContext;
import com.galvitix.electroserver5.extensions.api.value.UserPublicMessageContext;
import com.galvitix.electroserver5.extensions.api.value.UserTrackingContext;
import com.galvitix.electroserver5.extensions.api.value.UserVariableUpdateContext;
import com.galvitix.electroserver5.extensions.config.ExtensionClassConfiguration;
import com.galvitix.electroserver5.extensions.config.ExtensionConfiguration;
import com.galvitix.electroserver5.extensions.config.ExtensionConfigurationService;
import com.galvitix.electroserver5.messages.client.response.ClientGenericErrorResponseMessage;
import com.galvitix.electroserver5.protocol.MessageType;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.utils.ExtensionDirectoryFilter;
import com.galvitix.electroserver5.utils.FileTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultExtensionManager implements ExtensionManager {

    private static final Logger logger = LoggerFactory.getLogger(DefaultExtensionManager.class);
    /**
     * loadExtensions takes this with tryLock and returns at once if it is held. The scheduled
     * reload check takes it with a blocking lock and so waits for a load pass to finish.
     */
    private final Lock pendingReloadLock;
    /**
     * Extensions whose file on disk changed while an older version was running, keyed by the name
     * from Extension.xml. While this map is non-empty, the reload check reschedules itself every 5
     * seconds.
     */
    private final Map<String, ExtensionReloadInfo> extensionsPendingReload;
    /**
     * Deployed extensions keyed by the name declared in Extension.xml, not by file name. An entry
     * exists from deploy onward, but it holds an Extension object only after a successful start.
     */
    private final Map<String, ExtensionInfo> extensions;
    /**
     * Server-level plugin bridges keyed by bridge name. executeServerPlugin resolves plugin
     * requests that are not tied to a room through this map.
     */
    private final Map<String, PluginBridge> serverLevelPlugins;
    /**
     * Login handlers run in this list's order. destroyExtension also uses whether an extension
     * owned any of these to decide whether to kick every connected user.
     */
    private final List<LoginEventHandlerBridge> loginEventHandlers;
    private final List<LogoutEventHandlerBridge> logoutEventHandlers;
    private final List<UserVariableEventHandlerBridge> userVariableEventHandlers;
    private final List<PrivateMessageEventHandlerBridge> privateMessageEventHandlers;
    private final List<PublicMessageEventHandlerBridge> publicMessageEventHandlers;
    /**
     * Filled by createExtensionLifecycleEventHandler. destroyExtension tears these bridges down
     * last, after the extension's managed objects are unloaded.
     */
    private final List<ExtensionLifecycleEventHandlerBridge> extensionLifecycleEventHandlers;
    private final List<BuddyListEventHandlerBridge> buddyListEventHandlers;
    private final List<UserTrackingEventHandlerBridge> userTrackingEventHandlers;
    private final List<RoomTrackingEventHandlerBridge> roomTrackingEventHandlers;
    private final ExtensionConfigurationService extensionConfigurationService;
    /**
     * Names passed to deleteExtensionFile. getExtensionNames hides them even while their entry is
     * still in the extensions map.
     */
    private final Collection<String> deletedExtensions;
    /**
     * Names whose uploaded archive contained an Extension.xml and was copied into place by
     * uploadExtension.
     */
    private final Collection<String> uploadedExtensions;
    private final GatewaySender gateways;
    private final ScheduledExecutorService scheduledExecutorService;
    private final RegistryConfiguration configuration;
    private final ConnectedUsers connectedUsers;
    /**
     * Set after construction through setRoomManager. destroyExtension needs it to remove the room
     * of a room-level plugin.
     */
    private RoomManager roomManager;
    private final ExtensionFactory extensionFactory;
    /**
     * Empty array used in place of the null that File.listFiles returns when the path is not a
     * directory or an I/O error occurs.
     */
    private final static File[] FILE = new File[0];
    /**
     * Captured when this manager is constructed, so getServerUptime measures from that moment
     * rather than from process start.
     */
    private long serverStartTime = System.currentTimeMillis();

    /**
     * Builds empty registries and optionally logs the available script engines. No extension is
     * read or started until loadExtensions is called.
     */
    public DefaultExtensionManager(GatewaySender gateways, ScheduledExecutorService scheduledExexcutorService, RegistryConfiguration configuration, ExtensionFactory extensionFactory, ConnectedUsers connectedUsers) {
        this.gateways = gateways;
        this.connectedUsers = connectedUsers;

        pendingReloadLock = new ReentrantLock();
        extensionsPendingReload = new ConcurrentHashMap();
        extensions = new ConcurrentHashMap();
        serverLevelPlugins = new ConcurrentHashMap();
        // CopyOnWriteArrayList iterators walk a snapshot. A bridge added or removed while an
        // execute* method is looping therefore takes effect only from the next dispatch.
        loginEventHandlers = new CopyOnWriteArrayList();
        logoutEventHandlers = new CopyOnWriteArrayList();
        userVariableEventHandlers = new CopyOnWriteArrayList();
        privateMessageEventHandlers = new CopyOnWriteArrayList();
        publicMessageEventHandlers = new CopyOnWriteArrayList();
        extensionLifecycleEventHandlers = new CopyOnWriteArrayList();
        buddyListEventHandlers = new CopyOnWriteArrayList();
        userTrackingEventHandlers = new CopyOnWriteArrayList();
        roomTrackingEventHandlers = new CopyOnWriteArrayList();
        extensionConfigurationService = new ExtensionConfigurationService();
        deletedExtensions = new HashSet();
        uploadedExtensions = new HashSet();
        this.scheduledExecutorService = scheduledExexcutorService;
        this.configuration = configuration;
        this.extensionFactory = extensionFactory;
        // Produces output only when debug logging is enabled.
        listScriptingEngines();
    }

    /**
     * Asks a javax.script ScriptEngineManager for every engine factory it finds and logs each
     * one's engine name and version, language name and version, and aliases. The early return
     * skips the engine scan entirely unless debug logging is on.
     */
    private void listScriptingEngines() {
        if (!logger.isDebugEnabled()) {
            return;
        }
        ScriptEngineManager mgr = new ScriptEngineManager();
        List<ScriptEngineFactory> factories
                = mgr.getEngineFactories();
        for (ScriptEngineFactory factory : factories) {
            logger.warn("ScriptEngineFactory Info");
            logger.warn("\tScript Engine: {} v {}", factory.getEngineName(), factory.getEngineVersion());
            logger.warn("\tLanguage: {} v {}", factory.getLanguageName(), factory.getLanguageVersion());
            for (String name : factory.getNames()) {
                logger.warn("\tEngine Alias: {}", name);
            }
        }
    }

    @Override
    public void loadExtensions(boolean loadAll) throws IOException {

        // If a pass or a reload check already holds the lock, this call returns without doing
        // anything. The request is dropped, not queued.
        if (!pendingReloadLock.tryLock()) {
            return;
        }

        try {
            if (logger.isInfoEnabled()) {
                logger.info("Loading extensions");
            }
            // Snapshot taken before validation, because validating an entry may destroy it and
            // remove it from the live map while this loop runs.
            Collection<Entry<String, ExtensionInfo>> existingExtensions = new HashSet(extensions.entrySet());
            // Starts as every entry the filter accepts. Validation then removes the files that
            // match a running extension, so deployment only sees files that are new.
            List<File> extensionsToLoad = getExtensionsToLoad();
            if (logger.isDebugEnabled()) {
                logger.debug("Found " + extensionsToLoad.size() + " extensions to load...");
            }
            // The order of these four steps matters. Validation must prune extensionsToLoad before
            // deployment, and deployment must register entries before determineExtensionsToStart
            // can find them. Example: with running A unchanged, running B changed, and new C on
            // disk, only C is deployed here. A stays running and B waits for the reload check.
            validateExistingExtensions(existingExtensions, extensionsToLoad);
            deployExtensions(extensionsToLoad);
            // With loadAll true, every entry now in the map is started, including entries kept
            // from an earlier pass. Otherwise only the entries deployed from the files left in
            // extensionsToLoad are started.
            Collection<ExtensionInfo> extensionsToStart = determineExtensionsToStart(extensionsToLoad, loadAll);
            startExtensions(extensionsToStart);
        } finally {
            pendingReloadLock.unlock();
        }
    }

    /**
     * For each of the ten component kinds, adds the server-level components this extension
     * declares in Extension.xml to the matching list from the registry configuration. The
     * extension name ties each added entry to its owner.
     */
    private void mergeServerLevelComponents(Extension extension, ExtensionConfiguration config) {
        logger.debug("mergeServerLevelComponents");

        String extensionName = extension.getName();
        mergeOneTypeServerLevelComponents(configuration.getBuddyListEventHandlers(), config.getBuddyListEventHandlerConfigurations(), extensionName);
        mergeOneTypeServerLevelComponents(configuration.getExtensionLifecycleEventHandlers(), config.getExtensionLifecycleEventHandlerConfigurations(), extensionName);
        mergeOneTypeServerLevelComponents(configuration.getLoginEventHandlers(), config.getLoginEventHandlerConfigurations(), extensionName);
        mergeOneTypeServerLevelComponents(configuration.getLogoutEventHandlers(), config.getLogoutEventHandlerConfigurations(), extensionName);
        mergeOneTypeServerLevelComponents(configuration.getPrivateMessageEventHandlers(), config.getPrivateMessageEventHandlerConfigurations(), extensionName);
        mergeOneTypeServerLevelComponents(configuration.getPublicMessageEventHandlers(), config.getPublicMessageEventHandlerConfigurations(), extensionName);
        mergeOneTypeServerLevelComponents(configuration.getRoomTrackingEventHandlers(), config.getRoomTrackingEventHandlerConfigurations(), extensionName);
        mergeOneTypeServerLevelComponents(configuration.getUserTrackingEventHandlers(), config.getUserTrackingEventHandlerConfigurations(), extensionName);
        mergeOneTypeServerLevelComponents(configuration.getUserVariableEventHandlers(), config.getUserVariableEventHandlerConfigurations(), extensionName);
        mergeOneTypeServerLevelComponents(configuration.getPlugins(), config.getPluginConfigurations(), extensionName);
    }

    /**
     * True when the list already has an entry with the same extension name and the same handle as
     * item. An empty list yields false without looping.
     */
    private boolean isAlreadyInList(List<ExtensionComponentConfiguration> listInDatabase, ExtensionClassConfiguration item, String extensionName) {
        if (listInDatabase.size() < 1) {
            return false;
        }
        for (ExtensionComponentConfiguration itemInDatabase : listInDatabase) {
            if (extensionName.equals(itemInDatabase.getExtensionName()) && itemInDatabase.getHandle().equals(item.getHandle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a new ExtensionComponentConfiguration to listInDatabase for each server-level item in
     * fromXMLList that is not already present under the same extension name and handle. Example:
     * the list holds ExtA/Chat, and the XML marks Chat and Score as server level for ExtA, so only
     * Score is added. A null or empty XML list changes nothing.
     */
    private void mergeOneTypeServerLevelComponents(List<ExtensionComponentConfiguration> listInDatabase, List<ExtensionClassConfiguration> fromXMLList, String extensionName) {
        if (fromXMLList == null || fromXMLList.size() < 1) {
            return;
        }
        List<ExtensionClassConfiguration> serverLevelComponents = new ArrayList<ExtensionClassConfiguration>();
        for (ExtensionClassConfiguration item : fromXMLList) {
            logger.debug("checking {} ", item.getHandle());
            if (item.isServerLevel()) {
                logger.debug("{} is server level in Extension.xml", item.getHandle());
                if (!isAlreadyInList(listInDatabase, item, extensionName)) {
                    serverLevelComponents.add(item);
                    if (logger.isDebugEnabled()) {
                        logger.debug("Found server level component from Extension.xml: {}:{}", extensionName, item.getHandle());
                    }
                } else {
                    logger.debug("already in list from database: {}", item.getHandle());
                }
            }
        }
        if (serverLevelComponents.size() < 1) {
            return;
        }

        // Sorting uses ExtensionClassConfiguration's natural order, so added entries follow that
        // order rather than the order in the XML.
        if (serverLevelComponents.size() > 1) {
            Collections.sort(serverLevelComponents);
        }
        for (ExtensionClassConfiguration item : serverLevelComponents) {
            // only server level components are added to the list
            ExtensionComponentConfiguration newConfig = new ExtensionComponentConfiguration();
            newConfig.setExtensionName(extensionName);
            newConfig.setHandle(item.getHandle());
            // The handle also serves as the component's name.
            newConfig.setName(item.getHandle());
            newConfig.setServerLevel(item.getServerLevel());
            // Init parameters from the XML are carried over as variables of the new entry.
            newConfig.addVariables(item.getInitParameters());
            listInDatabase.add(newConfig);
        }
    }

    /**
     * Checks each extension that existed when the pass began against the files now on disk.
     */
    private void validateExistingExtensions(Collection<Entry<String, ExtensionInfo>> existingExtensions, List<File> extensionsToLoad) {
        for (Entry<String, ExtensionInfo> existingExtension : existingExtensions) {
            validateExtension(existingExtension, extensionsToLoad);
        }

    }

    /**
     * Compares a running extension with the file of the same name under the extensions directory.
     * A matching hash keeps it running, a different hash queues it for reload, and a missing file
     * destroys it.
     */
    private void validateExtension(Entry<String, ExtensionInfo> existingExtension, List<File> extensionsToLoad) {
        ExtensionInfo extensionInfo = existingExtension.getValue();
        boolean startReloadCheck = false;
        if (logger.isInfoEnabled()) {
            logger.info("Found existing extension - '" + extensionInfo.getExtensionName() + "'");
        }

        // Built to match the path listFiles produced, because List.remove below finds the file
        // through File.equals, which compares pathnames.
        String newExtensionPath = "extensions" + Constants.DIRECTORY_SEPARATOR + extensionInfo.getExtensionFileName();
        File newExtension = new File(newExtensionPath);
        if (newExtension.exists()) {
            if (logger.isInfoEnabled()) {
                logger.info("Checking to see if this extension is out of date");
            }
            String existingHash = extensionInfo.getHashData();
            String newHash = generateHash(newExtension);
            if (existingHash.equals(newHash)) {
                if (logger.isInfoEnabled()) {
                    logger.info("Existing extension is up to date");
                }
                // Dropping the file stops deployExtensions from deploying a second copy, which
                // would be rejected as a duplicate name.
                extensionsToLoad.remove(newExtension);
            } else {
                if (!extensionsPendingReload.containsKey(extensionInfo.getExtensionName())) {
                    // A check chain runs for as long as anything is pending, so only the first
                    // pending entry starts one.
                    startReloadCheck = extensionsPendingReload.isEmpty();
                    // Stores the hash just computed. The reload check compares it with a fresh
                    // hash to tell whether the file is still changing.
                    extensionsPendingReload.put(extensionInfo.getExtensionName(), new ExtensionReloadInfo(extensionInfo, newExtension, newHash));
                }
                // Changed files are also removed from this pass. Only the reload check redeploys
                // them.
                extensionsToLoad.remove(newExtension);
            }
        } else {
            if (logger.isInfoEnabled()) {
                logger.info("Extension is no longer required. Deleting.");
            }
            // The file is gone, so the running copy is torn down and its entry removed from the
            // map.
            destroyExtension(extensionInfo);
        }

        if (startReloadCheck) {
            // Runs 5 seconds later on the shared executor and reschedules itself while any entry
            // is still pending.
            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocks until any running loadExtensions pass finishes, so the pending
                        // map and the extensions map are never changed by both at once.
                        pendingReloadLock.lock();
                        if (logger.isDebugEnabled()) {
                            logger.debug("Starting extension reload check...");
                        }
                        // Iterates a copy of the keys because entries are removed from the pending
                        // map inside the loop.
                        Collection<String> extensionNames = new ArrayList(extensionsPendingReload.keySet());
                        for (String extensionName : extensionNames) {
                            ExtensionReloadInfo reloadInfo = extensionsPendingReload.get(extensionName);
                            try {
                                String newHash = generateHash(reloadInfo.getNewExtension());
                                // A hash equal to the one from the previous check means the file
                                // did not change over the last interval, so it is treated as
                                // complete. Example: a copy still in progress gives hash H1 when
                                // queued and H2 at the first check, so H2 is stored. If the second
                                // check also gives H2, the extension reloads about 10 seconds
                                // after it was queued.
                                if (newHash.equals(reloadInfo.getCurrentHash())) {
                                    if (logger.isInfoEnabled()) {
                                        logger.info("Existing extension [" + extensionName + "] is out of date. Deleting.");
                                    }
                                    // The old version must go first, since deployExtension refuses
                                    // a name that is already in the map.
                                    destroyExtension(reloadInfo.getExtensionInfo());
                                    if (logger.isInfoEnabled()) {
                                        logger.info("Reloading extension [" + extensionName + "].");
                                    }
                                    // Deployed with the verified hash, which also names its new
                                    // working folder.
                                    ExtensionInfo extensionInfo = deployExtension(reloadInfo.getNewExtension(), reloadInfo.getCurrentHash());
                                    startExtension(extensionInfo.getExtensionName());
                                    extensionsPendingReload.remove(extensionName);
                                } else {
                                    // The file is still changing, so this hash is kept for
                                    // comparison on the next run.
                                    reloadInfo.setCurrentHash(newHash);
                                }
                            } catch (RuntimeException e) {
                                // A failed reload drops the entry so the chain does not retry it.
                                // By this point the old version may already have been destroyed.
                                logger.error("Unable to reload extension [" + extensionName + "]", e);
                                extensionsPendingReload.remove(extensionName);
                            }
                        }
                        if (!extensionsPendingReload.isEmpty()) {
                            if (logger.isDebugEnabled()) {
                                logger.debug("Rescheduling extension reload check...");
                            }
                            // Rescheduling this same Runnable keeps a single task checking every
                            // pending entry.
                            scheduledExecutorService.schedule(this, 5, TimeUnit.SECONDS);
                        }
                    } finally {
                        pendingReloadLock.unlock();

                    }
                }
            }, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * Lists the entries of the relative "extensions" directory that ExtensionDirectoryFilter
     * accepts. The list is mutable because validation removes from it, and a missing directory
     * gives an empty list.
     */
    private List<File> getExtensionsToLoad() {
        File extensionsDirectory = new File("extensions");
        File[] newExtensions = extensionsDirectory.listFiles(new ExtensionDirectoryFilter());
        if (null == newExtensions) {
            newExtensions = FILE;
        }
        return new ArrayList(Arrays.asList(newExtensions));
    }

    /**
     * Deploys each file with a freshly computed hash. An exception from one file leaves this loop,
     * so later files are not deployed in that pass.
     */
    private void deployExtensions(List<File> extensionsToLoad) {
        for (File extensionPath : extensionsToLoad) {
            String hash = generateHash(extensionPath);
            deployExtension(extensionPath, hash);
        }
    }

    /**
     * Copies or unpacks the file into the working folder named by its hash, then reads
     * Extension.xml there and registers the entry under the declared name. An IOException from
     * copying becomes ExtensionStartupException. A name that is already registered also throws,
     * and the entry is not added.
     */
    private ExtensionInfo deployExtension(File extension, String hashData) {
        if (logger.isInfoEnabled()) {
            logger.info("Deploying extension - '" + extension.getName() + "'");
        }
        ExtensionInfo info = new ExtensionInfo(extension.getName(), hashData, configuration);
        String workingExtensionPath = info.getExtensionPath();
        File workingExtension = new File(workingExtensionPath);
        try {
            copyExtensionToWorkingFolder(extension, workingExtension, true);
        } catch (IOException e) {
            throw new ExtensionStartupException(
                    "Extension " + info.getExtensionName() + " failed to deploy [" + e.getMessage() + "]",
                    e);
        }
        ExtensionConfiguration config = loadExtensionConfiguration(info.getExtensionPath());
        info.setExtensionConfig(config);
        // The entry has no name until this point, so it can be keyed in the map only after its
        // configuration is read.
        info.setExtensionName(config.getName());
        if (!extensions.containsKey(info.getExtensionName())) {
            extensions.put(info.getExtensionName(), info);
            return info;
        } else {
            throw new ExtensionStartupException("Duplicate extension found.  Extension " + info.getExtensionName() + " is already loaded.");
        }

    }

    /**
     * Picks which registered entries to start, either all of them or those matching the files
     * deployed in this pass.
     */
    private Collection<ExtensionInfo> determineExtensionsToStart(List<File> extensionsToLoad, boolean loadAll) {
        Collection<ExtensionInfo> extensionsToStart = new ArrayList();
        if (loadAll) {
            for (Entry<String, ExtensionInfo> extension : extensions.entrySet()) {
                extensionsToStart.add(extension.getValue());
            }
        } else {
            for (File newExtension : extensionsToLoad) {
                // The entry is found by the file name recorded at deploy time, which need not
                // match the name declared in Extension.xml.
                for (ExtensionInfo info : extensions.values()) {
                    // Example: a file named chat.jar whose Extension.xml says Chat is matched here
                    // by its file name, even though its map key is Chat.
                    if (newExtension.getName().equals(info.getExtensionFileName())) {
                        extensionsToStart.add(info);
                    }
                }
            }
        }
        return extensionsToStart;
    }

    @Override
    public void unloadExtensions() {
        logger.warn("unloading extensions");
        // destroyExtension removes entries while this loop iterates, which a ConcurrentHashMap
        // iterator tolerates without throwing.
        Iterator<ExtensionInfo> it = extensions.values().iterator();
        while (it.hasNext()) {
            ExtensionInfo info = it.next();
            destroyExtension(info);
        }
    }

    /**
     * Removes the entry, destroys every bridge the extension created, and deletes its working
     * folder. An entry whose extension never started is only removed from the map, because the
     * method returns before any teardown.
     */
    private void destroyExtension(ExtensionInfo info) {
        Extension extension = info.getExtension();
        String extensionName = info.getExtensionName();
        logger.warn("unloading extension named {}", extensionName);
        // Removed first, so getExtension already returns null for this name during the teardown
        // below.
        extensions.remove(extensionName);
        if (extension == null) {
            return;
        }
        //let's destroy all other bridges
        destroyAndRemove(extension.getLogoutEventBridges(), logoutEventHandlers);
        //disconnect everyone if the extension had login event handlers
        if (destroyAndRemove(extension.getLoginEventBridges(), loginEventHandlers)) {
            // Any login bridge triggers a kick of every connected user with ExtensionForcedReload,
            // not only the users who logged in through it.
            for (ConnectedUser user : connectedUsers.getAll()) {
                user.kick(ErrorType.ExtensionForcedReload);
            }
        }
        List<PluginBridge> bridges = extension.getPluginBridges();
        // Holds the bridge list's monitor while iterating. This only excludes other code that
        // synchronizes on the same list object.
        synchronized (bridges) {
            for (PluginBridge bridge : bridges) {
                // Removal by name also runs for room-level bridges.
                serverLevelPlugins.remove(bridge.getName());
                if (bridge.isServerLevel()) {
                    // A server-level plugin has no room to destroy, so the users the extension
                    // touched are kicked instead.
                    for (ConnectedUser user : extension.getTouchedUsers()) {
                        user.kick(ErrorType.ExtensionForcedReload);
                    }
                } else {
                    // roomManager must already be set here. A room-level bridge's room is
                    // destroyed in its zone, and a zone that no longer exists is skipped.
                    Zone zone = roomManager.getZone(bridge.getZoneId());
                    if (null != zone) {
                        zone.destroyRoom(bridge.getRoomId());
                    }
                }
                bridge.destroyPlugin();
            }
        }
        destroyAndRemove(extension.getBuddyListEventBridges(), buddyListEventHandlers);
        destroyAndRemove(extension.getPrivateMessageEventBridges(), privateMessageEventHandlers);
        destroyAndRemove(extension.getPublicMessageEventBridges(), publicMessageEventHandlers);
        destroyAndRemove(extension.getUserTrackingEventBridges(), userTrackingEventHandlers);
        destroyAndRemove(extension.getRoomTrackingEventBridges(), roomTrackingEventHandlers);
        destroyAndRemove(extension.getUserVariableEventBridges(), userVariableEventHandlers);
        // Managed objects are unloaded after the event handler bridges are destroyed and before
        // the lifecycle bridges are.
        extension.unloadManagedObjects();
        destroyAndRemove(extension.getExtensionLifecycleEventBridges(), extensionLifecycleEventHandlers);

        try {
            File extensionDirectory = new File(info.getExtensionPath());
            // A failed delete is only logged, because the extension is already unregistered.
            FileTools.deleteDirectoryTree(extensionDirectory);
        } catch (IOException e) {
            logger.error("Unable to cleanup extension directory", e);
        }
    }

    /**
     * Starts the entries in collection order. The first failure throws out of this loop and leaves
     * the remaining entries unstarted.
     */
    private void startExtensions(Collection<ExtensionInfo> extensionsToStart) {
        if (logger.isDebugEnabled()) {
            logger.debug("Starting extensions [extensionCount=" + extensionsToStart.size() + "]");
        }
        for (ExtensionInfo info : extensionsToStart) {
            startExtension(info.getExtensionName());
        }
    }

    /**
     * Builds the Extension from the deployed folder and stored config, merges its server-level
     * components, calls init, and only then stores it in the entry. Until setExtension runs,
     * getExtension returns null for this name. Any Throwable, including an Error, removes the
     * entry and is rethrown as ExtensionStartupException.
     */
    private void startExtension(String extensionName) {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("Starting extension " + extensionName);
            }

            // A name that is not in the map makes storedInfo null. The resulting
            // NullPointerException is caught below and reported as a startup failure.
            ExtensionInfo storedInfo = extensions.get(extensionName);
            ExtensionConfiguration config = storedInfo.getExtensionConfig();
            Extension extension = loadExtension(storedInfo.getExtensionPath(), config);
            mergeServerLevelComponents(extension, config);
            extension.init();
            storedInfo.setExtension(extension);

            if (logger.isDebugEnabled()) {
                logger.debug("Extension " + extensionName + " started.");
            }

        } catch (Throwable t) {
            //remove extension since it didn't load
            extensions.remove(extensionName);
            throw new ExtensionStartupException("Extension " + extensionName + " failed to start [" + t.getMessage() + "]", t);
        }
    }

    /**
     * Removes each bridge from the active list and destroys it, holding the extension list's
     * monitor while iterating. Returns true when that list had any bridges; the extension's own
     * list is left as it was.
     */
    private static <T extends BaseEventHandlerBridge> boolean destroyAndRemove(List<T> bridges, List<T> activeBridges) {
        synchronized (bridges) {
            for (T bridge : bridges) {
                activeBridges.remove(bridge);
                bridge.destroyEvent();
            }
        }
        return !bridges.isEmpty();
    }

    /**
     * Creates targetDirectory with mkdir, which makes only the last path element, so its parent
     * must already exist. Files ending in .zip or .jar are unpacked; anything else is copied as a
     * directory tree, with ignoreHidden passed through to FileTools.
     */
    private void copyExtensionToWorkingFolder(File extension, File targetDirectory, boolean ignoreHidden) throws IOException {
        if (!targetDirectory.exists()) {
            if (logger.isDebugEnabled()) {
                logger.debug("Creating directory " + targetDirectory.getAbsolutePath());
            }
            targetDirectory.mkdir();
        }
        if (isArchive(extension)) {
            unpackZip(extension, targetDirectory);
        } else {
            FileTools.copyDirectory(extension, targetDirectory, ignoreHidden);
        }
    }

    /**
     * Extracts every entry of a zip or jar into targetDirectory. An IOException is rethrown as a
     * RuntimeException, so it bypasses the IOException handler in deployExtension.
     */
    private void unpackZip(File extension, File targetDirectory) {
        long start = System.currentTimeMillis();

        try {
            JarFile jar = new JarFile(extension);
            try {
                Enumeration<JarEntry> entries = jar.entries();
                // One 8196-byte buffer is reused for every entry.
                final byte[] buffer = new byte[8196];
                // The trailing separator makes the prefix test exact: a sibling folder named
                // target2 does not pass as lying inside target.
                String targetPath = targetDirectory.getCanonicalPath() + File.separator;
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    File f = new File(targetDirectory, entry.getName());
                    // skip entries that would be written outside the target directory
                    if (!f.getCanonicalPath().startsWith(targetPath)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        // if its a directory, create it
                        f.mkdir();
                    } else {
                        // Parents are created because an archive may list a file without a
                        // separate entry for its directory, or before that entry.
                        File parent = f.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        InputStream inStream = jar.getInputStream(entry);
                        try {
                            OutputStream outStream = new BufferedOutputStream(new FileOutputStream(f));
                            try {
                                int n;
                                // read returns -1 at end of entry, and n bytes are written each
                                // time, so a short final read is copied exactly.
                                while (-1 != (n = inStream.read(buffer))) {
                                    outStream.write(buffer, 0, n);
                                }
                            } finally {
                                outStream.close();
                            }
                        } finally {
                            inStream.close();
                        }
                    }
                }
            } finally {
                jar.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Extracted " + extension + " to " + targetDirectory + " in " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    /**
     * Parses the first file entry named Extension.xml, ignoring case, in an uploaded archive.
     * Entry names include their path, so only a root-level file matches; null means none was
     * found.
     */
    private ExtensionConfiguration loadExtensionConfigurationInZip(File extension) throws IOException {

        JarFile jar = new JarFile(extension);
        try {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }

                if (entry.getName().equalsIgnoreCase("Extension.xml")) {

                    InputStream inStream = jar.getInputStream(entry);

                    try {
                        return extensionConfigurationService.buildExtensionConfiguration(inStream);
                    } finally {
                        if (inStream != null) {
                            inStream.close();
                        }
                    }

                }

            }
            return null;
        } finally {
            jar.close();
        }


    }

    /**
     * Parses Extension.xml from the working folder of a deployed extension.
     */
    private ExtensionConfiguration loadExtensionConfiguration(String workingPath) {
        return extensionConfigurationService.buildExtensionConfiguration(workingPath + Constants.DIRECTORY_SEPARATOR, "Extension.xml");
    }

    private Extension loadExtension(String extensionPath, ExtensionConfiguration config) {
        return extensionFactory.buildExtensionFromConfiguration(extensionPath, config);
    }

    @Override
    public void executeLoginEventHandlers(LoginResults results, String password, EsObjectRO esObject, Map<String, EsObject> userVariables, int hashId, InetAddress remoteAddress, String clientType, String clientVersion, boolean encryptionEnabled) {
        if (logger.isDebugEnabled()) {
            logger.debug("Starting ExtensionManager.executeLoginEventHandlers");
        }
        results.setUserVariables(userVariables);
        if (!loginEventHandlers.isEmpty()) {
            // Handlers fill this through the context. It is copied to results as extension-bound
            // variables only on success.
            Map<String, Map<Object, Object>> extensionSpecificVars = new HashMap<String, Map<Object, Object>>();
            LoginContext context = new LoginContext(esObject, extensionSpecificVars, userVariables, hashId, remoteAddress, clientType, clientVersion, encryptionEnabled);
            context.setUserName(results.getUserName());
            context.setPassword(password);
            context.setPermissionSetId(results.getPermissionSetId());
            context.setSuppressBuddyEvents(false);
            boolean success = true;
            for (LoginEventHandlerBridge eventHandler : loginEventHandlers) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Executing '" + eventHandler.getName() + "' login event handler");
                }
                // Updated before each handler so the context names the extension currently acting.
                context.setCurrentExtension(eventHandler.getExtensionName());
                // Defaults to Fail, so a handler that throws ends the chain as a failed login.
                ChainAction action = ChainAction.Fail;
                try {
                    action = eventHandler.executeLogin(context);
                } catch (Throwable t) {
                    if (logger.isErrorEnabled()) {
                        logger.error("Error attempting to execute login event handler, forcing automatic login failure!", t);
                    }
                }
                // OkAndStop ends the chain with success, Fail ends it with failure, and any other
                // action moves on to the next handler. Example: with handlers A, B and C, if A
                // returns OkAndContinue and B returns OkAndStop, C never runs and the login
                // succeeds.
                if (action == ChainAction.OkAndStop) {
                    break;
                } else if (action == ChainAction.Fail) {
                    success = false;
                    break;
                }
            }
            results.setSuccess(success);
            // Only on success are the handlers' edits to name, variables, buddy list and
            // permission set copied to results.
            if (success) {
                results.setUserName(context.getUserName());
                results.setUserServerVariables(context.getUserServerVariables());
                results.setUserVariables(context.getUserVariables());
                results.setExtensionBoundVariables(extensionSpecificVars);
                results.setBuddyListEntries(context.getBuddyListEntries());
                results.setSuppressBuddyEvents(context.isSuppressBuddyEvents());
                results.setPermissionSetId(context.getPermissionSetId());
            } else {
                results.setError(ErrorType.LoginEventHandlerFailure);
            }
            // Response parameters are returned on both success and failure.
            results.setEsObject(context.getResponseParameters());
        }
    }

    @Override
    public void executeUserDidLoginEventHandlers(User user) {
        for (LoginEventHandlerBridge eventHandler : loginEventHandlers) {
            logger.debug("userDidLogin attempt for: " + eventHandler.getExtensionName());
            try {
                eventHandler.executeUserDidLogin(user);
            } catch (AbstractMethodError e) {
                logger.error("Error executing userDidLogin for " + eventHandler.getExtensionName() + ", " + eventHandler.getHandle() + ". Did you migrate your LoginEventHandler?");
            }
        }
    }

    @Override
    public void executeLogoutEventHandlers(User user) {
        // Every logout bridge runs in order; an exception from one stops those after it.
        for (LogoutEventHandlerBridge eventHandler : logoutEventHandlers) {
            eventHandler.executeLogout(user);
        }
    }

    @Override
    public ChainAction executePrivateMessageEventHandlers(UserPrivateMessageContext message) {
        ChainAction action = ChainAction.OkAndContinue;
        for (PrivateMessageEventHandlerBridge eventHandler : privateMessageEventHandlers) {
            action = eventHandler.userSendPrivateMessage(message);
            if (action != ChainAction.OkAndContinue) {
                return action;
            }
        }
        return action;
    }

    @Override
    public ChainAction executePublicMessageEventHandlers(UserPublicMessageContext message) {
        ChainAction action = ChainAction.OkAndContinue;
        for (PublicMessageEventHandlerBridge eventHandler : publicMessageEventHandlers) {
            action = eventHandler.userSendPublicMessage(message);
            if (action != ChainAction.OkAndContinue) {
                return action;
            }
        }
        return action;
    }

    @Override
    public ChainAction executeUserAddBuddy(User user, String buddyName, EsObject esObject) {
        ChainAction action = ChainAction.OkAndContinue;
        for (BuddyListEventHandlerBridge eventHandler : buddyListEventHandlers) {
            action = eventHandler.userAddBuddy(user, buddyName, esObject);
            if (action != ChainAction.OkAndContinue) {
                return action;
            }
        }
        return action;
    }

    @Override
    public void executeUserRemoveBuddy(User user, String buddyName) {
        for (BuddyListEventHandlerBridge eventHandler : buddyListEventHandlers) {
            eventHandler.userRemoveBuddy(user, buddyName);
        }
    }

    @Override
    public void executeUserDidJoinRoom(UserTrackingContext context) {
        for (UserTrackingEventHandlerBridge eventHandler : userTrackingEventHandlers) {
            eventHandler.userDidJoinRoom(context);
        }
    }

    @Override
    public void executeUserDidLeaveRoom(UserTrackingContext context) {
        for (UserTrackingEventHandlerBridge eventHandler : userTrackingEventHandlers) {
            eventHandler.userDidLeaveRoom(context);
        }
    }

    /**
     * Notify-only: every room tracking handler is told of the new room.
     */
    public void executeRoomCreated(RoomValue room) {
        for (RoomTrackingEventHandlerBridge eventHandler : roomTrackingEventHandlers) {
            eventHandler.roomCreated(room);
        }
    }

    /**
     * Notify-only: every room tracking handler is told the room is gone.
     */
    public void executeRoomDestroyed(RoomValue room) {
        for (RoomTrackingEventHandlerBridge eventHandler : roomTrackingEventHandlers) {
            eventHandler.roomDestroyed(room);
        }
    }

    /**
     * The first action other than OkAndContinue ends the loop and is returned; an empty list
     * yields OkAndContinue.
     */
    public ChainAction executeUserVariableCreated(UserVariableUpdateContext context) {
        ChainAction action = ChainAction.OkAndContinue;
        for (UserVariableEventHandlerBridge eventHandler : userVariableEventHandlers) {
            action = eventHandler.userVariableCreated(context);
            if (action != ChainAction.OkAndContinue) {
                break;
            }
        }
        return action;
    }

    /**
     * Same chain rule as executeUserVariableCreated, for updates.
     */
    public ChainAction executeUserVariableUpdated(UserVariableUpdateContext context) {
        ChainAction action = ChainAction.OkAndContinue;
        for (UserVariableEventHandlerBridge eventHandler : userVariableEventHandlers) {
            action = eventHandler.userVariableUpdated(context);
            if (action != ChainAction.OkAndContinue) {
                break;
            }
        }
        return action;
    }

    /**
     * Same chain rule as executeUserVariableCreated, for deletions.
     */
    public ChainAction executeUserVariableDeleted(UserVariableUpdateContext context) {
        ChainAction action = ChainAction.OkAndContinue;
        for (UserVariableEventHandlerBridge eventHandler : userVariableEventHandlers) {
            action = eventHandler.userVariableDeleted(context);
            if (action != ChainAction.OkAndContinue) {
                break;
            }
        }
        return action;
    }

    @Override
    public void executeServerPlugin(String name, ConnectedUser user, int requestId, EsObject parameters, RequestContext requestContext) {
        if (logger.isDebugEnabled()) {
            logger.debug("executeServerPlugin - " + name);
        }
        PluginBridge plugin = findServerPlugin(name);
        if (plugin == null) {
            ClientGenericErrorResponseMessage response = new ClientGenericErrorResponseMessage();
            response.setRequestMessageType(MessageType.PluginRequest);
            response.setRequestId(requestId);
            response.setErrorType(ErrorType.PluginNotFound);
            gateways.sendMessageToUser(response, user);
            return;
        }
        plugin.pluginRequest(requestId, user, parameters, requestContext);
    }

    @Override
    public PluginBridge findServerPlugin(String name) {
        // ConcurrentHashMap.get throws on a null key, so null is answered directly.
        if (name == null) {
            return null;
        }
        return serverLevelPlugins.get(name);
    }

    @Override
    public PluginBridge createRoomPlugin(int roomId, int zoneId, int gameId, String extensionName, String pluginName, String pluginHandle, EsObject initParams) {
        return createPlugin(extensionName, pluginName, pluginHandle, initParams, false, roomId, zoneId, gameId);
    }

    @Override
    public void createServerPlugin(String extensionName, String pluginName, String pluginHandle, EsObject initParams) {
        try {
            if (logger.isInfoEnabled()) {
                logger.info("Creating server-level plugin named " + pluginName);
            }
            PluginBridge bridge = createPlugin(extensionName, pluginName, pluginHandle, initParams, true, -1, -1, -1);
            serverLevelPlugins.put(bridge.getName(), bridge);
            try {
                bridge.initializePlugin();
            } catch (Throwable t) {
                serverLevelPlugins.remove(bridge.getName());
                throw t;
            }
        } catch (Throwable t) {
            throw new ExtensionStartupException("Unable to create server plugin [Extension Name="
                    + extensionName + ", Plugin Name="
                    + pluginName + ", Plugin Handle="
                    + pluginHandle + ", Error Message="
                    + t.getMessage() + "]", t);
        }
    }

    /**
     * Looks up a started extension by name and has it build the plugin, passing this manager in.
     * An unknown or not yet started extension throws ExtensionException with ExtensionNotFound.
     */
    private PluginBridge createPlugin(String extensionName, String pluginName, String pluginHandle, EsObject initParams, boolean isServerLevel, int roomId, int zoneId, int gameId) {
        Extension extension = getExtension(extensionName);
        if (extension == null) {
            throw new ExtensionException("Unable to find extension by name '" + extensionName + "'", ErrorType.ExtensionNotFound);
        }
        return extension.createPlugin(pluginName, pluginHandle, initParams, this, isServerLevel, roomId, zoneId, gameId);
    }

    /**
     * Creates a login bridge and initializes it before appending it, so a bridge whose init fails
     * never joins the chain. Any failure, including an unknown extension, is rethrown as
     * ExtensionStartupException. New bridges run after those already registered.
     */
    public void createLoginEventHandler(String extensionName, String eventName, String eventHandle, EsObject initParams) {
        try {
            Extension extension = getExtension(extensionName);
            if (extension == null) {
                throw new ExtensionException("Unable to find extension by name '" + extensionName + "'", ErrorType.ExtensionNotFound);
            }
            LoginEventHandlerBridge bridge = extension.createLoginEventHandler(eventName, eventHandle, initParams, this);
            bridge.initializeEvent();
            getLoginEventHandlers().add(bridge);
        } catch (Throwable t) {
            throw new ExtensionStartupException("Unable to create login event handler [Extension Name="
                    + extensionName + ", Event Name="
                    + eventName + ", Event Handle="
                    + eventHandle + ", Error Message="
                    + t.getMessage() + "]", t);
        }
    }

    /**
     * Same create, initialize, then append pattern, for logout bridges.
     */
    public void createLogoutEventHandler(String extensionName, String eventName, String eventHandle, EsObject initParams) {
        try {
            Extension extension = getExtension(extensionName);
            if (extension == null) {
                throw new ExtensionException("Unable to find extension by name '" + extensionName + "'", ErrorType.ExtensionNotFound);
            }
            LogoutEventHandlerBridge bridge = extension.createLogoutEventHandler(eventName, eventHandle, initParams, this);
            bridge.initializeEvent();
            getLogoutEventHandlers().add(bridge);
        } catch (Throwable t) {
            throw new ExtensionStartupException("Unable to create logout event handler [Extension Name="
                    + extensionName + ", Event Name="
                    + eventName + ", Event Handle="
                    + eventHandle + ", Error Message="
                    + t.getMessage() + "]", t);
        }
    }

    /**
     * Same pattern; the bridge joins the user variable chains walked by the executeUserVariable*
     * methods.
     */
    public void createUserVariableEventHandler(String extensionName, String eventName, String eventHandle, EsObject initParams) {
        try {
            Extension extension = getExtension(extensionName);
            if (extension == null) {
                throw new ExtensionException("Unable to find extension by name '" + extensionName + "'", ErrorType.ExtensionNotFound);
            }
            UserVariableEventHandlerBridge bridge = extension.createUserVariableEventHandler(eventName, eventHandle, initParams, this);
            bridge.initializeEvent();
            getUserVariableEventHandlers().add(bridge);
        } catch (Throwable t) {
            throw new ExtensionStartupException("Unable to create user variable event handler event handler [Extension Name="
                    + extensionName + ", Event Name="
                    + eventName + ", Event Handle="
                    + eventHandle + ", Error Message="
                    + t.getMessage() + "]", t);
        }
    }

    /**
     * Same pattern; the bridge joins the chain walked by executePrivateMessageEventHandlers.
     */
    public void createPrivateMessageEventHandler(String extensionName, String eventName, String eventHandle, EsObject initParams) {
        try {
            Extension extension = getExtension(extensionName);
            if (extension == null) {
                throw new ExtensionException("Unable to find extension by name '" + extensionName + "'", ErrorType.ExtensionNotFound);
            }
            PrivateMessageEventHandlerBridge bridge = extension.createPrivateMessageEventHandler(eventName, eventHandle, initParams, this);
            bridge.initializeEvent();
            getPrivateMessageEventHandlers().add(bridge);
        } catch (Throwable t) {
            throw new ExtensionStartupException("Unable to create private message event handler event handler [Extension Name="
                    + extensionName + ", Event Name="
                    + eventName + ", Event Handle="
                    + eventHandle + ", Error Message="
                    + t.getMessage() + "]", t);
        }
    }

    /**
     * Same pattern; the bridge joins the chain walked by executePublicMessageEventHandlers.
     */
    public void createPublicMessageEventHandler(String extensionName, String eventName, String eventHandle, EsObject initParams) {
        try {
            Extension extension = getExtension(extensionName);
            if (extension == null) {
                throw new ExtensionException("Unable to find extension by name '" + extensionName + "'", ErrorType.ExtensionNotFound);
            }
            PublicMessageEventHandlerBridge bridge = extension.createPublicMessageEventHandler(eventName, eventHandle, initParams, this);
            bridge.initializeEvent();
            getPublicMessageEventHandlers().add(bridge);
        } catch (Throwable t) {
            throw new ExtensionStartupException("Unable to create public message event handler event handler [Extension Name="
                    + extensionName + ", Event Name="
                    + eventName + ", Event Handle="
                    + eventHandle + ", Error Message="
                    + t.getMessage() + "]", t);
        }
    }

    /**
     * Same pattern; the bridge is destroyed last when its extension is torn down.
     */
    public void createExtensionLifecycleEventHandler(String extensionName, String eventName, String eventHandle, EsObject initParams) {
        try {
            Extension extension = getExtension(extensionName);
            if (extension == null) {
                throw new ExtensionException("Unable to find extension by name '" + extensionName + "'", ErrorType.ExtensionNotFound);
            }
            ExtensionLifecycleEventHandlerBridge bridge = extension.createExtensionLifecycleEventHandler(eventName, eventHandle, initParams, this);
            bridge.initializeEvent();
            getExtensionLifecycleEventHandlers().add(bridge);
        } catch (Throwable t) {
            throw new ExtensionStartupException("Unable to create extension lifecycle event handler event handler [Extension Name="
                    + extensionName + ", Event Name="
                    + eventName + ", Event Handle="
                    + eventHandle + ", Error Message="
                    + t.getMessage() + "]", t);
        }
    }

    /**
     * Same pattern; the bridge serves both the buddy add chain and remove notifications.
     */
    public void createBuddyListEventHandler(String extensionName, String eventName, String eventHandle, EsObject initParams) {
        try {
            Extension extension = getExtension(extensionName);
            if (extension == null) {
                throw new ExtensionException("Unable to find extension by name '" + extensionName + "'", ErrorType.ExtensionNotFound);
            }
            BuddyListEventHandlerBridge bridge = extension.createBuddyListEventHandler(eventName, eventHandle, initParams, this);
            bridge.initializeEvent();
            getBuddyListEventHandlers().add(bridge);
        } catch (Throwable t) {
            throw new ExtensionStartupException("Unable to create buddy list event handler event handler [Extension Name="
                    + extensionName + ", Event Name="
                    + eventName + ", Event Handle="
                    + eventHandle + ", Error Message="
                    + t.getMessage() + "]", t);
        }
    }

    /**
     * Same pattern; the bridge receives join and leave notifications.
     */
    public void createUserTrackingEventHandler(String extensionName, String eventName, String eventHandle, EsObject initParams) {
        try {
            Extension extension = getExtension(extensionName);
            if (extension == null) {
                throw new ExtensionException("Unable to find extension by name '" + extensionName + "'", ErrorType.ExtensionNotFound);
            }
            UserTrackingEventHandlerBridge bridge = extension.createUserTrackingEventHandler(eventName, eventHandle, initParams, this);
            bridge.initializeEvent();
            getUserTrackingEventHandlers().add(bridge);
        } catch (Throwable t) {
            throw new ExtensionStartupException("Unable to create user tracking event handler event handler [Extension Name="
                    + extensionName + ", Event Name="
                    + eventName + ", Event Handle="
                    + eventHandle + ", Error Message="
                    + t.getMessage() + "]", t);
        }
    }

    /**
     * Same pattern; the bridge receives room creation and destruction notifications.
     */
    public void createRoomTrackingEventHandler(String extensionName, String eventName, String eventHandle, EsObject initParams) {
        try {
            Extension extension = getExtension(extensionName);
            if (extension == null) {
                throw new ExtensionException("Unable to find extension by name '" + extensionName + "'", ErrorType.ExtensionNotFound);
            }
            RoomTrackingEventHandlerBridge bridge = extension.createRoomTrackingEventHandler(eventName, eventHandle, initParams, this);
            bridge.initializeEvent();
            getRoomTrackingEventHandlers().add(bridge);
        } catch (Throwable t) {
            throw new ExtensionStartupException("Unable to create room tracking event handler event handler [Extension Name="
                    + extensionName + ", Event Name="
                    + eventName + ", Event Handle="
                    + eventHandle + ", Error Message="
                    + t.getMessage() + "]", t);
        }
    }

    @Override
    public void uploadExtension(String fileName, String workingFileName) throws IOException {
        File extensionFile = new File(workingFileName);
        ExtensionConfiguration config = loadExtensionConfigurationInZip(extensionFile);
        if (config != null) {
            deleteExtensionFile(config.getName());
            FileTools.copyFile(extensionFile, new File(fileName));
            extensionFile.delete();
            uploadedExtensions.add(config.getName());
        }
    }

    @Override
    public void deleteExtensionFile(String extensionName) throws IOException {
        if (extensions.containsKey(extensionName)) {
            ExtensionInfo extensionInfo = extensions.get(extensionName);
            File extensionFile = new File("extensions/" + extensionInfo.getExtensionFileName());
            if (extensionFile.isDirectory()) {
                FileTools.deleteDirectoryTree(extensionFile);
            } else {
                // A failed delete throws before the name is recorded in deletedExtensions.
                if (!extensionFile.delete()) {
                    throw new IOException("Could not delete extension file " + extensionInfo.getExtensionFileName());
                }
            }
            deletedExtensions.add(extensionName);
        }
    }

    @Override
    public Extension getExtension(String name) {
        ExtensionInfo extensionInfo = extensions.get(name);
        if (null == extensionInfo) {
            return null;
        }
        return extensionInfo.getExtension();
    }

    @Override
    public Collection<String> getExtensionNames() {
        // Works on a copy, so removing the deleted names does not touch the map.
        Collection<String> names = new HashSet(extensions.keySet());
        names.removeAll(deletedExtensions);
        return names;
    }

    /**
     * Returns the live set rather than a copy.
     */
    public Collection<String> getUploadedExtensionNames() {
        return uploadedExtensions;
    }

    public Collection<String> getDeletedExtensionNames() {
        return deletedExtensions;
    }

    private List<LoginEventHandlerBridge> getLoginEventHandlers() {
        return loginEventHandlers;
    }

    private List<LogoutEventHandlerBridge> getLogoutEventHandlers() {
        return logoutEventHandlers;
    }

    /**
     * Archives get an archive hash and directories a directory tree hash. The result is compared
     * in validateExtension and also names the working folder.
     */
    private String generateHash(File file) {
        if (isArchive(file)) {
            return FileTools.generateHashOfArchive(file);
        }
        return FileTools.generateHashOfDirectoryTree(file);
    }

    /**
     * Case-insensitive suffix test, so a file named DATA.JAR counts as an archive.
     */
    private boolean isArchive(File file) {
        String fileName = file.getName().toLowerCase();
        return fileName.endsWith(".zip") || fileName.endsWith(".jar");
    }

    public void setRoomManager(RoomManager roomManager) {
        this.roomManager = roomManager;
    }

    /**
     * Per-extension record. extensionName stays null until deployExtension reads Extension.xml,
     * and extension stays null until startExtension succeeds.
     */
    private class ExtensionInfo {

        private final String hashData;
        private String extensionName;
        private final String extensionFileName;
        private ExtensionConfiguration extensionConfig;
        private Extension extension;
        private final RegistryConfiguration configuration;

        private ExtensionInfo(String extensionFileName, String hashData, RegistryConfiguration configuration) {
            this.extensionFileName = extensionFileName;
            this.hashData = hashData;
            this.configuration = configuration;
        }

        /**
         * @return the extensionName
         */
        public String getExtensionName() {
            return extensionName;
        }

        /**
         * @param name the extensionName to set
         */
        public void setExtensionName(String name) {
            this.extensionName = name;
        }

        /**
         * @return the hashData
         */
        public String getHashData() {
            return hashData;
        }

        /**
         * @return the extension
         */
        public Extension getExtension() {
            return extension;
        }

        /**
         * @return the extensionFileName
         */
        public String getExtensionFileName() {
            return extensionFileName;
        }

        /**
         * @param extension the extension to set
         */
        public void setExtension(Extension extension) {
            this.extension = extension;
        }

        /**
         * The working folder is the server temp directory, the separator, then the hash. Two
         * deployments with identical content therefore resolve to the same folder.
         */
        public String getExtensionPath() {
            return configuration.getServerTempDirectory() + Constants.DIRECTORY_SEPARATOR + hashData;
        }

        public ExtensionConfiguration getExtensionConfig() {
            return extensionConfig;
        }

        public void setExtensionConfig(ExtensionConfiguration extensionConfig) {
            this.extensionConfig = extensionConfig;
        }
    }

    /**
     * Pending reload entry holding the running entry, the file on disk, and the hash from the most
     * recent check.
     */
    private class ExtensionReloadInfo {

        private ExtensionInfo extensionInfo;
        private File newExtension;
        private String currentHash;

        private ExtensionReloadInfo(ExtensionInfo extensionInfo, File newExtension, String currentHash) {
            this.extensionInfo = extensionInfo;
            this.newExtension = newExtension;
            this.currentHash = currentHash;
        }

        /**
         * @return the currentHash
         */
        public String getCurrentHash() {
            return currentHash;
        }

        /**
         * @param currentHash the currentHash to set
         */
        public void setCurrentHash(String currentHash) {
            this.currentHash = currentHash;
        }

        /**
         * @return the extensionInfo
         */
        public ExtensionInfo getExtensionInfo() {
            return extensionInfo;
        }

        /**
         * @param extensionInfo the extensionInfo to set
         */
        public void setExtensionInfo(ExtensionInfo extensionInfo) {
            this.extensionInfo = extensionInfo;
        }

        /**
         * @return the newExtension
         */
        public File getNewExtension() {
            return newExtension;
        }

        /**
         * @param newExtension the newExtension to set
         */
        public void setNewExtension(File newExtension) {
            this.newExtension = newExtension;
        }
    }

    /**
     * Returns the live list, so additions through it take part in dispatch.
     */
    @Override
    public List<UserVariableEventHandlerBridge> getUserVariableEventHandlers() {
        return userVariableEventHandlers;
    }

    @Override
    public List<PrivateMessageEventHandlerBridge> getPrivateMessageEventHandlers() {
        return privateMessageEventHandlers;
    }

    @Override
    public List<PublicMessageEventHandlerBridge> getPublicMessageEventHandlers() {
        return publicMessageEventHandlers;
    }

    @Override
    public List<BuddyListEventHandlerBridge> getBuddyListEventHandlers() {
        return buddyListEventHandlers;
    }

    @Override
    public List<UserTrackingEventHandlerBridge> getUserTrackingEventHandlers() {
        return userTrackingEventHandlers;
    }

    @Override
    public List<RoomTrackingEventHandlerBridge> getRoomTrackingEventHandlers() {
        return roomTrackingEventHandlers;
    }

    @Override
    public List<ExtensionLifecycleEventHandlerBridge> getExtensionLifecycleEventHandlers() {
        return extensionLifecycleEventHandlers;
    }

    @Override
    public long getServerUptime() {
        long now = System.currentTimeMillis();
        return now - serverStartTime;
    }
}
