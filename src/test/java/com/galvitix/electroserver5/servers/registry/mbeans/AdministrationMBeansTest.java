package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.entities.People;
import com.galvitix.electroserver5.entities.managers.RoomManager;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.Gateway;
import com.galvitix.electroserver5.servers.domain.Stats;
import com.galvitix.electroserver5.servers.domain.VariableXml;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.ExtensionDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.LanguageFilterDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.PersistentRoomDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.RoomVariableDto;
import com.galvitix.electroserver5.testing.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.management.JMX;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.TabularData;

import org.apache.commons.codec.binary.Hex;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Each administration MBean, reached through the platform MBeanServer against the running test
 * server: an operation read back changed in the database or the running server, and a mistake
 * the bean refuses. Plus one file fetched from the web admin.
 */
public class AdministrationMBeansTest {

    private static final String DOMAIN = "com.galvitix.electroserver:type=ElectroServer";

    private static <T> T bean(String suffix, Class<T> type) throws Exception {
        TestServer.get();
        return JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(), new ObjectName(DOMAIN + suffix), type);
    }

    private static DatabaseServer db() {
        return TestServer.get().getDatabase();
    }

    private static <T> T component(Class<T> type) {
        return type.cast(TestServer.get().getRegistryContainer().getComponentInstanceOfType(type));
    }

    /** Runs r and returns the message of the Error or exception it must throw. */
    private static String refused(ThrowingRunnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            return String.valueOf(t.getMessage());
        }
        fail("no refusal");
        return null;
    }

    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void electroServerListsPublishedRoomsAndRefusesUnknownUser() throws Exception {
        ElectroServerMBean es = bean("", ElectroServerMBean.class);
        AdministrationPersistentRoomsMBean rooms = bean(".Administration.PersistentRooms", AdministrationPersistentRoomsMBean.class);
        assertNotNull(es.getServerVersion());
        assertTrue(es.getServerUptimeInSeconds() >= 0);
        assertTrue(es.getServerStartTimeInSeconds() <= System.currentTimeMillis() / 1000);
        int before = es.getRoomCount();
        int id = rooms.createPersistentRoom("MBeanEsRoom", "MBeanEsZone");
        rooms.createOrUpdatePersistentRoomRoomVariable(id, "show", true, false, "<Variables><Variable name=\"title\" type=\"string\">"
                + "Tom &amp; Jerry</Variable><Variable name=\"none\" type=\"integer\"><Entry/></Variable></Variables>");
        rooms.publishPersistentRoom(id);
        try {
            assertEquals(before + 1, es.getRoomCount());
            Integer zoneId = null;
            for (Object row : es.getZones().values()) {
                if ("MBeanEsZone".equals(((CompositeData) row).get("zoneName"))) {
                    zoneId = (Integer) ((CompositeData) row).get("zoneId");
                }
            }
            assertNotNull(zoneId);
            TabularData zoneRooms = es.getRoomsForZone(zoneId);
            assertEquals(1, zoneRooms.size());
            int roomId = (Integer) ((CompositeData) zoneRooms.values().iterator().next()).get("roomId");
            CompositeData details = es.getRoomDetails(zoneId, roomId);
            assertEquals("MBeanEsRoom", details.get("roomName"));
            // the XML shown for a room variable reads back as the stored form does
            VariableXml shown = new VariableXml();
            shown.setVariableData((String) ((CompositeData) details.get("roomVariables")).get("show"));
            assertEquals("Tom & Jerry", shown.getEsObject().getString("title"));
            assertEquals(0, shown.getEsObject().getIntegerArray("none").length);
            assertTrue(es.getUsersInRoom(zoneId, roomId).isEmpty());
            assertEquals("Unknown user", refused(() -> es.getUserDetails("MBeanNoSuchUser")));
        } finally {
            rooms.unpublishPersistentRoom(id);
            rooms.deletePersistentRoom(id);
        }
        assertEquals(before, es.getRoomCount());
    }

    @Test
    public void statisticsReadsStoredHistoryAndRefusesUnknownStatistic() throws Exception {
        StatisticsMBean stats = bean(".Statistics", StatisticsMBean.class);
        assertEquals(component(People.class).getUserCount(), stats.getNumberOfUsers());
        assertEquals(Runtime.getRuntime().maxMemory(), stats.getVmMemoryMax());
        assertTrue(stats.getBytesInTotal() >= 0 && stats.getMessagesOutTotal() >= 0);
        CompositeData current = stats.getCurrentStatistics();
        assertEquals(stats.getNumberOfUsers(), current.get("numberOfUsers"));
        assertTrue(stats.getThroughputLastHour() >= 0);
        // a sample stored long ago is the only one in its minute
        long minute = 978350400000L;
        Stats sample = new Stats();
        sample.setStatsDate(new Date(minute + 30000));
        sample.setBytesInTotal(12345);
        db().getStatsDao().save(sample);
        TabularData history = stats.getStatisticHistory("bytesInTotal", minute, minute, 1);
        assertEquals(1, history.size());
        assertEquals(12345L, ((CompositeData) history.values().iterator().next()).get("bytesInTotal"));
        assertTrue(refused(() -> stats.getStatisticHistory("noSuchStatistic", minute, minute, 1)).contains("noSuchStatistic"));
        // the totals are running counters, so the hour's throughput is how far they moved in it
        long now = System.currentTimeMillis();
        for (long[] s : new long[][] {{now - 3000000, 1000000000L, 0}, {now, 1000005000L, 250}}) {
            sample = new Stats();
            sample.setStatsDate(new Date(s[0]));
            sample.setBytesInTotal(s[1]);
            sample.setBytesOutTotal(s[2]);
            db().getStatsDao().save(sample);
        }
        assertEquals(5250, stats.getThroughputLastHour());
    }

    @Test
    public void administrationStoresSettingsAndRefusesRestartAndBadLicence() throws Exception {
        AdministrationMBean admin = bean(".Administration", AdministrationMBean.class);
        People people = component(People.class);
        admin.disableLogins();
        assertFalse(people.areLoginsEnabled());
        admin.enableLogins();
        assertTrue(people.areLoginsEnabled());
        assertFalse(admin.kickUserFromServer("MBeanNoSuchUser"));
        assertEquals(people.getAllConnectedUsers().size(), admin.sendGlobalPrivateMessage("hello"));

        int heap = admin.getMaxHeapSizeInMegabytes();
        String vm = admin.getAdditionalVmCommandLineParameters();
        admin.setMaxHeapSizeInMegabytes(777);
        admin.setAdditionalVmCommandLineParameters("-Dmbean.test=1");
        assertEquals(777, db().getRegistrySettingsDao().load().getMaxHeapSizeInMegaBytes());
        assertEquals("-Dmbean.test=1", db().getRegistrySettingsDao().load().getAdditionalVmCommandLineParameters());
        admin.setMaxHeapSizeInMegabytes(heap);
        admin.setAdditionalVmCommandLineParameters(vm);

        AdministrationSecurityMBean security = bean(".Administration.Security", AdministrationSecurityMBean.class);
        int adminId = security.createAdminUser("mbeanPwUser", "Pw User", "old", true, true, true, true, true);
        assertFalse(admin.changePassword("mbeanPwUser", "wrong", "new"));
        assertTrue(admin.changePassword("mbeanPwUser", "old", "new"));
        assertEquals("new", db().getAdminUserDao().findAdminUser("mbeanPwUser").getPassword());
        security.deleteAdminUser(adminId);

        assertEquals(0, admin.getStartupErrors().length);
        int licences = db().getLicenseDao().loadAll().size();
        refused(() -> admin.uploadLicense("not a licence"));
        assertEquals(licences, db().getLicenseDao().loadAll().size());

        System.setProperty("es.admin.restart-disabled", "true");
        try {
            assertTrue(admin.isRestartDisabled());
            assertFalse(admin.checkPermission("RESTART_SERVER"));
            assertTrue(refused(admin::restartServer).contains("permission denied"));
        } finally {
            System.clearProperty("es.admin.restart-disabled");
        }
    }

    @Test
    public void serverSettingsReachTheDatabase() throws Exception {
        AdministrationServerSettingsMBean settings = bean(".Administration.ServerSettings", AdministrationServerSettingsMBean.class);
        String name = settings.getServerName();
        int limit = settings.getConcurrentUserLimit();
        boolean policy = settings.isCustomPolicyFileEnabled();
        settings.setServerName("MBeanServerName");
        settings.setConcurrentUserLimit(4321);
        settings.setCustomPolicyFileEnabled(!policy);
        try {
            assertEquals("MBeanServerName", db().getRegistrySettingsDao().load().getServerName());
            assertEquals(4321, db().getCommunicationSettingsDao().load().getMaxConcurrentUsers());
            assertEquals(!policy, db().getCommunicationSettingsDao().load().getPolicyConfiguration().isCustomFileEnabled());
        } finally {
            settings.setServerName(name);
            settings.setConcurrentUserLimit(limit);
            settings.setCustomPolicyFileEnabled(policy);
        }
    }

    @Test
    public void threadSettingsReachTheDatabase() throws Exception {
        AdministrationThreadSettingsMBean threads = bean(".Administration.ThreadSettings", AdministrationThreadSettingsMBean.class);
        int processors = threads.getProcessorThreadCount(), min = threads.getMinimumPoolSize(), max = threads.getMaximumPoolSize();
        int scheduler = threads.getSchedulerThreadCount();
        boolean executor = threads.isExecutorFilterUsed();
        threads.setThreadSettings(7, 3, 33, 5, !executor);
        try {
            assertEquals(7, db().getThreadSettingsDao().load().getProcessorThreadCount());
            assertEquals(33, db().getThreadPoolSettingsDao().load().getWorkerMaximumPoolSize());
            assertEquals(3, threads.getMinimumPoolSize());
            assertEquals(5, threads.getSchedulerThreadCount());
            assertEquals(!executor, threads.isExecutorFilterUsed());
        } finally {
            threads.setThreadSettings(processors, min, max, scheduler, executor);
        }
    }

    @Test
    public void securityManagesPermissionSetsAndAdminUsers() throws Exception {
        AdministrationSecurityMBean security = bean(".Administration.Security", AdministrationSecurityMBean.class);
        int setId = security.createPermissionSet("MBeanPermissions");
        security.setPermissionSetProperty(setId, "CreateRooms", false);
        security.updateGamePermissionSetProperties(setId, false, true);
        assertFalse(db().getUserPermissionSetDao().load(setId).isCreateRooms());
        assertTrue(db().getUserPermissionSetDao().load(setId).isJoinGames());
        assertTrue(refused(() -> security.setPermissionSetProperty(setId, "NoSuchProperty", true)).contains("does not exist"));
        security.deletePermissionSet(setId);
        assertNull(db().getUserPermissionSetDao().load(setId));

        int userId = security.createAdminUser("mbeanAdmin", "MBean Admin", "pw", true, false, false, false, false);
        security.updateAdminUser(userId, "mbeanAdmin", "Renamed Admin", "pw2", false, true, false, false, false);
        assertEquals("Renamed Admin", db().getAdminUserDao().loadAdminUser(userId).getFullName());
        assertEquals("User already exists.", refused(() -> security.createAdminUser("mbeanAdmin", "x", "x", false, false, false, false, false)));
        security.deleteAdminUser(userId);
        assertNull(db().getAdminUserDao().loadAdminUser(userId));

        String password = security.getKeystorePassword();
        security.setKeystorePassword("mbeanKeystore");
        assertEquals("mbeanKeystore", db().getRegistrySettingsDao().load().getKeystorePassword());
        security.setKeystorePassword(password);
        assertEquals("Unable to open private key.", refused(() -> security.createKeystore("not a key", "", "not a certificate")));
    }

    @Test
    public void gatewaysManageGatewaysAndListenersAndRefuseUnknownGateway() throws Exception {
        AdministrationGatewaysMBean gateways = bean(".Administration.Gateways", AdministrationGatewaysMBean.class);
        assertTrue(gateways.getProtocols().contains("BinaryTCP"));
        int id = gateways.createGateway("mbeanGateway", "secret", 2);
        gateways.updateGateway(id, "mbeanGateway2", "secret2", 3);
        Gateway stored = db().getGatewayDao().load(id);
        assertEquals("mbeanGateway2", stored.getGatewayName());
        assertEquals(3, stored.getRegistryConnections());
        int listenerId = gateways.createGatewayListener(id, "TextTCP", "127.0.0.1", 19899);
        gateways.updateGatewayListener(listenerId, "BinaryTCP", "127.0.0.1", 19898);
        assertEquals(19898, db().getGatewayListenerDao().load(listenerId).getPort());
        assertEquals(1, gateways.getGatewayListeners(id).size());
        assertEquals("No protocol named Pigeon", refused(() -> gateways.createGatewayListener(id, "Pigeon", "127.0.0.1", 1)));
        gateways.deleteGatewayListener(listenerId);
        assertTrue(gateways.getGatewayListeners(id).isEmpty());
        gateways.deleteGateway(id);
        assertNull(db().getGatewayDao().load(id));
        assertEquals("Gateway not found.", refused(() -> gateways.updateGateway(id, "x", "x", 1)));
        assertEquals("Running", gateways.getGatewayStatus(id));
    }

    @Test
    public void extensionsUploadInPiecesAndRefuseUnknownExtension() throws Exception {
        AdministrationExtensionsMBean extensions = bean(".Administration.Extensions", AdministrationExtensionsMBean.class);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("Extension.xml"));
            out.write("<Extension><Name>MBeanUploaded</Name></Extension>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        String hex = Hex.encodeHexString(zip.toByteArray());
        long upload = extensions.beginExtensionUpload();
        extensions.continueExtensionUpload(upload, hex.substring(0, 40));
        extensions.continueExtensionUpload(upload, hex.substring(40));
        extensions.completeExtensionUpload(upload);
        ExtensionDto dto = extensions.getExtensions().get("MBeanUploaded");
        assertNotNull(dto);
        assertTrue(dto.isUploaded());
        File[] files = new File(TestServer.get().getWorkDir(), "extensions").listFiles((d, n) -> !n.equals(".gitkeep"));
        assertEquals(1, files.length);
        assertTrue(files[0].delete());
        assertEquals("Extension not found.", refused(() -> extensions.createServerLevelComponent("c", "MBeanNoSuchExtension", "h", null)));
        assertEquals("Extension upload session not found.", refused(() -> extensions.continueExtensionUpload(-1, "00")));
    }

    @Test
    public void filtersManageWordListsAndFiltersAndDefaults() throws Exception {
        AdministrationFiltersMBean filters = bean(".Administration.Filters", AdministrationFiltersMBean.class);
        int list = filters.createWordList("mbeanWords");
        filters.updateWordList(list, "mbeanWords2");
        assertEquals("mbeanWords2", db().getWordListDao().loadWordList(list).getWordListName());
        filters.createWordListWords(list, new String[]{"Alpha ", "beta"});
        filters.deleteWordListWord(list, "beta");
        assertEquals(java.util.Collections.singletonList("alpha"), new java.util.ArrayList<String>(filters.getWordListWords(list)));

        int flood = filters.createFloodingFilter("mbeanFlood", 2, 1000, 5);
        filters.updateFloodingFilter(flood, "mbeanFlood", 3, 2000, 6);
        assertEquals(6, db().getFloodingFilterDao().loadFloodingFilter(flood).getMaxMessagesInWindow());

        String type = filters.getLanguageFilterTypes().iterator().next();
        int language = filters.createLanguageFilter("mbeanLanguage", type, list, list, true, false);
        boolean found = false;
        for (LanguageFilterDto dto : filters.getLanguageFilters()) {
            found |= dto.getLanguageFilterId() == language && type.equals(dto.getLanguageFilterType()) && dto.isStripHtml();
        }
        assertTrue(found);
        assertEquals("Language Filter Type not found.", refused(() -> filters.createLanguageFilter("x", "NoSuchType", list, list, false, false)));

        boolean forceLanguage = db().getLanguageFilterDao().loadLanguageFilterDefaults().isForceLanguageFiltering();
        boolean forceFlooding = filters.getDefaultFloodingFilterSettings().isForceFloodingFiltering();
        filters.updateForceLanguageFiltering(!forceLanguage);
        filters.updateForceFloodingFiltering(!forceFlooding);
        assertEquals(!forceLanguage, db().getLanguageFilterDao().loadLanguageFilterDefaults().isForceLanguageFiltering());
        assertEquals(!forceFlooding, db().getFloodingFilterDao().loadDefaultFloodingFilterSettings().isForceFloodingFiltering());
        filters.updateForceLanguageFiltering(forceLanguage);
        filters.updateForceFloodingFiltering(forceFlooding);

        filters.deleteLanguageFilter(language);
        filters.deleteFloodingFilter(flood);
        filters.deleteWordList(list);
        assertNull(db().getWordListDao().loadWordList(list));
        assertEquals("Word List not found.", refused(() -> filters.deleteWordList(list)));
    }

    @Test
    public void persistentRoomsAreEditedPublishedAndLockedWhilePublished() throws Exception {
        AdministrationPersistentRoomsMBean rooms = bean(".Administration.PersistentRooms", AdministrationPersistentRoomsMBean.class);
        RoomManager roomManager = component(RoomManager.class);
        int id = rooms.createPersistentRoom("MBeanRoom", "MBeanZone");
        rooms.updatePersistentRoom(id, "MBeanRoom", "MBeanZone", "described", 12, "", false, true, true,
                false, -1, false, 0, 0, 0, false, false, -1, false, 0, 0, 0, false);
        assertEquals(12, db().getPersistentRoomDao().load(id).getCapacity());
        rooms.createOrUpdatePersistentRoomRoomVariable(id, "colour", true, false, "<Variable/>");
        RoomVariableDto variable = rooms.getPersistentRoomRoomVariables(id).iterator().next();
        assertEquals("colour", variable.getVariableName());
        rooms.publishPersistentRoom(id);
        try {
            assertTrue(roomManager.doesZoneAndRoomExist("MBeanZone", "MBeanRoom"));
            PersistentRoomDto dto = null;
            for (PersistentRoomDto r : rooms.getPersistentRooms()) {
                dto = r.getPersistentRoomId() == id ? r : dto;
            }
            assertTrue(dto.isPublished());
            assertEquals("Cannot delete a published room.", refused(() -> rooms.deletePersistentRoom(id)));
        } finally {
            rooms.unpublishPersistentRoom(id);
        }
        assertFalse(roomManager.doesZoneAndRoomExist("MBeanZone", "MBeanRoom"));
        rooms.deletePersistentRoomRoomVariable(id, "colour");
        assertTrue(rooms.getPersistentRoomRoomVariables(id).isEmpty());
        rooms.deletePersistentRoom(id);
        assertNull(db().getPersistentRoomDao().load(id));
    }

    @Test
    public void webAdminServesFilesOfWebapps() throws Exception {
        File file = new File(TestServer.get().getWorkDir(), "webapps/mbean-test.txt");
        Files.write(file.toPath(), "served".getBytes(StandardCharsets.UTF_8));
        try (InputStream in = new URL("http://" + TestServer.HOST + ":" + TestServer.WEB + "/mbean-test.txt").openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            assertEquals("served", body.toString("UTF-8"));
        } finally {
            file.delete();
        }
    }
}
