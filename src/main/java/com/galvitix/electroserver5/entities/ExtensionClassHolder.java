/*
 * Holds what is needed to run one extension plugin: its class or script text, plugin type,
 * initialization parameters, class loader, synchronization flag and server level, plus the
 * Extension it belongs to. It is a mutable bean with no validation. The constructor sets only the
 * owning extension, and every other value is filled in through its setter and read back unchanged.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;

public class ExtensionClassHolder {

    private String handle;
    /**
     * Raw Class of the plugin, exposed under the getExtensionClass and setExtensionClass names.
     */
    private Class pluginClass;
    private String scriptContents;
    private PluginType pluginType;
    /**
     * Backs getInitializationParameters and setInitializationParameters despite its different
     * name.
     */
    private EsObject defaultParameters;
    private Extension extension;
    private ClassLoader classLoader;
    /**
     * Read through useSynchronization rather than a conventional getter; false until set.
     */
    private boolean synchronization;
    /**
     * Defaults to 0 until setServerLevel is called, so a fresh holder already reports
     * isServerLevel as true.
     */
    private int serverLevel;

    public ExtensionClassHolder(Extension extension) {
        setExtension(extension);
    }

    public Class getExtensionClass() {
        return pluginClass;
    }

    public void setExtensionClass(Class pluginClass) {
        this.pluginClass = pluginClass;
    }

    public EsObject getInitializationParameters() {
        return defaultParameters;
    }

    public void setInitializationParameters(EsObject initializationParameters) {
        this.defaultParameters = initializationParameters;
    }

    public Extension getExtension() {
        return extension;
    }

    public void setExtension(Extension extension) {
        this.extension = extension;
    }

    public String getHandle() {
        return handle;
    }

    /**
     * The value passed in, named name here, becomes the handle returned by getHandle.
     */
    public void setHandle(String name) {
        this.handle = name;
    }

    public String getScriptContents() {
        return scriptContents;
    }

    public void setScriptContents(String scriptContents) {
        this.scriptContents = scriptContents;
    }

    public PluginType getPluginType() {
        return pluginType;
    }

    public void setPluginType(PluginType pluginType) {
        this.pluginType = pluginType;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public boolean useSynchronization() {
        return synchronization;
    }

    public void setSynchronization(boolean synchronization) {
        this.synchronization = synchronization;
    }

    public int getServerLevel() {
        return serverLevel;
    }

    /**
     * Any value of 0 or more counts as server level; for example 0 gives true and -1 gives false.
     */
    public boolean isServerLevel() {
        return serverLevel > -1;
    }

    public void setServerLevel(int serverLevel) {
        this.serverLevel = serverLevel;
    }
}
