/*
 * Builds ExtensionComponentConfiguration objects from XML elements. The list method selects the
 * children of parentNode matched by nodeName and converts each one, in document order, through
 * getExtensionComponentConfiguration. Each entry takes its extension name, name and handle from
 * child element text, and its variables from XmlHelper.parseVariables applied to the Variables
 * child. Exceptions are declared and thrown unwrapped; PersistentRoomConfigurationService is one
 * caller that wraps them.
 */
package com.galvitix.electroserver5.servers.registry.config;

import com.galvitix.electroserver5.extensions.api.value.EsObject;
import com.galvitix.electroserver5.extensions.api.value.ExtensionComponentConfiguration;
import com.galvitix.electroserver5.servers.config.XmlHelper;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExtensionComponentConfigurationService {

    public List<ExtensionComponentConfiguration> getExtensionComponentConfigurations(Node parentNode, String nodeName, XPath x) throws Exception {
        List<ExtensionComponentConfiguration> list = new ArrayList<ExtensionComponentConfiguration>();
        // nodeName is evaluated as a relative XPath expression, so "Plugin" selects only direct
        // Plugin children of parentNode; no match gives an empty list.
        NodeList nodes = (NodeList) x.evaluate(nodeName, parentNode, XPathConstants.NODESET);
        int len = nodes.getLength();
        for (int j = 0; j < len; j++) {
            Node n = nodes.item(j);
            ExtensionComponentConfiguration config = getExtensionComponentConfiguration(n, x);
            list.add(config);
        }
        return list;
    }

    public ExtensionComponentConfiguration getExtensionComponentConfiguration(Node node, XPath x) throws Exception {
        ExtensionComponentConfiguration config = new ExtensionComponentConfiguration();
        // The string form of evaluate yields an empty string for a missing child, so absent
        // Extension, Name or Handle elements become empty values rather than errors.
        config.setExtensionName(x.evaluate("Extension", node));
        config.setName(x.evaluate("Name", node));
        config.setHandle(x.evaluate("Handle", node));
        // When there is no Variables child, variablesNode is null and is passed to parseVariables
        // as is.
        Node variablesNode = (Node) x.evaluate("Variables", node, XPathConstants.NODE);
        EsObject variables = XmlHelper.parseVariables(variablesNode, x);
        config.addVariables(variables);
        return config;
    }
}
