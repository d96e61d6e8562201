/*
 * Reads the Host and Port child elements of an XML listener node through XPath into the given
 * configuration and returns that same object, so any ListenerConfiguration subclass can be passed.
 */
package com.galvitix.electroserver5.servers.config;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Node;

public class ListenerConfigurationService {

    public static <T extends ListenerConfiguration> T getListener(Node listener, XPath xPath, T config) {
        try {
            Node hostNode = (Node) (xPath).evaluate("Host", listener, XPathConstants.NODE);
            // Uses the text of the first child only.
            String host = hostNode.getFirstChild().getNodeValue();
            config.setHost(host);

            Node portNode = (Node) (xPath).evaluate("Port", listener, XPathConstants.NODE);
            String portString = portNode.getFirstChild().getNodeValue();
            int port = Integer.parseInt(portString);
            config.setPort(port);
            return config;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
