package com.galvitix.electroserver5;

import com.galvitix.electroserver5.annotations.ApiEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared constants for all server modes. The path constants built with DIRECTORY_SEPARATOR are not
 * compile-time constants, because their value depends on the platform the JVM runs on.
 */
public class Constants {

    /**
     * Enum containing the supported control types for the server.
     */
    public static enum ControlType {
        START,
        PAUSE,
        RESUME,
        STOP,
        SHUTDOWN
    }

    /**
     * Enum containing the server states.
     */
    @ApiEnum
    public static enum ServerState {
        /**
         * The id is the key for findEnumById and must be unique; a repeated id makes the later
         * constant replace the earlier one in the lookup.
         */
        NOOP(0, "Undefined"),
        RUNNING(1, "Running"),
        PAUSED(2, "Paused"),
        STOPPED(3, "Stopped");
        private int stateId;
        private String stateName;
        /**
         * This field must not get an initializer. Enum constants are constructed before the enum's
         * other static fields are initialized, so an "= new HashMap" here would run after
         * registration and empty the map.
         */
        private static Map<Integer, ServerState> registeredEnums;

        ServerState(int stateId, String stateName) {
            setStateId(stateId);
            setStateName(stateName);
            // Each constant adds itself to the lookup while it is being constructed.
            registerEnum(this);
        }

        public int getStateId() {
            return stateId;
        }

        private void setStateId(int stateId) {
            this.stateId = stateId;
        }

        public String getStateName() {
            return stateName;
        }

        private void setStateName(String stateName) {
            this.stateName = stateName;
        }

        private static void registerEnum(ServerState state) {
            // The map is created lazily because the first constructor call happens before any
            // static initializer of this enum has run.
            if (null == registeredEnums) {
                registeredEnums = new HashMap<Integer, ServerState>();
            }
            // The map is keyed by id, so a duplicate id overwrites the existing entry.
            registeredEnums.put(state.getStateId(), state);
        }

        /**
         * Returns null for an id with no constant, for example 4, so callers must check the
         * result.
         */
        public static ServerState findEnumById(int stateId) {
            return registeredEnums.get(stateId);
        }
    }
    /**
     * Printed in the startup banner and by the version option.
     */
    public static final String VERSION = "5.4.0";
    /**
     * The System property separator character.
     */
    public static final String DIRECTORY_SEPARATOR;

    static {
        // This block must stay above the constants that append the separator. Static finals are
        // initialized in textual order, so the qualified reference in LOGGING_CONFIGURATION_PATH
        // would otherwise read null. For example, the result is "config/log4j.properties" on Unix
        // and "config\log4j.properties" on Windows.
        DIRECTORY_SEPARATOR = System.getProperty("file.separator");
    }
    /**
     * The number of directory levels to use when creating a file system
     * directory.
     */
    public static final int FILE_SYSTEM_DIRECTORY_DEPTH = 3;
    /**
     * The location of the standalone configuration file.
     */
    public static final String STAND_ALONE_CONFIGURATION_FILE = "config/Configuration.xml";
    /**
     * The location of the standalone xsd file used to validate the configuration.
     */
    public static final String STAND_ALONE_CONFIGURATION_XSD = "/Configuration.xsd";
    /**
     * The configuration file for Registry
     */
    public static final String REGISTRY_CONFIGURATION_FILE = "config/Configuration.xml";
    /**
     * The xsd file that validates Registry
     */
    public static final String REGISTRY_CONFIGURATION_XSD = "/Configuration.xsd";
    /**
     * The configuration file used by the Gateway
     */
    public static final String GATEWAY_CONFIGURATION_FILE = "config/GatewayConfiguration.xml";
    /**
     * The location of the xsd that validates the GatewayConfiguration
     */
    public static final String GATEWAY_CONFIGURATION_XSD = "/GatewayConfiguration.xsd";
    /**
     * XSLT that converts between old Configuration.xml versions and the current
     * version.
     */
    public static final String REGISTRY_XSLT = "/RegistryConvertor.xslt";
    /**
     * XSLT that converts between GatewayConfiguration versions
     */
    public static final String GATEWAY_XSLT = "/GatewayConvertor.xslt";
    /**
     * The location of the digital signature public key
     */
    public static final String PUBLIC_KEY = "/ElectroServer5Public.key";
    /**
     * SHA
     */
    public static final String DIGEST_ALGORYTHM = "SHA";
    /**
     * Used to send messages all the way through the logging mechanism 
     * to the UI (or to STDOUT as the case may be).
     */
    public static final String DISPLAY_LOGGER = "DisplayLogger";
    /**
     * Used to check for unlimited
     */
    public static final String UNLIMITED_LICENSE_EXPIRATION_DATE = "01/01/0001";
    /**
     * The relative path of the logging configuration file.
     */
    public static final String LOGGING_CONFIGURATION_PATH = "config" + Constants.DIRECTORY_SEPARATOR + "log4j.properties";
    /**
     * The clienthandle session key.
     */
    public static final String CLIENT_HANDLE = "clientHandle";
    public static final String GATEWAY_CONNECTION_HANDLE = "gatewayConnectionHandle";
    public static final String REGISTRY_CONNECTION_HANDLE = "registryConnectionHandle";
    /**
     * The name of the extensions directory.
     */
    public static final String EXTENSIONS_DIRECTORY = "extensions";
    public static final String EXTENSIONS_WORKING_DIRECTORY = "_extensions_in_use";
    /**
     * The name of the file containing the hash for the contents of an extension
     * directory.
     */
    public static final String EXTENSION_HASH_NAME = "_hash.txt";
    /**
     * The name used for the extension descriptor file.
     */
    public static final String EXTENSION_CONFIGURATION_XML = "Extension.xml";
    /**
     * The location of the xsd used to validate the extension descriptor.
     */
    public static final String EXTENSION_CONFIGURATION_XSD = "/Extension.xsd";
    /**
     * The name of the directory containing the extension's libraries.
     */
    public static final String EXTENSION_LIBRARY_DIRECTORY = "lib";
    /**
     * The name of the scripts directory.
     */
    public static final String EXTENSION_SCRIPTS_DIRECTORY = "scripts";
    /**
     * The name of the classes directory.
     */
    public static final String EXTENSION_CLASSES_DIRECTORY = "classes";
    /**
     * The name of the configuration directory.
     */
    public static final String EXTENSION_CONFIGURATION_DIRECTORY = "config";
    /**
     * The name of the Web applications directory.
     */
    public static final String WEB_APP_DIRECTORY = "webapps";
    /**
     * The relative location of the web server library directory.
     */
    public static final String WEB_SERVER_LIBRARY_DIRECTORY = EXTENSION_LIBRARY_DIRECTORY + DIRECTORY_SEPARATOR + "web";
    /**
     * Resolves to, for example, "lib/db" on Unix; Main builds the class loader for the Derby
     * engine from this directory.
     */
    public static final String DATABASE_SERVER_LIBRARY_DIRECTORY = EXTENSION_LIBRARY_DIRECTORY + DIRECTORY_SEPARATOR + "db";
    /**
     * The location of the keystore.
     */
    public static final String KEYSTORE_LOCATION = "config/keystore/keystore";
    public static final int NUMBER_OF_ENTRIES = 10;
    public static final double MAXIMUM_DEVIATION = 1.5;
    public static final int EXTENSION_RELOAD_CHECK_INTERVAL = 10;
    public static final String MESSAGE_FLAGS_SESSION_KEY = "messageFlags";
    /**
     * The flags of the message being written, kept apart from those of the message being read.
     */
    public static final String OUTBOUND_MESSAGE_FLAGS_SESSION_KEY = "outboundMessageFlags";
    /**
     * Number of millis between license checks.
     */
    public final static int LICENSE_CHECK_INTERVAL_MILLIS = 5 * 60 * 1000;
    /**
     * Number of millis between recovery effort attempts.
     */
    public final static int LICENSE_CHECK_RETRY_INTERVAL_MILLIS = 60 * 1000;
    /**
     * Number of attempts to check in with the license manager.
     */
    public final static int LICENSE_CHECK_RETRY_COUNT = 300;
    /**
     * Default UDP send buffer size
     */
    public final static int DEFAULT_UDP_SEND_BUFFER_SIZE = 64 * 1024;
    /**
     * Default UDP receive buffer size
     */
    public final static int DEFAULT_UDP_RECEIVE_BUFFER_SIZE = 64 * 1024;
    /**
     * These are JVM system property names. Renaming a string changes the -D key operators must
     * pass.
     */
    public static final String SYSPROP_RESTART_DISABLED = "es.admin.restart-disabled";
    public static final String SYSPROP_JAVA_PATH = "es.java.path";
    public static final String SYSPROP_LM_URL = "es.licensemanager.url";
    public static final String SYSPROP_MINA_UDP_SENDBUFFERSIZE = "es.mina.udp.sendBufferSize";
    public static final String SYSPROP_MINA_UDP_RECVBUFFERSIZE = "es.mina.udp.recvBufferSize";
    public static final String SYSPROP_ES4_CLIENT_SENDANDCLOSEWINDOW = "es4.client.send-and-close.window";
    public static final String SYSPROP_CLIENT_SENDANDCLOSEWINDOW = "es.client.send-and-close.window";
    public static final String SYSPROP_FORCE_OOO_MESSAGES = "es.force.ooo.packets";
}
