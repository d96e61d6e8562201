/*
 * Reads an extension's XML configuration into an ExtensionConfiguration, either from a file
 * located under a directory or from a stream. Both public entry points parse a DOM Document and
 * hand it to the private builder. That builder pulls the extension name and then, for the
 * managed-object, plugin and each event-handler section, collects one ExtensionClassConfiguration
 * per matching child element. Each child's Handle, Type, Path and optional Synchronized,
 * ServerLevel and Variables values become fields of that class configuration. Sections missing
 * from the document yield empty lists rather than null.
 */
package com.galvitix.electroserver5.extensions.config;

import com.galvitix.electroserver5.entities.exceptions.ConfigurationException;
import com.galvitix.electroserver5.enumerations.PluginType;
import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.servers.config.XmlHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A helper service for reading and parsing the Extension.xml file used to
 * configure an extension.
 *
 */
public class ExtensionConfigurationService {

    private static final Logger logger = LoggerFactory.getLogger(ExtensionConfigurationService.class);

    private ExtensionConfiguration buildExtensionConfiguration(Document document) throws XPathExpressionException {
        ExtensionConfiguration configuration = new ExtensionConfiguration();

        XPath xpath = XPathFactory.newInstance().newXPath();

        // The Name element and its text are required: if either is missing, the chained
        // getFirstChild or getNodeValue call throws NullPointerException, which the public callers
        // pass on unchanged. Unlike the class fields, the name is not trimmed.
        Node nameNode = (Node) xpath.evaluate("/Extension/Name", document, XPathConstants.NODE);
        String extensionName = nameNode.getFirstChild().getNodeValue();
        configuration.setName(extensionName);

        // Each section lookup returns null when the element is absent, and
        // buildClassConfigurations turns a null section into an empty list.
        Node managedObjectsNode = (Node) xpath.evaluate("/Extension/ManagedObjects", document, XPathConstants.NODE);
        Node pluginsNode = (Node) xpath.evaluate("/Extension/Plugins", document, XPathConstants.NODE);
        Node loginEventsNode = (Node) xpath.evaluate("/Extension/EventHandlers/LoginHandlers", document, XPathConstants.NODE);
        Node logoutEventsNode = (Node) xpath.evaluate("/Extension/EventHandlers/LogoutHandlers", document, XPathConstants.NODE);
        Node userVariableEventsNode = (Node) xpath.evaluate("/Extension/EventHandlers/UserVariableHandlers", document, XPathConstants.NODE);
        Node privateMessageEventsNode = (Node) xpath.evaluate("/Extension/EventHandlers/PrivateMessageHandlers", document, XPathConstants.NODE);
        Node publicMessageEventsNode = (Node) xpath.evaluate("/Extension/EventHandlers/PublicMessageHandlers", document, XPathConstants.NODE);
        Node buddyListEventsNode = (Node) xpath.evaluate("/Extension/EventHandlers/BuddyListHandlers", document, XPathConstants.NODE);
        Node userTrackingEventsNode = (Node) xpath.evaluate("/Extension/EventHandlers/UserTrackingHandlers", document, XPathConstants.NODE);
        Node roomTrackingEventsNode = (Node) xpath.evaluate("/Extension/EventHandlers/RoomTrackingHandlers", document, XPathConstants.NODE);
        Node extensionLifecycleEventsNode = (Node) xpath.evaluate("/Extension/EventHandlers/ExtensionLifecycleHandlers", document, XPathConstants.NODE);


        // The same local list variable holds the managed objects first and is then rebound to the
        // plugins; each setter keeps its own list, so the reuse does not mix them.
        List<ExtensionClassConfiguration> pluginConfigurations = buildClassConfigurations(managedObjectsNode, "ManagedObject", xpath);
        configuration.setManagedObjectConfigurations(pluginConfigurations);

        pluginConfigurations = buildClassConfigurations(pluginsNode, "Plugin", xpath);
        configuration.setPluginConfigurations(pluginConfigurations);

        List<ExtensionClassConfiguration> loginEventHandlerConfigurations = buildClassConfigurations(loginEventsNode, "LoginHandler", xpath);
        configuration.setLoginEventHandlerConfigurations(loginEventHandlerConfigurations);

        List<ExtensionClassConfiguration> logoutEventHandlerConfigurations = buildClassConfigurations(logoutEventsNode, "LogoutHandler", xpath);
        configuration.setLogoutEventHandlerConfigurations(logoutEventHandlerConfigurations);

        List<ExtensionClassConfiguration> userVariableEventHandlerConfigurations = buildClassConfigurations(userVariableEventsNode, "UserVariableHandler", xpath);
        configuration.setUserVariableEventHandlerConfigurations(userVariableEventHandlerConfigurations);

        List<ExtensionClassConfiguration> privateMessageEventHandlerConfigurations = buildClassConfigurations(privateMessageEventsNode, "PrivateMessageHandler", xpath);
        configuration.setPrivateMessageEventHandlerConfigurations(privateMessageEventHandlerConfigurations);

        List<ExtensionClassConfiguration> publicMessageEventHandlerConfigurations = buildClassConfigurations(publicMessageEventsNode, "PublicMessageHandler", xpath);
        configuration.setPublicMessageEventHandlerConfigurations(publicMessageEventHandlerConfigurations);

        List<ExtensionClassConfiguration> buddyListEventHandlerConfigurations = buildClassConfigurations(buddyListEventsNode, "BuddyListHandler", xpath);
        configuration.setBuddyListEventHandlerConfigurations(buddyListEventHandlerConfigurations);

        List<ExtensionClassConfiguration> userTrackingEventHandlerConfigurations = buildClassConfigurations(userTrackingEventsNode, "UserTrackingHandler", xpath);
        configuration.setUserTrackingEventHandlerConfigurations(userTrackingEventHandlerConfigurations);

        List<ExtensionClassConfiguration> roomTrackingEventHandlerConfigurations = buildClassConfigurations(roomTrackingEventsNode, "RoomTrackingHandler", xpath);
        configuration.setRoomTrackingEventHandlerConfigurations(roomTrackingEventHandlerConfigurations);

        List<ExtensionClassConfiguration> extensionLifecycleEventHandlerConfigurations = buildClassConfigurations(extensionLifecycleEventsNode, "ExtensionLifecycleHandler", xpath);
        configuration.setExtensionLifecycleEventHandlerConfigurations(extensionLifecycleEventHandlerConfigurations);

        return configuration;
    }

    /**
     * The path is joined to the file name by plain concatenation, so it must already end with a
     * separator: "ext/" and "Extension.xml" give "ext/Extension.xml", while "ext" would give
     * "extExtension.xml". If that file is missing, the lowercased name such as "ext/extension.xml"
     * is tried next.
     */
    public ExtensionConfiguration buildExtensionConfiguration(String path, String configurationFile) {
        try {
            String finalPath = path + configurationFile;
            if (!new File(finalPath).exists()) {
                // Fall back to the lowercase file name
                finalPath = path + configurationFile.toLowerCase();
                if (!new File(finalPath).exists()) {
                    // Thrown inside the try, but the catch below re-throws it unchanged because it
                    // is already unchecked.
                    throw new RuntimeException("Unable to locate an Extension.xml file in '" + path + "'");
                }
            }
            // Only this file-based path passes a schema resource and a flag to the parser; the
            // stream variant calls the one-argument overload.
            Document document = XmlHelper.parseFile(finalPath, "/Extension.xsd", true);
            return buildExtensionConfiguration(document);
        } catch (Exception e) {
            // Unchecked exceptions propagate as they are, while checked ones, such as
            // XPathExpressionException from the private builder, are wrapped in
            // ConfigurationException, so callers see only unchecked failures.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new ConfigurationException(e);
            }
        }
    }

    /**
     * Parses the stream with no file lookup or lowercase fallback; exceptions are passed on or
     * wrapped exactly as in the file-based overload.
     */
    public ExtensionConfiguration buildExtensionConfiguration(InputStream configStream) {
        try {
            Document document = XmlHelper.parseFile(configStream);
            return buildExtensionConfiguration(document);
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new ConfigurationException(e);
            }
        }
    }

    /**
     * Always returns a non-null list in document order, and a null section node gives an empty
     * list. The nodeName expression is relative, so it selects only direct children of the section
     * with that element name, such as "Plugin" under Plugins.
     */
    private List<ExtensionClassConfiguration> buildClassConfigurations(Node pluginConfigurationsNode, String nodeName, XPath xpath) {
        List<ExtensionClassConfiguration> list = new ArrayList<ExtensionClassConfiguration>();

        if (pluginConfigurationsNode != null) {
            try {
                NodeList classNodeList = (NodeList) xpath.evaluate(nodeName, pluginConfigurationsNode, XPathConstants.NODESET);
                for (int i = 0; i < classNodeList.getLength(); i++) {
                    Node node = classNodeList.item(i);
                    ExtensionClassConfiguration classConfig = buildClassConfiguration(node, xpath);
                    list.add(classConfig);
                }
            } catch (Exception e) {
                // Every failure here, including RuntimeExceptions thrown by
                // buildClassConfiguration, is wrapped in a new RuntimeException, so the original
                // failure appears as its cause.
                throw new RuntimeException(e);
            }
        }

        return list;
    }

    private ExtensionClassConfiguration buildClassConfiguration(Node pluginConfigurationNode, XPath xpath) {
        ExtensionClassConfiguration configuration = new ExtensionClassConfiguration();
        try {
            // Handle, Type and Path are required and trimmed; a missing element or empty text
            // throws NullPointerException.
            Node handleNode = (Node) xpath.evaluate("Handle", pluginConfigurationNode, XPathConstants.NODE);
            String handle = handleNode.getFirstChild().getNodeValue().trim();
            configuration.setHandle(handle);

            Node typeNode = (Node) xpath.evaluate("Type", pluginConfigurationNode, XPathConstants.NODE);
            String typeString = typeNode.getFirstChild().getNodeValue().trim();
            PluginType type = PluginType.findEnumByConfigHandle(typeString);
            configuration.setType(type);

            Node pathNode = (Node) xpath.evaluate("Path", pluginConfigurationNode, XPathConstants.NODE);
            String path = pathNode.getFirstChild().getNodeValue().trim();
            configuration.setPath(path);

            // Optional, and left at false when absent. The text is not trimmed and
            // Boolean.parseBoolean accepts only "true" ignoring case, so "TRUE" enables it but "
            // true " with surrounding spaces leaves it false.
            Node synchNode = (Node) xpath.evaluate("Synchronized", pluginConfigurationNode, XPathConstants.NODE);
            if (synchNode != null) {
                String synchString = synchNode.getFirstChild().getNodeValue();
                boolean sync = Boolean.parseBoolean(synchString);
                configuration.setSynchronization(sync);
            }

            // Optional; when absent the value stays -1, which isServerLevel reports as not
            // server-level. The text is parsed untrimmed, so "3" gives 3 while " 3" or "abc"
            // throws NumberFormatException.
            Node serverLevelNode = (Node) xpath.evaluate("ServerLevel", pluginConfigurationNode, XPathConstants.NODE);
            if (serverLevelNode != null) {
                String serverLevelString = serverLevelNode.getFirstChild().getNodeValue();
                int value = Integer.parseInt(serverLevelString);
                configuration.setServerLevel(value);
            }

            // Evaluates to null when the element is absent, and that null goes to
            // XmlHelper.parseVariables as it is.
            Node variablesNode = (Node) xpath.evaluate("Variables", pluginConfigurationNode, XPathConstants.NODE);

            EsObject initParameters = XmlHelper.parseVariables(variablesNode, xpath);
            // The guard skips building the toString text when debug logging is off.
            if (logger.isDebugEnabled()) {
                logger.debug("initParameters for {}: {}", handle, initParameters.toString());
            }
            configuration.setInitParameters(initParameters);

            return configuration;
        } catch (Exception e) {
            // Re-throws unchecked exceptions unchanged and wraps checked ones, so callers of this
            // private method only ever see RuntimeException.
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e);
            }
        }
    }

}
