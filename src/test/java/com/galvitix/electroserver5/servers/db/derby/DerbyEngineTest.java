/*
 * Each test runs on a fresh Derby database inside a TemporaryFolder. @Before redirects Derby's log
 * file there, then creates and initialises the engine, and @After stops it. The tests reach the
 * database only through the engine's DAO getters and reload after each write to prove the data was
 * stored. They cover the registry configuration service with the seeded settings rows, plugins and
 * persistent rooms with their variable XML and cascade deletes, the default-licence flag and
 * statistics averages, and the file store with expirations and keywords.
 */
package com.galvitix.electroserver5.servers.db.derby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvitix.electroserver5.entities.EsDirectory;
import com.galvitix.electroserver5.entities.EsFile;
import com.galvitix.electroserver5.entities.EsFileExpiration;
import com.galvitix.electroserver5.entities.EsKeyword;
import com.galvitix.electroserver5.enumerations.CleanupStrategy;
import com.galvitix.electroserver5.enumerations.FileDataType;
import com.galvitix.electroserver5.enumerations.FileType;
import com.galvitix.electroserver5.enumerations.PluginConfigurationType;
import com.galvitix.electroserver5.enumerations.Protocol;
import com.galvitix.electroserver5.servers.domain.CommunicationSettings;
import com.galvitix.electroserver5.servers.domain.PersistentRoom;
import com.galvitix.electroserver5.servers.domain.PersistentRoomVariable;
import com.galvitix.electroserver5.servers.domain.Plugin;
import com.galvitix.electroserver5.servers.domain.RegistrySettings;
import com.galvitix.electroserver5.servers.domain.Stats;
import com.galvitix.electroserver5.servers.domain.StoredLicense;
import com.galvitix.electroserver5.servers.domain.VariableXml;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfigurationService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each DAO family saves and loads through DerbyEngine, on a new database in a temporary folder.
 */
public class DerbyEngineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DerbyEngine engine;

    @Before
    public void boot() {
        // Derby reads derby.stream.error.file when it boots, so the property must be set before
        // init for its log to land in the temporary folder.
        System.setProperty("derby.stream.error.file", new File(folder.getRoot(), "derby.log").getPath());
        engine = new DerbyEngine(new File(folder.getRoot(), "db").getPath());
        engine.init();
    }

    @After
    public void shutDown() {
        engine.stop();
    }

    @Test
    public void settingsComeOutOfANewDatabaseUpToTheLicenceCheck() {
        // The service gets the engine and a one-thread scheduled executor.
        RegistryConfigurationService service = new RegistryConfigurationService(new RegistryConfiguration(), engine, new ScheduledThreadPoolExecutor(1));
        try {
            // With no licence row the call must throw; any RuntimeException counts as the expected
            // failure.
            service.getConfiguration();
            fail("a database without a licence must not configure the registry");
        } catch (RuntimeException expected) {
            // no licence row: the licence check fails
        }
        RegistrySettings registry = engine.getRegistrySettingsDao().load();
        // The MUID is checked after the failed call to show it was persisted before the licence
        // check stopped the configuration.
        assertNotNull("the MUID is written back before the licence check", registry.getMuid());
        assertEquals("UTF-8", registry.getCharacterSet());
        registry.setMaxHeapSizeInMegaBytes(1024);
        engine.getRegistrySettingsDao().update(registry);
        // The value is read back through a new load, so the update has reached the database.
        assertEquals(1024, engine.getRegistrySettingsDao().load().getMaxHeapSizeInMegaBytes());

        CommunicationSettings communication = engine.getCommunicationSettingsDao().load();
        assertFalse(communication.getPolicyConfiguration().isCustomFileEnabled());
        communication.getPolicyConfiguration().setCustomFileEnabled(true);
        communication.getPolicyConfiguration().setCustomFileContents("<cross-domain-policy/>");
        communication.setMaxQueuedMessages(7);
        // One update stores the communication settings together with their nested policy
        // configuration, as the reload below shows.
        engine.getCommunicationSettingsDao().update(communication);
        communication = engine.getCommunicationSettingsDao().load();
        assertEquals(7, communication.getMaxQueuedMessages());
        assertEquals("<cross-domain-policy/>", communication.getPolicyConfiguration().getCustomFileContents());

        assertTrue(engine.getThreadSettingsDao().load().getProcessorThreadCount() > 0);
        // Each load is a separate read of the seeded thread pool row.
        assertTrue(engine.getThreadPoolSettingsDao().load().getWorkerMaximumPoolSize()
                >= engine.getThreadPoolSettingsDao().load().getWorkerCorePoolSize());
        // A new database is seeded with 13 plugin types.
        assertEquals(13, engine.getPluginDao().loadAllPluginTypes().size());
        // The comparison is between lists, so the seeded protocols must also come back in this
        // order.
        assertEquals(Arrays.asList(Protocol.BinaryTCP, Protocol.RTMP, Protocol.BinaryHTTP, Protocol.TextTCP, Protocol.BinaryUDP),
                new ArrayList<Protocol>(engine.getProtocolDao().loadAllProtocols()));
    }

    @Test
    public void pluginsVariablesAndPersistentRooms() {
        VariableXml xml = new VariableXml();
        xml.setVariableData("<Variables/>");
        // The XML is saved first so the plugin refers to a stored row.
        engine.getVariableDao().saveVariableXml(xml);
        Plugin plugin = new Plugin();
        plugin.setPluginName("Chess");
        plugin.setExtensionName("Games");
        plugin.setPluginTypeId(PluginConfigurationType.RoomLevelPlugin.getPluginTypeId());
        plugin.setVariableXml(xml);
        engine.getPluginDao().savePlugin(plugin);

        PersistentRoom room = new PersistentRoom();
        room.setZoneName("Lobby");
        room.setRoomName("Chess");
        engine.getPersistentRoomDao().save(room);
        room.getPlugins().add(plugin);
        engine.getPersistentRoomDao().saveRoomPlugins(room);
        room.getVariables().add(new PersistentRoomVariable("score", 0, room.getPersistentRoomId(), true, false));
        // The variable data is set after the variable is added, and saveRoomVariables at the next
        // step writes it.
        room.getVariables().iterator().next().setVariableData("<Variables/>");
        engine.getPersistentRoomDao().saveRoomVariables(room);

        PersistentRoom loaded = engine.getPersistentRoomDao().loadPersistentRoomsByZone("Lobby").iterator().next();
        Plugin loadedPlugin = loaded.getPlugins().iterator().next();
        assertEquals("RoomLevelPlugin", loadedPlugin.getPluginTypeName());
        assertEquals("<Variables/>", loadedPlugin.getVariableXml().getVariableData());
        assertEquals("score", loaded.getVariables().iterator().next().getVariableName());
        assertEquals(Arrays.asList("Lobby"), new ArrayList<String>(engine.getPersistentRoomDao().loadUniqueZoneNames()));
        assertEquals(1, engine.getPluginDao().loadPluginsByType(PluginConfigurationType.RoomLevelPlugin).size());

        engine.getPersistentRoomDao().delete(loaded);
        // Deleting the room also removes its variables.
        assertTrue(engine.getVariableDao().loadVariablesForPersistentRoom(room.getPersistentRoomId()).isEmpty());
        engine.getPluginDao().deletePluginsForExtension("Games");
        // Deleting by extension name removes the plugin, and the next line shows its VariableXml
        // is removed as well.
        assertNull(engine.getPluginDao().load(plugin.getPluginId()));
        assertNull(engine.getVariableDao().loadVariableXml(xml.getVariableXmlId()));
    }

    @Test
    public void licencesAndStatistics() {
        // A new database has no default licence.
        assertNull(engine.getLicenseDao().loadDefaultLicense());
        StoredLicense license = new StoredLicense();
        license.setLicenseData("cafe");
        license.setDefaultLicense(true);
        engine.getLicenseDao().save(license);
        assertEquals("cafe", engine.getLicenseDao().loadDefaultLicense().getLicenseData());
        license.setDefaultLicense(false);
        engine.getLicenseDao().update(license);
        // With the flag cleared, no licence counts as default, so the lookup depends on the flag
        // and not only on the row existing.
        assertNull(engine.getLicenseDao().loadDefaultLicense());

        // Two rows are written: 10 users at 10000 ms and 20 users at 20000 ms.
        for (int users : new int[] {10, 20}) {
            Stats stats = new Stats();
            stats.setStatsDate(new Date(1000L * users));
            stats.setNumberOfUsers(users);
            engine.getStatsDao().save(stats);
        }
        // The range 0 to 30000 ms covers both rows.
        assertEquals(2, engine.getStatsDao().selectStatsByDateRange(new Date(0), new Date(30000)).size());
        // The average is (10 + 20) / 2 = 15.
        assertEquals(15, engine.getStatsDao().selectAverageStatsByDateRange(new Date(0), new Date(30000)).get(0).getNumberOfUsers());
        // A range with no rows still returns one row, with 0 users.
        assertEquals(0, engine.getStatsDao().selectAverageStatsByDateRange(new Date(50000), new Date(60000)).get(0).getNumberOfUsers());
    }

    @Test
    public void fileStore() {
        EsDirectory directory = new EsDirectory();
        directory.setName("saves");
        engine.getEsDirectoryDao().save(directory);
        // find with 0 and the name returns the id that save assigned to the directory.
        assertEquals(directory.getDirectoryId(), engine.getEsDirectoryDao().find(0, "saves").getDirectoryId());

        EsFile file = new EsFile();
        file.setDirectoryId(directory.getDirectoryId());
        file.setLogicalPath("/saves");
        file.setLogicalName("game1");
        file.setFileType(FileType.FILE);
        file.setFileDataType(FileDataType.ES_OBJECT);
        file.setCleanupStrategy(CleanupStrategy.EXPIRATION);
        engine.getEsFileDao().save(file);
        EsFile loaded = engine.getEsFileDao().find("/saves", "game1");
        assertEquals(CleanupStrategy.EXPIRATION, loaded.getCleanupStrategy());
        // A file with the EXPIRATION strategy is listed as expiring even before any expiration row
        // exists.
        assertEquals(1, engine.getEsFileDao().findExpiringFiles().size());

        EsFileExpiration expiration = new EsFileExpiration();
        expiration.setFileId(file.getFileId());
        expiration.setExpirationTime(new Date(5000));
        engine.getEsFileExpirationDao().save(expiration);
        // The Date of 5000 ms comes back as 5000 milliseconds.
        assertEquals(5000, engine.getEsFileExpirationDao().load(file.getFileId()).getTimeMillis());
        // A file is expired when the given time is past its expiration: 6000 finds it and 4000
        // does not.
        assertEquals(1, engine.getEsFileExpirationDao().findExpiredFiles(new Date(6000)).size());
        assertTrue(engine.getEsFileExpirationDao().findExpiredFiles(new Date(4000)).isEmpty());

        EsKeyword keyword = new EsKeyword("chess");
        engine.getEsKeywordDao().saveKeyword(keyword);
        engine.getEsKeywordDao().saveKeywordAssociation(loaded, keyword);
        assertEquals("chess", engine.getEsKeywordDao().findKeywordsForFile(loaded).iterator().next().getKeyword());
        engine.getEsKeywordDao().deleteStrandedKeywords();
        assertNotNull("a keyword in use stays", engine.getEsKeywordDao().findKeyword("chess"));
        engine.getEsKeywordDao().deleteFileKeywords(loaded);
        engine.getEsKeywordDao().deleteStrandedKeywords();
        assertNull(engine.getEsKeywordDao().findKeyword("chess"));
    }
}
