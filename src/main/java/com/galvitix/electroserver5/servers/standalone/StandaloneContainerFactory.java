/*
 * Runs the registry and the gateway in one process on PicoContainer. start() builds the registry
 * core and server containers from the registry settings and starts them. It then makes the gateway
 * container as a child of the registry server container, so gateway parts can resolve registry
 * parts. ConfigurationPropagator lives in that child and copies the registry listener port into
 * the gateway's registry settings. Container faults that cannot be resolved end startup; other
 * gateway startup errors are logged and kept in startupExceptions.
 */
package com.galvitix.electroserver5.servers.standalone;

import com.galvitix.electroserver5.bootstrap.LifecycleControl;
import com.galvitix.electroserver5.entities.exceptions.ConfigurationException;
import com.galvitix.electroserver5.entities.exceptions.StartUpException;
import com.galvitix.electroserver5.servers.StartupExceptions;
import com.galvitix.electroserver5.servers.config.XmlHelper;
import com.galvitix.electroserver5.servers.gateway.GatewayContainerFactory;
import com.galvitix.electroserver5.servers.gateway.config.GatewayConfiguration;
import com.galvitix.electroserver5.servers.registry.RegistryContainerFactory;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.standalone.config.StandaloneConfiguration;
import com.galvitix.electroserver5.servers.standalone.config.StandaloneConfigurationService;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.picocontainer.MutablePicoContainer;
import org.picocontainer.PicoIntrospectionException;
import org.picocontainer.PicoLifecycleException;
import org.picocontainer.Startable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class StandaloneContainerFactory implements Startable {

    private static final Logger logger = LoggerFactory.getLogger(StandaloneContainerFactory.class);
    /**
     * Collects startup errors that do not stop the server; the same instance goes to
     * RegistryContainerFactory and gets the gateway errors caught in start().
     */
    private final StartupExceptions startupExceptions = new StartupExceptions();
    private final StandaloneConfiguration configuration;
    private final LifecycleControl lifecycleControl;
    private MutablePicoContainer container;

    /**
     * Parses and validates the file before the main constructor runs, so a bad file fails here
     * with a ConfigurationException.
     */
    public StandaloneContainerFactory(String configurationFile, String luid, LifecycleControl lifecycleControl) {
        this(createConfiguration(configurationFile), luid, lifecycleControl);
    }

    public StandaloneContainerFactory(StandaloneConfiguration configuration, String luid, LifecycleControl lifecycleControl) {
        this.configuration = configuration;
        // Writes the luid into the given configuration's registry section, changing the caller's
        // object.
        configuration.getRegistryConfig().setLuid(luid);
        this.lifecycleControl = lifecycleControl;
    }

    @Override
    public synchronized void start() {
        RegistryContainerFactory factory = new RegistryContainerFactory(configuration.getRegistryConfig(), lifecycleControl, startupExceptions);
        container = factory.createCoreContainer();
        MutablePicoContainer registryServerContainer = factory.addRegistryServerContainer(container);
        // The registry side is started before the gateway container exists; the gateway container
        // is built afterwards and started on its own below.
        container.start();

        // Being a child lets the gateway's components, such as ConfigurationPropagator, find
        // RegistryConfiguration in the parent chain.
        MutablePicoContainer gatewayContainer = registryServerContainer.makeChildContainer();
        gatewayContainer.registerComponentInstance(configuration.getGatewayConfig());
        gatewayContainer.registerComponentImplementation(ConfigurationPropagator.class);
        GatewayContainerFactory gcf = new GatewayContainerFactory(configuration.getGatewayConfig());
        gcf.addGatewayServerContainer(gatewayContainer);
        try {
            gatewayContainer.start();
        } catch (PicoIntrospectionException e) {
            throw new StartUpException(e);
        } catch (PicoLifecycleException e) {
            // A lifecycle failure whose cause is an introspection failure is also rethrown; any
            // other is only logged and recorded, and start() returns normally.
            Throwable cause = e.getCause();
            if (cause instanceof PicoIntrospectionException) {
                throw new StartUpException(cause);
            }
            logger.error("Unable to start gateway container", e);
            startupExceptions.add(e);
        } catch (Exception e) {
            logger.error("Unable to start gateway container", e);
            startupExceptions.add(e);
        }
    }

    @Override
    public synchronized void stop() {
        // container is set only in start(), so start() must have run before stop().
        container.stop();
        container.dispose();
    }

    private static StandaloneConfiguration createConfiguration(String configurationFile) {
        try {
            StandaloneConfigurationService configurationService = new StandaloneConfigurationService();
            // Reads the file with the /Configuration.xsd schema resource; each parse or IO failure
            // below becomes a ConfigurationException.
            Document doc = XmlHelper.parseFile(configurationFile, "/Configuration.xsd", true);
            return configurationService.buildStandaloneConfiguration(doc);
        } catch (SAXException e) {
            throw new ConfigurationException(e);
        } catch (IOException e) {
            throw new ConfigurationException(e);
        } catch (ParserConfigurationException e) {
            throw new ConfigurationException(e);
        }
    }
    
    /**
     * Runs inside the gateway container so that on start it can copy the registry listener's port
     * into the gateway's registry settings.
     */
    public static class ConfigurationPropagator implements Startable{
        
        private final RegistryConfiguration registryConfig;
        private final GatewayConfiguration gatewayConfig;

        /**
         * Pico supplies both: the gateway configuration from the instance registered in the
         * gateway container, the registry configuration from its parent containers.
         */
        public ConfigurationPropagator(GatewayConfiguration gatewayConfig, RegistryConfiguration registryConfig) {
            this.gatewayConfig = gatewayConfig;
            this.registryConfig = registryConfig;
        }

        @Override
        public void start() {
            //propagate the port from the registry listener up to the gateway configuration
            int port = registryConfig.getListener().getPort();
            gatewayConfig.getRegistryConfiguration().setPort(port);
        }

        @Override
        public void stop() {
        }
    }
}
