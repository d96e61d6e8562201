package com.galvitix.electroserver5.servers.webserver.jetty;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.servers.AbstractServer;
import com.galvitix.electroserver5.servers.config.WebListenerConfiguration;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;

import java.io.File;

import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The web server. It serves the files of the webapps directory on every configured web listener,
 * over SSL with the keystore in config/keystore where the listener asks for it. The Jetty server
 * is built at each start, so the keystore password the registry has loaded by then is the one
 * used.
 */
public class JettyEngine extends AbstractServer {

    private static final Logger logger = LoggerFactory.getLogger(JettyEngine.class);
    private final RegistryConfiguration configuration;
    /**
     * Null while stopped.
     */
    private org.eclipse.jetty.server.Server jetty;

    public JettyEngine(RegistryConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void init() {
        setServerState(Constants.ServerState.STOPPED);
    }

    @Override
    public synchronized void start() throws Exception {
        if (jetty != null) {
            return;
        }
        org.eclipse.jetty.server.Server server = new org.eclipse.jetty.server.Server();
        for (WebListenerConfiguration listener : configuration.getWebListeners()) {
            ServerConnector connector;
            if (listener.isSslEnabled()) {
                SslContextFactory.Server ssl = new SslContextFactory.Server();
                ssl.setKeyStorePath(new File(Constants.KEYSTORE_LOCATION).getAbsolutePath());
                ssl.setKeyStorePassword(configuration.getKeystorePassword());
                connector = new ServerConnector(server, ssl);
            } else {
                connector = new ServerConnector(server);
            }
            connector.setHost(listener.getHost());
            connector.setPort(listener.getPort());
            server.addConnector(connector);
        }
        ResourceHandler files = new ResourceHandler();
        files.setResourceBase(new File(Constants.WEB_APP_DIRECTORY).getAbsolutePath());
        files.setWelcomeFiles(new String[]{"index.html"});
        files.setDirectoriesListed(false);
        HandlerList handlers = new HandlerList();
        // Whatever the files do not answer gets the default handler's 404.
        handlers.setHandlers(new Handler[]{files, new DefaultHandler()});
        server.setHandler(handlers);
        try {
            server.start();
        } catch (Exception e) {
            server.stop();
            throw e;
        }
        jetty = server;
        setServerState(Constants.ServerState.RUNNING);
        logger.info("Web server started on {} listener(s)", server.getConnectors().length);
    }

    @Override
    public synchronized void stop() throws Exception {
        if (jetty != null) {
            jetty.stop();
            jetty = null;
        }
        setServerState(Constants.ServerState.STOPPED);
    }

    /**
     * Stops the listeners only; requests already accepted are finished.
     */
    @Override
    public synchronized void pause() {
        if (getServerState() == Constants.ServerState.RUNNING) {
            try {
                for (Connector connector : jetty.getConnectors()) {
                    ((ServerConnector) connector).stop();
                }
                setServerState(Constants.ServerState.PAUSED);
            } catch (Exception e) {
                logger.error("Unable to pause the web server", e);
            }
        }
    }

    @Override
    public synchronized void resume() {
        if (getServerState() == Constants.ServerState.PAUSED) {
            try {
                for (Connector connector : jetty.getConnectors()) {
                    ((ServerConnector) connector).start();
                }
                setServerState(Constants.ServerState.RUNNING);
            } catch (Exception e) {
                logger.error("Unable to resume the web server", e);
            }
        }
    }

    @Override
    public synchronized void shutdown() {
        try {
            stop();
        } catch (Exception e) {
            logger.error("Unable to stop the web server", e);
        }
    }
}
