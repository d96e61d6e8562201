/*
 * Extends Server into a single access point that hands out data access objects: four entity DAOs
 * from the entities package and eighteen server-configuration DAOs. Callers get a DAO through its
 * getter and then call that DAO's load, save, update or delete methods, since this interface
 * declares no query methods of its own. Each getter returns an interface type, so the implementing
 * class decides which concrete DAO stands behind it.
 */
package com.galvitix.electroserver5.servers.db;

import com.galvitix.electroserver5.entities.dao.EsDirectoryDao;
import com.galvitix.electroserver5.entities.dao.EsFileDao;
import com.galvitix.electroserver5.entities.dao.EsFileExpirationDao;
import com.galvitix.electroserver5.entities.dao.EsKeywordDao;
import com.galvitix.electroserver5.servers.Server;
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

public interface DatabaseServer extends Server {

    /**
     * The four Es getters return DAOs from the entities package rather than servers.dao.
     */
    EsFileDao getEsFileDao();

    EsDirectoryDao getEsDirectoryDao();

    EsFileExpirationDao getEsFileExpirationDao();

    EsKeywordDao getEsKeywordDao();

    /**
     * From here on each getter returns one of the servers.dao interfaces, one per configuration
     * area.
     */
    CommunicationSettingsDao getCommunicationSettingsDao();

    GatewayDao getGatewayDao();

    GatewayListenerDao getGatewayListenerDao();

    LanguageFilterDao getLanguageFilterDao();

    ThreadSettingsDao getThreadSettingsDao();

    ThreadPoolSettingsDao getThreadPoolSettingsDao();

    UserPermissionSetDao getUserPermissionSetDao();

    /**
     * WordListDao covers words and word-list links as well as the lists themselves.
     */
    WordListDao getWordListDao();

    /**
     * PluginDao and VariableDao save and delete individual room-to-plugin and room-variable
     * records, while PersistentRoomDao saves a room's plugins and variables as a whole.
     */
    VariableDao getVariableDao();

    PluginDao getPluginDao();

    PersistentRoomDao getPersistentRoomDao();

    RegistrySettingsDao getRegistrySettingsDao();
    
    /**
     * FloodingFilterDao also carries the default flooding filter settings.
     */
    FloodingFilterDao getFloodingFilterDao();
    
    ProtocolDao getProtocolDao();
    
    FilterConfigurationDao getFilterConfigurationDao();
    
    AdminUserDao getAdminUserDao();
    
    LicenseDao getLicenseDao();
    
    /**
     * StatsDao is the only DAO here whose queries take Date ranges.
     */
    StatsDao getStatsDao();
}
