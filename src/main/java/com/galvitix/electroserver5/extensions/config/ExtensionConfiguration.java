package com.galvitix.electroserver5.extensions.config;

import java.util.List;

/**
 * A container object that is used to house the configuration data contained in
 * the Extension.xml file of a given extension.
 *
 */
public class ExtensionConfiguration {

    /**
     * This comes from the /Extension/Name element, taken untrimmed.
     */
    private String name;
    /**
     * Every list is null until its setter runs. ExtensionConfigurationService sets all eleven,
     * using an empty list when a block is absent.
     */
    private List<ExtensionClassConfiguration> managedObjectConfigurations;
    private List<ExtensionClassConfiguration> pluginConfigurations;
    private List<ExtensionClassConfiguration> loginEventHandlerConfigurations;
    private List<ExtensionClassConfiguration> logoutEventHandlerConfigurations;
    private List<ExtensionClassConfiguration> userVariableEventHandlerConfigurations;
    private List<ExtensionClassConfiguration> privateMessageEventHandlerConfigurations;
    private List<ExtensionClassConfiguration> publicMessageEventHandlerConfigurations;
    private List<ExtensionClassConfiguration> extensionLifecycleEventHandlerConfigurations;
    private List<ExtensionClassConfiguration> buddyListEventHandlerConfigurations;
    private List<ExtensionClassConfiguration> userTrackingEventHandlerConfigurations;
    private List<ExtensionClassConfiguration> roomTrackingEventHandlerConfigurations;

    /**
     * The name of the extension.
     *
     * @return
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The configuration for the plugins in this extension. This refers to the
     * &lt;Plugins&gt; block in the Extension.xml file.
     *
     * @return
     */
    public List<ExtensionClassConfiguration> getPluginConfigurations() {
        // These are the Plugin children of /Extension/Plugins, in document order.
        return pluginConfigurations;
    }

    public void setPluginConfigurations(List<ExtensionClassConfiguration> pluginConfigurations) {
        // The list is stored as given, not copied, and the same applies to every setter here.
        this.pluginConfigurations = pluginConfigurations;
    }

    /**
     * Returns the configurations for the LoginEventHandlers found in this
     * extension.
     *
     * @return
     */
    public List<ExtensionClassConfiguration> getLoginEventHandlerConfigurations() {
        // These are the LoginHandler children of /Extension/EventHandlers/LoginHandlers.
        return loginEventHandlerConfigurations;
    }

    public void setLoginEventHandlerConfigurations(List<ExtensionClassConfiguration> loginEventHandlerConfigurations) {
        this.loginEventHandlerConfigurations = loginEventHandlerConfigurations;
    }

    /**
     * Returns the configurations for the LogoutEventHandlers found in this
     * extension.
     *
     * @return
     */
    public List<ExtensionClassConfiguration> getLogoutEventHandlerConfigurations() {
        // These are the LogoutHandler children of /Extension/EventHandlers/LogoutHandlers.
        return logoutEventHandlerConfigurations;
    }

    public void setLogoutEventHandlerConfigurations(List<ExtensionClassConfiguration> logoutEventHandlerConfigurations) {
        this.logoutEventHandlerConfigurations = logoutEventHandlerConfigurations;
    }

    /**
     * The configurations of the managed objects found in the Extension.xml
     * file. This refers to the &lt;ManagedObjects&gt; block.
     *
     * @return
     */
    public List<ExtensionClassConfiguration> getManagedObjectConfigurations() {
        // These are the ManagedObject children of /Extension/ManagedObjects, in document order.
        return managedObjectConfigurations;
    }

    public void setManagedObjectConfigurations(List<ExtensionClassConfiguration> managedObjectConfigurations) {
        this.managedObjectConfigurations = managedObjectConfigurations;
    }

    /**
     * The configurations for the UserVariableEventHandlers found in the
     * Extension.xml file.
     *
     * @return
     */
    public List<ExtensionClassConfiguration> getUserVariableEventHandlerConfigurations() {
        // These are the UserVariableHandler children of
        // /Extension/EventHandlers/UserVariableHandlers.
        return userVariableEventHandlerConfigurations;
    }

    public void setUserVariableEventHandlerConfigurations(List<ExtensionClassConfiguration> userVariableEventHandlerConfigurations) {
        this.userVariableEventHandlerConfigurations = userVariableEventHandlerConfigurations;
    }

    /**
     * The configuration objects for the private message event handlers found in
     * the extension's Extension.xml file.
     *
     * @return
     */
    public List<ExtensionClassConfiguration> getPrivateMessageEventHandlerConfigurations() {
        // These are the PrivateMessageHandler children of
        // /Extension/EventHandlers/PrivateMessageHandlers.
        return privateMessageEventHandlerConfigurations;
    }

    public void setPrivateMessageEventHandlerConfigurations(List<ExtensionClassConfiguration> privateMessageEventHandlerConfigurations) {
        this.privateMessageEventHandlerConfigurations = privateMessageEventHandlerConfigurations;
    }

    /**
     * The configurations for the public message event handlers found in this
     * extension's Extension.xml file.
     *
     * @return
     */
    public List<ExtensionClassConfiguration> getPublicMessageEventHandlerConfigurations() {
        // These are the PublicMessageHandler children of
        // /Extension/EventHandlers/PublicMessageHandlers.
        return publicMessageEventHandlerConfigurations;
    }

    public void setPublicMessageEventHandlerConfigurations(List<ExtensionClassConfiguration> publicMessageEventHandlerConfigurations) {
        this.publicMessageEventHandlerConfigurations = publicMessageEventHandlerConfigurations;
    }

    /**
     * The configuration data for every event handler configured to handle
     * buddy-related events.
     *
     * @return
     */
    public List<ExtensionClassConfiguration> getBuddyListEventHandlerConfigurations() {
        // These are the BuddyListHandler children of /Extension/EventHandlers/BuddyListHandlers.
        return buddyListEventHandlerConfigurations;
    }

    public void setBuddyListEventHandlerConfigurations(List<ExtensionClassConfiguration> buddyListEventHandlerConfigurations) {
        this.buddyListEventHandlerConfigurations = buddyListEventHandlerConfigurations;
    }

    /**
     * The configuration data for every event handler configured to handle
     * extension lifecycle-related events.
     *
     * @return
     */
    public List<ExtensionClassConfiguration> getExtensionLifecycleEventHandlerConfigurations() {
        // These are the ExtensionLifecycleHandler children of
        // /Extension/EventHandlers/ExtensionLifecycleHandlers.
        return extensionLifecycleEventHandlerConfigurations;
    }

    public void setExtensionLifecycleEventHandlerConfigurations(List<ExtensionClassConfiguration> extensionLifecycleEventHandlerConfigurations) {
        this.extensionLifecycleEventHandlerConfigurations = extensionLifecycleEventHandlerConfigurations;
    }

    /**
     * The configuration data for the user tracking event handlers found in this
     * extension's Extension.xml file.
     *
     * @return
     */
    public List<ExtensionClassConfiguration> getUserTrackingEventHandlerConfigurations() {
        // These are the UserTrackingHandler children of
        // /Extension/EventHandlers/UserTrackingHandlers.
        return userTrackingEventHandlerConfigurations;
    }

    public void setUserTrackingEventHandlerConfigurations(List<ExtensionClassConfiguration> userTrackingEventHandlerConfigurations) {
        this.userTrackingEventHandlerConfigurations = userTrackingEventHandlerConfigurations;
    }

    /**
     * The configuration data for the room tracking event handlers found in this
     * extension's Extension.xml file.
     *
     * @return
     */
    public List<ExtensionClassConfiguration> getRoomTrackingEventHandlerConfigurations() {
        // These are the RoomTrackingHandler children of
        // /Extension/EventHandlers/RoomTrackingHandlers.
        return roomTrackingEventHandlerConfigurations;
    }

    public void setRoomTrackingEventHandlerConfigurations(List<ExtensionClassConfiguration> roomTrackingEventHandlerConfigurations) {
        this.roomTrackingEventHandlerConfigurations = roomTrackingEventHandlerConfigurations;
    }
}
