/*
 * Turns a parsed XML document into a GatewayConfiguration through XPath: the gateway name from
 * /GatewayConfiguration/Name, plus a registry configuration holding that same name and the
 * registry listener host, port and pass phrase. Listeners and limits are left at their defaults.
 * Any exception is logged and rethrown wrapped in a RuntimeException.
 */
package com.galvitix.electroserver5.servers.gateway.config;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class GatewayConfigurationService {

    private static final Logger logger = LoggerFactory.getLogger(GatewayConfigurationService.class);

    public GatewayConfiguration buildGatewayConfiguration(Document document) {
        GatewayConfiguration configuration = new GatewayConfiguration();
        try {
            XPath xpath = XPathFactory.newInstance().newXPath();
            //gateway name
            Node nameNode = (Node) xpath.evaluate("/GatewayConfiguration/Name", document, XPathConstants.NODE);
            String name = nameNode.getFirstChild().getNodeValue();
            configuration.setName(name);

            RegistryConfiguration registryConfiguration = parseRegistryConfiguration(document, xpath);
            configuration.setRegistryConfiguration(registryConfiguration);
            return configuration;
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error("Error loading gateway configuration", e);
            }
            throw new RuntimeException(e);
        }
    }

    private RegistryConfiguration parseRegistryConfiguration(Document document, XPath xpath) throws Exception {
        // The remaining paths are relative to the root GatewayConfiguration element, so
        // RegistryListener/Host means /GatewayConfiguration/RegistryListener/Host.
        Node registryNode = (Node) xpath.evaluate("/GatewayConfiguration", document, XPathConstants.NODE);
        Node nameNode = (Node) xpath.evaluate("Name", registryNode, XPathConstants.NODE);
        String name = nameNode.getFirstChild().getNodeValue();
        Node hostNode = (Node) xpath.evaluate("RegistryListener/Host", registryNode, XPathConstants.NODE);
        String host = hostNode.getFirstChild().getNodeValue();
        Node portNode = (Node) xpath.evaluate("RegistryListener/Port", registryNode, XPathConstants.NODE);
        // Non-numeric text throws NumberFormatException; Port text 9090 becomes the int 9090, and
        // no range check is made here.
        int port = Integer.parseInt(portNode.getFirstChild().getNodeValue());
        Node passPhraseNode = (Node) xpath.evaluate("PassPhrase", registryNode, XPathConstants.NODE);
        String passPhrase = passPhraseNode.getFirstChild().getNodeValue();

        RegistryConfiguration configuration = new RegistryConfiguration();
        configuration.setName(name);
        configuration.setHost(host);
        configuration.setPort(port);
        configuration.setPassPhrase(passPhrase);
        return configuration;
    }

}
