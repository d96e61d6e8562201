/*
 * Runs the embedded Derby database as a server with a lifecycle and hands out one DAO per table
 * group, each built with this engine. init() boots the database and builds its schema from the
 * schema.sql resource on first use. start() runs init() itself while the state is still NOOP.
 * stop() shuts the whole Derby engine down but keeps the JDBC driver registered. The lifecycle
 * methods are synchronized on the engine, so their state changes from different threads don't
 * interleave; the DAO getters are not synchronized.
 */
package com.galvitix.electroserver5.servers.db.derby;

import com.galvitix.electroserver5.Constants;
import com.galvitix.electroserver5.entities.dao.EsDirectoryDao;
import com.galvitix.electroserver5.entities.dao.EsFileDao;
import com.galvitix.electroserver5.entities.dao.EsFileExpirationDao;
import com.galvitix.electroserver5.entities.dao.EsKeywordDao;
import com.galvitix.electroserver5.servers.AbstractServer;
import com.galvitix.electroserver5.servers.dao.AdminUserDao;
import com.galvitix.electroserver5.servers.dao.CommunicationSettingsDao;
import com.galvitix.electroserver5.servers.dao.FilterConfigurationDao;
import com.galvitix.electroserver5.servers.dao.FloodingFilterDao;
import com.galvitix.electroserver5.servers.dao.GatewayDao;
import com.galvitix.electroserver5.servers.dao.GatewayListenerDao;
import com.galvitix.electroserver5.servers.dao.LanguageFilterDao;
import com.galvitix.electroserver5.servers.dao.LicenseDao;
import com.galvitix.electroserver5.servers.dao.PersistentRoomDao;
import com.galvitix.electroserver5.servers.dao.PluginDao;
import com.galvitix.electroserver5.servers.dao.ProtocolDao;
import com.galvitix.electroserver5.servers.dao.RegistrySettingsDao;
import com.galvitix.electroserver5.servers.dao.StatsDao;
import com.galvitix.electroserver5.servers.dao.ThreadPoolSettingsDao;
import com.galvitix.electroserver5.servers.dao.ThreadSettingsDao;
import com.galvitix.electroserver5.servers.dao.UserPermissionSetDao;
import com.galvitix.electroserver5.servers.dao.VariableDao;
import com.galvitix.electroserver5.servers.dao.WordListDao;
import com.galvitix.electroserver5.servers.db.DatabaseServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The registry's database: embedded Derby, kept by default in db/electroserver under the working
 * directory. init() boots it, creating the schema and starting rows from schema.sql when the
 * database is new; the DAOs work from then until stop() shuts Derby down.
 */
public class DerbyEngine extends AbstractServer implements DatabaseServer {

    private static final Logger logger = LoggerFactory.getLogger(DerbyEngine.class);
    /**
     * Where the database lives when no other location is given, relative to the working directory.
     */
    public static final String DEFAULT_DATABASE_PATH = "db/electroserver";

    private final String databasePath;
    /**
     * The DAOs are built during field initialization, before the constructor body sets
     * databasePath, so at that moment the path is still null.
     */
    private final EsFileDao esFileDao = new DerbyEsFileDao(this);
    private final EsDirectoryDao esDirectoryDao = new DerbyEsDirectoryDao(this);
    private final EsFileExpirationDao esFileExpirationDao = new DerbyEsFileExpirationDao(this);
    private final EsKeywordDao esKeywordDao = new DerbyEsKeywordDao(this);
    private final CommunicationSettingsDao communicationSettingsDao = new DerbyCommunicationSettingsDao(this);
    private final GatewayDao gatewayDao = new DerbyGatewayDao(this);
    private final GatewayListenerDao gatewayListenerDao = new DerbyGatewayListenerDao(this);
    private final LanguageFilterDao languageFilterDao = new DerbyLanguageFilterDao(this);
    private final ThreadSettingsDao threadSettingsDao = new DerbyThreadSettingsDao(this);
    private final ThreadPoolSettingsDao threadPoolSettingsDao = new DerbyThreadPoolSettingsDao(this);
    private final UserPermissionSetDao userPermissionSetDao = new DerbyUserPermissionSetDao(this);
    private final WordListDao wordListDao = new DerbyWordListDao(this);
    private final VariableDao variableDao = new DerbyVariableDao(this);
    private final PluginDao pluginDao = new DerbyPluginDao(this);
    private final PersistentRoomDao persistentRoomDao = new DerbyPersistentRoomDao(this);
    private final RegistrySettingsDao registrySettingsDao = new DerbyRegistrySettingsDao(this);
    private final FloodingFilterDao floodingFilterDao = new DerbyFloodingFilterDao(this);
    private final ProtocolDao protocolDao = new DerbyProtocolDao(this);
    private final FilterConfigurationDao filterConfigurationDao = new DerbyFilterConfigurationDao(this);
    private final AdminUserDao adminUserDao = new DerbyAdminUserDao(this);
    private final LicenseDao licenseDao = new DerbyLicenseDao(this);
    private final StatsDao statsDao = new DerbyStatsDao(this);

    public DerbyEngine() {
        this(DEFAULT_DATABASE_PATH);
    }

    /**
     * @param databasePath the database folder, absolute or relative to the working directory
     */
    public DerbyEngine(String databasePath) {
        // Nothing is opened here; the path is only used once init() or getConnection() builds a
        // JDBC URL from it.
        this.databasePath = databasePath;
    }

    /**
     * Boots the database, creating it when it does not exist yet, and leaves the server STOPPED
     * until start().
     */
    @Override
    public synchronized void init() {
        // With create=true, Derby creates the database folder if it is absent and simply connects
        // if it is present. The try-with-resources closes this boot connection once the check is
        // done.
        try (Connection connection = DriverManager.getConnection("jdbc:derby:" + databasePath + ";create=true")) {
            // Derby stores unquoted identifiers in upper case, so the table is looked up in that
            // form. Its absence is what marks the database as new.
            if (!connection.getMetaData().getTables(null, null, "REGISTRYSETTINGS", null).next()) {
                logger.info("Creating database {}", databasePath);
                createSchema(connection);
            }
        } catch (Exception e) {
            // Any failure while opening, checking or building the schema is rethrown unchecked, so
            // the STOPPED state change below is never reached after an error.
            throw new RuntimeException("Unable to open database " + databasePath + ": " + e.getMessage(), e);
        }
        // STOPPED here means booted but not serving; start() moves the state to RUNNING.
        setServerState(Constants.ServerState.STOPPED);
    }

    /**
     * Runs schema.sql in one transaction.
     */
    private void createSchema(Connection connection) throws Exception {
        String script;
        // The resource name is resolved relative to this class's package, so schema.sql must sit
        // beside DerbyEngine on the classpath.
        try (InputStream in = DerbyEngine.class.getResourceAsStream("schema.sql")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        StringBuilder sql = new StringBuilder();
        // Whole lines whose first non-blank characters are -- are dropped as SQL comments. A --
        // after code on the same line is kept.
        for (String line : script.split("\n")) {
            if (!line.trim().startsWith("--")) {
                sql.append(line).append('\n');
            }
        }
        // With auto-commit off, the statements commit together at the end or are rolled back
        // together, so a failed script leaves no partly built schema.
        connection.setAutoCommit(false);
        try (Statement statement = connection.createStatement()) {
            // Statements are split where a semicolon ends a line, possibly followed by spaces. For
            // example, the lines "CREATE TABLE A (x INT);" and "INSERT INTO A VALUES (1);" give
            // two commands without their semicolons. A semicolon in the middle of a line does not
            // split, and blank pieces are skipped below.
            for (String command : sql.toString().split(";\\s*\n")) {
                if (command.trim().length() > 0) {
                    statement.execute(command.trim());
                }
            }
            connection.commit();
        } catch (SQLException e) {
            // Rolling back undoes the statements already run before the error is passed on. Only
            // SQLException is caught here, and init() closes the connection either way.
            connection.rollback();
            throw e;
        }
    }

    /**
     * A new connection to the database; the caller closes it.
     */
    Connection getConnection() throws SQLException {
        // Unlike init(), this URL has no create=true, so it does not create a missing database.
        // Each call opens a separate connection.
        return DriverManager.getConnection("jdbc:derby:" + databasePath);
    }

    @Override
    public synchronized void start() {
        // Calling start() without a prior init() boots the database first. After stop() the state
        // is STOPPED, not NOOP, so start() alone does not run init() again.
        if (getServerState() == Constants.ServerState.NOOP) {
            init();
        }
        setServerState(Constants.ServerState.RUNNING);
    }

    /**
     * Shuts the Derby engine down. The driver stays registered, so a later init() boots it again.
     */
    @Override
    public synchronized void stop() {
        try {
            // An empty database name with shutdown=true stops every database and the Derby engine
            // itself. deregister=false keeps the embedded driver in DriverManager.
            DriverManager.getConnection("jdbc:derby:;shutdown=true;deregister=false");
        } catch (SQLException e) {
            // A clean shutdown is reported as XJ015.
            if (!"XJ015".equals(e.getSQLState())) {
                // Any other state is only logged, not thrown, so the state still becomes STOPPED.
                logger.error("Error shutting down database: " + e.getMessage(), e);
            }
        }
        setServerState(Constants.ServerState.STOPPED);
    }

    /**
     * Pausing and resuming only change the reported state and do not touch the database.
     */
    @Override
    public synchronized void pause() {
        setServerState(Constants.ServerState.PAUSED);
    }

    @Override
    public synchronized void resume() {
        setServerState(Constants.ServerState.RUNNING);
    }

    /**
     * Same as stop(); the call is still synchronized, through stop().
     */
    @Override
    public void shutdown() {
        stop();
    }

    /**
     * Each DAO getter returns the same instance on every call.
     */
    @Override
    public EsFileDao getEsFileDao() {
        return esFileDao;
    }

    @Override
    public EsDirectoryDao getEsDirectoryDao() {
        return esDirectoryDao;
    }

    @Override
    public EsFileExpirationDao getEsFileExpirationDao() {
        return esFileExpirationDao;
    }

    @Override
    public EsKeywordDao getEsKeywordDao() {
        return esKeywordDao;
    }

    @Override
    public CommunicationSettingsDao getCommunicationSettingsDao() {
        return communicationSettingsDao;
    }

    @Override
    public GatewayDao getGatewayDao() {
        return gatewayDao;
    }

    @Override
    public GatewayListenerDao getGatewayListenerDao() {
        return gatewayListenerDao;
    }

    @Override
    public LanguageFilterDao getLanguageFilterDao() {
        return languageFilterDao;
    }

    @Override
    public ThreadSettingsDao getThreadSettingsDao() {
        return threadSettingsDao;
    }

    @Override
    public ThreadPoolSettingsDao getThreadPoolSettingsDao() {
        return threadPoolSettingsDao;
    }

    @Override
    public UserPermissionSetDao getUserPermissionSetDao() {
        return userPermissionSetDao;
    }

    @Override
    public WordListDao getWordListDao() {
        return wordListDao;
    }

    @Override
    public VariableDao getVariableDao() {
        return variableDao;
    }

    @Override
    public PluginDao getPluginDao() {
        return pluginDao;
    }

    @Override
    public PersistentRoomDao getPersistentRoomDao() {
        return persistentRoomDao;
    }

    @Override
    public RegistrySettingsDao getRegistrySettingsDao() {
        return registrySettingsDao;
    }

    @Override
    public FloodingFilterDao getFloodingFilterDao() {
        return floodingFilterDao;
    }

    @Override
    public ProtocolDao getProtocolDao() {
        return protocolDao;
    }

    @Override
    public FilterConfigurationDao getFilterConfigurationDao() {
        return filterConfigurationDao;
    }

    @Override
    public AdminUserDao getAdminUserDao() {
        return adminUserDao;
    }

    @Override
    public LicenseDao getLicenseDao() {
        return licenseDao;
    }

    @Override
    public StatsDao getStatsDao() {
        return statsDao;
    }
}
