package com.galvitix.electroserver5.extensions.config;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

/**
 * A data structure that represents the configuration of a plugin or managed
 * object.
 *
 */
public class ExtensionClassConfiguration implements Comparable<ExtensionClassConfiguration> {

    private String handle;
    private PluginType type;
    private String path;
    private EsObject initParameters;
    /**
     * Stays false unless a Synchronized element is present in the configuration.
     */
    private boolean synchronize = false;
    /**
     * -1 means no server level was configured; any value of 0 or more counts as server level.
     */
    private int serverLevel = -1;

    /**
     * Returns the handle of the plugin or managed object.
     *
     * @return String.
     */
    public String getHandle() {
        return handle;
    }

    public void setHandle(String name) {
        this.handle = name;
    }

    /**
     * Returns the path of the plugin, managed object or handler.
     *
     * @return
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the initParameters that are defined in the Extension.xml
     * configuration file that will be passed to the plugin, managed object or
     * handler when it is initialized.
     *
     * @return
     */
    public EsObject getInitParameters() {
        return initParameters;
    }

    public void setInitParameters(EsObject initParameters) {
        this.initParameters = initParameters;
    }

    /**
     * Returns the type of the plugin or managed object.
     *
     * @return
     */
    public PluginType getType() {
        return type;
    }

    public void setType(PluginType type) {
        this.type = type;
    }

    /**
     * Returns whether or not the plugin or managed object should run in
     * synchronous mode. This behavior is enabled by adding the
     * &lt;Synchronized&gt;true&lt;/Synchronized&gt; attribute value to the
     * plugin, managed object and handlers configuration in the Extension.xml
     * file.
     *
     * @return
     */
    public boolean useSynchronization() {
        return synchronize;
    }

    public void setSynchronization(boolean synchronize) {
        this.synchronize = synchronize;
    }

    public int getServerLevel() {
        return serverLevel;
    }

    public boolean isServerLevel() {
        // 0 is a valid server level, and only negative values mean none.
        return serverLevel > -1;
    }

    public void setServerLevel(int serverLevel) {
        this.serverLevel = serverLevel;
    }

    @Override
    public int compareTo(ExtensionClassConfiguration compareConfig) {
        int compareServerLevel = compareConfig.getServerLevel();
        return getServerLevel() - compareServerLevel;
    }
}
