/*
 * Exposes extension administration over JMX: listing extensions with their plugin handles,
 * uploading extension archives in hex-encoded chunks, deleting extensions, and managing server
 * level components stored as plugin rows in the database. The container calls start, which
 * registers this object with the MBean server and schedules run every minute to discard upload
 * sessions older than an hour; stop cancels that task and unregisters. An upload is
 * beginExtensionUpload, then continueExtensionUpload once per chunk, then completeExtensionUpload,
 * all keyed by the id the first call returns. Listings merge three sources into one map sorted by
 * name: the extension manager's loaded extensions, its uploaded names and the database plugin
 * rows.
 */
package com.galvitix.electroserver5.servers.registry.mbeans;

import com.galvitix.electroserver5.entities.Extension;
import com.galvitix.electroserver5.entities.managers.ExtensionManager;
import com.galvitix.electroserver5.enumerations.PluginConfigurationType;
import com.galvitix.electroserver5.servers.db.DatabaseServer;
import com.galvitix.electroserver5.servers.domain.Plugin;
import com.galvitix.electroserver5.servers.domain.VariableXml;
import com.galvitix.electroserver5.servers.registry.GatewaySender;
import com.galvitix.electroserver5.servers.registry.RegistryServer;
import com.galvitix.electroserver5.servers.registry.config.RegistryConfiguration;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.ExtensionDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.PluginDto;
import com.galvitix.electroserver5.servers.registry.mbeans.dto.ServerLevelComponentDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.commons.codec.binary.Hex;
import org.picocontainer.Startable;

/**
 * Implements Runnable so the scheduler can invoke run as the session pruning task.
 */
public class AdministrationExtensions implements AdministrationExtensionsMBean, Startable, Runnable {

    /**
     * Cap on open upload sessions; beginExtensionUpload refuses a new one once the map holds this
     * many.
     */
    private static final int MAX_UPLOAD_SESSIONS = 100;
    /**
     * Session lifetime in milliseconds, 60 * 60 * 1000 = 3,600,000, so one hour counted from
     * creationTime.
     */
    private static final long UPLOAD_SESSION_TTL = 60L * 60L * 1000L;

    private MBeanServer mBeanServer;
    private RegistryServer registryServer;
    private GatewaySender gateways;
    private DatabaseServer dbServer;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> pruneTask;
    private ExtensionManager extensionManager;
    private RegistryConfiguration registryConfiguration;

    private ObjectName objectName;

    /**
     * Open upload sessions keyed by their random id; beginExtensionUpload adds entries and run
     * removes them, each while holding this map's lock.
     */
    private HashMap<Long, ExtensionUploadSession> extensionUploadSessions = new HashMap<Long, ExtensionUploadSession>();
    private Random random = new Random();

    public AdministrationExtensions(MBeanServer mBeanServer,
                                    RegistryServer registryServer,
                                    GatewaySender gateways,
                                    DatabaseServer dbServer,
                                    ScheduledExecutorService scheduler,
                                    ExtensionManager extensionManager,
                                    RegistryConfiguration registryConfiguration) throws Exception {
        this.mBeanServer = mBeanServer;
        this.registryServer = registryServer;
        this.gateways = gateways;
        this.dbServer = dbServer;
        this.scheduler = scheduler;
        this.extensionManager = extensionManager;
        this.registryConfiguration = registryConfiguration;
    }

    @Override
    public void start() {
        try {
            // Fixed name under which this object is registered; stop unregisters the same name, so
            // it relies on start having set it.
            objectName = new ObjectName("com.galvitix.electroserver:type=ElectroServer.Administration.Extensions");
            mBeanServer.registerMBean(this, objectName);
            // First run after one minute, then every minute, so an expired session can linger up
            // to about a minute past its TTL before removal.
            pruneTask = scheduler.scheduleAtFixedRate(this, 1, 1, TimeUnit.MINUTES);
        } catch (Exception e) {
            // Checked failures are rethrown as an unchecked Error because start declares no
            // exceptions.
            throw new Error(e);
        }
    }

    @Override
    public void stop() {
        if (pruneTask != null) {
            // Passing false lets a prune already in progress finish instead of interrupting it.
            pruneTask.cancel(false);
        }
        try {
            // Unregistration failures are swallowed so stop always returns normally.
            mBeanServer.unregisterMBean(objectName);
        } catch (Exception e) {
        }
    }

    /**
     * Every extension has plugin handles. Each plugin handle has a plugin type id which
     * relates back to one of the plugin configuration types.
     */
    @Override
    public Map<String, ExtensionDto> getExtensions() {
        /*
        This returns extension names, whether uploaded/instantiated, plugin handles, and which plugin config type.
        It does not return any of the variables. Those are loaded from the db and edited.
         */
        Map<String, ExtensionDto> extensions = new TreeMap<String, ExtensionDto>();
        {
            // First pass: each loaded extension gets flags (true, false) and one PluginDto per
            // handle it reports.
            Collection<String> extensionNames = extensionManager.getExtensionNames();
            for (String extensionName : extensionNames) {
                Extension extension = extensionManager.getExtension(extensionName);
                ExtensionDto extensionDto = new ExtensionDto(extensionName, true, false);
                extensions.put(extensionDto.getExtensionName(), extensionDto);
                // get plugins
                Collection<String> pluginHandles = extension.getExtensionHandles();
                for (String pluginHandle : pluginHandles) {
                    PluginDto pluginDto = new PluginDto();
                    pluginDto.setPluginHandle(pluginHandle);
                    // The type name comes from the live extension here, not from the database.
                    pluginDto.setPluginType(extension.getPluginType(pluginHandle).name());
                    extensionDto.getPlugins().put(pluginDto.getPluginHandle(), pluginDto);
                }
            }
        }
        {
            // get uploaded extensions that have not yet been instantiated
            Collection<String> extensionNames = extensionManager.getUploadedExtensionNames();
            for (String extensionName : extensionNames) {
                ExtensionDto extensionDto = new ExtensionDto(extensionName, false, true);
                // A name already added as loaded keeps its entry; an uploaded-only name gets flags
                // (false, true) and no plugins.
                if (!extensions.containsKey(extensionDto.getExtensionName())) {
                    extensions.put(extensionDto.getExtensionName(), extensionDto);
                }
            }
        }
        {
            // get plugins stored in the database but not loaded (one or more dead extensions)
            Collection<Plugin> plugins = dbServer.getPluginDao().loadPlugins();
            // Room level rows are dropped so only the remaining plugin rows are merged in.
            filterOutRoomLevelPlugins(plugins);
            for (Plugin plugin : plugins) {
                ExtensionDto extensionDto = extensions.get(plugin.getExtensionName());
                // A stored row whose extension appeared in neither earlier pass yields an entry
                // with both flags false, holding only its stored plugins.
                if (extensionDto == null) {
                    extensionDto = new ExtensionDto(plugin.getExtensionName(), false, false);
                    extensions.put(extensionDto.getExtensionName(), extensionDto);
                }
                PluginDto pluginDto = extensionDto.getPlugins().get(plugin.getPluginHandle());
                // A handle already reported by the live extension keeps that entry; the stored
                // type id is converted only for handles not yet present.
                if (pluginDto == null) {
                    pluginDto = new PluginDto();
                    pluginDto.setPluginHandle(plugin.getPluginHandle());
                    pluginDto.setPluginType(PluginConfigurationType.findById(plugin.getPluginTypeId()).name());
                    extensionDto.getPlugins().put(pluginDto.getPluginHandle(), pluginDto);
                }
            }
        }

        // Entries come back ordered by extension name because the map is a TreeMap.
        return extensions;
    }

    // CHUNKED UPLOAD

    /**
     * Opens a new upload session backed by a temp file.
     *
     * @return the id of the new upload session
     */
    @Override
    public long beginExtensionUpload() {
        ExtensionUploadSession session = new ExtensionUploadSession();

        // Once MAX_UPLOAD_SESSIONS sessions are open, new uploads fail until run prunes expired
        // ones.
        if (extensionUploadSessions.size() >= MAX_UPLOAD_SESSIONS) {
            throw new Error("Too many active upload sessions. Try again later.");
        }

        synchronized (extensionUploadSessions) {
            do {
                // Draws random ids until one is not already a key in the map, so two open sessions
                // never share an id.
                session.extensionUploadId = Math.abs(random.nextLong());
            } while (extensionUploadSessions.containsKey(session.extensionUploadId));
            try {
                session.tempFile = File.createTempFile("uploadExtension", ".zip");
                // deleteOnExit removes the file at JVM exit if run has not already deleted it.
                session.tempFile.deleteOnExit();
            } catch (IOException ioe) {
                throw new Error("Unable to create temp file.");
            }
            // The one-hour TTL that run checks counts from this timestamp.
            session.creationTime = System.currentTimeMillis();
            extensionUploadSessions.put(session.extensionUploadId, session);
        }

        return session.extensionUploadId;
    }

    @Override
    public void continueExtensionUpload(long extensionUploadId, String hexBytes) {
        // Fails if the id was never issued or if run has already pruned the session.
        ExtensionUploadSession session = extensionUploadSessions.get(extensionUploadId);
        if (session == null) {
            throw new Error("Extension upload session not found.");
        }

        try {
            // Two hex characters per byte, e.g. "0a0b" decodes to two bytes; an odd length or a
            // non-hex character makes decodeHex throw, rethrown as an Error.
            byte[] bytes = Hex.decodeHex(hexBytes.toCharArray());
            // Append mode puts each chunk after the bytes of earlier calls, so chunks must be sent
            // in order.
            FileOutputStream fos = new FileOutputStream(session.tempFile, true);
            try {
                fos.write(bytes);
            } finally {
                // Closing in finally releases the stream even when the write fails.
                fos.close();
            }
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    @Override
    public int completeExtensionUpload(long extensionUploadId) {
        ExtensionUploadSession session = extensionUploadSessions.get(extensionUploadId);
        if (session == null) {
            throw new Error("Extension upload session not found.");
        }

        // The target is a path under extensions/ named after the temp file, e.g.
        // extensions/uploadExtension123.zip, with the temp file's absolute path as the source.
        String targetPath = "extensions/" + session.tempFile.getName();
        try {
            extensionManager.uploadExtension(targetPath, session.tempFile.getAbsolutePath());
        } catch (IOException ioe) {
            throw new Error(ioe);
        }

        return 0;
    }

    @Override
    public void deleteExtension(String extensionName) {
        // Plugin rows are removed before the extension file; if the file deletion then fails, the
        // rows are already gone and the Error reports only the file failure.
        dbServer.getPluginDao().deletePluginsForExtension(extensionName);
        try {
            extensionManager.deleteExtensionFile(extensionName);
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    // SERVER LEVEL COMPONENT FUNCTIONS

    @Override
    public Collection<ServerLevelComponentDto> getServerLevelComponents(String extensionName) {
        // Loads every plugin row and filters in memory, keeping non-room rows whose extension name
        // equals the argument exactly.
        Collection<Plugin> plugins = dbServer.getPluginDao().loadPlugins();
        filterOutRoomLevelPlugins(plugins);
        ArrayList<ServerLevelComponentDto> serverLevelComponents = new ArrayList<ServerLevelComponentDto>();
        for (Plugin plugin : plugins) {
            if (plugin.getExtensionName().equals(extensionName)) {
                ServerLevelComponentDto slcDto = new ServerLevelComponentDto();
                slcDto.setExtensionName(plugin.getExtensionName());
                slcDto.setPluginHandle(plugin.getPluginHandle());

                slcDto.setComponentName(plugin.getPluginName());

                slcDto.setPluginType(PluginConfigurationType.findById(plugin.getPluginTypeId()).name());
                slcDto.setComponentId(plugin.getPluginId());
                // Components with no stored variables report null XML.
                slcDto.setVariableXml(plugin.getVariableXml() != null ? plugin.getVariableXml().getVariableData() : null);
                serverLevelComponents.add(slcDto);
            }
        }
        return serverLevelComponents;
    }

    @Override
    public int createServerLevelComponent(String componentName, String extensionName, String pluginHandle, String variableXml) {
        // Validation uses the loaded extension, so components can only be created for extensions
        // the manager currently holds and for handles it reports a type for.
        Extension extension = extensionManager.getExtension(extensionName);
        if (extension == null) {
            throw new Error("Extension not found.");
        }
        PluginConfigurationType pluginConfigurationType = extension.getPluginType(pluginHandle);
        if (pluginConfigurationType == null) {
            throw new Error("Plugin type not found.");
        }

        Plugin plugin = new Plugin();
        plugin.setExtensionName(extensionName);
        plugin.setPluginHandle(pluginHandle);

        // generic plugins are stored as server level plugins
        if (pluginConfigurationType == PluginConfigurationType.GenericPlugin) {
            plugin.setPluginTypeId(PluginConfigurationType.ServerLevelPlugin.getPluginTypeId());
        } else {
            plugin.setPluginTypeId(pluginConfigurationType.getPluginTypeId());
        }
        plugin.setPluginName(componentName);

        // Null, empty or whitespace-only XML stores no variable row; otherwise the VariableXml is
        // saved first so the plugin row can reference it.
        if (variableXml == null || variableXml.trim().length() == 0) {
            plugin.setVariableXml(null);
        } else {
            VariableXml v = new VariableXml();
            v.setVariableData(variableXml);
            dbServer.getVariableDao().saveVariableXml(v);
            plugin.setVariableXml(v);
        }

        dbServer.getPluginDao().savePlugin(plugin);

        // Returns the id the plugin holds after savePlugin.
        return plugin.getPluginId();
    }

    @Override
    public void updateServerLevelComponent(int componentId, String componentName, String extensionName, String pluginHandle, String variableXml) {
        Extension extension = extensionManager.getExtension(extensionName);
        if (extension == null) {
            throw new Error("Extension not found.");
        }
        PluginConfigurationType pluginConfigurationType = extension.getPluginType(pluginHandle);
        if (pluginConfigurationType == null) {
            throw new Error("Plugin type not found.");
        }

        // The same extension and handle validation as in create runs before this lookup, so an
        // unknown component id fails only after those checks pass.
        Plugin plugin = dbServer.getPluginDao().load(componentId);
        if (plugin == null) {
            throw new Error("Component not found.");
        }

        plugin.setExtensionName(extensionName);
        plugin.setPluginHandle(pluginHandle);

        // generic plugins are stored as server level plugins
        if (pluginConfigurationType == PluginConfigurationType.GenericPlugin) {
            plugin.setPluginTypeId(PluginConfigurationType.ServerLevelPlugin.getPluginTypeId());
        } else {
            plugin.setPluginTypeId(pluginConfigurationType.getPluginTypeId());
        }
        plugin.setPluginName(componentName);

        // Blank XML detaches any existing variable row from the plugin; non-blank XML either
        // inserts a new row or overwrites the attached one in place.
        if (variableXml == null || variableXml.trim().length() == 0) {
            plugin.setVariableXml(null);
        } else {
            VariableXml v = plugin.getVariableXml();
            if (v == null) {
                v = new VariableXml();
                v.setVariableData(variableXml);
                dbServer.getVariableDao().saveVariableXml(v);
            } else {
                v.setVariableData(variableXml);
                dbServer.getVariableDao().updateVariableXml(v);
            }
            plugin.setVariableXml(v);
        }
        dbServer.getPluginDao().updatePlugin(plugin);
    }

    @Override
    public void deleteServerLevelComponent(int componentId) {
        // Deletes by id alone, with no check of extension or type.
        dbServer.getPluginDao().deletePlugin(componentId);
    }

    /**
     * Removes room level plugins from the given collection.
     *
     * @param plugins the plugins to filter in place
     */
    private void filterOutRoomLevelPlugins(Collection<Plugin> plugins) {
        // Removing through the iterator allows changes during the walk; the passed collection must
        // support removal, since it is modified in place.
        Iterator<Plugin> pIt = plugins.iterator();
        while (pIt.hasNext()) {
            Plugin plugin = pIt.next();
            // Compares numeric type ids, so only rows with the RoomLevelPlugin id are dropped.
            if (plugin.getPluginTypeId() == PluginConfigurationType.RoomLevelPlugin.getPluginTypeId()) {
                pIt.remove();
            }
        }
    }

    // prunes upload sessions older than UPLOAD_SESSION_TTL
    @Override
    public void run() {
        // Takes the same lock beginExtensionUpload holds while adding, so pruning and insertion
        // cannot interleave.
        synchronized (extensionUploadSessions) {
            Iterator<Long> i = extensionUploadSessions.keySet().iterator();
            while (i.hasNext()) {
                ExtensionUploadSession session = extensionUploadSessions.get(i.next());
                // E.g. a session created at t ms is pruned on the first run at or after t +
                // 3,600,000.
                if (System.currentTimeMillis() >= session.creationTime + UPLOAD_SESSION_TTL) {
                    System.out.println("Pruning " + session);
                    // Removing through the key iterator avoids a concurrent modification failure
                    // during the walk.
                    i.remove();
                    // With the entry gone, later continue or complete calls for this id fail with
                    // session not found.
                    session.tempFile.delete();
                }
            }
        }
    }

    /**
     * State of one upload: its id, the temp file that collects the chunks, and its creation time
     * in ms, used for expiry.
     */
    class ExtensionUploadSession {
        public long extensionUploadId;
        public File tempFile;
        public long creationTime;

        @Override
        public String toString() {
            // Used by the log line that run prints when pruning.
            return extensionUploadId + " " + new Date(creationTime) + " " + tempFile.getAbsolutePath();
        }
    }
}
