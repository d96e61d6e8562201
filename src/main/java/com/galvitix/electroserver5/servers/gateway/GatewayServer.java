/*
 * Runs one gateway's lifecycle against a registry. doStart copies registry settings into the local
 * configuration, configures the IO provider, then opens the configured client listeners; it moves
 * to RUNNING only when at least one listener opened and no startup exception was recorded, and
 * otherwise disconnects all clients and sends the collected exceptions to the registry. Every
 * state change is mirrored into the shared State object, and the lifecycle methods synchronize on
 * this server. A one-shot latch lets other threads wait until listeners first open, and init must
 * run first to set the STOPPED state that doStart requires.
 */
package com.galvitix.electroserver5.servers.gateway;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.messages.internal.GatewayStartupExceptionsMessage;
import com.galvitix.electroserver5.protocol.IOProvider;
import com.galvitix.electroserver5.servers.AbstractServer;
import com.galvitix.electroserver5.servers.StartupExceptions;
import com.galvitix.electroserver5.servers.config.ConfigurationBase;
import com.galvitix.electroserver5.servers.config.GatewayListenerConfiguration;
import com.galvitix.electroserver5.servers.config.PolicyFileConfiguration;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.gateway.transactions.TransactionHandler;
import com.galvitix.electroserver5.servers.registry.RegistryEndpointAdapter;
import com.galvitix.electroserver5.servers.registry.config.GatewayHostConfiguration;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.management.MalformedObjectNameException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GatewayServer extends AbstractServer {

    private final static Logger logger = LoggerFactory.getLogger(GatewayServer.class);
    private final static Logger displayLogger = LoggerFactory.getLogger("DisplayLogger");

    private final GatewayConfiguration configuration;


    private final RegistrySender sender;
    private final RegistryEndpointAdapter adapter;
    /**
     * Count of one: the first successful listener opening releases every awaitInitialConnection
     * waiter, and later count-downs change nothing.
     */
    private final CountDownLatch initialConnectionComplete = new CountDownLatch(1);
    private final State state;
    private final StartupExceptions startupExceptions;
    private IOProvider ioProvider;
    /**
     * Result of the most recent openListeners call, read afterwards to decide whether to go on to
     * RUNNING.
     */
    private boolean listenersEstablished;

    public GatewayServer(GatewayConfiguration configuration, State state, GatewayEndpoint endpoint, RegistryEndpointAdapter adapter, StartupExceptions startupExceptions, TransactionHandler transactionHandler, Clients clients, IOProvider ioProvider) throws MalformedObjectNameException {
        this.state = state;
        this.startupExceptions = startupExceptions;
        this.ioProvider = ioProvider;
        logger.debug("GatewayServer constructed");
        this.sender = endpoint;
        this.adapter = adapter;
        this.configuration = configuration;

        // The endpoint is both the sender used for exception reports and the receiver of this
        // server, the handler, clients and adapter, so it is wired here once.
        endpoint.inject(this, transactionHandler, clients, adapter);
    }

    /**
     * Ignores its argument; the configuration comes from the constructor and is filled from the
     * registry in doStart.
     */
    protected void init(ConfigurationBase config) {
        //ignored
    }

    /**
     * Overwrites locally parsed defaults with registry values, and from the registry entry
     * matching this gateway's name takes the registry connection count and the listener list.
     */
    private void initializeConfigurationFromRegistry(RegistryConfiguration registryCfg) {
        configuration.setMaxInboundMessageLength(registryCfg.getMaxInboundMessageLength());
        configuration.setMaxOutboundMessageLength(registryCfg.getMaxOutboundMessageLength());
        configuration.setMessageSizeCompressionThreshold(registryCfg.getMessageSizeCompressionThreshold());
        configuration.setClientIdleDisconnectTime(registryCfg.getClientIdleDisconnectTime());

        final GatewayHostConfiguration gCfg = registryCfg.getGatewayConfiguration(configuration.getName());
        configuration.getRegistryConfiguration().setNumberOfRegistryConnections(gCfg.getRegistryConnections());
        
        // Custom policy file contents are copied only when the registry enables a custom file;
        // otherwise the new policy config carries just the flag.
        PolicyFileConfiguration policyFileConfig = new PolicyFileConfiguration(registryCfg.getPolicyConfiguration().isCustomFileEnabled());
        if (registryCfg.getPolicyConfiguration().isCustomFileEnabled()) {
            policyFileConfig.setCustomFileContents(registryCfg.getPolicyConfiguration().getCustomFileContents());
        }
        configuration.setCharacterSet(registryCfg.getCharacterSet());
        configuration.setPolicyConfiguration(policyFileConfig);

        configuration.setThreadingConfiguration(registryCfg.getThreadingConfiguration());
        configuration.setThreadPoolConfiguration(registryCfg.getThreadPoolConfiguration());

        if (logger.isDebugEnabled()) logger.debug("Registry returned " + gCfg.getListeners().size() + " listeners for this gateway.");
        configuration.setListeners(gCfg.getListeners());
    }

    public synchronized void init() {
        logger.debug("GatewayServer.init");
        setServerState(Constants.ServerState.STOPPED);
    }

    public void start() throws Exception {
        logger.debug("GatewayServer.start");
        doStart();
    }

    @Override
    public void setServerState(Constants.ServerState serverState) {
        // Keeps the inherited state and the shared State object equal, so readers of State see
        // each change made here.
        super.setServerState(serverState);
        state.setServerState(serverState);
    }

    public synchronized void doStart() {
        // Runs on every call, before the state check, so even a call that opens nothing refreshes
        // the configuration and reconfigures the IO provider.
        initializeConfigurationFromRegistry(adapter.getConfiguration());
        ioProvider.configure(configuration.getThreadingConfiguration(), configuration.getThreadPoolConfiguration());

        logger.info("GatewayServer.doStart");
        // Listeners open only from STOPPED and only while no startup exception is recorded;
        // otherwise this call does nothing more.
        if (getServerState() == Constants.ServerState.STOPPED && startupExceptions.isEmpty()) {
            openClientListeners();
            // Example: with two listeners where one opens and one throws, listenersEstablished is
            // true but an exception exists, so clients are dropped, the registry is told, and the
            // state stays STOPPED. With nothing opened and no exception, openClientListeners has
            // already called stop.
            if (startupExceptions.isEmpty() && listenersEstablished) {
                setServerState(Constants.ServerState.RUNNING);
                displayLogger.info("\n-=-=-=-=-=-=-=-\nElectroServer has started successfully");
            } else if (!startupExceptions.isEmpty()) {
                // disconnect all clients here since one or more listeners failed to open.
                ioProvider.disconnectAll();
                notifyRegistryOfExceptions();
            }
        }
    }

    public synchronized void pause() {
        logger.info("GatewayServer.pause");
        setServerState(Constants.ServerState.PAUSED);
    }

    public synchronized void resume() {
        logger.info("GatewayServer.resume");
        // From STOPPED the listeners are reopened and RUNNING is set only if one opened; from any
        // other state, such as PAUSED, it goes straight to RUNNING. Startup exceptions are not
        // checked here.
        if (getServerState() == Constants.ServerState.STOPPED) {
            openClientListeners();
            if (!listenersEstablished) {
                return;
            }
        }
        setServerState(Constants.ServerState.RUNNING);
    }

    /**
     * Also reached from openClientListeners when no listener opens; Java monitors are reentrant,
     * so that nested call runs under the lock the caller already holds.
     */
    public synchronized void stop() {
        logger.info("GatewayServer.stop");
        ioProvider.disconnectAll();
        setServerState(Constants.ServerState.STOPPED);
    }

    @Override
    public synchronized void shutdown() {
        logger.info("GatewayServer.shutdown");
        super.shutdown();
    }

    private void notifyRegistryOfExceptions() {
        sender.write( new GatewayStartupExceptionsMessage( startupExceptions.getAll() ) );
    }

    private void openClientListeners() {
        // On failure, stop disconnects all clients and sets STOPPED; the latch is released only on
        // success, so awaitInitialConnection keeps waiting.
        listenersEstablished = openListeners();
        if (listenersEstablished) {
            initialConnectionComplete.countDown();
        } else {
            logger.info("unable to establish any listeners");
            stop();
        }
    }

    private boolean openListeners() {
        boolean establishedAnyListeners = false;
        logger.debug("Opening client listeners");
        // A failure to open is recorded and the loop goes on, but an unsupported protocol throws
        // out of the method, skipping the rest and recording nothing. One true result from any
        // listener keeps the answer true; an empty list returns false.
        for (GatewayListenerConfiguration configuration : this.configuration.getListeners()) {
            Protocol protocol = Protocol.forName(configuration.getProtocolName());
            logger.debug("Opening client listener: {}", configuration.getProtocolName());
            if (!ioProvider.isSupported(protocol)) {
                throw new RuntimeException("The protocol '" + configuration.getProtocolName() + "' " +
                        "is not currently loaded by the server");
            }

            // A port outside 0 to 65535 makes this constructor throw IllegalArgumentException,
            // which is outside the try and so propagates instead of being recorded.
            InetSocketAddress address =
                    new InetSocketAddress(configuration.getHost(), configuration.getPort());
            try {
                if(logger.isDebugEnabled()) logger.debug(configuration.getHost() + " " + protocol);
                establishedAnyListeners |= ioProvider.openListener(protocol, address);
            } catch (Exception e) {
                logger.error("Failed opening a listener on " + address);
                logger.info("Failure reason: ", e);
                startupExceptions.add( new Exception( "Failed opening a listener on: " + address, e ) );
            }
        }
        return establishedAnyListeners;
    }

    /**
     * Returns true once listeners have opened at least once, or false if the timeout passes first.
     */
    public boolean awaitInitialConnection(long timeout, TimeUnit unit) throws InterruptedException {
        return initialConnectionComplete.await(timeout,unit);
    }

    @Override
    public String toString() {
        return "GatewayServer{" +
                configuration.getListeners() +
                '}';
    }
}
