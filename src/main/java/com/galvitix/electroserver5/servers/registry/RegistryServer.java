/*
 * Builds and runs the registry server. The constructor hands one shared room manager to the
 * extension and game managers and applies the filtering flags. When the license is on-demand, it
 * also schedules a license re-check every five minutes. init() prepares directories, loads
 * extensions, registers every configured handler and plugin, then creates the persistent zones and
 * rooms. start() may run only after init() has left the state at STOPPED and no startup exception
 * was recorded by the constructor or init(). shutdown() unloads extensions, cancels the hot-deploy
 * task and hands off to the base class.
 */
package com.galvitix.electroserver5.servers.registry;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.bootstrap.LifecycleControl;
import com.galvitix.electroserver5.entities.License;
import com.galvitix.electroserver5.entities.LicenseCallStatistics;
import com.galvitix.electroserver5.entities.LicenseCheck;
import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.Zone;
import com.galvitix.electroserver5.entities.managers.DefaultExtensionManager;
import com.galvitix.electroserver5.entities.managers.GameManager;
import com.galvitix.electroserver5.entities.managers.LicenseManager;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.extensions.api.value.ExtensionComponentConfiguration;
import com.galvitix.electroserver5.extensions.api.value.RoomConfiguration;
import com.galvitix.electroserver5.extensions.api.value.ZoneConfiguration;
import com.galvitix.electroserver5.servers.AbstractServer;
import com.galvitix.electroserver5.servers.DuplicateLicenseDetectingServer;
import com.galvitix.electroserver5.servers.StartupExceptions;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfigurationService;
import com.galvitix.electroserver5.servers.registry.transactions.TransactionHandler;
import com.galvitix.electroserver5.utils.FileTools;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.management.MalformedObjectNameException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistryServer extends AbstractServer implements DuplicateLicenseDetectingServer {

    private static final Logger logger = LoggerFactory.getLogger(RegistryServer.class);
    private final static Logger displayLogger = LoggerFactory.getLogger("DisplayLogger");
    private final RegistryConfiguration configuration;
    private final RoomManager roomManager;
    private final ScheduledExecutorService scheduledExecutorService;
    private final LifecycleControl lifecycleControl;
    private final DefaultExtensionManager extensionManager;
    private final License license;
    /**
     * The registry endpoint passed to the constructor, held through its GatewaySender type so the
     * license checker can stop the gateways.
     */
    private final GatewaySender sender;
    private final People people;
    /**
     * Set only by start() when hot deploy is enabled, otherwise null, which is why shutdown()
     * checks it before cancelling.
     */
    private ScheduledFuture<?> extensionReloadFuture; 
    /**
     * Shared list filled by the constructor and by init() instead of throwing. start() refuses to
     * move to RUNNING while it holds anything.
     */
    private final StartupExceptions startupExceptions;

    public RegistryServer(ScheduledExecutorService scheduledExecutor, 
    					  RegistryConfigurationService configurationService, 
                          LifecycleControl lifecycleControl, 
                          RegistryEndpoint registryEndpoint, 
                          DefaultExtensionManager extensionManager, 
                          People people, 
                          TransactionHandler transactionHandler,
                          GameManager gameManager,
                          RoomManager roomManager,
                          StartupExceptions startupExceptions) throws MalformedObjectNameException {
        // The same endpoint object serves as the gateway sender here and receives its dependencies
        // through inject() at the end of the constructor.
        sender = registryEndpoint;
        this.scheduledExecutorService = scheduledExecutor;
        this.lifecycleControl = lifecycleControl;
        this.startupExceptions = startupExceptions;
        this.people = people;
        this.configuration = configurationService.getConfiguration();
        this.extensionManager = extensionManager;
        
        
        this.roomManager = roomManager;
        // The extension manager, the game manager and this server all refer to one room manager
        // instance.
        this.extensionManager.setRoomManager(this.roomManager);
        gameManager.setRoomManager(this.roomManager);
        this.roomManager.setForceFloodingFiltering(configuration.isForceFloodingFiltering());
        this.roomManager.setForceLanguageFiltering(configuration.isForceLanguageFiltering());
        
        
        this.license = configuration.getLicense();
        if (getLicense().isOnDemandLicense()) {
            logger.debug("Starting license check delegate");
            LicenseReCheckDelegate checker = new LicenseReCheckDelegate();
            // Both the initial delay and the period are 1000 * 60 * 5 = 300000 ms, so the first
            // check runs five minutes after construction. The returned future is handed back to
            // the checker so it can cancel itself and switch schedules.
            ScheduledFuture<?> checkerFuture = scheduledExecutor.scheduleAtFixedRate(checker, 1000 * 60 * 5, 1000 * 60 * 5, TimeUnit.MILLISECONDS);
            checker.setFuture(checkerFuture);
        }
        // Configuration errors are only recorded here. They surface later because start() sees a
        // non-empty list and stays stopped.
        this.startupExceptions.addAll(configuration.getConfigurationErrors());
        
        registryEndpoint.inject(transactionHandler, configuration, people, scheduledExecutor);
    }

    public void init() {

        if (logger.isInfoEnabled()) {
            logger.info("RegistryServer.init");
        }

        try {
            // The temp directory is wiped and recreated on each init, while the file store is only
            // created when missing, so its contents survive restarts.
            createTempDirectory();
            createPersistentFileDirectory();

            // The initial load passes true, while the periodic hot-deploy reload in start() passes
            // false.
            extensionManager.loadExtensions(true);
            
            roomManager.startLanguageFilterManager();
            roomManager.startFloodingFilterManager();

            // extension lifecycle handlers
            List<ExtensionComponentConfiguration> extensionLifecycleEvents = getConfiguration().getExtensionLifecycleEventHandlers();
            // Each component type is registered from its own configuration list in a fixed order:
            // lifecycle handlers first, then plugins, then login, logout, private and public
            // message, user variable, buddy list, user tracking and room tracking handlers. Every
            // call passes the extension name, component name, handle and variables. An empty list
            // simply registers nothing.
            for (ExtensionComponentConfiguration extensionLifecycleConfig : extensionLifecycleEvents) {
                extensionManager.createExtensionLifecycleEventHandler(extensionLifecycleConfig.getExtensionName(), extensionLifecycleConfig.getName(), extensionLifecycleConfig.getHandle(), extensionLifecycleConfig.getVariables());
            }

            // server plugins
            List<ExtensionComponentConfiguration> plugins = getConfiguration().getPlugins();
            for (ExtensionComponentConfiguration pluginConfig : plugins) {
                extensionManager.createServerPlugin(pluginConfig.getExtensionName(), pluginConfig.getName(), pluginConfig.getHandle(), pluginConfig.getVariables());
            }

            // login event handlers
            List<ExtensionComponentConfiguration> loginEvents = getConfiguration().getLoginEventHandlers();
            for (ExtensionComponentConfiguration loginConfig : loginEvents) {
                extensionManager.createLoginEventHandler(loginConfig.getExtensionName(), loginConfig.getName(), loginConfig.getHandle(), loginConfig.getVariables());
            }

            // logout event handlers
            List<ExtensionComponentConfiguration> logoutEvents = getConfiguration().getLogoutEventHandlers();
            for (ExtensionComponentConfiguration logoutConfig : logoutEvents) {
                extensionManager.createLogoutEventHandler(logoutConfig.getExtensionName(), logoutConfig.getName(), logoutConfig.getHandle(), logoutConfig.getVariables());
            }

            // private message handlers
            List<ExtensionComponentConfiguration> privateMessageEvents = getConfiguration().getPrivateMessageEventHandlers();
            for (ExtensionComponentConfiguration privateMessageConfig : privateMessageEvents) {
                extensionManager.createPrivateMessageEventHandler(privateMessageConfig.getExtensionName(), privateMessageConfig.getName(), privateMessageConfig.getHandle(), privateMessageConfig.getVariables());
            }

            // public message handlers
            List<ExtensionComponentConfiguration> publicMessageEvents = getConfiguration().getPublicMessageEventHandlers();
            for (ExtensionComponentConfiguration publicMessageConfig : publicMessageEvents) {
                extensionManager.createPublicMessageEventHandler(publicMessageConfig.getExtensionName(), publicMessageConfig.getName(), publicMessageConfig.getHandle(), publicMessageConfig.getVariables());
            }

            // user variable handlers
            List<ExtensionComponentConfiguration> userVariableEvents = getConfiguration().getUserVariableEventHandlers();
            for (ExtensionComponentConfiguration userVariableConfig : userVariableEvents) {
                extensionManager.createUserVariableEventHandler(userVariableConfig.getExtensionName(), userVariableConfig.getName(), userVariableConfig.getHandle(), userVariableConfig.getVariables());
            }

            // buddy list handlers
            List<ExtensionComponentConfiguration> buddyListEvents = getConfiguration().getBuddyListEventHandlers();
            for (ExtensionComponentConfiguration buddyListConfig : buddyListEvents) {
                extensionManager.createBuddyListEventHandler(buddyListConfig.getExtensionName(), buddyListConfig.getName(), buddyListConfig.getHandle(), buddyListConfig.getVariables());
            }

            // zone user tracking event handlers
            List<ExtensionComponentConfiguration> userTrackingEvents = getConfiguration().getUserTrackingEventHandlers();
            for (ExtensionComponentConfiguration userTrackingConfig : userTrackingEvents) {
                extensionManager.createUserTrackingEventHandler(userTrackingConfig.getExtensionName(), userTrackingConfig.getName(), userTrackingConfig.getHandle(), userTrackingConfig.getVariables());
            }

            // zone room tracking event handlers
            List<ExtensionComponentConfiguration> roomTrackingEvents = getConfiguration().getRoomTrackingEventHandlers();
            for (ExtensionComponentConfiguration roomTrackingConfig : roomTrackingEvents) {
                extensionManager.createRoomTrackingEventHandler(roomTrackingConfig.getExtensionName(), roomTrackingConfig.getName(), roomTrackingConfig.getHandle(), roomTrackingConfig.getVariables());
            }

            // create zones
            List<ZoneConfiguration> zones = getConfiguration().getZones();
            for (ZoneConfiguration zone : zones) {
                if (logger.isInfoEnabled()) {
                    logger.info("Creating persistent zone " + zone.getZoneName());
                }
                // The zone is created before its rooms, because each room is published under the
                // id of the zone returned here.
                Zone createdZone = roomManager.createZone(zone.getZoneName(), false);
                List<RoomConfiguration> rooms = zone.getRooms();
                for (RoomConfiguration room : rooms) {
                    if (logger.isInfoEnabled()) {
                        logger.info("Creating persistent room " + room.getName() + " in zone " + zone.getZoneName());
                    }
                    roomManager.publishRoom(createdZone.getZoneId(), room, -1);
                }
            }

        } catch (Exception e) {
            // An exception from any step skips all remaining steps, including the rest of the zone
            // creation. It is logged and added to startupExceptions rather than rethrown, so
            // init() always returns normally.
            if (logger.isErrorEnabled()) {
                logger.error("Error occurred during init: " + e.getMessage(), e);
            }
            startupExceptions.add(e);
        }
        // The state becomes STOPPED even after a failure, so start() has to check the exception
        // list as well as the state.
        setServerState(Constants.ServerState.STOPPED);
    }

    public void start() throws Exception {
    	// Example: a configuration error recorded by the constructor leaves the list non-empty.
    	// The else branch then only prints the display message, and the state stays STOPPED.
    	if (getServerState() == Constants.ServerState.STOPPED && this.startupExceptions.isEmpty()) {
    		try {
                // hot deploy
                if(this.configuration.isHotDeployExtensions()){
                    // With a fixed delay, each sweep begins getHotDeploySweepInterval() seconds
                    // after the previous one finishes, so reloads never overlap. With an interval
                    // of 30, the first sweep runs at 30 s and each later one 30 s after the last
                    // ends. A failed reload is logged, and sweeps continue.
                    extensionReloadFuture = this.scheduledExecutorService.scheduleWithFixedDelay(new Runnable(){

                        public void run() {
                            try {
                                extensionManager.loadExtensions(false);
                            } catch (IOException e) {
                                logger.error("Unable to reload extensions: " + e.getMessage(), e);
                            }
                        }

                    }, this.configuration.getHotDeploySweepInterval(), this.configuration.getHotDeploySweepInterval(), TimeUnit.SECONDS);
                }

                setServerState(Constants.ServerState.RUNNING);
            } catch (Exception e) {
                if (logger.isErrorEnabled()) {
                    logger.error("Error occurred during startup: " + e.getMessage());
                }
                startupExceptions.add(e);
            }
    	} else {
    		if (displayLogger.isInfoEnabled()) {
				displayLogger.info("Server did not start.  Please see web admin for details.");
			}
    	}
    }

    public void shutdown() {
        logger.warn("RegistryServer.shutdown invoked");
        // Extensions are unloaded before the reload task is cancelled. cancel(true) interrupts a
        // sweep that is running at that moment.
        extensionManager.unloadExtensions();
        
        if (null != this.extensionReloadFuture){
            this.extensionReloadFuture.cancel(true);
        }
        
        stopDuplicateServerPing();
        super.shutdown();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() throws Exception {
    }

    private void createTempDirectory() {
        File tempDirectory = new File(getConfiguration().getServerTempDirectory());
        // On delete failure the method returns early without calling mkdir, so the existing
        // directory is left as it was.
        if (tempDirectory.exists()) {
            try {
                FileTools.deleteDirectoryTree(tempDirectory);
            } catch (IOException e) {
                if (logger.isDebugEnabled()) {
                    logger.debug(e.getMessage());
                }
                return;
            }
            tempDirectory = new File(getConfiguration().getServerTempDirectory());
        }
        // mkdir creates only the last path element, and its boolean result is ignored.
        tempDirectory.mkdir();
    }

    private void createPersistentFileDirectory() {

        String location = getConfiguration().getFileStoreDirectory();
        // An empty file store location means none is configured, so no directory is created.
        if (location.length() == 0) {
            return;
        }

        File persistentDirectory = new File(getConfiguration().getFileStoreDirectory());
        if (!persistentDirectory.exists()) {
            persistentDirectory.mkdir();
        }
    }

    public RegistryConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Shuts the server down through the lifecycle controller.
     */
    public void webShutdown() {
        lifecycleControl.shutdown();
    }

    /**
     * Restarts the server through the lifecycle controller.
     */
    public void webRestart() {
        lifecycleControl.restart();
    }

    public License getLicense() {
        return license;
    }

    public void startDuplicateServerPing() {
    }

    public void stopDuplicateServerPing() {
    }

    /**
     * Called when another server using the same license is found. It logs the notice and ends the
     * whole server through the lifecycle controller.
     */
    public void notifyServerOfDuplication() {
        if (displayLogger.isErrorEnabled()) {
            logger.error("\n-=-=-=-=-=-=-=-\nAnother server was found with the same license.  Shutting down immediately.");
        }
        lifecycleControl.shutdown();
    }

    // Periodically re-validates an on-demand license; on failure switches to a
    // faster retry schedule and stops the gateways once all retries fail.
    class LicenseReCheckDelegate implements Runnable {

        /**
         * The currently scheduled run of this checker. It is replaced each time the checker
         * switches between the five-minute and the one-minute schedule.
         */
        private ScheduledFuture<?> future;
        /**
         * -1 means normal five-minute mode. From 0 upward it counts failed retries on the
         * one-minute schedule, and reaching 300 stops the gateways.
         */
        private int retryCount = -1;

        public void setFuture(ScheduledFuture<?> future) {
            this.future = future;
        }

        public void run() {
            try {
                logger.debug("Checking license");
                // Each check builds a fresh request marked as not the first request, carrying the
                // configured luid and muid and the current user count. Any exception from
                // loadOnDemandLicense counts as a failed check.
                LicenseManager licenseManager = new LicenseManager();
                LicenseCheck l = new LicenseCheck();
                l.setLuid(configuration.getLuid());
                l.setFirstRequest(false);
                l.setMuid(configuration.getMuid());
                LicenseCallStatistics stats = new LicenseCallStatistics();
                stats.setConcurrentUserCount(people.getUserCount());
                l.setStatistics(stats);
                licenseManager.loadOnDemandLicense(l);
                logger.debug("Success!");
                checkSucceeded();
            } catch (Exception e) {
                logger.debug("Failure.");
                checkFailed(e);
            }
        }

        private void checkSucceeded() {
            if (retryCount == -1) {
                primaryCheckSucceeded();
            } else {
                retryCheckSucceeded();
            }
        }

        private void checkFailed(Exception e) {
            //log it
            logger.error("Failed to validate license with license server. Please see the following error message for details: " + e.getMessage());
            if (retryCount == -1) {
                primaryCheckFailed();

            } else {
                retryCheckFailed();
            }
        }

        private void primaryCheckFailed() {
            logger.error("Starting license validation retry.");
            // This runs inside run(), so cancel(false) does not interrupt the current execution.
            // It only stops the five-minute schedule before the one-minute schedule (60000 ms)
            // replaces it.
            future.cancel(false);
            retryCount = 0;
            //re-run in 1 minute
            future = scheduledExecutorService.scheduleAtFixedRate(this, 1000 * 60, 1000 * 60, TimeUnit.MILLISECONDS);
        }

        private void shutdownServer() {
            logger.warn("All license validation attempts failed. Shutting down gateways. Please see previous error messages to determine the cause of the failure.");
            // Stopping the sender halts the gateways, and cancelling the future ensures no further
            // checks run.
            sender.stop();
            future.cancel(false);
        }

        private void retryCheckFailed() {
            retryCount++;
            // Example: the primary failure sets the count to 0. The first failed retry makes it 1
            // and logs 299 more tries. The 300th failed retry, about five hours of one-minute
            // retries, calls shutdownServer().
            if (retryCount >= 300) {
                shutdownServer();
            } else {
                logger.error("License check retry failed. Will try {} more times.", (300 - retryCount));
            }
        }

        private void primaryCheckSucceeded() {
            logger.debug("Primary license check succeeded.");
        }

        private void retryCheckSucceeded() {
            logger.info("License validation retry succeeded!");
            // A successful retry resets the checker to normal mode and returns it to the 300000 ms
            // schedule.
            future.cancel(false);
            retryCount = -1;
            //set back to 5 minutes
            future = scheduledExecutorService.scheduleAtFixedRate(this, 1000 * 60 * 5, 1000 * 60 * 5, TimeUnit.MILLISECONDS);
        }
    }
    
}
